/*
 * Logs a user in through a third-party account. The login type, open id and user info from a
 * LoginParam are posted as a UTF-8 form to a fixed URL, and a 200 response body is parsed into an
 * AppUserVo. oneKeyPost runs the whole exchange, calling buildParam, buildPostParam and parser in
 * turn with a new DefaultHttpClient on each call. getData returns the parsed user afterwards.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUserLogin extends BaseHttp {
	/**
	 * These values are sent as decimal text in the logintype form field.
	 */
	public static final int NO_LOGIN = 0;  //未登录
    public static final int QQ_LOGIN = 1;  //qq登录
    public static final int SINA_LOGIN = 2;  //新浪登录
	
	private AppUserVo data;
	/**
	 * Supplies loginType, openId and userInfo, so it must be non-null before buildPostParam runs.
	 */
	private LoginParam param;
	
	public HttpUserLogin(Context context, LoginParam param) {
		super(context);
		this.param = param;
	}

	@Override
	public String buildParam() {
		// Returns only the endpoint; all parameters travel in the POST body from buildPostParam.
		String url = baseUrl + "system/userLogin.json";

		return url;
	}
	
	public List<NameValuePair> buildPostParam(){
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("os", "android"));
		values.add(new BasicNameValuePair("version", ConfigManager.DeviceConfig.versionName));
		values.add(new BasicNameValuePair("userid", userId));
		// loginType becomes its decimal text, for example QQ_LOGIN gives "1".
		values.add(new BasicNameValuePair("logintype", String.valueOf(param.loginType)));
		values.add(new BasicNameValuePair("openid", param.openId));
		values.add(new BasicNameValuePair("userinfo", param.userInfo));
		// Logs the user id, type and open id, but not userInfo.
		LogUtil.d("request", "userid:"+userId);
		LogUtil.d("request", "logintype:"+param.loginType);
		LogUtil.d("request", "openId:"+param.openId);
		return values;
	}
	
	public int oneKeyPost() {
		// Stays 10001 for a non-200 status or for any exception while building or sending; only a
		// 200 reply reaches parser.
		int state = 10001;
		String urlString = buildParam();
		LogUtil.v("request" , "url = " + urlString);

		try {
			HttpPost httpRequest = new HttpPost(buildParam());
			httpRequest.setEntity(new UrlEncodedFormEntity(buildPostParam() , "UTF-8")); 
			//请求httpRequest
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			LogUtil.v("request" , "responseCode = " + responseCode);
			if (responseCode == HttpStatus.SC_OK) { //取得返回的字符串
				String json = EntityUtils.toString(httpResponse.getEntity());
				LogUtil.v("request" , "json = " + json);
				state = parser(json);
			}
		} catch (Exception e) {
			Log.e("request" , "exception = " + e.getMessage());
		}
		return state;
	}
	
	public AppUserVo getData(){
		return data;
	}

	@Override
	public int parser(String result) {
		try {
			LogUtil.v("response" , "json = " + result);
			data = JSON.parseObject(result, AppUserVo.class);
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
