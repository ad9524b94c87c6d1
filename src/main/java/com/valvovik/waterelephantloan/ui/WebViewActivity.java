/*
 * Opens a web page in an in-app WebView. The address comes from a "url" extra or, when a "type"
 * extra is given, is built from fixed server addresses plus values from Global and the intent.
 * initVar reads the extras first; initView then resolves the address and calls setWebView, which
 * loads it, configures the WebView and exposes this activity to page scripts as "myjs". Page
 * scripts leave the screen through adMethod, sign, index and progress, which route to other
 * activities; index and progress also set a Global flag first. MyWebChromeClient turns script
 * alerts into dialogs and drives the progress bar.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.wv_pay)
    private WebView webView;
    @ViewInject(R.id.img_back)
    private ImageView back;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    //传过来的手机号
    private String mobile;
    /**
     * Selects how getUrlByType builds the address; when null, the "url" extra is used as given.
     */
    private String type;
    private String url;
    private String title;
    /**
     * These are passed straight into the query string of the signLianLian address.
     */
    private String name, idCard, cardNo;//持卡人姓名、身份证号、银行卡号


    /**
     * 启动intent
     */
    public static void startActivity(Context context, String title, String url) {

        // Sets only title and url, so type stays null and the given url is loaded unchanged.
        Intent intent = new Intent(context, WebViewActivity.class);

        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void initVar() {
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        name = intent.getStringExtra("name");
        idCard = intent.getStringExtra("idCard");
        cardNo = intent.getStringExtra("cardNo");
        type = intent.getStringExtra("type");
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    @Override
    public void initView() {
        initListener();
        // Runs before setWebView so that a type-built address replaces the extra; a type not
        // listed in the switch leaves the extra url in place.
        if (type != null) {
            getUrlByType();
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        setWebView(url);
    }

    private void getUrlByType() {

        switch (type) {
            case "sign":
                url = URLConstant.WARDSIGN_URL + "?loginToken=" + Global.loginToken
                        + "&phone=" + Global.userInfo.getPhone()
                        + "&mobile=" + mobile + "&orderId=" + Global.orderId
                        + "&bwId=" + Global.userInfo.getId();
                break;
            case "signLianLian"://连连
                url = URLConstant.SIGNLIANLIAN + "?loginToken=" + Global.loginToken + "&bwId=" + Global.userInfo.getId()
                        + "&name=" + name + "&idCard=" + idCard + "&cardNo=" + cardNo + "&signType=1";
                break;
            // For recharge, amt and repaymentType fall back to 0 when missing, and param joins the
            // user id and order id with an underscore: user 12 and order A7 give param=12_A7.
            case "recharge"://展期
                url = URLConstant.RECHARGE + "?loginToken=" + Global.loginToken
                        + "&orderId=" + getIntent().getStringExtra("orderId")
                        + "&userId=" + Global.userInfo.getId()
                        + "&amt=" + getIntent().getDoubleExtra("amt", 0)
                        + "&type=" + getIntent().getIntExtra("repaymentType", 0)
                        + "&param=" + Global.userInfo.getId() + "_" + getIntent().getStringExtra("orderId");
                break;

            case "authorization"://信用授权
                url = URLConstant.CreditAssociation_h5;
                break;

            case "regist_agreement"://注册协议  RegisterAssociation_h5
                url = URLConstant.RegisterAssociation_h5;
                break;

            case "info_credits":
                url = URLConstant.ManageAssociation_h5;
                break;

            // info_credits and info_renewal load the same page.
            case "info_renewal":
                url = URLConstant.ManageAssociation_h5;
                break;

            case "msg":
                // A missing id extra yields id=0 in the address.
                url = URLConstant.NoticeDetail_h5 + "?isApp=0&id=" + getIntent().getIntExtra("id", 0);
                break;
            // banner re-reads the url extra, giving the same address as if no type had been set.
            case "banner":
                url = getIntent().getStringExtra("url");
                break;

        }
    }

    private void initListener() {
        back.setOnClickListener(this);
    }


    private void setWebView(String url) {
        webView.loadUrl(url);

        WebSettings webSettings = webView.getSettings();
        webView.requestFocus();//触摸焦点起作用
        // JavaScript must stay on for the myjs bridge and the page alerts handled below to work.
        webSettings.setJavaScriptEnabled(true);//WebView加载的页面中JavaScript是否可用
        webSettings.setAllowFileAccess(true);//是否可以在WebView中访问文件
        webSettings.setBuiltInZoomControls(false);//是否显示内置缩放控件
        webSettings.setSupportZoom(true);//是否支持缩放
        webSettings.setUseWideViewPort(true);//是否使用宽视口
        // LOAD_NO_CACHE fetches every resource from the network, so server-side page changes show
        // on each open.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//加载时不使用本地缓存
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);//缩小内容以适应屏幕宽度
        webSettings.setAppCacheEnabled(true);//设置Application缓存API
        webSettings.setDomStorageEnabled(true);//设置是否使用 DomStorage API，默认是 false。
        webView.setWebChromeClient(new MyWebChromeClient(WebViewActivity.this));//用于支持Javascript
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the new address in this same WebView and returning true keeps link taps
                // inside the activity rather than handing them to an outside browser.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load whenever the certificate check fails, so such a page
                // shows nothing.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // Pages reach the annotated methods below as myjs.adMethod(), myjs.sign(msg, type),
        // myjs.index(msg) and myjs.progress(msg), and only @JavascriptInterface methods are
        // visible to scripts. These calls run on a WebView thread, not the UI thread, so any view
        // change added to them must be posted to the UI thread.
        webView.addJavascriptInterface(this, "myjs");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Back from recharge raises Global.XuDai_Id and opens MainActivity, and back from
                // signLianLian reopens bank-card binding; every path then finishes this screen.
                if ("recharge".equals(type)) {
                    Global.XuDai_Id = true;
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                //连连签约
                if ("signLianLian".equals(type)) {
                    BindBankCardActivity.startActivity(this);
                }
                finish();
                break;
        }
    }

    /**
     * 页面js调用：未登录时跳转登录，否则关闭页面
     */
    @JavascriptInterface
    public void adMethod() {
        if (Global.userInfo == null) {
            // The login screen opens on top, and this page stays open underneath it.
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            finish();
        }
    }

    //修改银行卡
    @JavascriptInterface
    public void sign(String msg, String type) {
        // There are four outcomes. With type isRepeat, success opens BankCardActivity and anything
        // else reopens binding with the true flag. With any other type, success opens
        // AuthNewActivity and anything else opens plain binding. Each outcome closes this page.
        if ("isRepeat".equals(type)) {
            if ("success".equals(msg)) {
                Intent intent = new Intent(this, BankCardActivity.class);
                startActivity(intent);
                finish();
            } else {
                BindBankCardActivity.startActivity(this, true);
                finish();
            }
        } else {
            if ("success".equals(msg)) {
                Intent intent = new Intent(this, AuthNewActivity.class);
                startActivity(intent);
                finish();
            } else {
                BindBankCardActivity.startActivity(this);
                finish();
            }
        }

    }

    //认证页面
    @JavascriptInterface
    public void index(String msg) {
        // The flag is set before MainActivity starts, so it is already true when that screen
        // opens.
        Global.AUTH_SUCCESS = true;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    //首页去还钱
    @JavascriptInterface
    public void progress(String msg) {
        // As in index, the flag is raised before MainActivity starts so that screen sees it on
        // opening.
        Global.huankuan = true;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 处理JavaScript的警告信息
     *
     */
    public static class MyWebChromeClient extends WebChromeClient {
        /**
         * Kept in a field and reloaded on every progress update that reaches 100.
         */
        Animation animation;
        /**
         * The activity whose title and progress bar this client updates and on which alert dialogs
         * are built.
         */
        private Activity activity;
        private ProgressBar pb;

        public MyWebChromeClient(Activity activity) {
            this.activity = activity;
        }

        /**
         * @param message 错误信息
         * @param result  确定按钮的监听
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // 创建一个对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("水象分期");
            builder.setMessage(message);

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Returning true below means the WebView shows no dialog of its own, so this
                    // confirm is what releases the page's blocked alert call.
                    result.confirm();
                }
            });
            // With cancelling disabled, the only way out is OK, which makes sure confirm is
            // called.
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Sets the activity's own title, not tvTitle.
            activity.setTitle(title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Looked up on every call; the activity's layout must contain webdisplay_progress_bar
            // or the calls below fail with a NullPointerException.
            pb = (ProgressBar) activity.findViewById(R.id.webdisplay_progress_bar);
            pb.setMax(100);
            // For example, 40 shows the bar at 40, and 100 fills it, plays progressbar_anim and
            // hides it.
            if (newProgress < 100) {
                if (pb.getVisibility() == View.GONE)
                    pb.setVisibility(View.VISIBLE);
                pb.setProgress(newProgress);
            } else {
                pb.setProgress(100);
                animation = AnimationUtils.loadAnimation(activity, R.anim.progressbar_anim);
                pb.startAnimation(animation);
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
