/*
 * Sends a sign-in for the current user, identified only by os, version and userid in the query
 * string. The reply is parsed into a SignVo that getData returns.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.award.SignVo;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

public class HttpSign extends BaseHttp {
	private SignVo data;

	public HttpSign(Context context) {
		super(context);
	}

	@Override
	public String buildParam() {
		String urlString = baseUrl + "system/userSign.json?" +
				"os=android&version="+ConfigManager.DeviceConfig.versionName+
				"&userid=" + userId ;
		return urlString;
	}
	
	public SignVo getData(){
		return data;
	}

	@Override
	public int parser(String result) {
		try {
			data = JSON.parseObject(result, SignVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG" , "exception = "+e.getMessage());
			return HTTPERROR_PARSERERROR;
		}
		return data == null ? HTTPERROR_PARSERERROR : data.getCode();
	}

	@Override
	public String getCacheUrl() {
		return null;
	}

	@Override
	public String getCacheContent(String url) {
		return null;
	}

	@Override
	public int autoCache(String url, String json) {
		return 0;
	}
}
