/*
 * Asks the server whether a newer app build exists, sending the current version name and OS type.
 * parser copies the version, package link, force flag and change log into public fields.
 * needUpdate then compares that server version with the local one. Before a successful parse
 * serverVersion is null, so needUpdate returns false.
 */
package com.ralrazo.storm.http.xrz1_2;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpUpdate extends BaseHttp {

	public boolean isForceUpdate;
	public String serverVersion;
	public String url;
	public String changeLog;

	public HttpUpdate(Context context) {
		super(context);
	}

	@Override
	public int autoCache(String url, String data) {

		return 0;
	}

	@Override
	public String buildParam() {
		String request = baseUrl + "system/upgrade.json?curVer="
				+ ConfigManager.DeviceConfig.versionName + "&osType=android";
		Log.v("TAG", "request url = " + request);
		return request;
	}

	@Override
	public String getCacheContent(String url) {

		return null;
	}

	@Override
	public String getCacheUrl() {
		return null;
	}

	/**
	 * Compares dot-separated parts as integers from left to right. For example, server 1.10.0
	 * against app 1.9.5 returns true at the second part. Equal parts continue, and a full match
	 * returns false. A non-numeric part, or a local version with fewer parts than the server's,
	 * throws and is caught as false.
	 */
	public boolean needUpdate() {
		if (ConfigManager.DeviceConfig.versionName == null || serverVersion == null) {
			return false;
		}
		try {
			String[] ver = serverVersion.split("\\.");
			String[] app = ConfigManager.DeviceConfig.versionName.split("\\.");
			for (int i = 0; i < ver.length; i++) {
				LogUtil.d(ver[i] + "," + app[i]);
				if (Integer.parseInt(ver[i]) > Integer.parseInt(app[i])) {
					return true;
				} else if (Integer.parseInt(ver[i]) < Integer.parseInt(app[i])) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}

	@Override
	public int parser(String data) {
		JSONTokener jsonTokener = new JSONTokener(data);
		try {
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			int code = jsonObject.getInt("code");
			// getString throws for a missing key. A response without changeLog therefore returns
			// HTTPERROR_PARSERERROR, although the earlier fields are already set.
			serverVersion = jsonObject.getString("ver");
			url = jsonObject.getString("pkgUrl");
			// Any nonzero forceUpdate counts as a forced update.
			isForceUpdate = jsonObject.getInt("forceUpdate") == 0 ? false : true;
			changeLog = jsonObject.getString("changeLog");
			Log.v("TAG", "change log = " + changeLog);
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
		}
		return HTTPERROR_PARSERERROR;
	}
}
