/*
 * Static helpers that read the device id, current connectivity and screen density from a Context.
 * None of them keeps state, so every call queries the system services again.
 */
package com.ralrazo.storm.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息：IMEI、网络状态、屏幕换算
 */
public class DeviceManager {

	public static final int NETTYPE_WIFI = 200;
	public static final int NETTYPE_MOBILE = 201;
	public static final int NETTYPE_NONE = 202;

	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (RuntimeException e) {
			// 没有权限时使用 ANDROID_ID
		}
		// imei is still null here both when getDeviceId threw and when it returned null.
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never returns null; the caller gets an empty string when neither source yields a value.
		return imei == null ? "" : imei;
	}

	public static boolean hasNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 200 WiFi / 201 移动网络 / 202 无网络 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETTYPE_NONE;
		}
		// Any connected type other than Wi-Fi, such as mobile or ethernet, is reported as
		// NETTYPE_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETTYPE_WIFI : NETTYPE_MOBILE;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 5 dp at density 1.5 is 7.5, plus 0.5
		// gives 8, where a plain cast would give 7.
		return (int) (dpValue * scale + 0.5f);
	}
}
