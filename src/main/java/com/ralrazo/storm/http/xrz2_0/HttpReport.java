/*
 * Fetches the detail of one report by its numeric id. The id and user id go in the query string,
 * and parser maps the body into a ReportVo that getData returns.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.research.ReportVo;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;

/**
 * 报告详情
 *
 */
public class HttpReport extends BaseHttp {
	private ReportVo data;
	private int reportId;
	
	public HttpReport(Context context, int reportId) {
		super(context);
		this.reportId = reportId;
	}

	@Override
	public String buildParam() {
		String urlString = baseUrl + "research/getDetailById.json?" +
				"os=android&version="+ConfigManager.DeviceConfig.versionName+
				"&userid=" + userId + "&id=" +reportId;
		return urlString;
	}
	
	public ReportVo getData(){
		return data;
	}

	@Override
	public int parser(String result) {
		try {
			data = JSON.parseObject(result, ReportVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("exception = "+e.getMessage());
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
