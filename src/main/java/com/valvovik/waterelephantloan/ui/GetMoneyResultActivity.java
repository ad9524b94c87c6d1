/*
 * Shows the screen that follows a successful borrow request. The coupon link opens a web page by
 * type. The top-bar close button returns to the main screen on its first tab.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;

public class GetMoneyResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_cash_coupon;


    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, GetMoneyResultActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_get_money_result);

        // Passes this activity as listener so the bar's `img_finish` button reaches the `onClick`
        // case below.
        ActionBarUtil.init(this, "确认借款", this);


        txt_cash_coupon = (TextView) findViewById(R.id.txt_cash_coupon);
        txt_cash_coupon.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.txt_cash_coupon://返现券

                // Opens the cash-back coupon page, selected by the type string "1".
                MyWebViewActivity.startActivityByType(this, "1");

                break;

            case R.id.img_finish:
                // Setting `toMain` makes `MainActivity.onResume` switch to the first tab and then
                // clear the flag.
                Global.toMain = true;
                startActivity(new Intent(this, MainActivity.class));
                break;

        }

    }
}
