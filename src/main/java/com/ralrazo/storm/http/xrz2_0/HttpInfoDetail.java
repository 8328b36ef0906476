/*
 * Fetches the detail of one info item by id, parses the JSON reply with fastjson into an
 * InfoNewDetailVo, and then copies fields from its info part into a Zx. The reply is never cached:
 * autoCache returns 0 and both cache getters return null. getData and getZx hold values only after
 * parser has run.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz1_2.Zx;
import com.ralrazo.storm.bean.xrz2_0.infodetail.InfoNewDetailVo;
import com.ralrazo.storm.bean.xrz2_0.infodetail.InfoVo;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.TimeManager;

public class HttpInfoDetail extends BaseHttp{
	private final Integer infoId;
	private InfoNewDetailVo data;
	private Zx zx;
	
	public HttpInfoDetail(Context context, Integer infoId){
		super(context);
		this.infoId = infoId;
	}
	
	@Override
	public String buildParam() {
		// baseUrl and userId come from BaseHttp, and infoId is appended as it is, so a null id is
		// sent as the text null.
		String url = baseUrl + "info/getnewdetail.json"+"?os=android&version="+ConfigManager.DeviceConfig.versionName+"&userId="+userId+"&infoId="+infoId;
		return url;
	}

	@Override
	public int parser(String content) {
		try {
			data = JSON.parseObject(content, InfoNewDetailVo.class);
			// parserZx runs inside the try block, so any exception it throws also yields
			// HTTPERROR_PARSERERROR, while data keeps the object that was already parsed.
			parserZx();
		} catch (Exception e) {
			Log.e("TAG", "exception = "+e.getMessage());
			return HTTPERROR_PARSERERROR;
		}
		if (data == null) {
			return HTTPERROR_PARSERERROR;
		}
		// The result is the server's own code field.
		return data.getCode();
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
	
	public InfoNewDetailVo getData(){
		return data;
	}
	
	public Zx getZx(){
		return zx;
	}
	
	private void parserZx(){
		if(data!=null){
			InfoVo info = data.getInfo();
			zx = new Zx();
			zx.setBaseInfoId(info.getId());
			zx.setMotifTitle(info.getTitle());
			zx.setDayDescription(info.getPubtime());
			zx.setFavourNum(info.getFavournum());
			zx.setShareBrifContent(info.getBrifcontent());
			zx.setIsShowAlarm(false);
			zx.setShareBrifContent(info.getBrifcontent());
			// The alarm times are copied only when the reply carries alarm info; otherwise these
			// two setters are not called.
			if(info.getAlermInfo()!=null){
				zx.setEndTime(TimeManager.format(info.getAlermInfo().getEndTime()));
				zx.setStartTime(TimeManager.format(info.getAlermInfo().getStartTime()));
			}
		}
	}
}
