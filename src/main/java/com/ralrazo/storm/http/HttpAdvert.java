/*
 * Fetches the recommended motif list and turns the JSON reply into AdvertHolder rows. buildParam
 * supplies the request URL, parser fills data, and getData returns that list afterwards. getData
 * stays null until a parse has read the code field. The three cache overrides do nothing.
 */
package com.ralrazo.storm.http;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.manager.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.list.AdvertHolder;

/**
 * 广告推荐
 */
public class HttpAdvert extends BaseHttp {

	private List<AdvertHolder> data;

	public HttpAdvert(Context context) {
		super(context);
	}

	public List<AdvertHolder> getData() {
		return data;
	}

	@Override
	public int parser(String parserStrint) {
		JSONTokener jsonTokener = new JSONTokener(parserStrint);
		try {
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			int code = jsonObj.getInt("code");
			Log.v("TAG", "code = " + code);
			String date = jsonObj.optString("date");
			// The list is recreated on each parse, so a second call replaces the earlier rows. A
			// missing motifs array leaves the list empty, not null, and parser then returns
			// HTTPERROR_PARSERERROR.
			data = new ArrayList<AdvertHolder>();
			JSONArray jArray = jsonObj.getJSONArray("motifs");
			AdvertHolder bean;
			int motifId;
			for (int i = 0; i < jArray.length(); i++) {
				bean = new AdvertHolder();
				jsonObj = (JSONObject) jArray.get(i);
				// Missing keys are not errors here: optInt gives 0, optDouble gives NaN and
				// optString gives an empty string.
				motifId = jsonObj.optInt("id");
				bean.motifId = motifId;
				bean.index = jsonObj.optDouble("index");
				bean.title = jsonObj.optString("name");
				bean.recNum = jsonObj.optInt("recnum");
				bean.income = jsonObj.optDouble("tindex");
				bean.attenionNum = jsonObj.optInt("firenum");
				bean.price = jsonObj.optString("price");
				// The date is read once from the top-level object and copied into every row.
				bean.dateDescription = date;
				Log.v("TAG", "dateDescription = "+ bean.dateDescription);

				data.add(bean);
			}
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
		}
		// Reached only after a JSONException, for example when code or motifs is absent. On
		// success the server code is returned unchanged.
		return HTTPERROR_PARSERERROR;
	}

	@Override
	public String buildParam() {
		// The only query value is the app version.
		String url = "http://203.0.113.10:8087/xrz-app-web/main/recMotif.json?version=" + ConfigManager.DeviceConfig.versionName;
		return url;
	}

	@Override
	public int autoCache(String url, String string) {
		return 0;
	}

	@Override
	public String getCacheContent(String url) {
		return null;
	}

	@Override
	public String getCacheUrl() {
		return null;
	}

}
