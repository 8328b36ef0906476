/*
 * Reports the outcome of a payment back to the server. PaySignParamUtil splits the raw result
 * message given to the constructor into a result and a status, and these are posted as a form
 * together with an MD5 sign. checkPayState can be called first to turn any status other than
 * "9000" into a message. oneKeyPost sends the form and passes a 200 response body to parser, which
 * keeps beannum for getBeanNum.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.bean.xrz2_0.award.PaySignParamUtil;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.TimeManager;
import com.ralrazo.storm.utils.LogUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpPayDone extends BaseHttp {
	/**
	 * Raw payment result string. checkPayState and buildPostParam each parse it again with a fresh
	 * PaySignParamUtil.
	 */
	private String resultMsg;
	/**
	 * Set only by parser. It stays 0 until a reply with an int "code" has been read, and is 0 when
	 * that reply has no "beannum".
	 */
	private int beannum;
	
	public HttpPayDone(Context context, String msg) {
		super(context);
		this.resultMsg = msg;
	}
	
	/**
	 * Returns null only when the status string is exactly "9000". Any other status yields whatever
	 * message PaySignParamUtil.getResultStatusMsg gives for it.
	 */
	public String checkPayState(){
		PaySignParamUtil util=new PaySignParamUtil(resultMsg);
		String resultstatus=util.getResultStatus();
		if(resultstatus.equals("9000")) return null;
		return util.getResultStatusMsg(resultstatus);
	}

	@Override
	public String buildParam() {
		// This is the bare endpoint; every parameter travels in the POST body built by
		// buildPostParam.
		return baseUrl + "goods/doCheckSign.json";
	}
	
	public List<NameValuePair> buildPostParam(){
		// The sign covers only "userid=<id>&date=" plus the ten-digit yyyyMMddHH time, so one user
		// gets the same sign for a whole hour. The date field sent in the form must be this same
		// time string.
		Calendar c= Calendar.getInstance();
		String time=TimeManager.format(c.getTime(), "yyyyMMddHH");
		String params="userid="+userId+"&date="+time;
		String key=createMd5Str(params);
		PaySignParamUtil util=new PaySignParamUtil(resultMsg);
		String result=util.getResult();
		String resultstatus=util.getResultStatus();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("os", "android"));
		values.add(new BasicNameValuePair("version", ConfigManager.DeviceConfig.versionName));
		values.add(new BasicNameValuePair("userid", userId));
		values.add(new BasicNameValuePair("result", result));
		values.add(new BasicNameValuePair("resultStatus", resultstatus));
		values.add(new BasicNameValuePair("date", time));
		values.add(new BasicNameValuePair("sign", key));
		return values;
	}
	
	/**
	 * Produces the hex MD5 of the string's default-charset bytes. Each byte is made unsigned (-1
	 * becomes 255) and written as two lowercase digits, so 10 becomes "0a" and 255 becomes "ff",
	 * giving 32 characters. If any exception occurs, the empty string is returned.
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
	
	public int oneKeyPost() {
		// Returns 10001 when the status is not 200 or when building or sending the request throws;
		// otherwise returns whatever parser gives.
		int state = 10001;
		String urlString = buildParam();
		LogUtil.v("request" , "url = " + urlString);

		try {
			HttpPost httpRequest = new HttpPost(buildParam());
			httpRequest.setEntity(new UrlEncodedFormEntity(buildPostParam() , "UTF-8")); 
			// Reads the encoded form body back as text for logging, so the logged content is the
			// request being sent.
			String responseContent = EntityUtils.toString(httpRequest.getEntity()); 
			LogUtil.v("request" , "responseContent = " + responseContent);
			//请求httpRequest
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			LogUtil.v("request" , "responseCode = " + responseCode);
			if (responseCode == 200) { //取得返回的字符串
				String json = EntityUtils.toString(httpResponse.getEntity());
				LogUtil.v("request" , "json = " + json);
				state = parser(json);
			}
		} catch (Exception e) {
			Log.e("request" , "exception = " + e.getMessage());
		}
		return state;
	}

	@Override
	public int parser(String result) {
		// Returns 10000 when the body is not a JSON object or lacks an int "code". beannum is read
		// after code, so a body without a code leaves it unchanged.
		int state = 10000;
		try {
			JSONTokener jsonTokener = new JSONTokener(result);
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			state = js.getInt("code");
			beannum=js.optInt("beannum");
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
	
	public int getBeanNum(){
		return beannum;
	}
	
}
