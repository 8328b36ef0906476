/*
 * Stand-in for the Alipay billing SDK: nothing is paid. pay(orderInfo) answers unpaid,
 * "resultStatus={6001};memo={用户中途取消};result={}", unless a test has called
 * AliPay.setNextResult(result) (used only by tests): then that one next pay() call answers
 * the given result string, and later calls answer unpaid again.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

	private static String nextResult;

	private final Activity activity;
	private final Handler handler;

	public AliPay(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/** Test only: the answer of the next pay() call. */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	/**
	 * orderInfo is never read in this stub, whereas the Alipay SDK pays the order it describes.
	 */
	public String pay(String orderInfo) {
		synchronized (AliPay.class) {
			String result = nextResult != null ? nextResult : UNPAID;
			nextResult = null;
			return result;
		}
	}
}
