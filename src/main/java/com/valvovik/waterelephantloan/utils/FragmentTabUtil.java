/*
 * Switches the fragments behind a bottom tab bar: the RadioGroup's checked button selects which
 * fragment in a list is shown in a container, with all others hidden. One instance is kept
 * statically, and newInstance builds a new one only when the fragment manager differs;
 * construction registers the listener and checks the first button. Tab selection is also gated on
 * login. With no Global.userInfo, any tab other than the first opens LoginActivity and returns to
 * the first; otherwise a string event naming the tab is posted on EventBus before its fragment is
 * shown.
 */
package com.valvovik.waterelephantloan.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.ui.LoginActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换fragment的工具类
 */
public class FragmentTabUtil implements RadioGroup.OnCheckedChangeListener {

    private static FragmentTabUtil instance;
    /**
     * fragment list
     */
    private List<Fragment> fragments;
    /**
     * radiogroup
     */
    private RadioGroup radioGroup;
    /**
     * fragmentmanager
     */
    private FragmentManager manager;
    /**
     * fragment事务
     */
    private android.support.v4.app.FragmentTransaction transaction;
    /**
     * fragment容器的id
     */
    private int fragmentContainerId;
    public static int mPosition = 0;
    private Fragment mFragment;

    public static FragmentTabUtil getInstance() {
        // Returns null until newInstance has run.
        return instance;
    }

    public static FragmentTabUtil newInstance(FragmentManager manager, List<Fragment> fragments, int fragmentContainerId, RadioGroup radioGroup) {
        // A recreated activity brings a new fragment manager and radio group.
        if (instance == null || instance.manager != manager) {
            // With the same manager, the other arguments are ignored and the existing instance is
            // returned.
            instance = new FragmentTabUtil(manager, fragments, fragmentContainerId, radioGroup);
        }
        return instance;
    }

    private FragmentTabUtil(FragmentManager manager, List<Fragment> fragments, int fragmentContainerId, RadioGroup radioGroup) {
        // The constructor itself publishes the instance, so getInstance works even before
        // newInstance returns.
        instance = this;
        this.manager = manager;
        this.fragments = fragments;
        this.fragmentContainerId = fragmentContainerId;
        this.radioGroup = radioGroup;
        //设置checkedChange
        this.radioGroup.setOnCheckedChangeListener(this);

        // mFragment needs a value before any tab change, because onCheckedChanged uses its
        // activity to start login.
        mFragment = fragments.get(0);
        //设置初始化fragment
        setCurrentFragment(0);
    }

    /**
     * 加载fragment
     *
     * @param to 要显示的fragment
     */
    private void showFragment(Fragment to) {
        // A fragment is added only the first time it is shown; hiding every listed fragment and
        // then showing the target leaves just that one visible. commit schedules the change rather
        // than running it immediately.
        FragmentTransaction transaction = manager.beginTransaction();
        if (!to.isAdded()) {
            transaction.add(fragmentContainerId, to);
        }
        for (int i = 0; i < fragments.size(); i++) {
            transaction.hide(fragments.get(i));
        }
        transaction.show(to);
        transaction.commit();
        mFragment = to;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the three known buttons maps to position 0.
        int position = 0;
        //处理逻辑
        if (checkedId == R.id.rb_home) {
            position = 0;
        }
        if (checkedId == R.id.rb_auth) {
            position = 1;
        }
        if (checkedId == R.id.rb_mine) {
            position = 2;
        }
        if (Global.userInfo == null) {
            if (position != 0) {
                //跳转到登录页面
                Intent intent = new Intent(mFragment.getActivity(), LoginActivity.class);
                // Login is started from the currently shown fragment.
                mFragment.startActivity(intent);
                ((RadioButton) group.getChildAt(0)).setChecked(true);
            }
            // Checking the first child re-enters this method with rb_home, and this line shows
            // fragment 0 for the current call as well.
            showFragment(fragments.get(0));
        } else {
            if (position == 0) {
                EventBus.getDefault().post("borrow");
            }
            if (position == 1) {
                EventBus.getDefault().post("repay");
            }
            if (position == 2) {
                EventBus.getDefault().post("me");
            }
            // position indexes the list directly, so the list order must match home, auth, mine;
            // for example, rb_mine gives 2, posts "me" and shows fragments.get(2).
            showFragment(fragments.get(position));
        }

    }

    /**
     * 默认选中
     * @param position 选中的位置
     */
    public void setCurrentFragment(int position) {
        ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
    }
}
