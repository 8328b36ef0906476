/*
 * Loads the list of motifs for the main screen and parses it into MotifInfoBean objects along with
 * a trading flag. Without motif ids it asks getNewMotifInfo for either the recommended or the full
 * list; with ids it asks getMotifComment for those motifs. Replies are cached per request type in
 * two static URL and content pairs shared by all instances, and webType picks which pair is read
 * or written.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpMotifInfo extends BaseHttp {
	private ArrayList<MotifInfoBean> data;
	private boolean isTrade;
	
	public static final int REQUESTTYPE_RECCOMAND = 0;
	public static final int REQUESTTYPE_ALL = 1;
	
	private int webType;
	private String motifIds = null;

	public HttpMotifInfo(Context context, int requestType, String motifIds) {
		super(context);
		// webType is meant to be REQUESTTYPE_RECCOMAND or REQUESTTYPE_ALL; any other value makes
		// autoCache store nothing and the cache getters return null.
		webType = requestType;
		this.motifIds = motifIds;
	}

	@Override
	public String buildParam() {
		String url;
		if (StringUtil.isEmpty(motifIds)) {
			// The server's type is one higher than webType, so recommended sends type=1 and all
			// sends type=2.
			url = baseUrl + "main/getNewMotifInfo.json" + "?os=android&version="
					+ ConfigManager.DeviceConfig.versionName
					+ "&type=" + (webType+1) + "&userid=" + userId;
		} else {
			// The id-based request still caches under webType, but its URL differs, so it never
			// matches a cached list URL.
			url = baseUrl + "main/getMotifComment.json" + "?os=android&version="
					+ ConfigManager.DeviceConfig.versionName
					+ "&motifIds=" + motifIds + "&userid="
					+ userId + "&issynch=1";
		}
		return url;
	}

	@Override
	public int parser(String content) {
		JSONTokener jsonTokener = new JSONTokener(content);

		int code;
		try {
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			// code is read with optInt, so a missing code gives 0 rather than a parse error; only
			// a missing motifs array fails the parse.
			code = js.optInt("code");
			Log.v("TAG", "code = " + code);
			int totalCount= js.optInt("totalcount");
			Log.v("TAG", "totalcount = "+totalCount);
			// A new list is built on every parse, so lists already returned by getData are left
			// unchanged.
			data = new ArrayList<MotifInfoBean>();
			
			// Any positive istrade value counts as trading, and a missing value gives false.
			isTrade = js.optInt("istrade")>0;
			
			JSONArray indexs = js.getJSONArray("motifs");
			for (int i = 0; i < indexs.length(); i++) {
				MotifInfoBean bean = new MotifInfoBean();
				JSONObject jsonObj = (JSONObject) indexs.get(i);
				// Each field falls back to 0, NaN or empty text when absent, so incomplete rows
				// still produce a bean.
				bean.setIid(jsonObj.optInt("id"));
				bean.setName(jsonObj.optString("name"));
				bean.setIndex(jsonObj.optDouble("index"));
				bean.setWeekIndex(jsonObj.optDouble("windex"));
				bean.setImgName(jsonObj.optString("imgname"));
				bean.setImgBaseUrl(jsonObj.optString("imgurl"));
				bean.setMotifComment(jsonObj.optString("mcomment"));
				bean.setMotifAdvance(jsonObj.optInt("madvance"));
				bean.setCollectNum(jsonObj.optInt("collectnum"));
				bean.setTimeDesc(jsonObj.optString("timedesc"));
				bean.setZxNum(jsonObj.optInt("infonum"));
				bean.setGdNum(jsonObj.optInt("commnum"));
				data.add(bean);
			}
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
			return HTTPERROR_PARSERERROR;
		}
	}

	private static String cache_rec_url;
	private static String cache_rec_content;

	private static String cache_all_url;
	private static String cache_all_content;

	@Override
	public int autoCache(String url, String content) {
		if (webType == REQUESTTYPE_ALL) {
			cache_all_url = url;
			cache_all_content = content;
			return HTTPCACHE_CACHEDONE;
		} else if (webType == REQUESTTYPE_RECCOMAND) {
			cache_rec_url = url;
			cache_rec_content = content;
			return HTTPCACHE_CACHEDONE;
		}

		return 0;
	}

	@Override
	public String getCacheContent(String url) {
		if (webType == REQUESTTYPE_ALL) {
			// url must be non-null, since equals is called on it; a cache that was never filled
			// returns null.
			if (url.equals(cache_all_url)) {
				return cache_all_content;
			}
		} else if (webType == REQUESTTYPE_RECCOMAND) {
			if (url.equals(cache_rec_url)) {
				return cache_rec_content;
			}
		}
		return null;
	}

	@Override
	public String getCacheUrl() {
		return webType == REQUESTTYPE_ALL ? cache_all_url
				: (webType == REQUESTTYPE_RECCOMAND ? cache_rec_url : null);
	}

	public ArrayList<MotifInfoBean> getData() {
		return data;
	}
	
	public boolean getIsTrade(){
		return isTrade;
	}
}
