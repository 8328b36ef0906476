/*
 * Stand-in for the Umeng user-feedback SDK: there is no feedback service, so
 * startFeedbackActivity() only logs that the feedback screen was asked for.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Log.d("FeedbackAgent", "feedback asked for from " + context.getClass().getSimpleName());
	}
}
