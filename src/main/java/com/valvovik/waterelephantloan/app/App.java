/*
 * Sets up the application at start: initialises xUtils, loads config.properties from assets into a
 * static Properties, picks a device serial and builds a shared OSS client. Other code reads
 * settings through getBaseUrl and the static fields, which are ready only after onCreate has run.
 */
package com.valvovik.waterelephantloan.app;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import org.xutils.x;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

public class App extends Application {

	private static App instance;
	private static Properties config = new Properties();
	public static String szxlh;// 设备序列号
	public static OSS oss;

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
		instance = this;
		// 同步读取配置，URLConstant 类加载时就要用
		try {
			// If reading fails, the stack trace is printed and config stays empty, so every later
			// getBaseUrl call falls back to its default.
			InputStream in = getAssets().open("config.properties");
			config.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// Build.SERIAL is used unless it equals Build.UNKNOWN and an Android ID exists, in which
		// case the Android ID is used instead.
		szxlh = Build.UNKNOWN.equals(Build.SERIAL) && androidId != null ? androidId : Build.SERIAL;
		// OSS 终端取 aliyun 地址的协议、主机和端口
		URI aliyun = URI.create(getBaseUrl("aliyun"));
		oss = new OSSClient(this, aliyun.getScheme() + "://" + aliyun.getAuthority(),
				new OSSPlainTextAKSKCredentialProvider(getBaseUrl("accessKeyId"), getBaseUrl("accessKeySecret")));
	}

	public static App getInstance() {
		return instance;
	}

	public static String getBaseUrl(String key) {
		return config.getProperty(key, "");
	}
}
