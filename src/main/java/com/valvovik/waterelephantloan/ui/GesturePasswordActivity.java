/*
 * Sets, verifies or changes a gesture password, stored per user under keys prefixed with the phone
 * number. The "type" extra picks the mode. Mode 1 asks for a new pattern twice and saves it. Mode
 * 2 verifies the saved pattern and then flips the stored userGesture flag. Mode 3 verifies and
 * then switches to drawing a new pattern. Mode 4 verifies with the close button hidden and starts
 * login after too many failures. draw builds a GestureContentView whose callbacks drive these
 * steps, and an EventBus subscription lets other screens close this one by posting "finish".
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.SharedPreferencesUtil;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.widget.GestureContentView;
import com.valvovik.waterelephantloan.widget.GestureDrawline;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：手势绘制页面
 */

public class GesturePasswordActivity extends BaseActivity implements View.OnClickListener {
    private boolean isFirstDraw;
    private FrameLayout frameLayout;
    private GestureContentView mGestureContentView;
    /**
     * Remaining verification attempts. Each checkedFail takes one, so the toasts report 3, 2 and 1
     * chances and the fourth failure ends the attempt.
     */
    private int errorCount = 4;
    private int type;
    private String pwd;//已保存的手势密码
    /**
     * Holds the first of the two matching draws needed when setting a new pattern.
     */
    private String firstPwd;//上次手势的密码
    private ImageView imgFinish;
    private TextView txtMsg, txt_forget_pwd1, txt_forget_pwd, txt_to_login;
    private RelativeLayout rl_forget_pwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * EventBus接收方法 使用手势绘制时需要调用finish方法结束界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(String message) {
        // The no-argument finish inside is Activity.finish, not this method, so there is no
        // recursion; any other string is ignored.
        if (message.equals("finish")) {
            finish();
        }
    }

    @Override
    public void initVar() {
        isFirstDraw = true;
        // Defaults to 1, the set-new-pattern mode, when no "type" extra is passed.
        type = getIntent().getIntExtra("type", 1);
        pwd = SharedPreferencesUtil.getInstance(this).getStringData(Global.userInfo.getPhone() + "gesturePwd");
        // Modes 2 to 4 compare against a saved pattern, so when the stored value is empty the
        // screen falls back to setting a new one.
        if ((type == 2 || type == 3 || type == 4) && pwd.equals("")) {
            type = 1;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_gesture_password);
        ActionBarUtil.init(this, "绘制手势密码");
        frameLayout = (FrameLayout) findViewById(R.id.fl_layout);
        txtMsg = (TextView) findViewById(R.id.txt_msg);
        txt_forget_pwd1 = (TextView) findViewById(R.id.txt_forget_pwd1);
        txt_forget_pwd = (TextView) findViewById(R.id.txt_forget_pwd);
        txt_to_login = (TextView) findViewById(R.id.txt_to_login);
        rl_forget_pwd = (RelativeLayout) findViewById(R.id.rl_forget_pwd);

        txt_to_login.setOnClickListener(this);
        txt_forget_pwd1.setOnClickListener(this);
        txt_forget_pwd.setOnClickListener(this);


        if (type == 1) {
            txtMsg.setText("请绘制手势密码");
        }
        if (type == 2) {
            rl_forget_pwd.setVisibility(View.VISIBLE);
            txtMsg.setText("请绘制原手势密码");
        }
        if (type == 3) {
            txtMsg.setText("请绘制原手势密码");
            txt_forget_pwd1.setVisibility(View.VISIBLE);
        }
        if (type == 4) {
            rl_forget_pwd.setVisibility(View.VISIBLE);
            txtMsg.setText("请绘制原手势密码");
            imgFinish = (ImageView) findViewById(R.id.img_finish);
            imgFinish.setVisibility(View.GONE);
        }
        // Registered here and unregistered in onDestroy, so "finish" messages are only received
        // while the screen exists.
        EventBus.getDefault().register(this);
        draw();
    }

    /**
     * 绘制
     */
    private void draw() {
        // The second argument is true for every mode except 1, and the saved pattern is passed
        // alongside it; setParentView below attaches the view to the frame.
        mGestureContentView = new GestureContentView(this, (type != 1), pwd, new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {
                mGestureContentView.clearDrawlineState(0L);
                // Codes shorter than 4 characters are rejected without touching isFirstDraw, so
                // the first or second draw stage is kept.
                if (inputCode.length() < 4) {
                    txtMsg.setText("最少链接4个点, 请重新绘制！");
                    mGestureContentView.clearDrawlineState(0L);
                } else {
                    if (isFirstDraw) { // 第一次绘制
                        firstPwd = inputCode;
                        txtMsg.setText("请再次绘制手势密码");
                        isFirstDraw = false;
                    } else {
                        // A mismatch keeps firstPwd, so the next draw is compared with the same
                        // first pattern rather than restarting.
                        if (firstPwd.equals(inputCode)) {
                            // 保存输入的Code
                            txtMsg.setText("手势密码绘制成功！");
                            // Both the flag and the pattern itself are stored under the user's
                            // phone-number prefix.
                            SharedPreferencesUtil.getInstance(GesturePasswordActivity.this).setData(Global.userInfo.getPhone() + "userGesture", true);
                            SharedPreferencesUtil.getInstance(GesturePasswordActivity.this).setData(Global.userInfo.getPhone() + "gesturePwd", inputCode);

                            finish();
                        } else {
                            txtMsg.setText("您绘制的密码与上次不一致，请重新绘制！");
                        }

                    }
                }

            }

            @Override
            public void checkedSuccess() {
                mGestureContentView.clearDrawlineState(0L);
                if (type == 2) {
                    ToastUtil.show(GesturePasswordActivity.this, "验证成功");
                    // Toggles the flag: true becomes false, and anything else becomes true.
                    if (SharedPreferencesUtil.getInstance(GesturePasswordActivity.this).getBooleanData(Global.userInfo.getPhone() + "userGesture")) {
                        SharedPreferencesUtil.getInstance(GesturePasswordActivity.this).setData(Global.userInfo.getPhone() + "userGesture", false);
                    } else {
                        SharedPreferencesUtil.getInstance(GesturePasswordActivity.this).setData(Global.userInfo.getPhone() + "userGesture", true);
                    }
                    finish();
                }
                if (type == 3) {
                    txtMsg.setText("请绘制手势密码");
                    // Switching to mode 1 and rebuilding the view turns the verified screen into
                    // the set-new-pattern flow.
                    type = 1;
                    draw();
                }
                if (type == 4) {
                    ToastUtil.show(GesturePasswordActivity.this, "验证成功");
                    finish();
                }

            }

            @Override
            public void checkedFail() {
                mGestureContentView.clearDrawlineState(0L);
                errorCount--;
                if (errorCount <= 0) {
                    // In mode 4 this screen is not finished; login is started on top of it.
                    if (type != 4) {
                        finish();
                    } else {
                        Intent intent = new Intent(GesturePasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }

                } else {
                    ToastUtil.show(GesturePasswordActivity.this, "你还有" + errorCount + "次机会！");
                }
            }
        });
        mGestureContentView.setParentView(frameLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_forget_pwd1:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("forget_gesture_pwd", true);
                startActivity(intent);
                break;
            case R.id.txt_forget_pwd:
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("forget_gesture_pwd", true);
                startActivity(intent);
                break;
            case R.id.txt_to_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
        // In every mode except 4, any click also closes this screen, including the forget-password
        // and login links after they start LoginActivity.
        if (type != 4) {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In mode 4, back kills the whole app process instead of returning to a previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && type == 4) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return super.onKeyDown(keyCode, event);
    }
}
