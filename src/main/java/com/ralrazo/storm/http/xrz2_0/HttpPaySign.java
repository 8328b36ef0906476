/*
 * Requests creation of an order for one product. buildParam puts the product id, the user id and
 * the current hour into the query string, with an MD5 sign over those three. parser maps the body
 * to a GoodsOrderVo, whose code becomes the result, and getData returns that order after parsing.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.award.GoodsOrderVo;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.TimeManager;

import java.security.MessageDigest;
import java.util.Calendar;

public class HttpPaySign extends BaseHttp {
	private String productId;
	private GoodsOrderVo data;
	
	public HttpPaySign(Context context, String id) {
		super(context);
		this.productId = id;
	}


	@Override
	public String buildParam() {
		Calendar c= Calendar.getInstance();
		String time=TimeManager.format(c.getTime(), "yyyyMMddHH");
		// The signed text is "id=<productId>&userid=<userId>&date=<yyyyMMddHH>" in exactly this
		// order. The same text is appended to the URL, so the sign and the sent values always
		// agree.
		String params="id="+productId+"&userid="+userId+"&date="+time; //id userid date
		String key=createMd5Str(params);
		String urlString = baseUrl + "goods/createOrder.json?" +
				"os=android&version="+ConfigManager.DeviceConfig.versionName+
				"&"+params+"&sign=" + key ;
		return urlString;
	}
	
	/**
	 * Each of the 16 digest bytes is written as two lowercase hex digits, giving 32 characters.
	 * Returns "" if hashing throws.
	 */
	public String createMd5Str(String str){
		String value="";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)i += 256;
				if (i < 16)buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			value= buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public int parser(String result) {
		try {
			data = JSON.parseObject(result, GoodsOrderVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG" , "exception = "+e.getMessage());
			return 10000;
		}
		return data.getCode();
	}

	public GoodsOrderVo getData() {
		return data;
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
