/*
 * Loads the detail of one motif for one date and appends what it finds to lists the caller passes
 * in: A-stock entries, M-stock entries and news entries. Each list is filled only when it is
 * non-null, so the caller chooses which parts to collect, but the astock, mstock and infos arrays
 * must still be present in the reply. parser also sets the shared TabActivity.motifDescription.
 * Each news entry takes its read state from the local database, and an unread entry may also be
 * marked read when its baseInfoId appears in WebViewClient.isReadSet. After parsing, isTopM and
 * getNeedDownLoad report flags taken from the reply.
 */
package com.ralrazo.storm.http;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.CalendarDemoActivity;
import com.ralrazo.storm.WebViewClient;
import com.ralrazo.storm.db.DBManager;
import com.ralrazo.storm.manager.TimeManager;
import com.ralrazo.storm.tab.TabActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.list.CellListHolder;
import view.list.GGHolder;
import view.list.ZxListHolder;

public class HttpInfoMore extends BaseHttp {

	String motifId;
	private DBManager db;
	/**
	 * Set from the reply's isTopA value; isTopM returns the negation, so it reports true until a
	 * parse sets this.
	 */
	private boolean isTopA = false;
	private boolean needDownLoad = false;
	List<ZxListHolder> zxList;
	List<GGHolder> aStock;
	List<GGHolder> mStock;
	String date;
	CellListHolder cellData;

	public boolean isTopM() {
		return !isTopA;
	}

	/**
	 * True only after a parse in which infos held 100 or more entries and zxList was non-null.
	 */
	public boolean getNeedDownLoad() {
		return needDownLoad;
	}

	/**
	 * The lists belong to the caller and are appended to in place, never cleared. motifId must be
	 * an integer string, because parser runs Integer.parseInt on it for every news entry and only
	 * JSONException is caught.
	 */
	public HttpInfoMore(List<GGHolder> aStock, List<GGHolder> mStock,
			List<ZxListHolder> zxList, String motifId, String date,
			Context context) {
		super(context);
		this.motifId = motifId;
		db = new DBManager(context);
		this.date = date;
		this.zxList = zxList;
		this.aStock = aStock;
		this.mStock = mStock;
		needDownLoad = false;
	}

	@Override
	public int parser(String parser) {
		JSONTokener jsonTokener = new JSONTokener(parser);

		int code;
		try {
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			code = js.getInt("code");
			Log.v("TAG", "code = " + code);
			TabActivity.motifDescription = js.optString("describe");

			// Any non-zero value counts as true; an absent key reads as 0 and gives false.
			isTopA = js.optInt("isTopA", 0)==0?false:true;

			JSONArray aStockArray = js.getJSONArray("astock");
			Log.v("TAG", "get Aarray");
			int i;
			if (aStock != null) {
				for (i = 0; i < aStockArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) aStockArray.get(i);
					String aCode = jsonObj.getString("code");
					String aContent = jsonObj.optString("describe");
					String aPrecent = jsonObj.optString("index", "");
					String aTitle = jsonObj.optString("name", "");
					String aPrice = jsonObj.optString("price", "");
					Log.v("TAG", "aTitle = " + aTitle);
					Log.v("TAG", "aCode = " + aCode);
					Log.v("TAG", "aContent = " + aContent);
					GGHolder gg = new GGHolder(aContent, aTitle, aCode, aPrice,
							aPrecent);
					aStock.add(gg);
				}
			}

			JSONArray mStockArray = js.getJSONArray("mstock");
			Log.v("TAG", "get Marray");
			if (mStock != null) {
				for (i = 0; i < mStockArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) mStockArray.get(i);
					String mCode = jsonObj.getString("code");
					// Unlike the A-stock loop, describe is required here, so an M-stock entry
					// without it ends the parse.
					String mContent = jsonObj.getString("describe");
					String mPrecent = jsonObj.optString("index", "");

					String mTitle = jsonObj.optString("name", "");
					String mPrice = jsonObj.optString("price", "");
					Log.v("TAG", "mTitle = " + mTitle);
					Log.v("TAG", "mCode = " + mCode);
					Log.v("TAG", "mContent = " + mContent);
					GGHolder gg = new GGHolder(mContent, mTitle, mCode, mPrice,
							mPrecent);
					mStock.add(gg);
				}
			}
			JSONArray jArray = js.getJSONArray("infos");
			Log.v("TAG","HttpInfoMore startparser = "+ jArray.length());
			if (zxList != null) {
				// a full page of 100 entries means more may follow
				if(jArray.length() < 100){
					needDownLoad = false;
				}
				else
					needDownLoad = true;
				for (i = 0; i < jArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					int id = jsonObj.getInt("id");
					String pubTime = jsonObj.getString("pubTime");
					String title = jsonObj.getString("title");
					int type = jsonObj.getInt("type");
					ZxListHolder zx = new ZxListHolder(type, title, pubTime, id);
					zx.motifId = Integer.parseInt(motifId);
					// The local database decides first; the isReadSet check below can only turn an
					// unread entry into a read one, never the reverse.
					zx.isRead = db.isRead(id);
					Log.v("TAG", "id = " + id + " is read = " + zx.isRead);
					if ( CalendarDemoActivity.today != null && zx.isRead == false) {
						if(CalendarDemoActivity.today !=null){
							// isReadSet is searched only when compareTime of pubTime against
							// today's dayDescription is positive; every string in the set is
							// parsed as an integer, so a non-numeric string throws
							// NumberFormatException.
							if (TimeManager.compareTime(pubTime,
									CalendarDemoActivity.today.dayDescription) > 0) {
								Log.v("TAG","isReadSetSize = "+ WebViewClient.isReadSet.size());
								for (String baseInfoId : WebViewClient.isReadSet) {
									Log.v("TAG", "baseInfoId1 = " + zx.baseInfoId);
									Log.v("TAG", "baseInfoId2 = " + baseInfoId);
									if (Integer.parseInt(baseInfoId) == zx.baseInfoId) {
										Log.v("TAG", "baseInfoId3 = true");
										zx.isRead = true;
										break;
									}
									Log.v("TAG", "baseInfoId4 = false");
								}
							}
						}

					}
					zxList.add(zx);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "info more exception = " + e.getMessage());
			code = 10000;
		}
		return code;
	}

	@Override
	public String buildParam() {
		// The motif id, date and versionName are concatenated into the query as they are.
		String param = "http://203.0.113.10:8087"
				+ "/xrz-app-web/motif/detail.json?" + "id=" + motifId + "&"
				+ "date=" + date + "&" + "version="+versionName;
		Log.v("TAG", "url = " + param);
		return param;

	}
}
