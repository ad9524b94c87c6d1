/*
 * Registers a new account by phone, SMS code and password, collecting the city from a location fix
 * along the way. initView requests location permission, starts locating if that succeeds at once,
 * fetches a page token and wires the click handlers; the EventBus subscriber keeps the first
 * successful city and then stops locating. Tapping the code button checks the phone with the
 * server, which on success sends the SMS code with the stored token and starts the countdown.
 * Tapping register validates each field and posts them, and success stores the user and login
 * token in Global, saves the phone and opens the main screen.
 */
package com.valvovik.waterelephantloan.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.app.App;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.common.CommonEntity;
import com.valvovik.waterelephantloan.bean.login.LoginEntity;
import com.valvovik.waterelephantloan.bean.token.TokenEntity;
import com.valvovik.waterelephantloan.utils.Base64Util;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.LocationUtil;
import com.valvovik.waterelephantloan.utils.PermissionUtil;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.SharedPreferencesUtil;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.Tools;
import com.valvovik.waterelephantloan.utils.URLConstant;
import com.valvovik.waterelephantloan.widget.TimeButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

public class RegistActivity extends BaseActivity implements View.OnClickListener,
        PermissionUtil.OnPermissionResult {

    private ImageView img_back;
    private EditText edt_phone, edt_verification, edt_password, edt_yaoqing;
    private TimeButton tb_code;
    private TextView btn_regist;
    private TextView tv_agreement, tv_agree;
    private CheckBox cb_agreement;
    /**
     * Shared by every request: each request method clears it first, so parameters from an earlier
     * call are never sent with the next one.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * token is filled asynchronously by getPageToken and stays null until that response arrives.
     */
    private String mPhone, token;
    /**
     * Stays null until a successful location fix; register sends whatever it holds at the moment
     * of the tap.
     */
    private String mCity;// 城市信息
    /**
     * Keeps the location failure toast to one showing per screen even if errors keep arriving.
     */
    private boolean isToastFail;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RegistActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initVar() {
        setContentView(R.layout.activity_regist);
    }

    @Override
    public void initView() {
        // Registered before locating starts so getLocaotionInfo can receive location events from
        // the beginning.
        EventBus.getDefault().register(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_verification = (EditText) findViewById(R.id.edt_verification);
        tb_code = (TimeButton) findViewById(R.id.tb_code);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_yaoqing = (EditText) findViewById(R.id.edt_yaoqing);
        btn_regist = (TextView) findViewById(R.id.btn_regist);
        cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);

        boolean requestPermissionResult = PermissionUtil.instance().requestPermission(this, 0,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // When the request cannot complete now, location is started later from
        // permissionResultSuccess instead.
        if (requestPermissionResult) {
            LocationUtil.instance(App.getInstance()).startLocation();
        }

        getPageToken();
        initListener();
    }

    /**
     * 获取定位信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocaotionInfo(AMapLocation aMapLocation) {
        // A zero error code counts as success: the city is kept, and both location updates and
        // this subscription are stopped so later fixes cannot overwrite it.
        if (aMapLocation.getErrorCode() == 0) {
            mCity = aMapLocation.getCity();
            LocationUtil.instance(App.getInstance()).stopLocation();
            EventBus.getDefault().unregister(this);
        } else {
            // Failures do not stop locating, so further events may still bring a successful fix.
            if (!isToastFail) {
                ToastUtil.show(getBaseContext(), "定位失败");
                isToastFail = true;
            }
        }
    }

    private void initListener() {
        img_back.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
        tb_code.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_agreement:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("type", "regist_agreement");
                intent1.putExtra("title", "《水象分期注册协议》");
                startActivity(intent1);
                break;
            case R.id.tv_agree:
                cb_agreement.setChecked(!cb_agreement.isChecked());
                break;
            case R.id.tb_code:
                // Read at tap time so checkPhone and sendMsgCode use the number that was just
                // validated.
                mPhone = edt_phone.getText().toString();
                if (Tools.isEmpty(mPhone)) {
                    ToastUtil.show(this, "请输入手机号码");
                    return;
                }
                if (!Tools.isMobile(mPhone)) {
                    ToastUtil.show(this, "请输入正确的手机号");
                    return;
                }
                // The countdown only starts after the server accepts the phone, so a rejected
                // number leaves the button free to tap again.
                checkPhone();
                break;
            case R.id.btn_regist:
                // Checks run in a fixed order and stop at the first failure, so each tap shows at
                // most one prompt.
                mPhone = edt_phone.getText().toString();
                if (Tools.isEmpty(mPhone)) {
                    ToastUtil.show(this, "请输入手机号码");
                    return;
                }
                if (Tools.isEmpty(edt_verification.getText().toString())) {
                    ToastUtil.show(this, "请输入验证码");
                    return;
                }
                // Emptiness is checked before format so an empty password gets its own prompt
                // rather than the format message.
                if (Tools.isEmpty(edt_password.getText().toString())) {
                    ToastUtil.show(this, "请设置登录密码");
                    return;
                }
                if (!Tools.checkPassword(edt_password.getText().toString())) {
                    ToastUtil.show(this, "密码格式不正确");
                    return;
                }
                if (!Tools.isMobile(mPhone)) {
                    ToastUtil.show(this, "请输入正确的手机号");
                    return;
                }
                // Registration needs the agreement box ticked; tv_agree toggles the same box, so
                // tapping the text counts too.
                if (!cb_agreement.isChecked()) {
                    ToastUtil.show(this, "请阅读并同意水象分期注册协议");
                    return;
                }
                register();
            default:
                break;
        }
    }

    /**
     * Asks the server whether the phone may be registered; only a "000" code leads on to
     * sendMsgCode and the countdown, any other code shows the server's message.
     */
    private void checkPhone() {
        map.clear();
        map.put("phone", mPhone);
        HttpUtils.doPost(URLConstant.PHONE_CHECK, map, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                CommonEntity baseEntity = JSONObject.parseObject(result, CommonEntity.class);
                if ("000".equals(baseEntity.getCode())) {
                    sendMsgCode();
                    tb_code.startTimer();
                } else {
                    ToastUtil.show(RegistActivity.this, baseEntity.getMsg());
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(RegistActivity.this, "服务异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }

    /**
     * The phone goes through Base64Util.desEncryption before sending, and the page token from
     * getPageToken goes with it.
     */
    private void sendMsgCode() {
        map.clear();
        map.put("phone", Base64Util.desEncryption(mPhone.getBytes()));
        map.put("pageToken", token);
        HttpUtils.doPost(URLConstant.SEND_MSG_CODE, map, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                CommonEntity baseEntity = JSONObject.parseObject(result,
                        CommonEntity.class);
                if ("000".equals(baseEntity.getCode())) {

                }
                // The server message is shown whether or not the code is "000", so the user sees
                // both success and failure text.
                ToastUtil.show(RegistActivity.this, baseEntity.getMsg());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(RegistActivity.this, "服务异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }

    /**
     * Fetched once when the screen opens; every later SMS request reuses the stored result.
     */
    private void getPageToken() {
        HttpUtils.doGet(URLConstant.QUERY_PAGETOKEN, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                TokenEntity baseEntity = JSONObject.parseObject(result,
                        TokenEntity.class);
                token = baseEntity.getResult();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(RegistActivity.this, "服务异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }

    /**
     * The progress dialog opened here is closed in onFinished and also in onError and onCancelled,
     * so every outcome dismisses it.
     */
    private void register() {
        ProgressUtils.createDialog(this, "请稍后...");
        map.clear();
        map.put("phoneCode", edt_verification.getText().toString());
        map.put("phone", mPhone);
        map.put("password", edt_password.getText().toString());
        // mCity may still be null if no fix arrived or permission was denied; registration goes
        // ahead regardless.
        map.put("city", mCity);
        map.put("apptab", "1");
        // The invitation code is optional and only added when the field is not empty.
        if (!Tools.isEmpty(edt_yaoqing.getText().toString())) {
            map.put("invitation", edt_yaoqing.getText().toString());
        }
        map.put("mobileSeq", App.szxlh);
        HttpUtils.doPost(URLConstant.REGISTER_NEW_URL, map,
                new CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LoginEntity baseEntity = JSONObject.parseObject(result,
                                LoginEntity.class);
                        // Only a "000" code stores the session and opens the main screen; the
                        // server message is shown afterwards in every case.
                        if ("000".equals(baseEntity.getCode())) {
                            Global.userInfo = baseEntity.getResult()
                                    .getLoginUser();
                            Global.loginToken = baseEntity.getResult()
                                    .getLoginToken();
                            // Saves the phone number where the login screen reads it.
                            SharedPreferencesUtil.getInstance(RegistActivity.this).setData("mPhone", mPhone);
                            Intent intent = new Intent(RegistActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Finishing removes the registration screen so going back from the
                            // main screen does not return here.
                            finish();
                        }
                        ToastUtil.show(RegistActivity.this, baseEntity.getMsg());
                    }

                    @Override
                    public void onFinished() {
                        ProgressUtils.cancelDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ProgressUtils.cancelDialog();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        ProgressUtils.cancelDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters and stops location in case no successful fix arrived before the screen
        // closed, so the subscription and updates started in initView do not outlive it.
        EventBus.getDefault().unregister(this);
        LocationUtil.instance(App.getInstance()).stopLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PermissionUtil; the methods below are this activity's
        // OnPermissionResult callbacks for the request made in initView.
        PermissionUtil.instance().requestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void permissionResultSuccess(int requestCode) {
        //定位权限获取成功
        LocationUtil.instance(App.getInstance()).startLocation();
    }

    /**
     * On denial nothing happens: mCity stays null and registration still works without a city.
     */
    @Override
    public void permissionResultFailure(int requestCode) {
    }
}
