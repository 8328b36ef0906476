/*
 * Fetches the description and analysis text of one motif and keeps the last reply in static
 * fields. buildParam builds the URL from the motif id, and autoCache stores whatever URL and reply
 * it receives. getCacheContent returns the stored reply only for the identical URL. parser fills
 * the name, description and analysis text that the getters read.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpInfoAnalyDesc extends BaseHttp {

	private String motifId;
	private String motifName;

	public String getMotifName() {
		return motifName;
	}

	/**
	 * Static and shared by all instances, so only one motif's reply is kept, and each autoCache
	 * call replaces it.
	 */
	private static String cacheUrl;
	private static String cacheContent;

	public HttpInfoAnalyDesc(String motifId, Context context) {
		super(context);
		this.motifId = motifId;
	}

	/**
	 * Caches every reply unconditionally, unlike HttpGdList, which caches only the first page.
	 */
	@Override
	public int autoCache(String url, String data) {
		cacheUrl = url;
		cacheContent = data;
		return HTTPCACHE_CACHEDONE;
	}

	@Override
	public String buildParam() {
		String request = baseUrl + "motif/motifAnalyDesc.json?id=" + motifId + "&version="
				+ ConfigManager.DeviceConfig.versionName + "&os=android";
		return request;
	}

	@Override
	public String getCacheContent(String url) {
		if (cacheUrl != null && cacheUrl.equals(url)) {
			return cacheContent;
		}
		return null;
	}

	@Override
	public String getCacheUrl() {
		return cacheUrl;
	}

	public String getDescribe() {
		return describe;
	}

	public String getAnalysisDesc() {
		return analysisDesc;
	}

	private String describe;
	private String analysisDesc;

	@Override
	public int parser(String data) {
		JSONTokener jsonTokener = new JSONTokener(data);
		try {
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			int code = jsonObject.getInt("code");

			// optString gives an empty string for a missing key, so here only a missing or
			// non-integer code makes the parse fail.
			describe = jsonObject.optString("describe");
			analysisDesc = jsonObject.optString("analysisDesc");
			motifName = jsonObject.optString("name");
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "info more exception = " + e.getMessage());
		}
		return HTTPERROR_PARSERERROR;
	}
}
