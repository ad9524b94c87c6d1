/*
 * Shows a credit authorization web page inside a WebView, or a static completion panel instead
 * when the screen is started with isComplete set. startActivity passes the flag as an intent
 * extra, initVar reads it back, and initView depends on that value to choose which of the two
 * views is visible. In the web case the page address carries the current order id and borrower id
 * from Global. The page can close the screen by calling back() through the JavaScript bridge named
 * android, and the WebView is destroyed in onDestroy.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.URLConstant;

/**
 * 芝麻信用认证页面
 */
public class ZhimaNewAuthActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private RelativeLayout rl_complete;
    private TextView tv;
    private TextView btn;
    private boolean isComplete;

    /**
     * 启动当前Activity的方法
     *
     * @param context    上下文参数
     * @param isComplete 是否展示完成页面
     */
    public static void startActivity(Context context, boolean isComplete) {
        Intent intent = new Intent(context, ZhimaNewAuthActivity.class);
        // The extra key must match the one read in initVar, or the flag silently falls back to
        // false.
        intent.putExtra("isComplete", isComplete);
        context.startActivity(intent);
    }

    @Override
    public void initVar() {
        // Defaults to false, so a launch without the extra shows the web page; initView reads this
        // field, so this must run first.
        isComplete = getIntent().getBooleanExtra("isComplete", false);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_zhima_new_auth);
        ActionBarUtil.init(this, "芝麻认证");
        //关联控件
        webView = ((WebView) findViewById(R.id.wv_pay));
        rl_complete = (RelativeLayout) findViewById(R.id.rl_complete);
        tv = (TextView) findViewById(R.id.tv);

        tv.setText("您的芝麻信用已认证完成");
        btn = (TextView) findViewById(R.id.btn);
        // The button belongs to the completion panel and simply closes the screen.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Example: startActivity(ctx, true) hides the WebView, shows the panel and loads no page
        // at all.
        if (isComplete) {
            webView.setVisibility(View.GONE);
            rl_complete.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            rl_complete.setVisibility(View.GONE);
            //拼接url链接
            url = URLConstant.ZHIMA_AUTH + "?orderId=" +
                    Global.orderId + "&borrowerId=" +
                    Global.userInfo.getId() + "&channel=1";
            // Global.userInfo must be set before this screen opens, or getId() throws; with
            // orderId 12 and user id 34 the query becomes ?orderId=12&borrowerId=34&channel=1.
            setWebView(url);
        }
    }

    /**
     * 配置并加载网页
     *
     * @param url 网络路径
     */
    private void setWebView(String url) {
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();

        webView.requestFocus();
        //设置Web视图
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        // A wide viewport together with overview mode lets the page open zoomed out to the screen
        // width.
        webSettings.setUseWideViewPort(true);

        // LOAD_NO_CACHE fetches every resource from the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebViewActivity.MyWebChromeClient(ZhimaNewAuthActivity.this));
        // Exposes this activity's @JavascriptInterface methods, here back(), to page script as
        // window.android.
        webView.addJavascriptInterface(ZhimaNewAuthActivity.this, "android");

        // Loads the page again now that the client, chrome client and bridge are all in place.
        webView.loadUrl(url);
    }

    /**
     * 返回
     */
    @JavascriptInterface
    public void back() {
        // Called from page script through the android bridge to leave the screen.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        //销毁Webview
        if (webView != null) {
            // Releases the WebView's resources before the activity itself is torn down.
            webView.destroy();
        }
        super.onDestroy();
    }
}
