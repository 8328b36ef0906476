/*
 * Fetches the detail of one news item. buildParam builds the request URL from the item's
 * baseInfoId and the client fields inherited from BaseHttp. parser reads the JSON reply: it keeps
 * the body text in data and writes the favour count, share title, share summary and, when an alarm
 * is shown, its start and end times straight into the Zx passed in. The favour and alarm flags are
 * kept for getIsCanFavour and getShowAlarm, so those getters and getData only mean something after
 * parser has run.
 */
package com.ralrazo.storm.http;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.bean.Zx;
import com.ralrazo.storm.manager.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpWebDetail extends BaseHttp {

	private String data;
	private boolean isShowAlarm = false;
	boolean isCanFavour=false;
	private Zx zx;
	/**
	 * 
	 * @param zx 咨询列表单条case
	 */
	public HttpWebDetail(Zx zx, Context context) {
		super(context);
		this.zx = zx;
		this.config = new ConfigManager(context);
	}

	public String getData() {
		return data;
	}

	private ConfigManager config;

	@Override
	public int parser(String str) {
		Log.v("TAG", "String parser = " + str);
		JSONTokener jsonParser = new JSONTokener(str);
		JSONObject jo;
		int code = 10000;
		try {
			jo = (JSONObject) jsonParser.nextValue();
			code = jo.getInt("code");
			Log.v("TAG", "code = " + code);
			jo = jo.getJSONObject("info");
			data = jo.optString("content", null);
			jo.optInt("id");
			zx.favourNum = jo.optInt("favournum");
			isCanFavour=jo.optInt("canfavour")>0?true:false;
			zx.shareTitle = jo.optString("title");
			zx.shareBrifContent = jo.optString("brifcontent");
			isShowAlarm = jo.optInt("showAlarm", 0) == 0 ? false : true;
			if(isShowAlarm){
				// Read only when showAlarm is nonzero; if the alermInfo object is missing, this
				// throws and the result becomes 10000.
				jo=jo.getJSONObject("alermInfo");
				String start = jo.optString("startTime");
				String end = jo.optString("endTime");
				zx.startTime = start;
				zx.endTime = end;
				Log.v("TAG", "start time = " + zx.startTime);
				Log.v("TAG", "end time = " + end);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
			code = 10000;
		}
		return code;

	}

	public boolean getShowAlarm() {
		return isShowAlarm;
	}
	
	public boolean getIsCanFavour(){
		return isCanFavour;
	}

	@Override
	public String buildParam() {
		StringBuffer buff = new StringBuffer();
		buff.append("http://203.0.113.10:8087/xrz-app-web/info/detail.json?id=")
				.append(zx.baseInfoId).append("&")
				.append("os=android").append("&")
				.append("version=").append(versionName).append("&")
				.append("userId=").append(userId).append("&").append("clientId=")
				.append(clientId);
		String fullUrl = buff.toString();
		Log.v("TAG", "url = " + fullUrl);
		return fullUrl;
	}

}
