/*
 * A screen showing the help center web page above a feedback button. initView sets the action bar
 * title, makes the button open SubmitActivity, and loads the help URL with JavaScript turned on.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 帮助与反馈：帮助中心页面和意见反馈入口
 */
@ContentView(R.layout.activity_help_and_submit)
public class HelpAndSubmitActivity extends BaseActivity {

    @ViewInject(R.id.wv_help)
    private WebView wvHelp;
    @ViewInject(R.id.btn_feedback)
    private Button btnFeedback;

    /**
     * Reads nothing from the intent, because this screen takes no inputs.
     */
    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        ActionBarUtil.init(this, "帮助与反馈");
        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpAndSubmitActivity.this, SubmitActivity.class));
            }
        });
        wvHelp.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links tapped in the page load inside this WebView instead of
        // being handed to another app.
        wvHelp.setWebViewClient(new WebViewClient());
        wvHelp.loadUrl(URLConstant.helpCenter_h5);
    }
}
