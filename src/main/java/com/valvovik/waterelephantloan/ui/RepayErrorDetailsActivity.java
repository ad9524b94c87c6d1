/*
 * Explains a failed repayment: it shows the amount passed in by the launching fragment and a list
 * of possible causes. The fifth cause carries a tappable span that opens the Alipay repayment web
 * page. initData then fetches the user's bound bank card. If the server answers with code "000",
 * the first cause is rewritten to name that bank and card number.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.BankBean;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.HashMap;
import java.util.Map;

public class RepayErrorDetailsActivity extends BaseActivity {

    private TextView txt_repay_money;
    private TextView txt_repay_error_cause1;
    private TextView txt_repay_error_cause5;

    private double repayMoney;

    /**
     * Takes a Fragment and starts the activity from that fragment's host activity; the extra key
     * "repayMoney" must match initVar.
     */
    public static void startActivity(Fragment fragment,
                                     double repayMoney) {
        Intent intent = new Intent(fragment.getActivity(), RepayErrorDetailsActivity.class);
        intent.putExtra("repayMoney", repayMoney);
        fragment.startActivity(intent);
    }

    @Override
    public void initVar() {
        // Missing extras fall back to -1, which would then be displayed as "-1.0元".
        repayMoney = getIntent().getDoubleExtra("repayMoney", -1);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_repay_error_details);
        ActionBarUtil.init(this, "还款失败");

        txt_repay_money = (TextView) findViewById(R.id.txt_repay_money);
        txt_repay_error_cause1 = (TextView) findViewById(R.id.txt_repay_error_cause1);
        txt_repay_error_cause5 = (TextView) findViewById(R.id.txt_repay_error_cause5);

        // Double-to-string concatenation keeps one decimal for whole numbers, so 100 shows as
        // "100.0元" and 150.5 as "150.5元".
        txt_repay_money.setText(repayMoney + "元");

        String content = "5.如果以上原因都不是，建议您尝试支付宝还款，或联系客服解决！";
        SpannableStringBuilder span = new SpannableStringBuilder(content);
        // The span covers startIndex to startIndex + 5, which is exactly the five characters of
        // the searched phrase, so only those characters become clickable.
        int startIndex = content.indexOf("支付宝还款");
        // ClickSpan点击事件
        ZfbClick zfbClick = new ZfbClick();
        span.setSpan(zfbClick, startIndex, startIndex + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        txt_repay_error_cause5.setMovementMethod(LinkMovementMethod.getInstance());
        txt_repay_error_cause5.setText(span);
    }


    @Override
    public void initData() {
        // Runs the bank-card lookup; the cause text stays as set in the layout until the reply
        // arrives.
        getBankInfo();
    }

    private void getBankInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("bwId", Global.userInfo.getId() + "");
        HttpUtils.doPosts(URLConstant.BASE_URL + "app/my/getBwBankCard.do",
                map, new CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    // Errors, cancellations and replies other than "000" are all ignored, leaving
                    // the first cause with its layout text.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onFinished() {


                    }

                    @Override
                    public void onSuccess(String json) {
                        BankBean bankBean = JSONObject.parseObject(json,
                                BankBean.class);
                        if (bankBean != null) {
                            boolean isSuccess = bankBean.getCode().equals("000");
                            if (isSuccess) {
                                //填充银行卡信息
                                BankBean.ResultBean result = bankBean.getResult();
                                // The placeholders are replaced with the bank name and card
                                // number, and then every "*" in the resulting text is removed; for
                                // example a masked number "****1234" is shown as "1234".
                                txt_repay_error_cause1.setText("1.还款失败，可能因为您当前绑定的{0}，(尾号{1})卡内余额不足，或者未开通网银。"
                                        .replace("{0}", result.getBankName())
                                        .replace("{1}", result.getBankCardNo())
                                        .replace("*", ""));
                            }
                        }

                    }
                });
    }


    // ClickSpan点击事件
    class ZfbClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // Being an inner class lets the span launch the web page using the enclosing activity
            // as context.
            WebViewActivity.startActivity(RepayErrorDetailsActivity.this, "支付宝还款", URLConstant.zfb_h5);
        }

        // 设置链接颜色为蓝色，不加下划线
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set and super is not called, so ClickableSpan's default underline
            // is never applied.
            ds.setColor(Color.parseColor("#00adff"));
        }
    } // ClickSpan

}
