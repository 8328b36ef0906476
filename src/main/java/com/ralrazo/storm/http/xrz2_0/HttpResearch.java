/*
 * Loads one page of research reports of a given type, positioned by lastId and the up mode. parser
 * stores the page and sets canDownLoad. getList then merges the page's top entries and regular
 * entries into the caller's list, so it must run only after parser has succeeded.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.research.ReportByPageListVo;
import com.ralrazo.storm.bean.xrz2_0.research.ReportByPageVo;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HttpResearch extends BaseHttp {
	/** Values sent as the "up" request parameter. */
	public static final int INITMODE_DOWN = -10;
	public static final int INITMODE_FREE = 0;			//默认
	public static final int INITMODE_UP = 10;
	public static final int INITMODE_COMMON = 1;		//普通
	
	private ReportByPageListVo data;
	private int initMode;
	private int lastId;
	/**
	 * True when the last parsed page held at least 10 regular entries; for example, 10 entries
	 * gives true and 9 gives false.
	 */
	private boolean canDownLoad=false;
	private int type;
	
	public HttpResearch(Context context, int lastId, int type, int mode) {
		super(context);
		this.type = type;
		this.initMode = mode;
		this.lastId = lastId;
	}

	@Override
	public String buildParam() {
		String urlString = baseUrl + "research/getReportTab.json?" +
				"os=android&version="+ConfigManager.DeviceConfig.versionName+
				"&userid="+ userId+"&up=" + initMode+ "&id=" + lastId + "&type=" + type ;
		return urlString;
	}
	
	public ReportByPageListVo getData(){
		return data;
	}
	
	/**
	 * In INITMODE_UP the given list is emptied first, so the page replaces it; in every other mode
	 * the page is appended. Top entries, when present, come before regular entries. A null list is
	 * replaced by a new one, which is returned.
	 */
	public List<ReportByPageVo> getList(List<ReportByPageVo> list){
		if(list==null) list=new ArrayList<ReportByPageVo>();
		if(this.initMode==INITMODE_UP){
			list.clear();
		}
		if(data.getTopinfos()!=null){
			for(ReportByPageVo bean : data.getTopinfos()){
				list.add(bean);
			}
		}
		// Requires a parsed page with a non-null infos list.
		for(ReportByPageVo bean : data.getInfos()){
			list.add(bean);
		}
		return list;
	}
	
	public boolean isCanDownLoad() {
		return canDownLoad;
	}

	@Override
	public int parser(String result) {
		try {
			data = JSON.parseObject(result, ReportByPageListVo.class);
			// The size check dereferences infos, so a body without that list ends in
			// HTTPERROR_PARSERERROR through the catch.
			canDownLoad = data.getInfos().size()>=10;
			LogUtil.d("returncount = "+data.getInfos().size());
			LogUtil.d("canDownLoad = "+canDownLoad);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("exception = "+e.getMessage());
			return HTTPERROR_PARSERERROR;
		}
		return data.getCode();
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
