/*
 * Shows the renewal terms for the current loan and, once the user ticks the agreement box, posts a
 * renewal request. The ResultBean comes in through the "resultBean" intent extra in initVar, and
 * initView fills the labels from it. The request also reads shared state from Global: loginToken,
 * userInfo, orderId and statusId. The server's reply code either opens a bank-card-processing
 * dialog or forwards the same ResultBean to RenewalResultActivity with a success flag.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.RepayAndRenewalBean;
import com.valvovik.waterelephantloan.bean.RepayAndRenewalResultBean;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.HashMap;
import java.util.Map;

public class RenewalActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtRenewalDay;
    private TextView txtRenewalTime;
    private TextView txtRepayMoney;
    private TextView txtOverdueMoney;

    private LinearLayout linOverdueMoney;
    private TextView txtRenewalServeMoney;
    private TextView txtRenewalAllMoney;
    private TextView txtAboutRenewal;
    private TextView appDeal;
    private TextView txtToPay;

    /**
     * Reused confirmation dialog; showSureRenewalDialog dismisses the previous instance before
     * replacing it, and the close and cancel cases in onClick dismiss whichever one is current.
     */
    private Dialog dialog;
    private AlertDialog dealingDialog;
    private CheckBox cbIsAgreeDeal;
    /**
     * Read once in initVar and used both to fill this screen and to pass on unchanged to the
     * result screen after the request returns.
     */
    private RepayAndRenewalBean.ResultBean resultBean;

    /**
     * The extra key "resultBean" must match the one read in initVar; the bean travels as a
     * Serializable extra, so the receiving activity gets a deserialized instance rather than the
     * caller's object.
     */
    public static void startActivity(Activity activity, RepayAndRenewalBean.ResultBean resultBean) {
        Intent intent = new Intent(activity, RenewalActivity.class);
        intent.putExtra("resultBean", resultBean);
        activity.startActivity(intent);
    }


    @Override
    public void initVar() {
        // Yields null if the activity was started without the extra, and initView dereferences it
        // right away, so callers should start this screen through startActivity above.
        resultBean = (RepayAndRenewalBean.ResultBean) getIntent().getSerializableExtra("resultBean");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_renewal);
        ActionBarUtil.init(this, "我要续期");
        txtRenewalDay = (TextView) findViewById(R.id.txt_renewal_day);
        txtRenewalTime = (TextView) findViewById(R.id.txt_renewal_time);
        txtRepayMoney = (TextView) findViewById(R.id.txt_repay_money);
        txtOverdueMoney = (TextView) findViewById(R.id.txt_overdue_money);
        linOverdueMoney = (LinearLayout) findViewById(R.id.lin_overdue_money);
        txtRenewalServeMoney = (TextView) findViewById(R.id.txt_renewal_serve_money);
        txtRenewalAllMoney = (TextView) findViewById(R.id.txt_renewal_all_money);
        txtAboutRenewal = (TextView) findViewById(R.id.txt_about_renewal);
        appDeal = (TextView) findViewById(R.id.app_deal);
        txtToPay = (TextView) findViewById(R.id.txt_to_pay);
        cbIsAgreeDeal = (CheckBox) findViewById(R.id.cb_is_agree_deal);

        txtRenewalDay.setText(resultBean.getTerm());
        // Concatenating with "" turns the value into its string form before it is shown.
        txtRenewalTime.setText(resultBean.getXuDaiRepayTime() + "");
        txtRepayMoney.setText(resultBean.getTotalAmount() + "元");
        txtOverdueMoney.setText(resultBean.getOverAmont() + "元");
        txtRenewalServeMoney.setText(resultBean.getXuDaiAmount() + "元");
        txtRenewalAllMoney.setText(resultBean.getTotalXudaiAmount() + "元");

        txtAboutRenewal.setOnClickListener(this);
        appDeal.setOnClickListener(this);
        txtToPay.setOnClickListener(this);

        // Runs after findViewById because it changes the visibility of linOverdueMoney.
        checkById();
    }

    //根据订单状态显示或隐藏逾期金额
    private void checkById() {
        // A status of 9 hides the overdue row and 13 shows it; any other value leaves the
        // visibility set in the layout.
        if (Global.statusId == 9) {
            linOverdueMoney.setVisibility(View.GONE);
        }
        if (Global.statusId == 13) {
            linOverdueMoney.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // This single listener serves the page's own buttons and the buttons inside the
        // confirmation dialog, since showSureRenewalDialog registers this activity on those views
        // too.
        switch (v.getId()) {
            case R.id.txt_about_renewal:
                WebViewActivity.startActivity(this, "关于续期", URLConstant.About_renewal_h5);
                break;
            case R.id.app_deal:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type", "info_renewal");
                intent.putExtra("title", "续期协议");
                startActivity(intent);
                break;
            case R.id.txt_to_pay:
                // Returning here means no request is sent until the agreement box is ticked.
                if (!cbIsAgreeDeal.isChecked()) {
                    Toast.makeText(this, "请同意青禾金服续期协议", Toast.LENGTH_SHORT).show();
                    return;
                }

                doRenewal();
                break;
            // These two cases call dialog.dismiss(), so they rely on showSureRenewalDialog having
            // created the dialog; only its views carry these ids.
            case R.id.img_close_dialog:
                dialog.dismiss();
                break;
            case R.id.txt_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 展示确认续期对话框
     */
    private void showSureRenewalDialog() {
        // Dismissing the earlier instance keeps at most one confirmation dialog on screen before a
        // new one is inflated.
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_sure_repay, null);

        ImageView imgCloseDialog = (ImageView) view
                .findViewById(R.id.img_close_dialog);
        TextView txtDoRenewal = (TextView) view.findViewById(R.id.txt_do_repay);
        TextView txtCancel = (TextView) view.findViewById(R.id.txt_cancel);

        imgCloseDialog.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        txtDoRenewal.setOnClickListener(this);

        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * 显示银行卡处理中的对话框
     */
    private void showDealingDialog() {
        // Each call inflates a new view and overwrites dealingDialog, so the "know" button always
        // dismisses the most recently shown dialog.
        View view = LayoutInflater.from(this).
                inflate(R.layout.dialog_dealing_tip, null);
        TextView tv_know = (TextView) view.findViewById(R.id.tv_know);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealingDialog.dismiss();
            }
        });
        dealingDialog = new AlertDialog.Builder(this).setView(view).create();
        dealingDialog.show();
    }

    /**
     * 发起续期
     */
    private void doRenewal() {
        // The progress dialog opened here is closed in onFinished, whichever way the request ends.
        ProgressUtils.createDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("loginToken", Global.loginToken);
        params.put("borrower_id", Global.userInfo.getId() + "");
        // Every parameter is sent as a string, so numeric values are concatenated with "" first;
        // type is the literal "2" and app_request the literal "1".
        params.put("type", 2 + "");
        params.put("app_request", 1 + "");
        params.put("orderId", Global.orderId + "");
        HttpUtils.doPosts(URLConstant.DoRepayment, params,
                new CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(RenewalActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinished() {
                        // In the xUtils callback contract, onFinished follows onSuccess, onError
                        // or onCancelled, so the progress dialog closes on every outcome.
                        ProgressUtils.cancelDialog();
                    }

                    @Override
                    public void onSuccess(String json) {
                        RepayAndRenewalResultBean renewalResultBean = JSONObject.parseObject(json,
                                RepayAndRenewalResultBean.class);
                        // If the reply does not parse into a bean, nothing further happens and the
                        // user stays on this screen.
                        if (renewalResultBean != null) {
                            //如果是银行卡正在处理的情况
                            if (TextUtils.equals(renewalResultBean.getCode(), "104")
                                    || TextUtils.equals(renewalResultBean.getCode(), "106")) {
                                showDealingDialog();
                            } else {
                                // Any code other than 104 or 106 opens the result screen, and only
                                // an exact "000" counts as success; for example "105" opens the
                                // failure view.
                                boolean isRepaySuccess = renewalResultBean.getCode().equals("000");
                                RenewalResultActivity.startActivity(RenewalActivity.this, isRepaySuccess,
                                        resultBean);
                            }
                        }
                    }
                });
    }

}
