/*
 * Shows a fixed screen about renewal. startActivity opens it from any Activity, and initView sets
 * its layout and action bar title. initVar has nothing to prepare.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Activity;
import android.content.Intent;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;

/**
 * 关于续期
 * 
 */
public class AboutRenewalActivity extends BaseActivity {
    
    /**
     * Launches with a plain Intent and no extras, since the screen needs no input.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AboutRenewalActivity.class);
        activity.startActivity(intent);
    }
    
    @Override
    public void initVar() {
        
    }
    
    @Override
    public void initView() {
        setContentView(R.layout.activity_about_renewal);
        ActionBarUtil.init(this, "关于续期");
    }
    
}
