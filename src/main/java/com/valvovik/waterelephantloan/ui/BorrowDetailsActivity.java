/*
 * Shows the repayment details for one loan order, fetched by order id, and lets the user repay or
 * request a renewal. startActivity puts the order id and status id into the intent, and initVar
 * reads them back. initView binds the views and listeners, and initData calls getRepayInfo, whose
 * success callback stores the server result in resultBean and fills the text views. setLayout then
 * chooses the visible sections and buttons from the intent status and the server status. Clicks go
 * through onClick, which opens explanation dialogs, web pages or the repay confirmation;
 * confirming calls doRepay, which posts the repayment and opens a result screen or an in-progress
 * notice.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.RepayAndRenewalBean;
import com.valvovik.waterelephantloan.bean.RepayAndRenewalResultBean;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：借款详情界面
 */

public class BorrowDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * setLayout shows this marker only when the server-reported status is 13, and only inside the
     * branch taken for intent status 9 or 13.
     */
    private TextView txt_is_overdue;
    /**
     * 未还款还款金额
     */
    private TextView txt_repay_money;
    /**
     * 借款金额
     */
    private TextView txt_borrow_money;
    /**
     * 到账金额
     */
    private TextView txt_account_money;
    /**
     * 综合费用
     */
    private TextView txt_synthesize_money;
    /**
     * 借款详情
     */
    private TextView txt_repay_details;
    /**
     * 申请时间
     */
    private TextView txt_apply_time;
    /**
     * 平台协议
     */
    private TextView app_deal;
    /**
     * 续期条目
     */
    private LinearLayout lin_renewal;
    /**
     * 续期次数
     */
    private TextView txt_renewal_count;
    /**
     * 续期服务费
     */
    private TextView txt_renewal_service_money;
    /**
     * 续期申请时间
     */
    private TextView txt_renewal_apply_time;
    /**
     * 续期详情
     */
    private TextView txt_renewal_details;
    /**
     * 逾期条目
     */
    private LinearLayout lin_overdue;
    /**
     * 逾期日期还款日期
     */
    private TextView txt_overdue_repay_time;
    /**
     * 逾期天数
     */
    private TextView txt_overdue_day;
    /**
     * 逾期金额
     */
    private TextView txt_overdue_money;
    /**
     * 逾期说明
     */
    private TextView txt_overdue_details;
    /**
     * 未归还相关
     */
    private LinearLayout lin_no_repay;
    /**
     * 最后归还日期
     */
    private TextView txt_last_repay_time;
    /**
     * 剩余天数
     */
    private TextView txt_repay_day;
    /**
     * 已经逾期归还相关
     */
    private LinearLayout lin_already_repay;
    /**
     * 逾期合计金额
     */
    private TextView txt_repay_overdue_money;
    /**
     * 逾期天数
     */
    private TextView txt_repay_overdue_day;
    /**
     * 可以还款金额
     */
    private TextView txt_cash_coupon;
    /**
     * 优惠券详情
     */
    private LinearLayout lin_discount_coupon_details;
    /**
     * 续期按钮
     */
    private Button btn_renewal;
    /**
     * 还款按钮
     */
    private Button btn_repay;

    /**
     * Row holding the coupon checkbox and amounts; setLayout shows it together with the repay
     * buttons for status 9 or 13 and hides it otherwise.
     */
    private RelativeLayout lin_cash_coupon;
    /**
     * 封装还款参数的javabean
     */
    private RepayAndRenewalBean.ResultBean resultBean;
    /**
     * 可用现金券
     */
    private TextView txt_max_amount;
    /**
     * 获取借款状态，进行不同的操作
     */
    private int statusId;
    /**
     * Held apart from the shared dialog field, so the in-progress notice shown after a repay
     * response is not replaced by the other dialogs; its own button dismisses it.
     */
    private AlertDialog dealingDialog;
    /**
     * Single slot for whichever custom dialog is on screen. Each show method dismisses the
     * previous dialog before replacing it, and several onClick cases dismiss whatever this field
     * holds.
     */
    private Dialog dialog;
    /**
     * Read from the intent, with -1 when the extra is missing; sent as a string in the
     * repayment-plan request and passed to the contract screen.
     */
    private int orderId;
    /**
     * setLayout shows this heading for status 9 or 13 and txt_style_already_repay otherwise, so
     * only one of the two is ever visible after a load.
     */
    private TextView txt_style_no_repay;
    private TextView txt_style_already_repay;
    /**
     * 还款布局
     */
    private RelativeLayout lin_btn;
    /**
     * Its checked state switches the displayed total between the coupon and no-coupon amounts.
     * Together with the maximum coupon amount, it also decides the isUseCoupon flag that doRepay
     * sends.
     */
    private CheckBox cb_is_user_coupon;
    /**
     * Entry for getting cash coupons; setLayout shows it only outside the 9/13 status branch,
     * where the repay controls are hidden.
     */
    private RelativeLayout lin_get_cash_coupon;

    /**
     * @param context ，上下文
     * @param orderId ，订单号
     * @param statusId ，订单状态Id
     * @methodsName startActivity
     * @description 跳转到BorrowDetailsActivity
     */
    public static void startActivity(AppCompatActivity context, int orderId, int statusId) {
        // These extra keys must match the ones read in initVar, or the new screen falls back to -1
        // for both values.
        Intent intent = new Intent(context, BorrowDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("statusId", statusId);
        context.startActivity(intent);
    }

    @Override
    public void initVar() {
        // Keeps -1 if the caller omitted the extra; that value is then sent as "-1" in the
        // repayment-plan request.
        orderId = getIntent().getIntExtra("orderId", -1);
        // With the default -1, setLayout takes its else branch and shows the repaid layout with no
        // repay buttons.
        statusId = getIntent().getIntExtra("statusId", -1);
    }

    @Override
    public void initData() {
        // Relies on orderId already being set by initVar, since it is the only request parameter.
        getRepayInfo();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_borrow_details);
        ActionBarUtil.init(this, "借款详情");
        // The second init call adds a right-side action that opens the contract screen for this
        // order id.
        ActionBarUtil.init(this, "还款", "查看合同", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContractActivity.StartActivity(BorrowDetailsActivity.this, orderId);
            }
        });
        txt_is_overdue = (TextView) findViewById(R.id.txt_is_overdue);
        txt_style_no_repay = (TextView) findViewById(R.id.txt_style_no_repay);
        txt_style_already_repay = (TextView) findViewById(R.id.txt_style_already_repay);

        txt_repay_money = (TextView) findViewById(R.id.txt_repay_money);
        txt_borrow_money = (TextView) findViewById(R.id.txt_borrow_money);
        txt_account_money = (TextView) findViewById(R.id.txt_account_money);
        txt_synthesize_money = (TextView) findViewById(R.id.txt_synthesize_money);
        txt_repay_details = (TextView) findViewById(R.id.txt_repay_details);
        // Each clickable view registers this activity, so the action is chosen by view id in
        // onClick.
        txt_repay_details.setOnClickListener(this);
        txt_apply_time = (TextView) findViewById(R.id.txt_apply_time);
        app_deal = (TextView) findViewById(R.id.app_deal);
        app_deal.setOnClickListener(this);

        lin_renewal = (LinearLayout) findViewById(R.id.lin_renewal);
        txt_renewal_count = (TextView) findViewById(R.id.txt_renewal_count);
        txt_renewal_service_money = (TextView) findViewById(R.id.txt_renewal_service_money);
        txt_renewal_apply_time = (TextView) findViewById(R.id.txt_renewal_apply_time);
        txt_renewal_details = (TextView) findViewById(R.id.txt_renewal_details);
        txt_renewal_details.setOnClickListener(this);

        lin_overdue = (LinearLayout) findViewById(R.id.lin_overdue);
        txt_overdue_repay_time = (TextView) findViewById(R.id.txt_overdue_repay_time);
        txt_overdue_day = (TextView) findViewById(R.id.txt_overdue_day);
        txt_overdue_money = (TextView) findViewById(R.id.txt_overdue_money);
        txt_overdue_details = (TextView) findViewById(R.id.txt_overdue_details);
        txt_overdue_details.setOnClickListener(this);

        lin_no_repay = (LinearLayout) findViewById(R.id.lin_no_repay);
        txt_last_repay_time = (TextView) findViewById(R.id.txt_last_repay_time);
        txt_repay_day = (TextView) findViewById(R.id.txt_repay_day);

        lin_already_repay = (LinearLayout) findViewById(R.id.lin_already_repay);
        txt_repay_overdue_money = (TextView) findViewById(R.id.txt_repay_overdue_money);
        txt_repay_overdue_day = (TextView) findViewById(R.id.txt_repay_overdue_day);

        txt_cash_coupon = (TextView) findViewById(R.id.txt_cash_coupon);
        lin_cash_coupon = (RelativeLayout) findViewById(R.id.lin_cash_coupon);
        cb_is_user_coupon = (CheckBox) findViewById(R.id.cb_is_user_coupon);
        txt_max_amount = (TextView) findViewById(R.id.txt_max_amount);//可用优惠券金额
        lin_discount_coupon_details = (LinearLayout) findViewById(R.id.lin_discount_coupon_details);
        lin_discount_coupon_details.setOnClickListener(this);

        lin_btn = (RelativeLayout) findViewById(R.id.lin_btn);
        btn_repay = (Button) findViewById(R.id.btn_repay);
        btn_repay.setOnClickListener(this);
        btn_renewal = (Button) findViewById(R.id.btn_renewal);
        btn_renewal.setOnClickListener(this);

        lin_get_cash_coupon = (RelativeLayout) findViewById(R.id.lin_get_cash_coupon);
        lin_get_cash_coupon.setOnClickListener(this);

        // Recomputes the displayed total on every toggle: checked shows getTotalAmount and
        // unchecked shows getTotalNotCouponAmount. For example, with 950 and 1000 from the server,
        // checking shows "950元" and unchecking shows "1000元". It reads resultBean, which
        // getRepayInfo fills.
        cb_is_user_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                txt_repay_money.setText(isChecked ? resultBean.getTotalAmount()+"元" : resultBean.getTotalNotCouponAmount()+"元");
            }
        });
    }

    /**
     * @param resultBean
     * @methodsName setLayout
     * @description 根据订单状态显示页面
     */
    private void setLayout(RepayAndRenewalBean.ResultBean resultBean) {
        // The outer choice uses the status passed in the intent, while the last two lines of this
        // branch use the status in the server response. With intent 13 and server 13, the
        // remaining-days block is hidden and the overdue marker shown; with server 9 it is the
        // other way round.
        if (statusId == 9 || statusId==13) {
            txt_style_no_repay.setVisibility(View.VISIBLE);
            txt_style_already_repay.setVisibility(View.GONE);
            lin_get_cash_coupon.setVisibility(View.GONE);
            lin_btn.setVisibility(View.VISIBLE);
            lin_cash_coupon.setVisibility(View.VISIBLE);
            lin_no_repay.setVisibility(resultBean.getStatusId() == 9 ? View.VISIBLE : View.GONE);
            txt_is_overdue.setVisibility(resultBean.getStatusId() == 13 ? View.VISIBLE : View.GONE);
        }else{
            // Any other status, including the -1 default, hides the repay and renewal buttons and
            // the coupon row. It shows the repaid summary and the get-coupon entry instead.
            lin_no_repay.setVisibility(View.GONE);
            lin_already_repay.setVisibility(View.VISIBLE);

            txt_style_no_repay.setVisibility(View.GONE);
            txt_style_already_repay.setVisibility(View.VISIBLE);
            lin_get_cash_coupon.setVisibility(View.VISIBLE);

            lin_btn.setVisibility(View.GONE);
            lin_cash_coupon.setVisibility(View.GONE);
        }
    }

    /**
     * @methodsName getRepayInfo
     * @description 获取还款信息
     */
    private void getRepayInfo() {
        // The progress dialog opened here is closed in onFinished.
        ProgressUtils.createDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId+"");
        HttpUtils.doPosts(URLConstant.BASE_URL + "app/my/getBwRepaymentPlansByOrderId.do", map, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RepayAndRenewalBean repayAndRenewalBean = JSONObject.parseObject(result, RepayAndRenewalBean.class);
                // Only the code "000" fills the screen; any other code shows the server message as
                // a toast and leaves the views and resultBean as they were.
                if (repayAndRenewalBean.getCode().equals("000")) {
                    resultBean = repayAndRenewalBean.getResult();
                    // If the code is "000" but the result is null, resultBean becomes null and
                    // nothing is filled.
                    if (resultBean != null) {
                        setLayout(resultBean);
                        // The renewal and overdue sections are only ever made visible here, when
                        // the renewal count or the day span is positive; nothing in this class
                        // hides them again.
                        if (resultBean.getXuDaiCount() > 0) {
                            lin_renewal.setVisibility(View.VISIBLE);
                        }
                        if (resultBean.getDaySpace() > 0) {
                            lin_overdue.setVisibility(View.VISIBLE);
                        }
                        // Values are shown by string concatenation with a unit suffix, so an
                        // object field that is null would display as "null".
                        txt_repay_money.setText(resultBean.getTotalAmount()+"元");
                        txt_borrow_money.setText(resultBean.getBorrowAmount()+"元");
                        txt_account_money.setText(resultBean.getArrivalAmount()+"元");
                        txt_synthesize_money.setText(resultBean.getLoanAmount()+"元");
                        txt_apply_time.setText(resultBean.getSubmitTime()+"");
                        txt_renewal_count.setText(resultBean.getXuDaiCount()+"次");
                        txt_renewal_service_money.setText(resultBean.getXuDaiAmount()+"元");
                        txt_renewal_apply_time.setText(resultBean.getXudaiCreateTime()+"");
                        // getRepayTime fills both the overdue section and the last-repay-date row
                        // below. Which of them the user sees depends on setLayout and the day
                        // span.
                        txt_overdue_repay_time.setText(resultBean.getRepayTime()+"");
                        txt_overdue_day.setText(resultBean.getDaySpace()+"天");
                        txt_overdue_money.setText(resultBean.getOverAmont()+"元");
                        txt_last_repay_time.setText(resultBean.getRepayTime()+"");
                        txt_repay_day.setText(resultBean.getDistanceRepayTime()+"天");
                        txt_repay_overdue_money.setText(resultBean.getRepayMoney()+"元");
                        txt_repay_overdue_day.setText(resultBean.getUpdateTime()+"");
                        txt_cash_coupon.setText(resultBean.getUserAmount()+"元");
                        txt_max_amount.setText("现金劵可减还款额"+resultBean.getMaxAmount()+"元");
                    }

                } else {
                    ToastUtil.show(BorrowDetailsActivity.this, repayAndRenewalBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(BorrowDetailsActivity.this, "网络请求失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }

    /**
     * @methodsName showDealingDialog
     * @description 显示交易中对话框
     */
    private void showDealingDialog() {
        // Inflated without a parent because the AlertDialog builder attaches it as the dialog
        // content.
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_dealing_tip, null);
        TextView tv_know = (TextView) view.findViewById(R.id.tv_know);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refers to the field, which is assigned before show is called, so it is set by
                // the time the button can be tapped.
                dealingDialog.dismiss();
            }
        });
        dealingDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        dealingDialog.show();
    }

    /**
     * @methodsName doRepay
     * @description 还款确定
     */
    private void doRepay() {
        ProgressUtils.createDialog(this);
        Map<String, String> map = new HashMap<>();
        // The token, user id and order id for this request come from Global, not from this
        // screen's fields.
        map.put("loginToken", Global.loginToken);//用户凭证
        map.put("borrower_id", Global.userInfo.getId() + "");//用户id
        map.put("type", "1");
        map.put("app_request", "1");//渠道号
        map.put("orderId", Global.orderId + "");//订单Id
        // Coupon use is requested only when the box is checked and the maximum coupon amount
        // parses above zero. Checked with "20.5" sends "1"; checked with "0", or unchecked, sends
        // "0".
        map.put("isUseCoupon", (cb_is_user_coupon.isChecked() && Double.parseDouble(resultBean.getMaxAmount())>0) ? "1" : "0");//是否使用现金券
        HttpUtils.doPosts(URLConstant.DoRepayment, map, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RepayAndRenewalResultBean repayAndRenewalResultBean = JSONObject.parseObject(result, RepayAndRenewalResultBean.class);
                if (repayAndRenewalResultBean != null) {
                    // Codes 104 and 106 keep the user here with the in-progress notice. Every
                    // other code opens the result screen, marked successful only for "000". A null
                    // parse result does nothing beyond closing the progress dialog.
                    if (TextUtils.equals(repayAndRenewalResultBean.getCode(), "104") ||
                            TextUtils.equals(repayAndRenewalResultBean.getCode(), "106")) {
                        showDealingDialog();
                    } else {
                        boolean isRepaySuccess = repayAndRenewalResultBean.getCode().equals("000");
                        RepayResultActivity.startActivity(BorrowDetailsActivity.this, isRepaySuccess);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(BorrowDetailsActivity.this, "网络请求失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }

    /**
     * @methodsName showSureRepayDialog
     * @description 点击还款按钮，显示确认还款对话框
     */
    private void showSureRepayDialog() {
        // Closing any dialog still held in the shared field keeps at most one custom dialog on
        // screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sure_repay, null);
        ImageView img_close_dialog = (ImageView) view.findViewById(R.id.img_close_dialog);
        TextView txt_do_repay = (TextView) view.findViewById(R.id.txt_do_repay);
        TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        img_close_dialog.setOnClickListener(this);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txt_do_repay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Taps on the confirm text reach onClick, whose txt_do_repay case dismisses this dialog
        // and then starts doRepay.
        txt_do_repay.setOnClickListener(this);
        // Each call builds a fresh Dialog and stores it in the shared field, which onClick
        // dismisses by reference.
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * @methodsName showOverdueExplainDialog
     * @description 显示逾期说明
     */
    private void showOverdueExplainDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_overdue_explain, null);
        TextView txt_know = (TextView) view.findViewById(R.id.txt_know);
        // Handled by the txt_know case in onClick, which dismisses the dialog held in the shared
        // field.
        txt_know.setOnClickListener(this);
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * @methodsName showBorrowDetailsDialog
     * @description 显示借款详情说明
     */
    private void showBorrowDetailsDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Fills the fee breakdown from resultBean, so a loaded result is needed. The total line
        // repeats the comprehensive fee that getRepayInfo shows on the main screen from
        // getLoanAmount.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_borrow_details, null);
        TextView txt_Letter_on_money = (TextView) view.findViewById(R.id.txt_Letter_on_money);
        txt_Letter_on_money.setText(resultBean.getPFastReviewCost()+"元");
        TextView txt_use_terrace_money = (TextView) view.findViewById(R.id.txt_use_terrace_money);
        txt_use_terrace_money.setText(resultBean.getPPlatformUseCost()+"元");
        TextView txt_manage_account_money = (TextView) view.findViewById(R.id.txt_manage_account_money);
        txt_manage_account_money.setText(resultBean.getPNumberManageCost()+"元");
        TextView txt_put_gallery_money = (TextView) view.findViewById(R.id.txt_put_gallery_money);
        txt_put_gallery_money.setText(resultBean.getPCollectionPassagewayCost()+"元");
        TextView txt_use_capital_money = (TextView) view.findViewById(R.id.txt_use_capital_money);
        txt_use_capital_money.setText(resultBean.getPCapitalUseCost()+"元");
        TextView txt_result_money = (TextView) view.findViewById(R.id.txt_result_money);
        txt_result_money.setText(resultBean.getLoanAmount()+"元");
        TextView txt_sure = (TextView) view.findViewById(R.id.txt_sure);
        txt_sure.setOnClickListener(this);
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatch by id covers both the main layout views and the buttons inside the custom
        // dialogs, because those dialogs also register this activity.
        switch (v.getId()) {
            case R.id.txt_repay_details:
                if (resultBean != null) { // the plan has loaded
                    showBorrowDetailsDialog();
                }
                break;
            case R.id.app_deal:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Passes a type key and a title as extras for the agreement page.
                intent.putExtra("type", "info_credits");
                intent.putExtra("title", "《水象信息咨询及信用管理服务协议》");
                startActivity(intent);
                break;
            case R.id.txt_renewal_details:
                WebViewActivity.startActivity(this, "关于续期", URLConstant.About_renewal_h5);
                break;
            case R.id.txt_overdue_details:
                showOverdueExplainDialog();
                break;
            case R.id.lin_discount_coupon_details:
                CashCouponActivity.StartActivity(this);
                break;
            case R.id.btn_repay:
                if (resultBean != null) {
                    showSureRepayDialog();
                }
                break;
            case R.id.btn_renewal:
                if (resultBean != null) {
                    showRenewalDialog();
                }
                break;
            case R.id.lin_get_cash_coupon:
                MyWebViewActivity.startActivityByType(this, "1");
                break;
            case R.id.txt_sure:
                dialog.dismiss();
                break;
            case R.id.txt_know:
                dialog.dismiss();
                break;
            // Dismissing before doRepay removes the confirmation while the progress dialog of the
            // request is shown.
            case R.id.txt_do_repay:
                dialog.dismiss();
                doRepay();
                break;
            case R.id.txt_cancel:
            case R.id.img_close_dialog:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Shows a reminder when renewal is allowed, or otherwise the server's refusal message, so one
     * dialog serves both cases.
     */
    private void showRenewalDialog() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(resultBean.isCanXuDai() ? "提前归还本金不会额外收取续期服务费！" : resultBean.getXuDaiErrMsg())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Only an allowed renewal goes on to RenewalActivity, which receives the
                        // whole result bean; otherwise confirming just closes the dialog.
                        if (resultBean.isCanXuDai()) {
                            RenewalActivity.startActivity(BorrowDetailsActivity.this,resultBean);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }
}
