/*
 * One lazily created instance wraps a single AMap location client. Start and stop pass straight
 * through to that client. Each AMapLocation the client delivers is posted as is, so callers
 * receive results only by subscribing to that event type.
 */
package com.valvovik.waterelephantloan.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 高德定位，结果（含失败）通过 EventBus 发出
 */
public class LocationUtil implements AMapLocationListener {

	private static LocationUtil locationUtil;
	private AMapLocationClient client;

	private LocationUtil(Context context) {
		// Keeps the application context, so the long-lived instance holds no Activity. The context
		// passed to later instance calls is ignored.
		client = new AMapLocationClient(context.getApplicationContext());
		client.setLocationListener(this);
	}

	public static LocationUtil instance(Context context) {
		if (locationUtil == null) {
			locationUtil = new LocationUtil(context);
		}
		return locationUtil;
	}

	// 已在定位时不重复启动
	public void startLocation() {
		if (!client.isStarted()) {
			client.startLocation();
		}
	}

	public void stopLocation() {
		client.stopLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		EventBus.getDefault().post(aMapLocation);
	}
}
