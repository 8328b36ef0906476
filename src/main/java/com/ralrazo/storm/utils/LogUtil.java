/*
 * Sends log calls to android.util.Log under the default tag or a given one. d and v print only in
 * debug builds, while e and w always print.
 */
package com.ralrazo.storm.utils;

import android.util.Log;

import com.ralrazo.storm.BuildConfig;

/**
 * 日志工具类
 */
public class LogUtil {

	public static final String TAG = "storm";

	public static void d(Object msg) {
		// String.valueOf lets any object, null included, be logged as text.
		d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.v(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}
}
