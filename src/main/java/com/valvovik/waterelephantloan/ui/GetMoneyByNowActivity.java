/*
 * Shows the loan confirmation screen for one order and submits the borrow request. Data is loaded
 * in two chained requests: `initSingleState` refreshes the user's current order status into
 * `Global`, then `getRepayInfo` fetches the amounts for this screen's `orderId` and fills the text
 * views. The result is cached in `resultBean`, which the fee-breakdown dialog reads later. The
 * borrow button posts the order only after the agreement checkbox is ticked. On success it opens
 * the result screen. Both pop-up dialogs share one `dialog` field, so only one is on screen at a
 * time.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.GetMoneyNowBean;
import com.valvovik.waterelephantloan.bean.WorkOrderBean;
import com.valvovik.waterelephantloan.bean.common.CommonEntity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.JsonUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class GetMoneyByNowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 借款金额
     */
    private TextView txt_borrow_money;
    /**
     * 到账金额
     */
    private TextView txt_account_money;
    /**
     * 费用总计
     */
    private TextView txt_all_money;
    /**
     * 借款详情
     */
    private TextView txt_repay_details;
    /**
     * 到账银行卡
     */
    private TextView txt_account_bank;
    /**
     * 还款金额
     */
    private TextView txt_repay_money;
    /**
     * 还款时间
     */
    private TextView txt_repay_time;
    /**
     * 逾期说明
     */
    private TextView txt_overdue_explain;
    /**
     * 信息咨询及信用管理服务协议
     */
    private TextView app_deal;
    /**
     * 立即借款
     */
    private Button btn_get_money;


    /**
     * 是否同意协议
     */
    private CheckBox cb_is_agree_deal;


    /**
     * Order id taken from the launching intent; it is sent with both the repay-info request and
     * the borrow request.
     */
    private int orderId;


    /**
     * Holds whichever of the two pop-ups was shown last; the `txt_sure` and `txt_know` clicks
     * dismiss it through this field.
     */
    private Dialog dialog;


    /**
     * Stays null until `getRepayInfo` gets a "000" response with a result; `onClick` checks it
     * before opening the fee-breakdown dialog.
     */
    private GetMoneyNowBean.ResultBean resultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    /**
     * Launches this screen from a fragment. It passes the order id under the "orderId" extra,
     * which `initVar` reads back.
     */
    public static void startActivity(Fragment fragment, int orderId) {
        Intent intent = new Intent(fragment.getActivity(), GetMoneyByNowActivity.class);
        intent.putExtra("orderId", orderId);
        fragment.startActivity(intent);
    }

    @Override
    public void initVar() {
        // Falls back to -1 when the caller did not put an "orderId" extra.
        orderId = getIntent().getIntExtra("orderId", -1);
    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_get_money_by_now);

        ActionBarUtil.init(this, "确认借款");

        txt_borrow_money = (TextView) findViewById(R.id.txt_borrow_money);
        txt_account_money = (TextView) findViewById(R.id.txt_account_money);
        txt_all_money = (TextView) findViewById(R.id.txt_all_money);
        txt_repay_details = (TextView) findViewById(R.id.txt_repay_details);
        txt_repay_details.setOnClickListener(this);

        txt_account_bank = (TextView) findViewById(R.id.txt_account_bank);
        txt_repay_money = (TextView) findViewById(R.id.txt_repay_money);
        txt_repay_time = (TextView) findViewById(R.id.txt_repay_time);
        txt_overdue_explain = (TextView) findViewById(R.id.txt_overdue_explain);
        txt_overdue_explain.setOnClickListener(this);

        app_deal = (TextView) findViewById(R.id.app_deal);
        app_deal.setOnClickListener(this);
        cb_is_agree_deal = (CheckBox) findViewById(R.id.cb_is_agree_deal);

        btn_get_money = (Button) findViewById(R.id.btn_get_money);
        btn_get_money.setOnClickListener(this);


    }

    @Override
    public void initData() {

        // Only the status request is started here; the repay-info request is chained from its
        // success callback, so amounts load only after the status call succeeds.
        initSingleState();


    }

    /**
     * 获取订单状态
     */
    private void initSingleState() {
        // Needs a logged-in user: `Global.userInfo` and `Global.loginToken` are read directly to
        // build the request.
        Map<String, String> map = new HashMap<>();
        map.put("bwId", Global.userInfo.getId() + "");
        map.put("loginToken", Global.loginToken);

        HttpUtils.doPosts(URLConstant.BASE_URL + "app/index/getIndexInfo.do", map,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        WorkOrderBean workOrderBean = JSONObject.parseObject(result, WorkOrderBean.class);
                        // A null body or null result stops the chain here, so `getRepayInfo` never
                        // runs and the amount fields keep their layout defaults.
                        if (workOrderBean == null || workOrderBean.getResult() == null)
                            return;
                        WorkOrderBean.ResultBean orderResult = workOrderBean.getResult();
                        // Stores the latest order status and order id in `Global` for other
                        // screens; this screen keeps using its own intent `orderId` below.
                        Global.statusId = orderResult.getOrderStatus();
                        Global.orderId = orderResult.getOrderId();
                        getRepayInfo();

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtil.show(GetMoneyByNowActivity.this, "网络请求失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                    }
                });

    }


    private void getRepayInfo() {
        Map<String, String> map = new HashMap<>();
        // Uses the `orderId` from the intent, not the `Global.orderId` just stored by
        // `initSingleState`.
        map.put("orderId", orderId + "");
        map.put("bwId", Global.userInfo.getId() + "");
        map.put("loginToken", Global.loginToken);

        HttpUtils.doPost(URLConstant.getOrderRepayInfo, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GetMoneyNowBean getMoneyNowBean = JsonUtils.toObject(result, GetMoneyNowBean.class);
                if (getMoneyNowBean != null) {

                    // "000" is the success code; any other code leaves `resultBean` null and the
                    // screen unfilled without a message.
                    if (getMoneyNowBean.getCode().equals("000")) {

                        resultBean = getMoneyNowBean.getResult();

                        if (resultBean != null) {

                            // The borrow amount gets a "￥" prefix while the other amounts get a
                            // "元" suffix, so an amount of 1000 shows as "￥1000" here and "1000元"
                            // below.
                            txt_borrow_money.setText("￥" + resultBean.getBorrowAmount());
                            txt_account_money.setText(resultBean.getReceivedAmount() + "元");
                            txt_all_money.setText(resultBean.getLoanAmount() + "元");
                            txt_account_bank.setText(resultBean.getCardString());
                            txt_repay_money.setText(resultBean.getBorrowAmount() + "元");
                            txt_repay_time.setText(resultBean.getRepayTime() + "");
                        }

                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(GetMoneyByNowActivity.this, "网络请求失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }


    private void getMoney() {
        // The progress dialog opened here is closed in every callback path, including
        // `onFinished`.
        ProgressUtils.createDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("loginToken", Global.loginToken);
        map.put("orderId", orderId + "");
        // Term and repay type are always sent as "1"; the screen offers no choice of either.
        map.put("orderTerm", "1");
        map.put("repayType", "1");
        HttpUtils.doPost(URLConstant.getMoney, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProgressUtils.cancelDialog();
                CommonEntity commonEntity = JsonUtils.toObject(result, CommonEntity.class);
                if (commonEntity != null) {
                    // On "000" the result screen is opened; any other code shows the server's own
                    // message as a toast.
                    if (commonEntity.getCode().equals("000")) {
                        GetMoneyResultActivity.startActivity(GetMoneyByNowActivity.this);
                    } else {
                        ToastUtil.show(GetMoneyByNowActivity.this, commonEntity.getMsg());
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressUtils.cancelDialog();
                ToastUtil.show(GetMoneyByNowActivity.this, "网络请求失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }

    /**
     * 逾期说明
     */
    private void showOverdueExplainDialog() {
        // Closes any pop-up already held in `dialog` before replacing the field, so the earlier
        // one is not left open without a reference.
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_overdue_explain, null);


        TextView txtKnow = (TextView) view.findViewById(R.id.txt_know);
        // Routes the "know" button through this activity's `onClick`, which dismisses `dialog`.
        txtKnow.setOnClickListener(this);

        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * 借款详情
     */
    private void showBorrowDetailsDialog() {

        if (dialog != null) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_borrow_details, null);

        TextView txt_Letter_on_money = (TextView) view.findViewById(R.id.txt_Letter_on_money);
            // `resultBean` must be non-null here; `onClick` guarantees this by opening this dialog
            // only after the amounts loaded.
            txt_Letter_on_money.setText(resultBean.getPFastReviewCost()+"元");

        TextView txt_use_terrace_money = (TextView) view.findViewById(R.id.txt_use_terrace_money);
            txt_use_terrace_money.setText(resultBean.getPPlatformUseCost()+ "元");

        TextView txt_manage_account_money = (TextView) view.findViewById(R.id.txt_manage_account_money);
        txt_manage_account_money.setText(resultBean.getPNumberManageCost() +"元");

        TextView txt_put_gallery_money = (TextView) view.findViewById(R.id.txt_put_gallery_money);
        txt_put_gallery_money.setText(resultBean.getPCollectionPassagewayCost()+"元");

        TextView txt_use_capital_money = (TextView) view.findViewById(R.id.txt_use_capital_money);
        txt_use_capital_money.setText(resultBean.getPCapitalUseCost()+"元");

        TextView txt_result_money = (TextView) view.findViewById(R.id.txt_result_money);
            // The total row shows `getLoanAmount`, the same value as the "费用总计" field on the main
            // screen.
            txt_result_money.setText(resultBean.getLoanAmount()+"元");

        TextView txt_sure = (TextView) view.findViewById(R.id.txt_sure);
        // Routes the confirm button through `onClick` so it dismisses the dialog held in `dialog`.
        txt_sure.setOnClickListener(this);

        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_repay_details://借款详情
                if (resultBean != null) { // the amounts have loaded
                    showBorrowDetailsDialog();
                }
                break;

            case R.id.app_deal://信息咨询及信用管理服务协议
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type", "info_credits");
                intent.putExtra("title", "《示例信息咨询及信用管理服务协议》");
                startActivity(intent);
                break;

            case R.id.txt_overdue_explain://逾期说明
                showOverdueExplainDialog();
                break;


            case R.id.btn_get_money://立即借款
                // The borrow request is sent only when the agreement box is ticked; otherwise a
                // toast asks the user to agree and nothing is posted.
                if (!cb_is_agree_deal.isChecked()) {
                    ToastUtil.show(this, "请同意示例信息咨询及信用管理服务协议");
                    return;
                }
                getMoney();


                break;

            case R.id.txt_sure: //借款详情确定
                // `dialog` is non-null here, since `txt_sure` and `txt_know` exist only inside a
                // dialog view that was assigned to `dialog` before being shown.
                dialog.dismiss();
                break;


            case R.id.txt_know://逾期说明确定
                dialog.dismiss();

                break;
        }


    }
}
