/*
 * Recovers a forgotten password by phone number, through requests that share the map and token
 * fields. When the views are built, a page token is fetched by GET. Tapping the code button
 * validates the phone and asks the phone-check endpoint; when its reply is not "000", it posts the
 * encrypted phone plus the page token to request an SMS code and starts the button's timer.
 * Tapping reset validates phone, code and password and posts them to the reset endpoint, and a
 * "000" reply opens a dialog whose confirm button closes the page.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.common.CommonEntity;
import com.valvovik.waterelephantloan.bean.token.TokenEntity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Base64Util;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.Tools;
import com.valvovik.waterelephantloan.utils.URLConstant;
import com.valvovik.waterelephantloan.widget.TimeButton;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 找回密码页面
 */
@ContentView(R.layout.activity_reset_password)
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {


    @ViewInject(R.id.edt_phone)
    private EditText edtPhone;

    @ViewInject(R.id.btn_reset)
    private Button btnReset;

    @ViewInject(R.id.tb_code)
    private TimeButton tbCode;

    @ViewInject(R.id.edt_verification)
    private EditText edtVerification;

    @ViewInject(R.id.edt_password)
    private EditText edtPassword;

    /**
     * Page token from getPageToken. It stays null until that GET succeeds, and sendMsgCode sends
     * whatever value it holds at that moment.
     */
    private String token;
    private CommonEntity commonEntity;


    private String mPhone;

    /**
     * One map is reused by every request. checkPhone and sendMsgCode clear it first, but
     * resetPassword does not, so keys left by an earlier request travel along with the reset.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        ActionBarUtil.init(this, "找回密码");
        // The token request is fired as soon as the views are set up, ahead of any click that
        // needs the token.
        getPageToken();
        initListener();
    }


    private void initListener() {
        /**
         * 给按钮添加点击事件
         */
        btnReset.setOnClickListener(this);
        /**
         * 添加输入的监听
         */
        edtPhone.addTextChangedListener(this);
        tbCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 获取验证码
             */
            case R.id.tb_code:
                // The phone is read untrimmed and kept in mPhone, which checkPhone and sendMsgCode
                // read later from their callbacks.
                mPhone = edtPhone.getText().toString();
                if (Tools.isEmpty(mPhone)) {
                    ToastUtil.show(ResetPasswordActivity.this, "请输入手机号码");
                    return;
                }
                /**
                 * 验证手机号
                 */
                if (!Tools.isMobile(mPhone)) {
                    ToastUtil.show(ResetPasswordActivity.this, "请输入正确的手机号");
                    return;
                }
                /**
                 * 检查手机号
                 */
                checkPhone();
                break;

            // Checks stop at the first failure: phone present, code present, password present,
            // password rule, and phone format last. resetPassword reads the code and password from
            // their fields again.
            case R.id.btn_reset:
                mPhone = edtPhone.getText().toString();
                if (Tools.isEmpty(mPhone)) {
                    ToastUtil.show(ResetPasswordActivity.this, "请输入手机号码");
                    return;
                }
                if (Tools.isEmpty(edtVerification.getText().toString())) {
                    ToastUtil.show(ResetPasswordActivity.this, "请输入验证码");
                    return;
                }
                if (Tools.isEmpty(edtPassword.getText().toString())) {
                    ToastUtil.show(ResetPasswordActivity.this, "请设置登录密码");
                    return;
                }
                if (!Tools.checkPassword(edtPassword.getText().toString())) {
                    ToastUtil.show(ResetPasswordActivity.this, "密码必须是6-16位数字和字母的组合");
                    return;
                }
                /**
                 * 验证手机号
                 */
                if (!Tools.isMobile(mPhone)) {
                    ToastUtil.show(ResetPasswordActivity.this, "请输入正确的手机号");
                    return;
                }

                resetPassword();
                break;
            default:

                break;
        }
    }


    /**
     * 检查手机号，通过后发送验证码
     */
    private void checkPhone() {
        // Clearing first drops the keys of any earlier request, so only the phone is posted.
        map.clear();
        map.put("phone", mPhone);
        HttpUtils.doPost(URLConstant.PHONE_CHECK, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonEntity commonEntity = JSONObject.parseObject(result, CommonEntity.class);
                // A "000" reply only shows the server's message and requests no code. Any other
                // code goes on to request the SMS and start the countdown. The timer starts at
                // once, without waiting for the send to succeed.
                if ("000".equals(commonEntity.getCode())) {
                    ToastUtil.show(ResetPasswordActivity.this, commonEntity.getMsg());

                } else {
                    /**
                     * 发送验证码并开始倒计时
                     */
                    sendMsgCode();
                    tbCode.startTimer();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(ResetPasswordActivity.this, "网络请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void sendMsgCode() {
        map.clear();
        // Here the phone is passed through Base64Util.desEncryption and sent with the page token,
        // whereas the check and reset requests send it as typed.
        map.put("phone", Base64Util.desEncryption(mPhone.getBytes()));
        map.put("pageToken", token);
        HttpUtils.doPost(URLConstant.SEND_MSG_CODE, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonEntity commonEntity = JSONObject.parseObject(result, CommonEntity.class);

                if ("000".equals(commonEntity.getCode())) {
                    /**
                     * 发送验证码成功
                     */
                }
                // Whatever the code, the server's message is shown as a toast.
                ToastUtil.show(ResetPasswordActivity.this, commonEntity.getMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(ResetPasswordActivity.this, "网络请求失败");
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
     * 找回密码
     */
    private void resetPassword() {
        // The map is not cleared, so the phone key is overwritten with the plain number. Any
        // pageToken put there by sendMsgCode earlier on this page is still sent with phoneCode,
        // phone and pwd.
        ProgressUtils.createDialog(this, "请稍后...");
        map.put("phoneCode", edtVerification.getText().toString());
        map.put("phone", mPhone);
        map.put("pwd", edtPassword.getText().toString());
        HttpUtils.doPost(URLConstant.PASSWORD_RESET, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The progress dialog is closed before the result is shown; the error, cancel and
                // finish callbacks close it as well.
                ProgressUtils.cancelDialog();
                commonEntity = JSONObject.parseObject(result, CommonEntity.class);
                // On "000" the confirm button finishes the page. The cancel button only dismisses
                // the dialog and leaves the user on this form.
                if ("000".equals(commonEntity.getCode())) {
                    new AlertDialog.Builder(ResetPasswordActivity.this)
                            .setTitle("提示")
                            .setMessage(commonEntity.getMsg())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    dialog.dismiss();

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            })
                            .create().show();

                } else {
                    ToastUtil.show(ResetPasswordActivity.this, commonEntity.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressUtils.cancelDialog();
                ToastUtil.show(ResetPasswordActivity.this, "网络请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                ProgressUtils.cancelDialog();

            }

            @Override
            public void onFinished() {
                ProgressUtils.cancelDialog();

            }
        });
    }


    private void getPageToken() {
        HttpUtils.doGet(URLConstant.QUERY_PAGETOKEN, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Stores the reply's result field as the page token. On error the token keeps its
                // previous value and only a toast is shown.
                TokenEntity tokenEntity = JSONObject.parseObject(result, TokenEntity.class);
                token = tokenEntity.getResult();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(ResetPasswordActivity.this, "网络请求失败");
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The code button is re-enabled only when tbCode.time equals 60000L; any other value
        // leaves its enabled state unchanged.
        if (tbCode.time == 60000L) {
            tbCode.setEnabled(true);
        }
    }
}
