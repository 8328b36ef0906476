/*
 * Pages through the view list of one motif, thirty rows at a time, in one of two directions from a
 * comment id. Each page is merged with the list the caller already holds. buildParam picks the
 * direction from initType, using a negative limit for download. parser fills a temporary list and
 * sets the end-of-data flags, and getData joins that page with the caller's list in a
 * direction-dependent order. Only a request starting at commid "0" stores its reply, in static
 * fields shared by every instance.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.bean.xrz2_0.GdBean;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpGdList extends BaseHttp {

	/**
	 * Parsed in the constructor, so a non-numeric id throws NumberFormatException there.
	 */
	int motifId;
	String commid;
	/**
	 * The caller's list, held by reference; in the download direction getData appends into it
	 * directly.
	 */
	List<GdBean> gdList;
	List<GdBean> gdListTemp;

	private static final int MAXLINE = 30;
	private int firstGd = -1;

	private boolean isLoadDone = false;

	public boolean getIsLoadDone() {
		return isLoadDone;
	}

	/**
	 * Static, so the class keeps only one cached first page; a first-page request for another
	 * motif overwrites it.
	 */
	private static String cacheUrl;
	private static String cacheContent;

	private String motifName;

	public String getMotifName() {
		return motifName;
	}

	/**
	 * needDownLoad changes only in the download direction and isLoadDone only in the upload
	 * direction; the other one stays false.
	 */
	private boolean needDownLoad = false;
	private boolean isFirstUpdate = false;
	private int loadCount;

	public int getLoadCount() {
		return loadCount;
	}

	public boolean needDownLoad() {

		return needDownLoad;
	}

	/**
	 * 下载
	 */
	public static final int GDLISTTYPE_DOWNLOAD = 1325;
	/**
	 * 上传
	 */
	public static final int GDLISTTYPE_UPLOAD = 1324;
	private int initType;

	/**
	 * A commid of "0" marks the first page; commid must be non-null or equals throws.
	 */
	public HttpGdList(List<GdBean> gdList, String motifId, String commid, Context context, int initType) {
		super(context);
		this.initType = initType;
		Log.v("TAG", "init type = " + initType);
		this.motifId = Integer.parseInt(motifId);
		this.commid = commid;
		this.gdList = gdList;
		if (commid.equals("0")) {
			isFirstUpdate = true;
		}
	}

	@Override
	public int autoCache(String url, String data) {
		// only the first page is cached
		if (isFirstUpdate) {
			cacheUrl = url;
			cacheContent = data;
			return HTTPCACHE_CACHEDONE;
		}
		return 0;
	}

	@Override
	public String buildParam() {
		String request = "";
		// Upload sends limit 30 without os or user id. Any other initType, even one matching
		// neither constant, takes the download form with limit -30 and the user id.
		if (initType == GDLISTTYPE_UPLOAD) {
			request = baseUrl + "motif/motifViewsList.json?motifId=" + motifId + "&commId="
					+ commid + "&limit=" + MAXLINE + "&version=" + ConfigManager.DeviceConfig.versionName;
		} else {
			request = baseUrl + "motif/motifViewsList.json?motifId=" + motifId + "&commId="
					+ commid + "&limit=-" + MAXLINE + "&version=" + ConfigManager.DeviceConfig.versionName
					+ "&os=android&userid=" + userId;
		}
		return request;
	}

	@Override
	public String getCacheContent(String url) {
		// A hit needs the exact same URL, so a different commid or version misses.
		if (cacheUrl != null && cacheUrl.equals(url)) {
			return cacheContent;
		}
		return null;
	}

	@Override
	public String getCacheUrl() {
		return cacheUrl;
	}

	/**
	 * Returns null before a successful parse or when no caller list was given. In the download
	 * direction the new page goes after the caller's rows and changes the caller's list. Otherwise
	 * the caller's rows go after the new page, so 5 new rows plus 30 held give 35 rows with the
	 * new ones first. Each call appends again, so a second call repeats rows.
	 */
	public List<GdBean> getData() {
		if (gdList != null && gdListTemp != null) {
			if (initType == GDLISTTYPE_DOWNLOAD) {
				Iterator<GdBean> it = gdListTemp.iterator();
				while (it.hasNext()) {
					GdBean gd = it.next();
					gdList.add(gd);
				}
				return gdList;
			}
			Iterator<GdBean> it = gdList.iterator();
			while (it.hasNext()) {
				GdBean gd = it.next();
				gdListTemp.add(gd);
			}
			return gdListTemp;
		} else {
			return null;
		}
	}

	@Override
	public int parser(String data) {
		JSONTokener jsonTokener = new JSONTokener(data);
		try {
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			int code = jsonObject.getInt("code");
			motifName = jsonObject.optString("name", "");
			// A missing finInfos array counts as empty, giving loadCount 0 and marking the end of
			// data.
			gdListTemp = new ArrayList<GdBean>();
			JSONArray ja = jsonObject.optJSONArray("finInfos");
			if (ja == null) {
				ja = new JSONArray();
			}
			loadCount = ja.length();
			// fewer than a full page means there is nothing more to load
			if (ja.length() < MAXLINE) {
				if (initType == GDLISTTYPE_UPLOAD) {
					isLoadDone = true;
				} else {
					needDownLoad = false;
				}
			} else {
				// A full page of 30 or more means more rows may follow.
				if (initType == GDLISTTYPE_UPLOAD) {
					isLoadDone = false;
				} else {
					needDownLoad = true;
				}
			}
			for (int i = 0; i < ja.length(); i++) {
				// Each element must be an object with id, date, mcomment and madvance. A missing
				// key throws, and parser returns HTTPERROR_PARSERERROR with gdListTemp partly
				// filled.
				JSONObject jsonObj = (JSONObject) ja.get(i);
				int id = jsonObj.getInt("id");
				String date = jsonObj.getString("date");
				String mcomment = jsonObj.getString("mcomment");
				int madvance = jsonObj.getInt("madvance");
				GdBean bean = new GdBean();
				bean.gdId = id;
				bean.date = date;
				bean.mAdvance = madvance;
				bean.mcomment = mcomment;
				gdListTemp.add(bean);
			}
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
		}
		return HTTPERROR_PARSERERROR;
	}
}
