/*
 * An in-app web page screen, opened either by a type code or by an explicit url and title. initVar
 * reads the intent extras before initView builds the page, so the type override decides what
 * initView loads. The back image closes the screen, and the chrome client comes from
 * WebViewActivity.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * H5页面：按type（"1" 邀请好友）或直接按url打开
 */
@ContentView(R.layout.activity_webview)
public class MyWebViewActivity extends BaseActivity {

    @ViewInject(R.id.wv_pay)
    private WebView webView;
    @ViewInject(R.id.img_back)
    private ImageView back;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    private String url;
    private String title;

    public static void startActivityByType(Context context, String type) {
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startActivityByUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void initVar() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // Type "1" replaces any url and title that were passed in, so startActivityByType(ctx,
        // "1") always opens the invite page titled 邀请好友. Any other type keeps the extras, which
        // are null when the screen is started by type.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            url = URLConstant.InviteFriends_h5;
            title = "邀请好友";
        }
    }

    @Override
    public void initView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When no title is given, the layout's own text is left in place.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebViewActivity.MyWebChromeClient(this));
        // Without a WebViewClient, tapping a link would leave the app for a browser.
        webView.setWebViewClient(new WebViewClient());
        // An empty or missing url leaves the WebView blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
