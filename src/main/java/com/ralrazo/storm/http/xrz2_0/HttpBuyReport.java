/*
 * Buys one report for the current user. buildParam sends the report id with the user id and
 * version, and parser reads the result code plus the bean count in the reply. beannum keeps 0
 * unless the code is 0 or 10008, so getBeannum only means something after such a parse.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;

import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpBuyReport extends BaseHttp {

	private int reportId;
	private int beannum;

	/**
	 * 购买
	 */
	public HttpBuyReport(Context context, int reportId) {
		super(context);
		this.reportId = reportId;
	}

	@Override
	public int autoCache(String url, String data) {
		return 0;
	}

	@Override
	public String buildParam() {
		String request = baseUrl + "research/reportBuy.json?os=android&version="
				+ ConfigManager.DeviceConfig.versionName + "&userid=" + userId + "&reportid=" + reportId;
		return request;
	}

	/**
	 * getBeannum:(获取购买掌金数).
	 */
	public int getBeannum() {
		return beannum;
	}

	@Override
	public String getCacheContent(String url) {

		return null;
	}

	@Override
	public String getCacheUrl() {
		return null;
	}

	@Override
	public int parser(String s) {
		JSONTokener jsonTokener = new JSONTokener(s);
		try {
			int resultCode = 0;
			JSONObject cJson = (JSONObject) jsonTokener.nextValue();
			resultCode = cJson.getInt("code");
			// success, or already bought
			if (resultCode == 0 || (resultCode == 10008)) {
				// optInt yields 0 when beannum is absent, so a missing count looks the same as
				// zero.
				beannum = cJson.optInt("beannum");
			}
			return resultCode;
		} catch (Exception e) {
		}
		return 0;
	}
}
