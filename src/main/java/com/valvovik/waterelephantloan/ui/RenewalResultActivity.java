/*
 * Shows the outcome of a renewal request: one panel when it succeeded, another when it failed. The
 * success flag and the ResultBean both arrive as intent extras and are read in initVar before
 * initView uses them. The bean fills the failure message with the bound card's bank name and
 * card-number tail. It also fills a details dialog with term, time and amounts.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.RepayAndRenewalBean;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;

public class RenewalResultActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView txtRenewalDetails;
    private TextView txtGetCashCoupon;

    private TextView txtPaymentByZfb;
    private TextView txtSure;
    private LinearLayout linRenewalSuccess;
    private LinearLayout linRenewalError;

    /**
     * Defaults to false when the extra is missing, so an incomplete intent shows the failure
     * panel.
     */
    private boolean isSuccess;

    private RepayAndRenewalBean.ResultBean resultBean;

    private TextView txt_msg;

    /**
     * The keys "isSuccess" and "resultBean" must match those read in initVar.
     */
    public static void startActivity(Activity activity, boolean isSuccess, RepayAndRenewalBean.ResultBean resultBean) {
        Intent intent = new Intent(activity, RenewalResultActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("resultBean", resultBean);
        activity.startActivity(intent);
    }

    @Override
    public void initVar() {
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        resultBean = (RepayAndRenewalBean.ResultBean) getIntent().getSerializableExtra("resultBean");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_renwal_result);

        // Success and failure use different ActionBarUtil setup calls for the same title.
        if (isSuccess) {
            ActionBarUtil.initMain(this, "续期");
        } else {
            ActionBarUtil.init(this, "续期");
        }
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        linRenewalSuccess = (LinearLayout) findViewById(R.id.lin_renewal_success);
        txtRenewalDetails = (TextView) findViewById(R.id.txt_renewal_details);
        txtGetCashCoupon = (TextView) findViewById(R.id.txt_get_cash_coupon);
        linRenewalError = (LinearLayout) findViewById(R.id.lin_renewal_error);
        txtPaymentByZfb = (TextView) findViewById(R.id.txt_payment_by_zfb);
        txtSure = (TextView) findViewById(R.id.txt_sure);

        // Exactly one of the two panels is visible; the other is set to GONE so it takes no space.
        if (isSuccess) {
            linRenewalSuccess.setVisibility(View.VISIBLE);
            linRenewalError.setVisibility(View.GONE);
        } else {
            linRenewalSuccess.setVisibility(View.GONE);
            linRenewalError.setVisibility(View.VISIBLE);
        }

        txtRenewalDetails.setOnClickListener(this);
        txtGetCashCoupon.setOnClickListener(this);
        txtPaymentByZfb.setOnClickListener(this);
        txtSure.setOnClickListener(this);

        // Built on every launch, not only on failure, by joining the bank name and card tail from
        // resultBean; for example a tail of "1234" appears as （尾号1234）.
        txt_msg.setText("1.续期失败，可能因为您当前绑定的" + resultBean.getBankName() + "（尾号" + resultBean.getCardNoEnd() + "）卡内与余额不足，或者未开通网银");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_renewal_details:
                showBorrowDetailsDialog();
                break;
            case R.id.txt_get_cash_coupon:
                MyWebViewActivity.startActivityByType(RenewalResultActivity.this,
                        "1");
                break;
            case R.id.txt_payment_by_zfb:
                WebViewActivity.startActivity(this, "支付宝还款", URLConstant.zfb_h5);
                break;
            case R.id.txt_sure:
                // Closing this activity returns to whatever screen launched it on the back stack.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 借款详情对话框
     */
    private void showBorrowDetailsDialog() {
        // A new view and dialog are built on each tap, filled from the same resultBean that fed
        // the failure message.
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_renewal_details, null);

        TextView txt_renewal_data = (TextView) view.findViewById(R.id.txt_renewal_data);
        //续期期数
        txt_renewal_data.setText(resultBean.getTerm() + "");

        TextView txt_renewal_time = (TextView) view.findViewById(R.id.txt_renewal_time);
        //续贷时间
        txt_renewal_time.setText(resultBean.getXuDaiRepayTime());

        TextView txt_renewal_money = (TextView) view.findViewById(R.id.txt_renewal_money);
        //续期金额
        txt_renewal_money.setText(resultBean.getXuDaiAmount() + "元");

        TextView txt_result_money = (TextView) view.findViewById(R.id.txt_result_money);
        //到账金额
        txt_result_money.setText(resultBean.getBorrowAmount() + "元");

        TextView txt_sure = (TextView) view.findViewById(R.id.txt_sure);
        // Declared final so the anonymous click listener below can dismiss this particular
        // instance.
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
        txt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }
}
