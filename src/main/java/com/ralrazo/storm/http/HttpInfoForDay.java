/*
 * Loads all motifs and their info items for one day and stores them in the CellListHolder given at
 * construction. buildParam asks for that holder's dayDescription. parser fills describe, lunar and
 * motifs on the same holder, marks each item read or unread from the local database, and buffers a
 * successful raw reply through ConfigManager under the day string. Callers read the filled holder
 * back through getData.
 */
package com.ralrazo.storm.http;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.bean.BaseMotif;
import com.ralrazo.storm.db.DBManager;
import com.ralrazo.storm.manager.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.list.CellListHolder;
import view.list.MotifListHolder;

/**
 * 获取对应日期的事件类型及其infos数组（没有motifs数组时返回10002）
 */
public class HttpInfoForDay extends BaseHttp {

	private CellListHolder cellData;
	private DBManager db;
	private ConfigManager config;

	public HttpInfoForDay(CellListHolder data, Context context) {
		super(context);
		this.cellData = data;
		db = new DBManager(context);
		config = new ConfigManager(context);
	}

	public CellListHolder getData() {
		return cellData;
	}

	@Override
	public int parser(String parserStrint) {
		Log.v("TAG", "~~~~~~~~~~~~~~~~~~~~String parser = "+parserStrint);
		JSONTokener jsonTokener = new JSONTokener(parserStrint);
		try {
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			int code = jsonObj.getInt("code");
			Log.v("TAG", "code = "+code);
			// Only replies with code 0 are buffered. The raw text is stored before any item is
			// parsed, so a reply that fails to parse later is still kept.
			if (code == 0) {
				config.setDayInfoBuffer(cellData.dayDescription, parserStrint);
			}
			cellData.describe = jsonObj.optString("describe", "");
			cellData.lunar = jsonObj.optString("lunalCal", "");
			List<MotifListHolder> motifs = new ArrayList<MotifListHolder>();

			// optJSONArray makes a missing motifs array a normal case: the holder gets an empty
			// list and HTTPERROR_NODATA is returned instead of the server code.
			JSONArray jArray = jsonObj.optJSONArray("motifs");
			if (jArray != null) {
				MotifListHolder motifListHolder;
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = (JSONObject) jArray.get(i);
					int motifId = jObject.getInt("id");
					String motifName = jObject.getString("name");
					Log.v("TAG", "motif name = "+motifName);
					// A missing price defaults to "0.0". A missing index defaults to an empty
					// string, which leaves change at 0.
					String price = jObject.optString("price","0.0");
					Log.v("TAG", "price = "+price);
					String index = jObject.optString("index","");
					Log.v("TAG", "index = "+index);
					double tindex = jObject.optDouble("tindex");
					// Any nonzero isrec counts as recommended.
					boolean isRec = (jObject.optInt("isrec", 0) == 0) ? false : true;
					Log.v("TAG", "isRec = "+isRec);
					// Same sign rule as the base items: "+" gives 1, "--" gives 0, a single "-"
					// gives -1, and anything else gives 0.
					int change = 0;
					if (index.indexOf("+") != -1) {
						change = 1;
					} else if (index.indexOf("--") != -1) {
						Log.v("TAG", "index != -1");
						change = 0;
					} else if (index.indexOf("-") != -1) {
						change = -1;
					}
					// Unlike motifs, every motif must have an infos array. Without it the whole
					// parse fails with HTTPERROR_PARSERERROR.
					JSONArray jArray1 = jObject.getJSONArray("infos");
					Log.v("TAG", "parser array");
					JSONObject jObject2 = null;
					BaseMotif baseMotif;
					List<BaseMotif> baseMotifs = new ArrayList<BaseMotif>();
					int baseinfoId = 0;
					String infoTitle = "";
					int infoType = 0;
					String rmdTitle = "";
					String rmdCode = "";
					String baseinfoIndex = "";
					int baseInfoChange = 0;
					for (int j = 0; j < jArray1.length(); j++) {
						jObject2 = (JSONObject) jArray1.get(j);
						baseinfoId = jObject2.getInt("id");
						infoTitle = jObject2.getString("title");
						Log.v("TAG", "baseinfo title = "+infoTitle);
						infoType = jObject2.getInt("type");
						Log.v("TAG", "baseinfo type = "+infoType);
						// A missing code leaves rmdCode null, so HttpCodeInfo leaves this item out
						// when it requests prices.
						rmdCode = jObject2.optString("code", null);
						Log.v("TAG", "base info code = "+rmdCode);
						rmdTitle = jObject2.optString("name", "");
						Log.v("TAG", "base info name = "+rmdTitle);
						// A missing index defaults to "%", which has no sign and so gives change
						// 0.
						baseinfoIndex = jObject2.optString("index", "%");
						Log.v("TAG", "base info index = "+baseinfoIndex);
						if(baseinfoIndex.indexOf("+") != -1) {
							baseInfoChange = 1;
						} else if(baseinfoIndex.indexOf("--") != -1) {
							baseInfoChange = 0;
						} else if(baseinfoIndex.indexOf("-") != -1) {
							baseInfoChange = -1;
						} else {
							baseInfoChange = 0;
						}
						
						// Arguments follow the eight-argument BaseMotif constructor order, with
						// the day string used as the publish time.
						baseMotif = new BaseMotif(infoTitle, infoType,
								rmdTitle, baseInfoChange, rmdCode, baseinfoId, baseinfoIndex, cellData.dayDescription);
						// Read state comes from one DBManager lookup per item id.
						baseMotif.isRead = db.isRead(baseinfoId);
						baseMotif.motifId = motifId;
						baseMotifs.add(baseMotif);
					}
					motifListHolder = new MotifListHolder(motifName, motifId,
							change, index, cellData.dayDescription, baseMotifs);
					motifListHolder.price = price;
					motifListHolder.isRec = isRec;
					motifListHolder.tIndex = tindex;
					motifs.add(motifListHolder);
				}
				// The new list replaces the holder's motifs only after every motif has parsed.
				cellData.motifs = motifs;
				return code;
			} else {
				cellData.motifs = motifs;
				return HTTPERROR_NODATA;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
			// On failure, describe and lunar may already be updated while motifs keeps its earlier
			// value.
			return HTTPERROR_PARSERERROR;
		}
	}

	@Override
	public String buildParam() {
		String url = "http://203.0.113.10:8087/xrz-app-web/main/getInfoByDay.json?day="
				+ cellData.dayDescription + "&version=" + versionName;
		Log.v("TAG", "url = "+url);
		return url;
	}
}
