/*
 * Fetches the alarm notice list, with the OS and app version in the URL. parser turns the "alerms"
 * array into AlermNotice objects, kept for getData. The caching hooks return null or 0, so
 * cacheRequest always gives HTTPCACHE_NONECACHE.
 */
package com.ralrazo.storm.http.xrz1_2;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.bean.xrz1_2.AlermNotice;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpAlarm  extends BaseHttp{
	private List<AlermNotice> alermList;
	
	public HttpAlarm(Context context) {
		super(context);
	}
	
	/**
	 * Null until parser has run; afterwards it holds the list from the latest parse.
	 */
	public List<AlermNotice> getData(){
		return alermList;
	}

	@Override
	public String buildParam() {
		String url = baseUrl + "info/infoAlerm.json?os=android&version="+ConfigManager.DeviceConfig.versionName;
		Log.v("TAG", "url = "+url);
		return url;
	}

	@Override
	public int parser(String parser) {
		JSONTokener jsonTokener = new JSONTokener(parser);
		try {
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			int code = js.getInt("code");
			Log.v("TAG", "code = "+code);
			
			// A new list is made on each parse, before the array is read. A response without
			// "alerms" therefore leaves an empty list and returns 10000.
			alermList = new ArrayList<AlermNotice>();
			
			JSONArray alerms = js.getJSONArray("alerms");
			for (int i = 0;i<alerms.length();i++){
				AlermNotice alerm = new AlermNotice();
				JSONObject jsonObj = (JSONObject) alerms.get(i);
				
				alerm.infoId = jsonObj.optInt("id");
				alerm.alermdate = jsonObj.optString("alermdate");
				alerm.alermtitle = jsonObj.optString("alermtitle");
				alerm.pubtime = jsonObj.optString("pubtime");
				alerm.infoType = jsonObj.optInt("infotype");
				alerm.diffTime = jsonObj.optInt("daynum");
				alerm.startTime = jsonObj.optString("starttime");
				alerm.endTime = jsonObj.optString("endtime");
				// Stored one above the server value, so a missing isbullish (optInt gives 0)
				// becomes 1, and 1 becomes 2.
				alerm.ispublish = jsonObj.optInt("isbullish")+1;
				alerm.motifId = jsonObj.optInt("motifid");
				alerm.isUse = jsonObj.optInt("isuse") > 0 ? true : false;
				alermList.add(alerm);
			}
			
			// The server code is returned as is, and nonzero codes still fill the list.
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = "+e.getMessage());
		}
		return HTTPERROR_PARSERERROR;
	}

	@Override
	public int autoCache(String url, String string) {
		return 0;
	}

	@Override
	public String getCacheContent(String url) {
		return null;
	}

	@Override
	public String getCacheUrl() {
		return null;
	}

}
