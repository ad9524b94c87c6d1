/*
 * Hosts three tab fragments (borrow, repay, me) in one container, switched through a radio group
 * by `FragmentTabUtil`. On every resume it selects the first tab when no user is logged in or when
 * another screen set `Global.toMain`. For a logged-in user it then posts the checked tab's name
 * over EventBus so that tab can react. Back needs two presses within two seconds to close the app.
 */
package com.valvovik.waterelephantloan.ui;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.fragment.BorrowFragment;
import com.valvovik.waterelephantloan.fragment.MeFragment;
import com.valvovik.waterelephantloan.fragment.RepayFragment;
import com.valvovik.waterelephantloan.utils.FragmentTabUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.PermissionUtil;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.UpdateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    private List<Fragment> fragments;
    public FragmentTabUtil util;
    @ViewInject(R.id.rb_ground)
    public RadioGroup rgMain;

    /**
     * Static, so the "press again" window is shared across instances; `mHandler` clears it once
     * the delay ends.
     */
    private static boolean isExit = false;

    /**
     * Any message it receives resets `isExit`; only the delayed message from `exit()` is ever sent
     * to it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public void initVar() {
        PermissionUtil.instance().requestPermission(this, 0,  Manifest.permission
                .WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void initView() {
        fragments = new ArrayList<>();
        fragments.add(BorrowFragment.newInstance());
        fragments.add(RepayFragment.newInstance());
        fragments.add(MeFragment.newInstance());

        rgMain = (RadioGroup) findViewById(R.id.rb_ground);
        // The fragment list order fixes the tab indexes: 0 borrow, 1 repay, 2 me, matching the
        // radio buttons checked in `onResume`.
        util = FragmentTabUtil.newInstance(getSupportFragmentManager(), fragments,
                R.id.fl_main_fragment_container, rgMain);

        UpdateUtil.getInstance(this).checkVersion();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is not passed to `super`, so `exit()` alone decides whether the app closes; other
        // keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 连续点击两次退出程序
            exit();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void exit() {
        // The first press arms a 2000 ms window. For example, presses at 0 s and 1.5 s close the
        // app, while presses at 0 s and 2.5 s just show the toast twice.
        if (!isExit) {
            isExit = true;
            ToastUtil.show(getApplicationContext(), "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        // Logged-out users are always sent back to the first tab.
        if (Global.userInfo == null) {
            util.setCurrentFragment(0);
        }
        // Set by `GetMoneyResultActivity` before returning here, and cleared so the switch happens
        // only once.
        if (Global.toMain) {
            util.setCurrentFragment(0);
            Global.toMain = false;
        }
        if (Global.userInfo != null) {

            // 获取到选中标记的radiobutton
            if (((RadioButton) rgMain.getChildAt(0)).isChecked()) {
                EventBus.getDefault().post("borrow");
            }
            if (((RadioButton) rgMain.getChildAt(1)).isChecked()) {
                EventBus.getDefault().post("repay");
            }
            if (((RadioButton) rgMain.getChildAt(2)).isChecked()) {
                EventBus.getDefault().post("me");
            }
        }

        super.onResume();
    }
}
