/*
 * Sends two id lists for the current user, inStocks as oneid and outStocks as twoid. The reply is
 * parsed into a StockUpdateResultVo that getData returns.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.search.StockUpdateResultVo;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

/**
 * 更新自选股栏目信息
 *
 */
public class HttpUpdateStock extends BaseHttp {
	private StockUpdateResultVo data;
	private String oneid;
	private String twoid;
	
	public HttpUpdateStock(Context context, String inStocks, String outStocks) {
		super(context);
		oneid= inStocks;
		twoid= outStocks;
	}

	@Override
	public String buildParam() {
		String urlString = baseUrl + "system/stockAndMotifList.json?" +
				"os=android&version="+ConfigManager.DeviceConfig.versionName+
				"&userid="+ userId+"&oneid=" + oneid + "&twoid=" + twoid;
		return urlString;
	}
	
	public StockUpdateResultVo getData(){
		return data;
	}
	
	@Override
	public int parser(String result) {
		try {
			data = JSON.parseObject(result, StockUpdateResultVo.class);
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
