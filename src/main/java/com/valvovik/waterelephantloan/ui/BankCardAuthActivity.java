/*
 * Opens a signing web page for bank card binding. The page URL carries the login token, bwId, and
 * the name, ID number and card number passed in as intent extras, each URL-encoded, with
 * signType=1. The page reports its result by calling sign through the "myjs" JavaScript interface.
 * sign does nothing unless the page that last started loading is on SIGNLIANLIAN's host, which
 * onPageStarted records in pageOnSignHost. sign then opens the card list, the auth screen or the
 * bind screen, and closes this one.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.URLConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BankCardAuthActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private String name;
    private String idCard;
    private String cardNo;
    /**
     * Marked volatile because onPageStarted writes it on the UI thread, while WebView calls
     * JavascriptInterface methods on a separate background thread.
     */
    private volatile boolean pageOnSignHost;

    @Override
    public void initVar() {
        Intent intent = getIntent();
        // A missing extra stays null, and encode later sends it as the text "null".
        name = intent.getStringExtra("name");
        idCard = intent.getStringExtra("idCard");
        cardNo = intent.getStringExtra("cardNo");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_bank_card_auth);
        ActionBarUtil.init(this, "银行卡绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back action returns to the bind screen and finishes this one, so the sign
                // page does not stay on the back stack.
                BindBankCardActivity.startActivity(BankCardAuthActivity.this);
                finish();
            }
        });
        // bwId is appended without encoding. The other values go through encode, so a space
        // becomes "+" and "&" becomes "%26", which keeps the query intact.
        url = URLConstant.SIGNLIANLIAN + "?loginToken="+encode(Global.loginToken)+"&bwId="+Global.userInfo.getId()+"&name="+encode(name)+"&idCard="+encode(idCard)+"&cardNo="+encode(cardNo)+"&signType=1";

        webView = (WebView) findViewById(R.id.webView);
        setWebView(url);
    }

    private static String encode(String value) {
        // String.valueOf turns a null value into the four-character text "null" before encoding.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private static boolean isSignHost(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        String signHost = Uri.parse(URLConstant.SIGNLIANLIAN).getHost();
        String pageHost = Uri.parse(pageUrl).getHost();
        // Host matching ignores case. A missing page host gives false, because
        // equalsIgnoreCase(null) is false.
        return signHost != null && signHost.equalsIgnoreCase(pageHost);
    }

    /**
     * 设置webView
     */
    private void setWebView(String url) {
        //加载URL
        webView.loadUrl(url);
        //获取设置
        WebSettings webSettings = webView.getSettings();
        //设置焦点
        webView.requestFocus();
        //可以运行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);

        // 设置时候大部分网页要自适应屏幕，保证屏幕中显示一整个网页
        webSettings.setUseWideViewPort(true);
        // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置为单行显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // 缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        //WebChromeClient主要处理警告框（alert），确认框（confirm），提示框（prompt）显示的内容，网页的图标，网页的title，加载的进度等。
        //这样webView就支持了js中的 警告框，确认框 和 输入框。
        webView.setWebChromeClient(new WebViewActivity.MyWebChromeClient(this));
        //WebViewClient主要处理通知类型的，比如主框架加载某个URL或网页上的内容跳转某个URL
        webView.setWebViewClient(new WebViewClient() {
            //在当前webView中打开链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //替换当前的url
                webView.loadUrl(url);
                // Every link loads in this same WebView, so each navigation passes through
                // onPageStarted and updates pageOnSignHost.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时停止加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完成
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //加载错误
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 页面开始加载
                pageOnSignHost = isSignHost(url);
                super.onPageStarted(view, url, favicon);
            }
        });


        // Exposes this activity to page scripts as "myjs". Only methods annotated
        // @JavascriptInterface, here just sign, can be called.
        webView.addJavascriptInterface(this, "myjs");

    }

    @JavascriptInterface
    public void sign(String msg, String type) {
        if (!pageOnSignHost) {
            return;
        }
        // Type "1" is the binding flow: success opens BankCardActivity, and failure reopens
        // binding with the flag true. Any other type opens AuthNewActivity on success, or reopens
        // binding without the flag on failure.
        if ("1".equals(type)) {
            if ("success".equals(msg)) {
                Intent intent = new Intent(BankCardAuthActivity.this,
                        BankCardActivity.class);
                startActivity(intent);
                finish();
            } else {
                BindBankCardActivity.startActivity(this, true);
                finish();
            }
        } else {
            if ("success".equals(msg)) {
                Intent intent = new Intent(BankCardAuthActivity.this,
                        AuthNewActivity.class);
                startActivity(intent);
                finish();
            } else {
                BindBankCardActivity.startActivity(BankCardAuthActivity.this);
                finish();
            }
        }
    }


}
