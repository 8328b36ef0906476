/*
 * Fetches one page of up to MAXLINE news entries for a motif and a base info id, paging up or down
 * according to the type given at construction. parser builds a fresh zxListTemp from the reply.
 * From whether the page was full it sets isLoadDone for upward requests and needDownLoad
 * otherwise. getData then merges that page with the caller's zxList, so it must be called after
 * parser. Downward requests append the new page after the existing entries. Upward requests put
 * the new page first and record its size in TabActivity.firstZx.
 */
package com.ralrazo.storm.http;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.CalendarDemoActivity;
import com.ralrazo.storm.WebViewClient;
import com.ralrazo.storm.db.DBManager;
import com.ralrazo.storm.manager.TimeManager;
import com.ralrazo.storm.tab.TabActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.list.ZxListHolder;

public class HttpInfoZxList extends BaseHttp {
	public static final int ZXLISTTYPE_UPLOAD = 1324;
	public static final int ZXLISTTYPE_DOWNLOAD = 1325;
	/**
	 * Page size: it is sent in the up parameter and used to decide whether a returned page was
	 * full.
	 */
	private static final int MAXLINE = 100;
	private boolean isLoadDone = false;
	private boolean needDownLoad = false;
	int motifId;
	String baseMotifId;
	List<ZxListHolder> zxList;
	List<ZxListHolder> zxListTemp;
	private DBManager db;
	private int initType;

	public HttpInfoZxList(List<ZxListHolder> zxList, String motifId,
			String baseMotifId, Context context, int type) {
		super(context);
		db = new DBManager(context);
		initType = type;
		// A non-numeric motifId throws NumberFormatException here, at construction.
		this.motifId = Integer.parseInt(motifId);
		this.baseMotifId = baseMotifId;
		this.zxList = zxList;
	}

	/**
	 * Returns null until parser has created zxListTemp; each call merges again, so calling it
	 * twice duplicates entries. Example with zxList [a, b] and a page [c]: a download gives zxList
	 * [a, b, c], while any other type gives [c, a, b] and sets firstZx to 1.
	 */
	public List<ZxListHolder> getData() {
		if (zxList == null || zxListTemp == null) {
			return null;
		}
		if (initType == ZXLISTTYPE_DOWNLOAD) {
			for (ZxListHolder listHolder : zxListTemp) {
				zxList.add(listHolder);
			}
			return zxList;
		} else {
			for (ZxListHolder listHolder : zxList) {
				zxListTemp.add(listHolder);
			}
			TabActivity.firstZx = zxListTemp.size();
			return zxListTemp;
		}
	}

	@Override
	public int parser(String parser) {
		JSONTokener jsonTokener = new JSONTokener(parser);

		int code;
		try {
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			code = js.getInt("code");
			Log.v("TAG", "code = " + code);
			zxListTemp = new ArrayList<ZxListHolder>();
			JSONArray jArray = js.getJSONArray("infos");
			// fewer entries than a full page means the end has been reached
			if (jArray.length() < MAXLINE) {
				// Example: 40 entries with ZXLISTTYPE_DOWNLOAD clears needDownLoad, while 100
				// entries sets it; with ZXLISTTYPE_UPLOAD the same counts set isLoadDone to true
				// and false.
				if (initType != ZXLISTTYPE_UPLOAD) {
					needDownLoad = false;
				} else
					isLoadDone = true;
			} else {
				if (initType == ZXLISTTYPE_UPLOAD) {
					isLoadDone = false;
				} else {
					needDownLoad = true;
				}
			}
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jArray.get(i);
				int id = jsonObj.getInt("id");
				String pubTime = jsonObj.getString("pubTime");
				String title = jsonObj.getString("title");
				int type = jsonObj.getInt("type");
				ZxListHolder zx = new ZxListHolder(type, title, pubTime, id);
				zx.motifId = motifId;
				zx.isRead = db.isRead(id);
				Log.v("TAG", "id = " + id + " is read = " + zx.isRead);
				if (zx.isRead == false && CalendarDemoActivity.today != null) {
					if (TimeManager.compareTime(pubTime,
							CalendarDemoActivity.today.dayDescription) > 0) {
						Log.v("TAG", "isReadSetSize = "+WebViewClient.isReadSet.size());
						for (String baseInfoId : WebViewClient.isReadSet) {
							// The set holds strings, so the id is compared in its decimal string
							// form.
							if (baseInfoId.equals("" + zx.baseInfoId)) {
								zx.isRead = true;
								break;
							}
						}
					}
				}
				zxListTemp.add(zx);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
			code = 10000;
		}
		return code;
	}

	@Override
	public String buildParam() {
		String param;
		// Upward requests send up as minus MAXLINE, all others as plus MAXLINE.
		if (initType == ZXLISTTYPE_UPLOAD) {
			param = "http://203.0.113.10:8087"
					+ "/xrz-app-web/motif/getInfoList.json?"
					+ "mId="
					+ motifId
					+ "&"
					+ "IId="
					+ baseMotifId
					+ "&"+"up="+(0-MAXLINE)+"&version="+versionName;
		} else {
			param = "http://203.0.113.10:8087"
					+ "/xrz-app-web/motif/getInfoList.json?"
					+ "mId="
					+ motifId
					+ "&"
					+ "IId="
					+ baseMotifId
					+ "&"+"up="+(MAXLINE)+"&version="+versionName;
		}
		Log.v("TAG", "url = " + param);
		return param;
	}

	public boolean getIsLoadDone() {
		return isLoadDone;
	}

	public boolean needDownLoad() {
		return needDownLoad;
	}
}
