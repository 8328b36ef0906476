/*
 * Stand-in for the Umeng analytics SDK: the app reports events, pages and sessions here;
 * nothing is collected or sent. With setDebugMode(true) each call is logged under "MobclickAgent".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void openActivityDurationTrack(boolean track) {
		log("openActivityDurationTrack " + track);
	}

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getSimpleName());
	}

	public static void onPageStart(String page) {
		log("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		log("onPageEnd " + page);
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
		log("onEvent " + eventId + " " + values);
	}

	public static void onKillProcess(Context context) {
		log("onKillProcess");
	}

	private static void log(String msg) {
		if (debug)
			Log.d("MobclickAgent", msg);
	}
}
