/*
 * Handles phone-and-password login and, in parallel, a one-off city lookup. On start it pre-fills
 * the last phone number used and asks for location permission; once granted, location updates
 * arrive as EventBus events. Login validates the input locally, then posts it. On a "000" response
 * it stores the user and token in `Global`, broadcasts a "finish" event, remembers the phone and
 * opens the main screen. Location is stopped and the subscription dropped either after the first
 * successful fix or when the screen is destroyed.
 */
package com.valvovik.waterelephantloan.ui;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.umeng.analytics.MobclickAgent;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.app.App;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.login.LoginEntity;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.LocationUtil;
import com.valvovik.waterelephantloan.utils.PermissionUtil;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.SharedPreferencesUtil;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.Tools;
import com.valvovik.waterelephantloan.utils.URLConstant;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * 页面 登陆
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PermissionUtil.OnPermissionResult {

    private EditText edt_phone, edt_password;
    private TextView tv_forget_password, tv_skip_register, btn_login, txt_right;
    private ImageView img_finish;
    private String mPhone, mPassword;
    /**
     * Reused for every login attempt; `doLogin` overwrites the same three keys each time.
     */
    private Map<String, String> map = new HashMap<>();

    private boolean forget_gesture_pwd;
    /**
     * Makes the location-failure toast appear at most once per screen instance, however many
     * failed fixes arrive.
     */
    private boolean isToastFail = false;
    private String mCity;

    /**
     * Receives location results posted through EventBus, on the main thread so the toast can be
     * shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocaotionInfo(AMapLocation aMapLocation) {
        // An error code of 0 is a successful fix. The first one stores the city, stops location
        // and unsubscribes, so later fixes are not received.
        if (aMapLocation.getErrorCode() == 0) {
            mCity = aMapLocation.getCity();
            LocationUtil.instance(App.getInstance()).stopLocation();
            EventBus.getDefault().unregister(this);
        } else {
            // Failure is reported only when no city has been found yet, so a failed update after a
            // good one stays silent.
            if (!isToastFail && TextUtils.isEmpty(mCity)) {
                ToastUtil.show(getBaseContext(), "定位失败");
                isToastFail = true;
            }
        }
    }


    @Override
    public void initVar() {
        // The layout is set here, so the `findViewById` calls in `initView` need this to have run
        // first.
        setContentView(R.layout.activity_new_login);
    }

    @Override
    public void initView() {
        // Registration must precede `startLocation` below, or an early fix could be posted before
        // this screen subscribes.
        EventBus.getDefault().register(this);
        img_finish = (ImageView) findViewById(R.id.img_finish);
        txt_right = (TextView) findViewById(R.id.txt_right);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_password = (EditText) findViewById(R.id.edt_password);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        btn_login = (TextView) findViewById(R.id.btn_login);
        tv_skip_register = (TextView) findViewById(R.id.tv_skip_register);
        // 获取缓存登录账号
        edt_phone.setText(SharedPreferencesUtil.getInstance(this).getStringData("mPhone"));
        // 获取输入框焦点并将光标移到末尾
        Editable text = edt_phone.getText();
        edt_phone.setSelection(text.length());

        initListener();

        // Returns true only when both location permissions are already held. Otherwise the system
        // prompt's outcome arrives through `permissionResultSuccess` or `permissionResultFailure`.
        boolean has_permission = PermissionUtil.instance().requestPermission(this, 0,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (has_permission) {
            LocationUtil.instance(App.getInstance()).startLocation();
        }
        getIntent().getStringExtra("type");
    }

    private void initListener() {
        img_finish.setOnClickListener(this);
        txt_right.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        tv_skip_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_finish:// 关闭
                finish();
                break;
            case R.id.txt_right:// 注册

                RegistActivity.startActivity(this);


                break;
            case R.id.btn_login:
                mPhone = edt_phone.getText().toString();
                mPassword = edt_password.getText().toString();

                // Checks run in a fixed order: empty phone, empty password, phone format, password
                // format. The first failure shows its own toast and stops, so an empty phone with
                // a bad password reports only the phone.
                if (Tools.isEmpty(mPhone)) {
                    ToastUtil.show(this, "请输入手机号码");
                    return;
                }
                if (Tools.isEmpty(mPassword)) {
                    ToastUtil.show(this, "请输入密码");
                    return;
                }
                if (!Tools.isMobile(mPhone)) {
                    ToastUtil.show(this, "请输入正确的手机号");
                    return;
                }
                if (!Tools.checkPassword(mPassword)) {
                    ToastUtil.show(this, "密码格式不正确");
                    return;
                }
                doLogin();
                break;
            case R.id.tv_forget_password:// 忘记密码
                Intent fpIntent = new Intent(this, ResetPasswordActivity.class);
                startActivity(fpIntent);
                break;
            case R.id.tv_skip_register:// 跳过
                RegistActivity.startActivity(this);
                break;
            default:
                break;
        }

    }

    // 点击登录按钮调用
    private void doLogin() {
        map.put("phone", mPhone);
        map.put("password", mPassword);
        // The device serial kept in `App.szxlh` is sent alongside the credentials.
        map.put("mobileSeq", App.szxlh);
        ProgressUtils.createDialog(this, "请稍后...");
        // 采用异步网络请求
        HttpUtils.doPost(URLConstant.LOGIN_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MobclickAgent.onEvent(LoginActivity.this, "login");
                LoginEntity loginEntity = JSONObject.parseObject(result, LoginEntity.class);
                // On "000" the logged-in user and token become global state read by other screens
                // (for example `MainActivity.onResume` checks `Global.userInfo`).
                if ("000".equals(loginEntity.getCode())) {
                    Global.userInfo = loginEntity.getResult().getLoginUser();
                    Global.loginToken = loginEntity.getResult().getLoginToken();
                    // Tells any EventBus subscriber listening for the "finish" string that login
                    // succeeded.
                    EventBus.getDefault().post("finish");
                    // Saves the phone so `initView` can pre-fill it on the next visit.
                    SharedPreferencesUtil.getInstance(LoginActivity.this).setData("mPhone", mPhone);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Runs for every response code, so the server message is shown on success as well
                // as on a rejected login.
                ToastUtil.show(LoginActivity.this, loginEntity.getMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(LoginActivity.this, "网络请求失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismisses the progress dialog on success, error and cancel alike.
                ProgressUtils.cancelDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters and stops location again here because the location callback only does so after
        // a successful fix.
        EventBus.getDefault().unregister(this);
        LocationUtil.instance(App.getInstance()).stopLocation();
    }

    @Override
    public void permissionResultSuccess(int requestCode) {
        // Starts location only after the user grants permission later; the immediate-grant case is
        // started in `initView`.
        LocationUtil.instance(App.getInstance()).startLocation();
    }

    @Override
    public void permissionResultFailure(int requestCode) {

    }
}
