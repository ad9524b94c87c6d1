/*
 * Collects a contact phone number and feedback text, checks them, and posts them with the user id
 * to the feedback endpoint. onClick validates in a fixed order: phone present, phone well-formed,
 * then feedback present. Only when all three pass does it call sendFeedback, which fills the
 * shared map and handles the server reply. The screen closes on a "000" reply and stays open,
 * showing a message, on any other reply or on a network error.
 */
package com.valvovik.waterelephantloan.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.common.CommonEntity;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.SharedPreferencesUtil;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.Tools;
import com.valvovik.waterelephantloan.utils.URLConstant;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户反馈
 */
@ContentView(R.layout.activity_submit_feedback)
public class SubmitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reused for every send; each send overwrites the same three keys, so no stale entries build
     * up between attempts.
     */
    private Map<String, String> map = new HashMap<>();
    @ViewInject(R.id.img_back)
    private ImageView iv_universal_return;
    @ViewInject(R.id.tv_send)
    private TextView tvSend;        //发送
    @ViewInject(R.id.edt_phone)
    private EditText edtPhone;
    @ViewInject(R.id.edt_feedback)
    private EditText edtFeedback;

    /**
     * Filled on each send tap and read by sendFeedback, so it must be set before that call.
     */
    private String mPhone;
    private String mFeedback;

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        initClick();
    }

    private void initClick() {
        iv_universal_return.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_send:
                //发送

                mPhone = edtPhone.getText().toString();
                mFeedback = edtFeedback.getText().toString();
                // Each failed check shows its own toast and breaks out of the switch, so the later
                // checks and the request are skipped.
                if (Tools.isEmpty(mPhone)) {
                    ToastUtil.show(SubmitActivity.this, "请输入手机号");
                    break;
                }
                if (!Tools.isMobile(mPhone)) {
                    ToastUtil.show(this, "请输入正确的手机号");
                    break;
                }
                if (Tools.isEmpty(mFeedback)) {
                    ToastUtil.show(SubmitActivity.this, "请输入意见与建议");
                    break;
                }
                sendFeedback();
                break;

            default:
                break;
        }
    }

    /**
     * 发送
     */
    private void sendFeedback() {
        // Only the feedback text goes through SharedPreferencesUtil.encode; the phone number is
        // sent exactly as typed.
        String feedback = SharedPreferencesUtil.encode(mFeedback);
        map.put("contactPhone", mPhone);
        map.put("feedbackContent", feedback);
        // Concatenating with an empty string turns the id into text; Global.userInfo must be
        // non-null when this runs.
        map.put("bwId", "" + Global.userInfo.getId());
        HttpUtils.doPost(URLConstant.FEEDBACK_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonEntity commonEntity = JSONObject.parseObject(result, CommonEntity.class);
                // "000" is treated as success; any other code shows the server's own message
                // instead.
                if ("000".equals(commonEntity.getCode())) {
                    ToastUtil.show(SubmitActivity.this, "您的反馈我们已收到，会有相关工作人员进行跟进。非常感谢您对我们的支持。");
                    // The screen closes only after success, so after a failure the typed text is
                    // still there for a retry.
                    finish();
                } else {
                    ToastUtil.show(SubmitActivity.this, commonEntity.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure gets the same generic toast, and the screen stays open.
                ToastUtil.show(SubmitActivity.this, "网络请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
