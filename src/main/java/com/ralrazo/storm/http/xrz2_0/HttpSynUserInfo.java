/*
 * Requests the current user's details, sending the id list kept in infoIds together with a flag
 * that says whether the list changed. parser maps the reply into an AppUserVo for getData.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

/**
 * 同步自选股栏目信息
 *
 */
public class HttpSynUserInfo extends BaseHttp {
	/** Last synced ids; a changed value marks the next request for sync. */
	private static String infoIds = "";
	/**
	 * Set to 1 only when the constructor saw a non-null id list that differs from the previous
	 * one. For example, "a,b" followed by "a,b" again sends 1 then 0. The static value is updated
	 * at construction, before any request, and a null list keeps sending the previous ids with 0.
	 */
	private int isSync = 0;
	private AppUserVo data;
	
	public HttpSynUserInfo(Context context, String ids) {
		super(context);
		if(ids!=null && !infoIds.equals(ids)){
			isSync = 1;
			infoIds = ids;
		}
	}

	@Override
	public String buildParam() {
		String urlString = baseUrl + "system/userDetail.json?" +
				"os=android&version="+ConfigManager.DeviceConfig.versionName+
				"&userid="+ userId+"&infoids=" + infoIds + "&issynch=" + isSync;
		return urlString;
	}
	
	public AppUserVo getData(){
		return data;
	}
	
	@Override
	public int parser(String result) {
		try {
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
}
