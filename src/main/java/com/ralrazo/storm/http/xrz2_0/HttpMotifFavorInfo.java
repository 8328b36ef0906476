/*
 * Sends a collectMotif request for the current user, passing a request type, a list of motif ids
 * and today's date, and parses the reply with fastjson into a BaseVo. Nothing is cached: autoCache
 * returns 0 and the cache getters return null.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.BaseVo;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.DateUtil;

import java.util.Date;

public class HttpMotifFavorInfo extends BaseHttp{
	public HttpMotifFavorInfo(Context context, int requestType, String motifIds){
		super(context);
		this.requestType = requestType;
		this.motifIds = motifIds;
	}

	private String motifIds;
	private BaseVo data;
	private int requestType;
	
	@Override
	public String buildParam() {
		// The date comes from the device clock at the moment the URL is built, formatted as
		// yyyy-MM-dd, and motifIds is appended as given.
		String url = baseUrl + "motif/collectMotif.json"+"?os=android&version="+ConfigManager.DeviceConfig.versionName+"&type="+requestType+"&userId="+userId+"&motifIds="+motifIds+"&date="+DateUtil.toString(new Date(), "yyyy-MM-dd");
		return url;
	}

	@Override
	public int parser(String content) {
		try {
			data = JSON.parseObject(content, BaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "exception = "+e.getMessage());
			return HTTPERROR_PARSERERROR;
		}
		// A reply that parses to null counts as a parse error; otherwise the server's code is
		// returned.
		return data == null ? HTTPERROR_PARSERERROR : data.getCode();
	}
	@Override
	public int autoCache(String url, String content){
		return 0;
	}
	
	@Override
	public String getCacheContent(String url){
		return null;
	}
	
	@Override
	public String getCacheUrl(){
		return null;
	}
	
	public BaseVo getData(){
		return data;
	}
}
