/*
 * A thin wrapper over the private SharedPreferences file named config. It has string and boolean
 * getters and setters, plus a static Base64 helper.
 */
package com.valvovik.waterelephantloan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 本地存储
 */
public class SharedPreferencesUtil {

	private SharedPreferences sp;

	private SharedPreferencesUtil(Context context) {
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtil getInstance(Context context) {
		// Each call builds a new wrapper around the preferences that the Context returns for the
		// same file name.
		return new SharedPreferencesUtil(context);
	}

	// 没有时返回 ""
	public String getStringData(String key) {
		return sp.getString(key, "");
	}

	public void setData(String key, String value) {
		// apply writes asynchronously: the value can be read at once in this process but may not
		// be on disk yet.
		sp.edit().putString(key, value).apply();
	}

	public void setData(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	// 没有时返回 false
	public boolean getBooleanData(String key) {
		return sp.getBoolean(key, false);
	}

	// UTF-8 字节的 Base64
	public static String encode(String str) {
		// NO_WRAP keeps the output on one line; for example, "ab" encodes to "YWI=". A null str
		// throws NullPointerException.
		return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
