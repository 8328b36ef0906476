/*
 * Loads the sign-in view for the inherited userId and maps the reply onto a SignInfoListVo with
 * fastjson. parser stores the object for getData and returns its code. Caching is not used.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.award.SignInfoListVo;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

public class HttpBeanLoadInfo extends BaseHttp {

	private SignInfoListVo data;

	public SignInfoListVo getData() {
		return data;
	}

	public HttpBeanLoadInfo(Context context) {
		super(context);
	}

	@Override
	public int autoCache(String url, String data) {

		return 0;
	}

	@Override
	public String buildParam() {
		String request = baseUrl + "system/signView.json?os=android&version="
				+ ConfigManager.DeviceConfig.versionName + "&userid=" + userId;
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

	@Override
	public int parser(String json) {
		try {
			data = JSON.parseObject(json, SignInfoListVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
			return HTTPERROR_PARSERERROR;
		}
		// A null result is treated like an exception, so the return value is the reply's code or
		// HTTPERROR_PARSERERROR, and getData may then be null.
		return data == null ? HTTPERROR_PARSERERROR : data.getCode();
	}
}
