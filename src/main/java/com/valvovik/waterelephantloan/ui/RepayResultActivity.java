/*
 * Shows whether a repayment succeeded, based on the "isSuccess" intent extra, which defaults to
 * false when missing. The flag picks the action-bar setup and decides which of the success and
 * error panels is visible. The cash-coupon button opens the web view with type "1".
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;

public class RepayResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in initVar before initView reads it; an intent without the extra is treated as a
     * failure.
     */
    private boolean isSuccess;

    public static void startActivity(Activity activity, boolean isSuccess) {
        Intent intent = new Intent(activity, RepayResultActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        activity.startActivity(intent);
    }

    @Override
    public void initVar() {
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_repay_result);

        if (isSuccess) {
            ActionBarUtil.initMain(this, "还款");
        } else {
            ActionBarUtil.init(this, "还款");
        }
        TextView txtGetCashCoupon = (TextView) findViewById(R.id.txt_get_cash_coupon);
        LinearLayout linRepaySuccess = (LinearLayout) findViewById(R.id.lin_repay_success);
        LinearLayout linRepayError = (LinearLayout) findViewById(R.id.lin_repay_error);

        txtGetCashCoupon.setOnClickListener(this);

        // Exactly one of the two panels is visible; the other is set to GONE so it takes no layout
        // space.
        if (isSuccess) {
            linRepaySuccess.setVisibility(View.VISIBLE);
            linRepayError.setVisibility(View.GONE);
        } else {
            linRepaySuccess.setVisibility(View.GONE);
            linRepayError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_get_cash_coupon:
                MyWebViewActivity.startActivityByType(RepayResultActivity.this,
                        "1");
                break;
            default:
                break;
        }
    }

}
