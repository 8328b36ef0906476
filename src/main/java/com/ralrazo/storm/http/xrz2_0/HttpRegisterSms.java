/*
 * Asks the server to send a verification code to a phone number. buildParam signs phone,
 * hour-granular date and user id with MD5 and appends the sign to the query. parser returns the
 * reply's "code" and keeps its "msg" text, which getEncodeMsg reads afterwards.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.TimeManager;

import java.security.MessageDigest;
import java.util.Calendar;

import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpRegisterSms extends BaseHttp {
	private String phone;
	/**
	 * Null until parser reads a body with an int code. After that it holds the "msg" value, or ""
	 * when that key is absent.
	 */
	private String encodeCode;
	
	public HttpRegisterSms(Context context, String phone) {
		super(context);
		this.phone = phone;
	}

	@Override
	public String buildParam() {
		Calendar c= Calendar.getInstance();
		String time=TimeManager.format(c.getTime(), "yyyyMMddHH");
		// The field order here is phone, date, userid. The URL repeats this exact string, so the
		// sign and the values stay in step.
		String params="phone="+phone+"&date="+time+"&userid="+userId;
		String key=createMd5Str(params);
		String urlString = baseUrl + "system/getVerifiCode.json?" +
				"os=android&version="+ConfigManager.DeviceConfig.versionName+
				"&"+params+"&sign=" + key ;
		return urlString;
	}
	
	/**
	 * Returns a lowercase 32-digit hex MD5, each byte made unsigned and zero-padded to two digits;
	 * returns "" when hashing throws.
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
		// Returns 10000 when the body is not a JSON object or has no int "code". In that case
		// encodeCode keeps its previous value.
		int state = 10000;
		try {
			JSONTokener jsonTokener = new JSONTokener(result);
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			state = js.getInt("code");
			encodeCode = js.optString("msg");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG" , "exception = "+e.getMessage());
			state = 10000;
		}
		return state;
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
	
	public String getEncodeMsg(){
		return encodeCode;
	}
	
}
