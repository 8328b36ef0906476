/*
 * Registers the device with the server using the given imei as client id and reads back a user id.
 * A code of 0 marks the app as initialised through ConfigManager.setIsInit, and the inherited
 * userId field is then set from the reply's user object.
 */
package com.ralrazo.storm.http;

import android.content.Context;

import com.ralrazo.storm.manager.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpInitAlloc extends BaseHttp {

	ConfigManager config;
	String imei;

	public HttpInitAlloc(Context context, String imei) {
		super(context);
		config = new ConfigManager(context);
		this.imei = imei;
	}

	@Override
	public int parser(String parser) {
		JSONTokener jsonTokener = new JSONTokener(parser);
		int code;
		try {
			JSONObject js = (JSONObject) jsonTokener.nextValue();

			code = js.getInt("code");

			if (code == 0) {
				config.setIsInit(true);
			}

			// The user object is required whatever the code is; if it is missing, parser returns
			// 10000 even though setIsInit may already have been set to true.
			JSONObject jsonUser = js.getJSONObject("user");
			userId = jsonUser.getString("userId");

		} catch (JSONException e) {
			e.printStackTrace();
			code = 10000;
		}
		return code;
	}

	@Override
	public String buildParam() {
		String param = "http://203.0.113.10:8087"
				+ "/xrz-app-web/system/register.json?" + "clientId=" + imei
				+ "&"+"version="+versionName;
		return param;
	}
}
