/*
 * Fetches one page of info items around a given id, with an up value of 25 or -25 picking the
 * direction, and parses it with fastjson into an InfoNewInfoVoList. A request with infoId 0 counts
 * as the update of the newest page, and only its reply is cached, in static fields shared by all
 * instances. For downward requests parser also records whether a full page came back, which
 * getNeedDown reports.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.baseinfo.InfoNewInfoVoList;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

public class HttpInfoList extends BaseHttp{
	private final Integer infoId;
	private Integer lastinfoid;
	private InfoNewInfoVoList data;
	public static final int REQUESTTYPE_UP = 25;
	public static final int REQUESTTYPE_DOWN = -25;
	private Integer requestType = 0;
	private boolean needDown = true;

	private boolean isUpdate = false;
	
	public HttpInfoList(Context context, Integer infoId, int type, Integer lastinfoid){
		super(context);
		this.infoId = infoId;
		this.requestType = type;
		// An infoId of 0 marks the one request whose reply autoCache keeps.
		if(infoId==0){
			isUpdate = true;
		}
		this.lastinfoid = lastinfoid;
	}
	
	@Override
	public String buildParam() {
		// lastinfoid is added only when it is non-null; for example infoId 0, type -25 and a null
		// lastinfoid end the URL with &infoid=0&up=-25.
		String url = baseUrl + "info/infoListByPage.json"+"?os=android&version="+ConfigManager.DeviceConfig.versionName+"&infoid="+infoId+"&up="+requestType+(lastinfoid==null ? "" : ("&lastinfoid="+lastinfoid));
		return url;
	}

	@Override
	public int parser(String content) {
		try {
			data = JSON.parseObject(content, InfoNewInfoVoList.class);
			if(requestType == REQUESTTYPE_DOWN){
				// A page of 25 or more items means more may follow downward, and fewer means the
				// end was reached. Upward requests leave needDown at its initial true.
				if(data.getInfos().size()>=25){
					needDown = true;
				}else{
					needDown = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "exception = "+e.getMessage());
			return HTTPERROR_PARSERERROR;
		}
		return data == null ? HTTPERROR_PARSERERROR : data.getCode();
	}
	
	@Override
	public int autoCache(String url, String content){
		if(isUpdate){
			cacheUrl = url;
			cacheContent = content;
			return HTTPCACHE_CACHEDONE;
		}
		return 0;
	}
	
	/**
	 * These are static, so the cache outlives each instance, and a later update request overwrites
	 * it.
	 */
	private static String cacheUrl;
	private static String cacheContent;
	
	@Override
	public String getCacheContent(String url){
		// Cached content is served only for the exact URL it was stored under.
		if(cacheUrl!=null && cacheUrl.equals(url)){
			return cacheContent;
		}
		return null;
	}
	
	@Override
	public String getCacheUrl(){
		return cacheUrl;
	}
	
	public InfoNewInfoVoList getData(){
		return data;
	}
	
	public boolean getNeedDown(){
		return needDown;
	}
}
