/*
 * Lets a logged-in user change the login password. initView binds the three password fields and
 * the reset button, and a tap on the button runs submit, which checks the input locally before
 * posting it to the password update endpoint. On a "000" reply the session held in Global is
 * wiped, a DoResumeReceiver.OUTPUT broadcast is sent and MainActivity opens. Any other code only
 * shows the server's message.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.common.CommonEntity;
import com.valvovik.waterelephantloan.receiver.DoResumeReceiver;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.Tools;
import com.valvovik.waterelephantloan.utils.URLConstant;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

/**
 * 重置登录密码界面
 */
public class ResetLoginPasswardActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_old;
    private EditText edt_old_password;
    private TextView tv_new1;
    private EditText edt_new_password1;
    private TextView tv_new2;
    private EditText edt_password_new2;
    private TextView tv_reset;

    /**
     * Static entry point used by the settings screen, so callers open this page without building
     * the Intent themselves.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ResetLoginPasswardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        // The layout must be set before the findViewById calls below, or each lookup returns null
        // and the later casts and listener setup fail.
        setContentView(R.layout.activity_reset_login_passward);
        ActionBarUtil.init(this, "重置登录密码");
        tv_old = (TextView) findViewById(R.id.tv_old);
        edt_old_password = (EditText) findViewById(R.id.edt_old_password);
        tv_new1 = (TextView) findViewById(R.id.tv_new1);
        edt_new_password1 = (EditText) findViewById(R.id.edt_new_password1);
        tv_new2 = (TextView) findViewById(R.id.tv_new2);
        edt_password_new2 = (EditText) findViewById(R.id.edt_password_new2);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);
    }

    /**
     * Checks stop at the first failure with a toast, in this order: old password present, new
     * password present, repeated password present, the two new ones equal, then
     * Tools.checkPassword on the new one. All three inputs are trimmed first, so a field holding
     * only spaces counts as empty, and " abc123 " is sent as "abc123".
     */
    private void submit() {
        String old_pwd = edt_old_password.getText().toString().trim();
        if (TextUtils.isEmpty(old_pwd)) {
            Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String new_pwd1 = edt_new_password1.getText().toString().trim();
        if (TextUtils.isEmpty(new_pwd1)) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String new_pwd2 = edt_password_new2.getText().toString().trim();
        if (TextUtils.isEmpty(new_pwd2)) {
            Toast.makeText(this, "重复输入的新密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.equals(new_pwd1, new_pwd2)) {
            Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Tools.checkPassword(new_pwd1)) {
            ToastUtil.show(this, "密码必须是6-16位数字和字母的组合");
            return;
        }
        // The progress dialog opened here is closed in onFinished, which xUtils calls after
        // success, error or cancellation, so no single branch needs its own cancel.
        ProgressUtils.createDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("loginToken", Global.loginToken);
        // Needs a logged-in user, because Global.userInfo is read without a null check. The
        // numeric id becomes a String by concatenation.
        map.put("bwId", Global.userInfo.getId() + "");
        map.put("oldPwd", old_pwd);
        map.put("newPwd", new_pwd1);
        HttpUtils.doPost(URLConstant.PASSWORD_UPDATE, map, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                CommonEntity commonEntity = JSONObject.parseObject(result, CommonEntity.class);
                // "000" is the only code treated as success. The token and user are cleared and
                // EXIT_LOGIN is set before the broadcast and the jump to MainActivity. finish
                // removes this page so Back cannot return to it.
                if ("000".equals(commonEntity.getCode())) {
                    Intent intent = new Intent(ResetLoginPasswardActivity.this, MainActivity.class);
                    Global.EXIT_LOGIN = true;
                    Global.loginToken = null;
                    Global.userInfo = null;
                    ResetLoginPasswardActivity.this.sendBroadcast(new Intent(DoResumeReceiver.OUTPUT));
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(ResetLoginPasswardActivity.this, commonEntity.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a generic network-failure toast is shown; the typed fields stay filled so
                // the user can tap again.
                ToastUtil.show(ResetLoginPasswardActivity.this, "网络请求失败");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset:
                submit();
                break;

        }
    }
}
