/*
 * Downloads the alarm notice list for the Android client at the current version and maps each JSON
 * item to an AlermNotice. parser returns the server code on success, or HTTPERROR_PARSERERROR when
 * a required key is missing, and getData exposes the list it built. The cache overrides do
 * nothing.
 */
package com.ralrazo.storm.http;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.bean.AlermNotice;
import com.ralrazo.storm.manager.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpAlarm extends BaseHttp {

	private List<AlermNotice> alermList;
	
	public HttpAlarm(Context context) {
		super(context);
	}

	public List<AlermNotice> getData() {
		return alermList;
	}
	
	@Override
	public int parser(String parserStrint) {
		JSONTokener jsonTokener = new JSONTokener(parserStrint);
		
		try {
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			int code = jsonObj.getInt("code");
			Log.v("TAG", "code = "+code);
			
			// The list is created before the alerms array is read, so a reply without that array
			// leaves an empty list behind.
			alermList = new ArrayList<AlermNotice>();
			JSONArray jArray = jsonObj.getJSONArray("alerms");
			JSONObject jObject = null;
			AlermNotice alermNotice;
			int isUse = 0;
			for (int i = 0; i < jArray.length(); i++) {
				alermNotice = new AlermNotice();
				jObject = (JSONObject) jArray.get(i);
				// The JSON key id goes to infoId, daynum to diffTime and motifid to motifId; the
				// other keys match their field names in lower case.
				alermNotice.infoId = jObject.optInt("id");
				alermNotice.alermdate = jObject.optString("alermdate");
				alermNotice.alermtitle = jObject.optString("alermtitle");
				alermNotice.pubtime = jObject.optString("pubtime");
				alermNotice.infoType = jObject.optInt("infotype");
				alermNotice.diffTime = jObject.optInt("daynum");
				alermNotice.startTime = jObject.optString("starttime");
				alermNotice.endTime = jObject.optString("endtime");
				// The isbullish value is shifted up by one before it is stored, so 0 becomes
				// ispublish 1, and a missing key also gives 1.
				alermNotice.ispublish = jObject.optInt("isbullish") + 1;
				alermNotice.motifId = jObject.optInt("motifid");
				isUse = jObject.optInt("isuse");
				// Any positive isuse marks the alarm as in use; 0, negative values and a missing
				// key give false.
				alermNotice.isUse = (isUse > 0) ? true : false;
				alermList.add(alermNotice);
			}
			
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = "+e.getMessage());
		}
		return HTTPERROR_PARSERERROR;
	}

	@Override
	public String buildParam() {
		
		String url = "http://203.0.113.10:8087/xrz-app-web/info/infoAlerm.json?os=android&version=" + ConfigManager.DeviceConfig.versionName;
		Log.v("TAG", "url = "+url);
		return url;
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
