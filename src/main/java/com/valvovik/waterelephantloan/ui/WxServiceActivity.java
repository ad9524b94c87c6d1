/*
 * Offers two ways to reach customer service on WeChat: one copies a fixed account name to the
 * clipboard, and the other launches WeChat's main screen. The layout is set inside initView
 * because this class has no ContentView annotation, so the view lookups must come after it.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;

public class WxServiceActivity extends BaseActivity implements View.OnClickListener {


    private TextView txtCopy;
    private TextView txtOpenWx;

    public static void startActivity(AppCompatActivity activity) {
        Intent intent = new Intent(activity, WxServiceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        // Must run before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.activity_wx_service);

        ActionBarUtil.init(this, "微信客服");
        txtCopy = (TextView) findViewById(R.id.txt_copy);

        txtCopy.setOnClickListener(this);

        txtOpenWx = (TextView) findViewById(R.id.txt_open_wx);
        txtOpenWx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // No confirmation toast is shown after copying.
                cmb.setText("service_account");
                break;
            case R.id.txt_open_wx:
                Intent wx = new Intent(Intent.ACTION_MAIN);
                try {
                    // Targets WeChat's launcher activity by package and class name, and NEW_TASK
                    // starts it in its own task.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    wx.addCategory(Intent.CATEGORY_LAUNCHER);
                    wx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    wx.setComponent(cmp);
                    startActivity(wx);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
