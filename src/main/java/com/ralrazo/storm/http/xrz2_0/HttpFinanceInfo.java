/*
 * Looks up finance info by request type, id and code, optionally asking the server to save it, and
 * maps the JSON reply onto a FinInfoListVo with fastjson. The constructor fixes every query value,
 * and buildParam writes them into the URL. parser stores the result for getData and returns its
 * code.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.FinInfoListVo;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;

public class HttpFinanceInfo extends BaseHttp {

	/**
	 * requestType is sent unchanged as the type parameter. Both constant groups use 0 and 1, so
	 * for example REQUESTTYPE_RECCOMAND and REQUEST_TYPE_STOCK send the same type.
	 */
	public static final int REQUESTTYPE_RECCOMAND = 0;
	public static final int REQUESTTYPE_ALL = 1;

	private String issave;
	private int requestType;
	private String id;
	private String code;
	private FinInfoListVo data;
	public static final int REQUEST_TYPE_STOCK = 0;
	public static final int REQUEST_TYPE_MOTIF = 1;
	public static final int REQUEST_TYPE_CODE = 2;

	public FinInfoListVo getData() {
		return data;
	}

	public HttpFinanceInfo(Context context, int requestType, String id, String code, boolean issave) {
		super(context);
		this.requestType = requestType;
		this.id = id;
		this.code = code;
		// Converted once to the "1"/"0" text the query carries.
		this.issave = issave ? "1" : "0";
	}

	@Override
	public int autoCache(String url, String data) {

		return 0;
	}

	@Override
	public String buildParam() {
		// A null id becomes an empty value, while a null code is appended as the text null.
		String request = baseUrl + "finance/findFin.json?os=android&version="
				+ ConfigManager.DeviceConfig.versionName + "&type=" + requestType + "&userid=" + userId + "&id="
				+ (id == null ? "" : id) + "&code=" + code + "&issave=" + issave;
		LogUtil.d("---------------------------" + request);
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
			data = JSON.parseObject(json, FinInfoListVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
			return HTTPERROR_PARSERERROR;
		}
		// A null result from fastjson maps to HTTPERROR_PARSERERROR, the same as an exception.
		return data == null ? HTTPERROR_PARSERERROR : data.getCode();
	}
}
