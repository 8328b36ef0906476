/*
 * Loads the goods list for the top-up view and maps the whole JSON reply onto a BeanGoodsListVo
 * with fastjson. parser stores the object for getData and returns its code. getData stays null
 * until a parse succeeds.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.award.BeanGoodsListVo;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

public class HttpBeanGoods extends BaseHttp {

	private BeanGoodsListVo data;

	public BeanGoodsListVo getData() {
		return data;
	}

	public HttpBeanGoods(Context context) {
		super(context);
	}

	@Override
	public int autoCache(String url, String data) {

		return 0;
	}

	@Override
	public String buildParam() {
		String request = baseUrl + "goods/topUpView.json?os=android&version="
				+ ConfigManager.DeviceConfig.versionName;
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
			data = JSON.parseObject(json, BeanGoodsListVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
			// This path returns the literal 10000 rather than HTTPERROR_PARSERERROR, so callers
			// checking for that constant will not see it here.
			return 10000;
		}
		return data.getCode();
	}
}
