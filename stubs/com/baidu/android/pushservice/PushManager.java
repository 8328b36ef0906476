/*
 * Stand-in for the Baidu push SDK's PushManager: no push service runs and no bind result is
 * sent. startWork(...) only records that push was started (isPushEnabled then answers true);
 * setNotificationBuilder(...) keeps the builder under its id.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.HashMap;

public class PushManager {

	private static boolean started;
	private static final HashMap<Integer, CustomPushNotificationBuilder> builders =
			new HashMap<Integer, CustomPushNotificationBuilder>();

	/**
	 * loginType and apiKey are ignored here, so any key counts as started.
	 */
	public static synchronized void startWork(Context context, int loginType, String apiKey) {
		started = true;
	}

	public static synchronized boolean isPushEnabled(Context context) {
		return started;
	}

	public static synchronized void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}
}
