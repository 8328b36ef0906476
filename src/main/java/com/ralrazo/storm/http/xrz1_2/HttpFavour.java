/*
 * Sends a favour action for one info item, with the user and client ids from BaseHttp in the URL.
 * It reports only the server's code, keeps no data, and its caching hooks return null or 0.
 */
package com.ralrazo.storm.http.xrz1_2;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpFavour  extends BaseHttp{
	private int infoId;
	
	public HttpFavour(int infoId,Context context) {
		super(context);
		this.infoId = infoId;
	}
	
	@Override
	public String buildParam() {
		String url = baseUrl + "info/infoFavour.json?infoId="+infoId+"&os=android&version="+ConfigManager.DeviceConfig.versionName+"&userId="+userId+"&clientId="+clientId;
		Log.v("TAG", "url = "+url);
		return url;
	}

	@Override
	public int parser(String parser) {
		// Returns the server code, or 10000 when reading "code" throws a JSONException, for
		// example when the key is missing.
		int code = 0;
		JSONTokener jsonTokener = new JSONTokener(parser);
		try {
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			code = js.getInt("code");
			Log.v("TAG", "code = "+code);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = "+e.getMessage());
			code = HTTPERROR_PARSERERROR;
		}
		return code;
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
