/*
 * Shows the user's current loan repayment screen and starts repay, renewal and borrow actions from
 * it. When the view is created the fragment registers for EventBus strings, and getOrderId asks
 * the server for the latest order. A non-zero order id is stored in Global.orderId, and
 * getRepayInfo loads that order's plan into resultBean. checkById and the field setters then turn
 * the plan into either the has-order layout or the no-order layout. Clicks arrive through onClick,
 * which opens detail, explanation or confirm dialogs that share the dialog field; repaying runs
 * getOrderStyle, then the confirm dialog, then doRepay.
 */
package com.valvovik.waterelephantloan.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.bean.BaseEntity;
import com.valvovik.waterelephantloan.bean.LastSingleBean;
import com.valvovik.waterelephantloan.bean.RepayAndRenewalBean;
import com.valvovik.waterelephantloan.bean.RepayAndRenewalResultBean;
import com.valvovik.waterelephantloan.bean.signinfo.SignInfoEntity;
import com.valvovik.waterelephantloan.ui.AuthNewActivity;
import com.valvovik.waterelephantloan.ui.BindBankCardActivity;
import com.valvovik.waterelephantloan.ui.BorrowListActivity;
import com.valvovik.waterelephantloan.ui.CashCouponActivity;
import com.valvovik.waterelephantloan.ui.ContractActivity;
import com.valvovik.waterelephantloan.ui.RenewalActivity;
import com.valvovik.waterelephantloan.ui.RepayResultActivity;
import com.valvovik.waterelephantloan.ui.WebViewActivity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.JsonUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * Description: 还款页面
 */

public class RepayFragment extends Fragment implements View.OnClickListener {

    /**
     * Container for an order whose plan has status 9 or 13; every branch sets it to the opposite
     * visibility of linNoDate.
     */
    private LinearLayout linHasDate;
    /**
     * Container shown when there is no order, no plan, a null plan, or a plan reply whose code is
     * not "000".
     */
    private LinearLayout linNoDate;
    /**
     * Action-bar right text. Its label and its click target both depend on the same status 9 or 13
     * test, so "view contract" and "borrow records" stay in step.
     */
    private TextView txtRight;
    /**
     * Entry to borrowing, visible only in the no-order layout and only when isShow is true;
     * clicking it runs checkLianLianPay.
     */
    private TextView txtBorrowMoney; //借款
    /**
     * Amount to repay: getTotalAmount while the coupon box is checked, getTotalNotCouponAmount
     * while it is unchecked.
     */
    private TextView txtRepayMoney;
    private TextView txtRepayDay; //期限
    private TextView txtRepayTime; //还款日
    private TextView txtRenewalCount;
    /**
     * Renewal-count row, shown only when the plan's renewal count is above zero.
     */
    private LinearLayout linRenewalCount;
    /**
     * Card text for the not-overdue row; it gets the same "tail number (bank)" text as
     * txtRepayWayOverdue, and checkById decides which of the two rows is visible.
     */
    private TextView txtRepayWay;
    private TextView txtRepayByZfb;
    /**
     * Filled from getMaxAmount, the same value the details dialog and doRepay use for the coupon
     * reduction.
     */
    private TextView txtMaxAmount; //最大减免额度
    private Button btnRepay;
    /**
     * The one dialog slot shared by the details, overdue-explanation and confirm dialogs. Each
     * show method dismisses whatever the slot holds before replacing it, and onClick's close cases
     * dismiss it.
     */
    private Dialog dialog;
    private TextView txtRepayDetails;
    private Button btnRenewal;
    private LinearLayout linRepayWay;
    private LinearLayout linDiscountCouponDetails;
    /**
     * Checked each time a plan loads; its state picks the shown total and the isUseCoupon value
     * that doRepay sends.
     */
    private CheckBox cbIsUseCoupon; //现金卷勾选
    private TextView txtIsOverdue; //是否逾期icon
    private TextView txtOverdueDay; //逾期天数
    private TextView txtOverdueMoney;
    private TextView txtOverdueExplain;
    /**
     * Latest repayment plan; null until getRepayInfo gets a "000" reply with a result. The repay
     * and renewal buttons do nothing while it is null.
     */
    private RepayAndRenewalBean.ResultBean resultBean;
    private LinearLayout linOverdueMoney;
    private LinearLayout linOverdueDay;
    private LinearLayout linRepayWayOverdue;
    private TextView txtRepayWayOverdue;
    /**
     * canBorrow flag from the latest-order reply; it controls the borrow entry in every no-order
     * branch.
     */
    private boolean isShow;
    /**
     * Kept apart from dialog, so the processing notice never replaces the shared slot; only its
     * own know button dismisses it.
     */
    private AlertDialog dealingDialog;

