/*
 * Registers the device by sending the given imei as clientId. When the server code is 0 it marks
 * the app as initialised in ConfigManager, and it stores the returned user id in this object's
 * userId.
 */
package com.ralrazo.storm.http.xrz1_2;

import android.content.Context;

import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpInitAlloc extends BaseHttp {
	
	ConfigManager config;
	String imei;
	
	public HttpInitAlloc(Context context,String imei) {
		super(context);
		config = new ConfigManager(context);
		this.imei = imei;
	}
	
	@Override
	public String buildParam() {
		String url = baseUrl + "system/register.json?clientId="+imei
				+"&version="+ConfigManager.DeviceConfig.versionName;
		return url;
	}
	
	@Override
	public int parser(String parser) {
		JSONTokener jsonTokener = new JSONTokener(parser); 
		try {
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			int code = js.getInt("code");
			// The flag is set before "user" is read, so it stays set even when that object is
			// missing and 10000 is returned.
			if (code == 0) {
				config.setIsInit(true);
			}
			JSONObject object = js.getJSONObject("user");
			// Overwrites only the userId field this object inherits; nothing here writes it to
			// ConfigManager.
			userId = object.getString("userId");
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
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
