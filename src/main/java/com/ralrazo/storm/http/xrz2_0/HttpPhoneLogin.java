/*
 * Logs in with a phone number and a verification code. buildParam puts phone, code and the current
 * user id in the query string, with no date or sign. parser maps the reply to an AppUserVo that
 * getData returns.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;

public class HttpPhoneLogin extends BaseHttp {
	private String phone;
	private String code;
	private AppUserVo data;
	
	public HttpPhoneLogin(Context context, String phone, String code) {
		super(context);
		this.phone = phone;
		this.code = code;
	}

	@Override
	public String buildParam() {
		// Phone and code are appended exactly as the constructor received them.
		String urlString = baseUrl + "system/phoneLogin.json?" +
				"os=android&version="+ConfigManager.DeviceConfig.versionName+
				"&phone="+phone+"&code="+code+"&userid=" + userId ;
		return urlString;
	}


	@Override
	public int parser(String result) {
		try {
			LogUtil.v("response" , "json = " + result);
			data = JSON.parseObject(result, AppUserVo.class);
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
	
	public AppUserVo getData(){
		return data;
	}
	
}
