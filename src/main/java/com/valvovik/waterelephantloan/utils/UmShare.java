/*
 * Logs each Umeng share callback (start, success, failure, cancel) under the tag "UmShare" and
 * does nothing else; the platform and any error passed in are ignored.
 */
package com.valvovik.waterelephantloan.utils;

import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmShare implements UMShareListener {
	

	@Override
	public void onStart(SHARE_MEDIA shareMedia) {
		Log.i("UmShare", "onStart");
	}

	@Override
	public void onResult(SHARE_MEDIA shareMedia) {
		Log.i("UmShare", "分享成功");
	}

	@Override
	public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
		Log.i("UmShare", "分享失败");
	}

	@Override
	public void onCancel(SHARE_MEDIA shareMedia) {
		Log.i("UmShare", "onCancel");
	}

}
