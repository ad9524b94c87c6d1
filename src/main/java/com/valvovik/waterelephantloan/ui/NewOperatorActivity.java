/*
 * Either confirms that carrier authentication is already done or hosts the web page that performs
 * it, chosen by the isComplete extra read in initVar. In the incomplete case it enables
 * JavaScript, builds the collection URL from the user id, order id and phone held in Global, and
 * registers itself under the name "myjs" so the page can call sign to close the screen. The back
 * icon and the confirm button both just finish the activity.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.URLConstant;

public class NewOperatorActivity extends BaseActivity {

    private WebView webView;
    private ImageView img;
    private TextView btn, tv;
    private RelativeLayout rl_complete;
    private boolean isComplete;

    /**
     * Entry point that stores the flag initVar reads; a caller that starts the screen without the
     * "isComplete" extra gets false, the web flow.
     */
    public static void startActivity(Context context, boolean isComplete) {
        Intent intent = new Intent(context, NewOperatorActivity.class);
        intent.putExtra("isComplete", isComplete);
        context.startActivity(intent);
    }

    @Override
    public void initVar() {
        isComplete = getIntent().getBooleanExtra("isComplete", false);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_new_operator);
        img = ((ImageView) this.findViewById(R.id.img_back));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = ((WebView) this.findViewById(R.id.web_view));
        rl_complete = ((RelativeLayout) this.findViewById(R.id.rl_complete));
        tv = (TextView) findViewById(R.id.tv);
        tv.setText("你的运营商信息已认证完成");
        btn = (TextView) this.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // In the complete case the web view is hidden and no page is loaded.
        if(isComplete) {
            webView.setVisibility(View.GONE);
            rl_complete.setVisibility(View.VISIBLE);
        }else {
            webView.setVisibility(View.VISIBLE);
            rl_complete.setVisibility(View.GONE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Global.userInfo must already be set in the incomplete case, since its id and phone
            // are read here; authChannel is always sent as 1.
            String url = URLConstant.BASE_URL + "app/rongCarrier/collectuser.do?userId="
                    + Global.userInfo.getId()
                    + "&orderId="
                    + Global.orderId
                    + "&authChannel="
                    + "1" + "&phone=" + Global.userInfo.getPhone();
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            // Page scripts reach this activity as myjs; only methods marked @JavascriptInterface,
            // here sign, are callable from the page.
            webView.addJavascriptInterface(this, "myjs");
            webView.loadUrl(url);
        }

    }

    /**
     * Invoked by page script through myjs when the flow ends; the result argument is ignored and
     * the screen simply closes.
     */
    @JavascriptInterface
    public void sign(String result) {
        finish();
    }
}
