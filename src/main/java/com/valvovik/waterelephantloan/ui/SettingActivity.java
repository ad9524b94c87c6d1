/*
 * Builds the settings screen. Its rows open the login-password page, the gesture-password page
 * with type 2 or 3, an about page in a WebView, a confirm for clearing the cache, a share sheet
 * and a confirm for logging out. One onClick serves both the screen's views and the views of the
 * share dialog built in shareApp, so share targets and the dialog backdrop pass through the same
 * switch. The gesture switch state is reread from shared preferences on each onResume. Logout
 * posts the login token and, once the request ends in any way, wipes the session in Global and
 * opens LoginActivity.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.DataCleanManager;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.SharedPreferencesUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;
import com.valvovik.waterelephantloan.utils.UmShare;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_open_gesture;// 开启手势密码
    private RelativeLayout rl_reset_gesture;// 修改手势密码
    private RelativeLayout rl_reset_login;// 重置登录密码
    private RelativeLayout rl_clear_cache;// 清除缓存
    private RelativeLayout rl_about_our;// 关于我们
    private RelativeLayout rl_share_app;// 分享APP

    private TextView btn_logout;// 退出登录
    private Switch sw_gesture;// 手势开关

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        // The layout must be set before the lookups below, or each findViewById returns null.
        setContentView(R.layout.activity_setting);
        ActionBarUtil.init(this, "设置");
        rl_open_gesture = (RelativeLayout) findViewById(R.id.rl_open_gesture);
        sw_gesture = (Switch) findViewById(R.id.sw_gesture);
        rl_reset_gesture = (RelativeLayout) findViewById(R.id.rl_reset_gesture);
        rl_reset_login = (RelativeLayout) findViewById(R.id.rl_reset_login);
        rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        rl_about_our = (RelativeLayout) findViewById(R.id.rl_about_our);
        rl_share_app = (RelativeLayout) findViewById(R.id.rl_share_app);
        btn_logout = (TextView) findViewById(R.id.btn_logout);
        rl_reset_gesture.setOnClickListener(this);
        rl_reset_login.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        rl_about_our.setOnClickListener(this);
        rl_share_app.setOnClickListener(this);
        // The switch gets a click listener, so a tap opens the gesture page. The value it shows is
        // reread in onResume when the user comes back.
        sw_gesture.setOnClickListener(this);
        btn_logout.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so a change made on the gesture page shows up here.
        // The key is the user's phone followed by "userGesture", so each account has its own flag.
        // Global.userInfo must be set or this call throws.
        super.onResume();
        // 从共享参数中获取手势密码的开关状态
        sw_gesture.setChecked(SharedPreferencesUtil.getInstance(this)
                .getBooleanData(Global.userInfo.getPhone() + "userGesture"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_reset_login:
                ResetLoginPasswardActivity.startActivity(this);
                break;
            case R.id.rl_clear_cache:
                clearCache();
                break;
            case R.id.rl_about_our:
                WebViewActivity.startActivity(this, "关于我们", URLConstant.AboutOur_h5);
                break;
            case R.id.rl_share_app:
                shareApp();
                break;
            case R.id.btn_logout:
                showLogoutDialog();// 显示是否退出登录的弹窗
                break;
            // These ids belong to the share dialog's layout. They reach this switch because
            // shareApp registers this activity as their click listener.
            case R.id.rl_share:
                shareDialog.dismiss();
                break;
            case R.id.tv_weixin:
                ShareWeb(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_weixin_friend:
                ShareWeb(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_qq:
                ShareWeb(SHARE_MEDIA.QQ);
                break;
            case R.id.sw_gesture:
                // The switch and the reset row open the same GesturePasswordActivity and differ
                // only by the type extra, 2 or 3.
                startActivity(new Intent(this, GesturePasswordActivity.class).putExtra("type", 2));
                break;
            case R.id.rl_reset_gesture:
                startActivity(new Intent(this, GesturePasswordActivity.class).putExtra("type", 3));
                break;
        }
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出登录吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).create().show();
    }

    /**
     * 主动退出
     */
    private void logout() {
        ProgressUtils.createDialog(this, "退出中，请稍后...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("loginToken", Global.loginToken);
        // onSuccess is empty: the reply is not read, and all cleanup happens in onFinished.
        HttpUtils.doPost(URLConstant.LOGOUT_URL, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(SettingActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so the user is logged out
                // locally even when the server call fails. The String event "default" is posted on
                // EventBus, the session fields in Global are reset, LoginActivity opens and this
                // page finishes; Global.toMain is set last.
                ProgressUtils.cancelDialog();
                EventBus.getDefault().post("default");
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                Global.EXIT_LOGIN = true;
                Global.loginToken = null;
                Global.userInfo = null;
                Global.orderId = 0;
                Global.statusId = 0;
                Global.isShowPhotoAuthTip = false;
                startActivity(intent);
                finish();
                Global.toMain = true;

            }
        });
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要清除所有缓存吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DataCleanManager.clearAllCache runs only after the user confirms; cancel just
                // closes the dialog.
                DataCleanManager.clearAllCache(SettingActivity.this);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Share-dialog views, set in shareApp and used by onClick and ShareWeb. ShareWeb dismisses
     * shareDialog without a null check, which works because it is only reached from buttons inside
     * that dialog.
     */
    private RelativeLayout rl_share;
    private TextView tv_weixin;
    private TextView tv_QQ;
    private TextView tv_weixinfriend;
    private Dialog shareDialog;// 分享对话框

    /**
     * 分享APP
     */
    private void shareApp() {
        // The dialog's views are inflated and bound again on every share tap, so each fields here
        // refers to the newest dialog.
        View view = this.getLayoutInflater().inflate(R.layout.dialog_share_app, null);
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        tv_weixin = (TextView) view.findViewById(R.id.tv_weixin);
        tv_QQ = (TextView) view.findViewById(R.id.tv_qq);
        tv_weixinfriend = (TextView) view.findViewById(R.id.tv_weixin_friend);
        shareDialog = new Dialog(this, R.style.Translucent_NoTitle);
        shareDialog.setContentView(view);
        rl_share.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);
        tv_QQ.setOnClickListener(this);
        tv_weixinfriend.setOnClickListener(this);
        // The dialog window is stretched to the full display width before it is shown.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        shareDialog.getWindow().setAttributes(lp);
        shareDialog.show();

    }

    private void ShareWeb(SHARE_MEDIA menu) {

        UMImage thumb = new UMImage(this, "https://www.share-host.example/h5/images/icon_share.png");
        // The shared page URL is built on URLConstant.getBase(). The title appends the user's
        // invite code, so Global.userInfo must be set.
        UMWeb web = new UMWeb(URLConstant.getBase() + "app/loanh5/fenqi_download.html");
        web.setThumb(thumb); // 缩略图
        web.setDescription(" 水象分期 旅行、恋爱、购物、房租——提前月光不用愁，找水象分期!极速放款轻松借!");
        web.setTitle("水象分期—10分钟审核，轻松秒贷！\n你的邀请码是：" + Global.userInfo.getInviteCode());// 标题
        // 调用分享接口
        new ShareAction(this).withMedia(web).withMedia(web).setCallback(new UmShare()).setPlatform(menu).share();

        // The share sheet closes right after the share is started, without waiting for the UmShare
        // callback.
        shareDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so the share library receives the outcome from the
        // platform app it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
