/*
 * Provides a base for screens: on create it runs view injection, then initVar, initView and
 * initData in that order. It also counts started screens across all instances to tell when the app
 * goes to the background, asks for the gesture lock on return, and forwards permission results.
 * The static counter and Global.isActive are shared by every subclass.
 */
package com.valvovik.waterelephantloan.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.valvovik.waterelephantloan.ui.GesturePasswordActivity;
import com.valvovik.waterelephantloan.ui.RegistActivity;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.PermissionUtil;
import com.valvovik.waterelephantloan.utils.SharedPreferencesUtil;

import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity {

	private static int startedCount;// 可见的界面数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs first so that bound fields are set before the init hooks run.
		x.view().inject(this);
		initVar();
		initView();
		initData();
	}

	public abstract void initVar();

	public abstract void initView();

	public void initData() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		startedCount++;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从后台回来，登录用户开了手势密码就先解锁
		if (!Global.isActive) {
			Global.isActive = true;
			if (Global.userInfo != null && !(this instanceof GesturePasswordActivity) && SharedPreferencesUtil
					.getInstance(this).getBooleanData(Global.userInfo.getPhone() + "userGesture")) {
				Intent intent = new Intent(this, GesturePasswordActivity.class);
				intent.putExtra("type", 4);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 没有可见界面即进入后台
		if (--startedCount == 0 && !isChangingConfigurations()) {
			Global.isActive = false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// RegistActivity 自己转发，这里不再转发，免得回调两次
		if (this instanceof PermissionUtil.OnPermissionResult && !(this instanceof RegistActivity)) {
			PermissionUtil.instance().requestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
