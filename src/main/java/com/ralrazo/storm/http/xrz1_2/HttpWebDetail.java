/*
 * Fetches the detail of one info item, identified by the Zx passed in, and writes part of the
 * response back into that same Zx. buildParam sends the item id, version, user id and client id.
 * parser keeps the content string for getData and records the favour and alarm flags for their
 * getters. It also sets the favour count, share title and brief on the Zx, plus the alarm start
 * and end times when an alarm is shown. All getters return their defaults until parser succeeds.
 */
package com.ralrazo.storm.http.xrz1_2;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.bean.xrz1_2.Zx;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpWebDetail extends BaseHttp {

	private ConfigManager cm;
	private String data;
	private Zx zx;
	private boolean isShowAlarm = false;

	public boolean getShowAlarm() {

		return isShowAlarm;
	}

	boolean isCanFavour = false;

	public boolean getIsCanFavour() {
		return isCanFavour;
	}

	/**
	 * The Zx must be non-null, since both buildParam and parser call into it.
	 */
	public HttpWebDetail(Zx zx, Context context) {
		super(context);
		this.zx = zx;
		cm = new ConfigManager(context);
	}

	@Override
	public int autoCache(String url, String data) {

		return 0;
	}

	@Override
	public String buildParam() {
		String url = baseUrl + "info/detail.json?id=" + zx.getBaseInfoId()
				+ "&os=android&version=" + ConfigManager.DeviceConfig.versionName + "&userId=" + userId + "&clientId="
				+ clientId;
		Log.v("TAG", "url = " + url);
		return url;
	}

	@Override
	public String getCacheContent(String url) {
		return null;
	}

	@Override
	public String getCacheUrl() {
		return null;
	}

	public String getData() {
		return data;
	}

	@Override
	public int parser(String s) {
		Log.v("TAG", "String parser = " + s);
		JSONTokener jsonTokener = new JSONTokener(s);
		try {
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			int code = jsonObject.getInt("code");
			Log.v("TAG", "code = " + code);
			JSONObject object = jsonObject.getJSONObject("info");
			// The null fallback makes getData return null, not an empty string, when content is
			// absent.
			data = object.optString("content", null);
			object.optInt("id");
			zx.setFavourNum(object.optInt("favournum"));
			// canfavour counts as true only when positive; a missing key reads as 0 and so false.
			isCanFavour = object.optInt("canfavour") > 0;
			zx.setShareTitle(object.optString("title"));
			zx.setShareBrifContent(object.optString("brifcontent"));

			int show = object.optInt("showAlarm", 0);
			isShowAlarm = show == 0 ? false : true;
			// alermInfo is read with getJSONObject. If showAlarm is nonzero but that object is
			// missing, parser returns HTTPERROR_PARSERERROR after the Zx has already been partly
			// updated.
			if (isShowAlarm) {
				object = object.getJSONObject("alermInfo");
				String startTime = object.optString("startTime");
				String endTime = object.optString("endTime");
				zx.setStartTime(startTime);
				zx.setEndTime(endTime);
				Log.v("TAG", "start time = " + zx.getStartTime());
				Log.v("TAG", "end time = " + endTime);
			}
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
		}
		return HTTPERROR_PARSERERROR;
	}
}