    /**
     * Takes no arguments because the fragment reads all its inputs from Global and from server
     * replies.
     */
    public static RepayFragment newInstance() {
        return new RepayFragment();
    }

    /**
     * Registration here pairs with the unregister in onDestroyView, so the fragment subscribes
     * once per view lifetime; EventBus rejects a second register of the same subscriber. initView
     * runs before getOrderId because the request callbacks write into the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this); //Event注册
        View view = inflater.inflate(R.layout.activity_repay, container, false);
        initVar();
        initView(view);
        getOrderId();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this); //Event销毁注册
    }

    /**
     * Runs on the main thread because it leads to view updates. Only the exact string "repay"
     * reloads, and only when Global.userInfo is set, since getOrderId reads its id; any other
     * string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String str) {
        if (str.equals("repay")) {
            if (Global.userInfo != null) {
                getOrderId();
            }
        }
    }

    /**
     * Picks the layout from statusId. 9 means not overdue: it shows the
     * normal card row and hides the overdue rows. 13 means overdue: it shows the overdue card, day
     * and fee rows. A null plan or any other status, for example 5, gets the borrow-records label
     * and the no-order block. getRepayInfo resets the overdue banner right after this call.
     */
    private void checkById(RepayAndRenewalBean.ResultBean resultBean) {
        if (resultBean != null && (resultBean.getStatusId() == 9 || resultBean.getStatusId() == 13)) { //有单的
            txtRight.setText("查看合同");
            linHasDate.setVisibility(View.VISIBLE);
            linNoDate.setVisibility(View.GONE);
            if (resultBean.getStatusId() == 9) { //未逾期（隐藏逾期费行，逾期天数行）
                linRepayWay.setVisibility(View.VISIBLE);
                linRepayWayOverdue.setVisibility(View.GONE);
                txtIsOverdue.setVisibility(View.INVISIBLE);
                linOverdueMoney.setVisibility(View.GONE);
                linOverdueDay.setVisibility(View.GONE);
            } else if (resultBean.getStatusId() == 13) { //逾期
                linRepayWay.setVisibility(View.GONE);
                linRepayWayOverdue.setVisibility(View.VISIBLE);
                linOverdueDay.setVisibility(View.VISIBLE);
                linOverdueMoney.setVisibility(View.VISIBLE);
                linRepayWayOverdue.setVisibility(View.VISIBLE);
            }
        } else { //无单的
            txtRight.setText("借款记录");
            linHasDate.setVisibility(View.GONE);
            linNoDate.setVisibility(View.VISIBLE);
            // The no-order layout shows the borrow entry only when the latest-order reply allowed
            // borrowing.
            txtBorrowMoney.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取最新一笔订单
     */
    private void getOrderId() {
        // Posts the login token and borrower id to fetch the latest order. The canBorrow flag is
        // saved first so every later no-order branch can use it. An id of 0 means no order: the
        // no-order layout is shown at once and no plan is requested. Any other id becomes
        // Global.orderId and leads to getRepayInfo. Errors and cancellations leave the screen as
        // it was.
        Map<String, String> map = new HashMap<>();
        map.put("loginToken", Global.loginToken);
        map.put("bwId", Global.userInfo.getId() + "");
        HttpUtils.doPosts(URLConstant.THE_LATEST_ISSUE_OF_A_SINGLE, map,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LastSingleBean bean = JsonUtils.toObject(result, LastSingleBean.class);
                        isShow = bean.getResult().isCanBorrow(); //立即借款是否显示
                        if (bean.getResult().getId() != 0) { //有订单
                            Global.orderId = bean.getResult().getId();
                            getRepayInfo();
                        } else {
                            resultBean = null; // an earlier order's plan no longer applies
                            txtRight.setText("借款记录");
                            linHasDate.setVisibility(View.GONE);
                            linNoDate.setVisibility(View.VISIBLE);
                            txtBorrowMoney.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * 获取还款详情
     */
    private void getRepayInfo() {
        // Loads the repayment plan for Global.orderId. Only code "000" with a non-null result
        // fills the screen. A "000" reply with a null result and any other code both fall back to
        // the no-order layout, with the borrow entry shown according to isShow.
        final Map<String, String> params = new HashMap<>();
        params.put("orderId", Global.orderId + "");
        HttpUtils.doPosts(URLConstant.BASE_URL + "app/my/getBwRepaymentPlansByOrderId.do",
                params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        RepayAndRenewalBean repayAndRenewalBean = JsonUtils.toObject(result,
                                RepayAndRenewalBean.class);
                        if (repayAndRenewalBean.getCode().equals("000")) {
                            // Stored before checkById, because the action-bar click, the coupon
                            // listener and the repay and renewal buttons all read this plan.
                            resultBean = repayAndRenewalBean.getResult();
                            if (resultBean == null) {
                                txtRight.setText("借款记录");
                                linHasDate.setVisibility(View.GONE);
                                linNoDate.setVisibility(View.VISIBLE);
                                txtBorrowMoney.setVisibility(isShow ? View.VISIBLE : View.GONE);
                            } else {
                                checkById(resultBean); //根据标识状态对view状态进行判断
                                // Called after resultBean is assigned. If the box was unchecked,
                                // this fires the listener, which reads resultBean; the next steps
                                // then write the coupon total either way.
                                cbIsUseCoupon.setChecked(true); //默认勾选抵用券
                                // Overrides what checkById set for the banner: status 13 shows it,
                                // and every other status removes it with GONE instead of
                                // INVISIBLE.
                                txtIsOverdue.setVisibility(resultBean.getStatusId() == 13 ? View.VISIBLE : View.GONE); //是否逾期banner
                                txtRepayMoney.setText(resultBean.getTotalAmount() + "元"); //还款金额(合计实还)
                                txtRepayDay.setText(resultBean.getTerm()); //借款期限
                                txtRepayTime.setText(resultBean.getRepayTime()); //还款日
                                txtRenewalCount.setText(resultBean.getXuDaiCount() + "次"); //续贷次数
                                // A count of 0 hides the row, although the "0次" text is still
                                // written into it.
                                linRenewalCount.setVisibility(resultBean.getXuDaiCount() > 0 ? View.VISIBLE : View.GONE);
                                txtOverdueDay.setText(resultBean.getDaySpace() + "天"); //逾期天数
                                txtOverdueMoney.setText(resultBean.getOverAmont() + "元"); //逾期费
                                txtRepayWay.setText("尾号" + resultBean.getCardNoEnd() + "("
                                        + resultBean.getBankName() + ")"); //还款方式(正常尾号)
                                txtRepayWayOverdue.setText("尾号" + resultBean.getCardNoEnd() + "("
                                        + resultBean.getBankName() + ")"); //还款方式（逾期尾号）
                                txtMaxAmount.setText("现金劵可减还款额度" + resultBean.getMaxAmount() + "元"); //现金劵金额使用
                            }
                        } else {
                            resultBean = null; // an earlier order's plan no longer applies
                            txtRight.setText("借款记录");
                            linHasDate.setVisibility(View.GONE);
                            linNoDate.setVisibility(View.VISIBLE);
                            txtBorrowMoney.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancel alike, so any progress spinner still
                        // showing is closed whatever the outcome.
                        ProgressUtils.cancelDialog();
                    }
                });
    }

    private void initVar() {

    }

    /**
     * Binds every view and wires the listeners; the request callbacks and onClick all rely on
     * these fields being set.
     */
    private void initView(View view) {
        txtRight = (TextView) view.findViewById(R.id.txt_right);
        ActionBarUtil.init(view, "还款", "", null);
        txtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same status test as checkById: a 9 or 13 plan opens the contract for
                // Global.orderId, and anything else, including no plan yet, opens the borrow list.
                if (resultBean != null && (resultBean.getStatusId() == 9 || resultBean.getStatusId() == 13)) { //有单
                    ContractActivity.StartActivity(getActivity(), Global.orderId); //查看合同
                } else { //无单
                    BorrowListActivity.startActivity(getContext()); //借款记录
                }
            }
        });
        txtRight.setVisibility(View.VISIBLE);
        linHasDate = (LinearLayout) view.findViewById(R.id.lin_has_data);
        linNoDate = (LinearLayout) view.findViewById(R.id.lin_no_data);
        txtBorrowMoney = (TextView) view.findViewById(R.id.txt_borrow_money);
        txtRepayMoney = (TextView) view.findViewById(R.id.txt_repay_money);
        txtRepayDay = (TextView) view.findViewById(R.id.txt_repay_day);
        txtRepayTime = (TextView) view.findViewById(R.id.txt_repay_time);
        txtRenewalCount = (TextView) view.findViewById(R.id.txt_renewal_count);
        linRenewalCount = (LinearLayout) view.findViewById(R.id.lin_renewal_count);
        txtRepayWay = (TextView) view.findViewById(R.id.txt_repay_way);
        txtRepayByZfb = (TextView) view.findViewById(R.id.txt_repay_by_zfb);
        txtMaxAmount = (TextView) view.findViewById(R.id.txt_max_amount);
        btnRepay = (Button) view.findViewById(R.id.btn_repay);
        txtRepayDetails = (TextView) view.findViewById(R.id.txt_repay_details);
        btnRenewal = (Button) view.findViewById(R.id.btn_renewal);
        linRepayWay = (LinearLayout) view.findViewById(R.id.lin_repay_way);
        cbIsUseCoupon = (CheckBox) view.findViewById(R.id.cb_is_user_coupon);
        linDiscountCouponDetails = (LinearLayout) view.findViewById(R.id.lin_discount_coupon_details);
        txtIsOverdue = (TextView) view.findViewById(R.id.txt_is_overdue);
        txtOverdueDay = (TextView) view.findViewById(R.id.txt_overdue_day);
        txtOverdueMoney = (TextView) view.findViewById(R.id.txt_overdue_money);
        txtOverdueExplain = (TextView) view.findViewById(R.id.txt_overdue_explain);
        txtRepayWayOverdue = (TextView) view.findViewById(R.id.txt_repay_way_overdue);
        linOverdueMoney = (LinearLayout) view.findViewById(R.id.lin_overdue_money);
        linOverdueDay = (LinearLayout) view.findViewById(R.id.lin_overdue_day);
        linRepayWayOverdue = (LinearLayout) view.findViewById(R.id.lin_repay_way_overdue);
        // These views all route to the fragment's onClick, which switches on the view id.
        txtBorrowMoney.setOnClickListener(this);
        btnRepay.setOnClickListener(this);
        btnRenewal.setOnClickListener(this);
        linDiscountCouponDetails.setOnClickListener(this);
        txtRepayByZfb.setOnClickListener(this);
        txtOverdueExplain.setOnClickListener(this);
        txtRepayDetails.setOnClickListener(this);
        // Swaps the shown amount between the two totals. Example: with totalAmount 950 and
        // totalNotCouponAmount 1000, unchecking shows 1000元 and checking again shows 950元.
        cbIsUseCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                txtRepayMoney.setText(isChecked ? resultBean.getTotalAmount() + "元" : resultBean.getTotalNotCouponAmount() + "元"); //还款金额(合计实还)
            }
        });
    }

    /**
     * 展示还款明细弹窗 (已逾期需要展示逾期费,未逾期则不需要展示逾期费)
     */
    private void showRepayDetailsDialog() {
        // Builds a breakdown from resultBean: principal, amount due, coupon deduction and final
        // amount. The overdue-fee row shows for Global.statusId 13 and hides for 9; any other
        // value leaves the layout default. It reads the shared Global.statusId, not resultBean's
        // status.
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_repay_details, null);
        TextView txtBorrowMoney = (TextView) view.findViewById(R.id.txt_borrow_money);
        TextView txtRepayMoney = (TextView) view.findViewById(R.id.txt_repay_money);
        TextView txtCashCoupon = (TextView) view.findViewById(R.id.txt_cash_coupon);
        TextView txtResultMoney = (TextView) view.findViewById(R.id.txt_result_money);
        TextView txtKnow = (TextView) view.findViewById(R.id.txt_know);
        ImageView imgCloseDialog = (ImageView) view.findViewById(R.id.img_close_dialog);
        TextView txtOverdueMoney = (TextView) view.findViewById(R.id.txt_overdue_money);
        LinearLayout linOverdueMoney = (LinearLayout) view.findViewById(R.id.lin_overdue_money);
        if (Global.statusId == 9) {
            linOverdueMoney.setVisibility(View.GONE);
        } else if (Global.statusId == 13) {
            linOverdueMoney.setVisibility(View.VISIBLE);
            // The fee text is written only in the overdue case, since the row stays hidden
            // otherwise.
            txtOverdueMoney.setText(resultBean.getOverAmont() + "元"); //逾期费
        }
        txtBorrowMoney.setText(resultBean.getBorrowAmount() + "元");
        txtRepayMoney.setText(resultBean.getRepayMoney() + "元"); //应还金额
        // With the box checked, the deduction shows getMaxAmount and the final line shows the
        // coupon total. Unchecked, they show 0.0 and the no-coupon total, matching the amount on
        // the main screen.
        txtCashCoupon.setText(cbIsUseCoupon.isChecked() ? resultBean.getMaxAmount() + "" : "0.0");  //抵用券金额
        txtResultMoney.setText(cbIsUseCoupon.isChecked() ? resultBean.getTotalAmount() + "元" : resultBean.getTotalNotCouponAmount() + "元"); //实际还款
        // Both controls go to onClick, which dismisses the dialog field; that field holds this
        // dialog, because it is assigned below before any click can arrive.
        txtKnow.setOnClickListener(this);
        imgCloseDialog.setOnClickListener(this);
        dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 逾期费说明弹窗
     */
    private void showOverdueExplainDialog() {
        // Explanation dialog with no data; its only button is handled by onClick's txt_know case,
        // which dismisses it.
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_overdue_explain, null);
        TextView txtKnow = (TextView) view.findViewById(R.id.txt_know);
        txtKnow.setOnClickListener(this);
        dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 提交还款时,确定还款弹窗
     */
    private void showSureRepayDialog() {
        // Last confirmation before payment is sent. Close and cancel only dismiss it; the confirm
        // control leads on to doRepay.
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sure_repay, null);
        ImageView imgCloseDialog = (ImageView) view.findViewById(R.id.img_close_dialog);
        TextView txtDoRepay = (TextView) view.findViewById(R.id.txt_do_repay);
        TextView txtCancel = (TextView) view.findViewById(R.id.txt_cancel);
        imgCloseDialog.setOnClickListener(this);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtDoRepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The fragment's onClick handles confirm: its txt_do_repay case dismisses this dialog and
        // then calls doRepay.
        txtDoRepay.setOnClickListener(this);
        dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 判断还款计划是否在处理中 处理中,弹正在处理提示框 反之,弹确认还款框
     */
    public void getOrderStyle() {
        // Asks the server whether a repayment for Global.orderId is already being processed before
        // offering to pay. A "000" reply carries a boolean: true shows the processing notice, and
        // false shows the confirm dialog. Any other code toasts the server message. The progress
        // dialog opened first is closed on both success and error.
        ProgressUtils.createDialog(getContext());
        String url = URLConstant.BASE_URL + "app/my/planIsProcess.do?";
        Map<String, String> map = new HashMap<>();
        map.put("loginToken", Global.loginToken);
        map.put("orderId", Global.orderId + "");
        HttpUtils.doPosts(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProgressUtils.cancelDialog();
                BaseEntity baseEntity = JsonUtils.toObject(result, BaseEntity.class);
                if (baseEntity.getCode().equals("000")) {
                    // Expects the result to be a Boolean whenever the code is "000".
                    if ((Boolean) baseEntity.getResult()) {
                        showDealingDialog();
                    } else {
                        showSureRepayDialog();
                    }
                } else {
                    ToastUtil.show(getActivity(), baseEntity.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getActivity(), "网络请求失败!");
                ProgressUtils.cancelDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_borrow_money:
                checkLianLianPay();
                break;
            case R.id.txt_repay_details:
                showRepayDetailsDialog();
                break;
            case R.id.lin_discount_coupon_details: //优惠券明细
                CashCouponActivity.StartActivity(getActivity());
                break;
            case R.id.btn_repay: //马上还款
                if (resultBean != null) {
                    getOrderStyle();
                }
                break;
            case R.id.btn_renewal: //马上续贷
                if (resultBean != null) {
                    showRenewalDialog();
                }
                break;
            case R.id.txt_overdue_explain:
                showOverdueExplainDialog();
                break;
            case R.id.txt_repay_by_zfb:
                // Opens the Alipay repayment page in the in-app web view.
                WebViewActivity.startActivity(getContext(),
                        "支付宝还款", URLConstant.zfb_h5);
                break;
            case R.id.img_close_dialog:
                dialog.dismiss();
                break;
            case R.id.txt_know:
                dialog.dismiss();
                break;
            case R.id.txt_do_repay:
                dialog.dismiss();
                doRepay();
                break;
            case R.id.txt_cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * 查询连连签约状态（signStatus为2时进入认证页面，否则进入绑卡页面）
     */
    private void checkLianLianPay() {
        // Checks the borrower's signing status before borrowing. On "000", a signStatus of 2 opens
        // the authentication screen; any other status, or a missing result, opens card binding.
        // Other codes toast the server message, and an unparsable reply only closes the spinner.
        ProgressUtils.createDialog(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("loginToken", Global.loginToken);
        params.put("borrower_id", Global.userInfo.getId() + "");
        HttpUtils.doPost(URLConstant.CHECKSIGNLIANLIANPAY, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProgressUtils.cancelDialog();
                SignInfoEntity mEntity = JsonUtils.toObject(result, SignInfoEntity.class);
                if (mEntity != null && "000".equals(mEntity.getCode())) {
                    if (mEntity.getResult() != null && mEntity.getResult().getSignStatus() == 2) {
                        AuthNewActivity.startActivity(getActivity());
                    } else {
                        BindBankCardActivity.startActivity(getActivity());
                    }
                }else if (mEntity!=null){
                    ToastUtil.show(getActivity(),mEntity.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressUtils.cancelDialog();
                ToastUtil.show(getActivity());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 显示是否满足续贷条件弹窗
     */
    private void showRenewalDialog() {
        // The message depends on isCanXuDai: when renewal is allowed it shows a fixed note, and
        // otherwise it shows the server's reason from getXuDaiErrMsg. Confirm opens
        // RenewalActivity with the plan only when renewal is allowed, so for a blocked renewal
        // both buttons just close the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage(resultBean.isCanXuDai() ? "提前归还本金不会额外收取续期服务费！" : resultBean.getXuDaiErrMsg())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (resultBean.isCanXuDai()) {
                            RenewalActivity.startActivity(getActivity(), resultBean);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 处理中提示信息
     */
    private void showDealingDialog() {
        // Called from getOrderStyle and for doRepay codes 104 and 106. Each call builds a new
        // dialog and stores it in dealingDialog, which the know button dismisses.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_dealing_tip, null);
        TextView tv_know = (TextView) view.findViewById(R.id.tv_know);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealingDialog.dismiss();
            }
        });

        dealingDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
        dealingDialog.show();
    }

    /**
     * 调用还款接口
     */
    private void doRepay() {
        // Submits the repayment for Global.orderId with the fixed values type 1 and app_request 1.
        // The progress dialog is closed in onFinished whatever the outcome; an error shows a
        // toast, and a cancellation nothing else.
        ProgressUtils.createDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("loginToken", Global.loginToken);
        params.put("borrower_id", Global.userInfo.getId() + "");
        params.put("type", "1"); //还款type = 1
        params.put("app_request", "1"); //安卓app_request = 1
        params.put("orderId", Global.orderId + ""); //待还订单id
        // The coupon is sent as used only when the box is checked and getMaxAmount, parsed as a
        // decimal, is above zero. Example: checked with "20.0" sends 1, while checked with "0", or
        // unchecked, sends 0.
        params.put("isUseCoupon", cbIsUseCoupon.isChecked() && Double.parseDouble(resultBean.getMaxAmount()) > 0 ? "1" : "0"); //是否使用优惠券 1为使用，0为不使用
        HttpUtils.doPosts(URLConstant.DoRepayment, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RepayAndRenewalResultBean renewalResultBean = JsonUtils.toObject(result,
                        RepayAndRenewalResultBean.class);
                if (renewalResultBean != null) {
                    // Codes 104 and 106 are treated as a repayment already in progress and show
                    // the processing notice instead of a result page.
                    if (TextUtils.equals(renewalResultBean.getCode(), "104") ||
                            TextUtils.equals(renewalResultBean.getCode(), "106")) {
                        showDealingDialog();
                    } else {
                        // Every other code opens the result screen, marked successful only for
                        // "000"; a reply that parses to null shows nothing.
                        boolean isRepaySuccess = renewalResultBean.getCode().equals("000");
                        RepayResultActivity.startActivity(getActivity(), isRepaySuccess);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getActivity(), "网络请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }
}
