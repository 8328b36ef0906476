/*
 * Sends a like for one item and returns the server's reply code. buildParam puts the item's
 * baseInfoId, the platform, and the inherited versionName, userId and clientId into the query;
 * parser reads only the code.
 */
package com.ralrazo.storm.http;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.bean.Zx;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 点赞
 */
public class HttpFavour extends BaseHttp {

	private Zx zx;

	public HttpFavour(Zx mzx, Context context) {
		super(context);
		this.zx = mzx;
	}

	@Override
	public int parser(String parserStrint) {
		JSONTokener jsonTokener = new JSONTokener(parserStrint);
		int code = 0;
		try {
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			code = jsonObj.getInt("code");
			Log.v("TAG", "code = " + code);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
			// A reply that cannot be read as JSON with a code gives the fixed value 10000.
			code = 10000;
		}
		return code;
	}

	@Override
	public String buildParam() {

		String url = "http://203.0.113.10:8087/xrz-app-web/info/infoFavour.json?" + "infoId=" + zx.baseInfoId
				+ "&os=android&version=" + versionName + "&userId=" + userId +
				"&clientId=" + clientId;
		Log.v("TAG", "url = " + url);
		return url;
	}

}
