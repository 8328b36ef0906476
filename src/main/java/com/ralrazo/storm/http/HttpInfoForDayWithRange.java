/*
 * Fetches calendar data for a date range and turns the JSON reply into one CellListHolder per day,
 * each holding its motifs and every motif's base infos. buildParam supplies the request URL from
 * the constructor's start and end strings, and parser fills data and returns 0 on success or
 * HTTPERROR_PARSERERROR on any JSONException. On success the raw reply is also saved through
 * ConfigManager. getData exposes the list that parser appends to, so read it after parsing.
 */
package com.ralrazo.storm.http;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.bean.xrz1_2.BaseMotif;
import com.ralrazo.storm.bean.xrz1_2.Cell;
import com.ralrazo.storm.manager.ConfigManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.ralrazo.storm.activity.calendar.adapter.CellListHolder;
import com.ralrazo.storm.activity.calendar.adapter.MotifListHolder;

public class HttpInfoForDayWithRange extends BaseHttp {

	/**
	 * Filled in reply order by parser; cells parsed before a JSON error stay in the list.
	 */
	ArrayList<Cell> data = new ArrayList<Cell>();
	private String startTime, endTime;

	public HttpInfoForDayWithRange(String start, String end,  Context context) {
		super(context);
		startTime = start;
		endTime = end;
	}

	public ArrayList<Cell> getData() {
		return data;
	}

	@Override
	public int parser(String parser) {
		JSONTokener jsonTokener = new JSONTokener(parser);

		int code;
		try {
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			code = js.getInt("code");
			Log.v("TAG", "code = " + code);
			JSONArray jData = js.getJSONArray("list");
			Log.v("TAG", "jData.length = " + jData.length());

			// Row index just after the previous day's header, combined with lastMotifSize to place
			// the next day in a flat list of headers and motif rows.
			int lastPosition = 0;
			int lastMotifSize = 0;
			
			
			for (int jIndice = 0; jIndice < jData.length(); jIndice++) {
				
				JSONObject jsonObjFather = (JSONObject) jData.get(jIndice);
				JSONObject jsonObjSon = jsonObjFather.getJSONObject("data");
				CellListHolder cellData = new CellListHolder();
				cellData.dayDescription = jsonObjFather.getString("date");

				cellData.describe = jsonObjSon.getString("describe");
				cellData.lunar = jsonObjSon.getString("lunalCal");

				JSONArray jArray = jsonObjSon.getJSONArray("alerms");
				Log.v("TAG", "get array");
				int i;
				// Alarm entries are read only for logging, but a missing id, title or type still
				// raises JSONException and fails the whole parse.
				for (i = 0; i < jArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					int alermId = jsonObj.getInt("id");
					String alermTitle = jsonObj.getString("title");
					int alermType = jsonObj.getInt("type");
					Log.v("TAG", "alermId = " + alermId);
					Log.v("TAG", "alermTitle = " + alermTitle);
					Log.v("TAG", "alermType = " + alermType);
				}
				jArray = jsonObjSon.getJSONArray("motifs");
				ArrayList<MotifListHolder> motifs = new ArrayList<MotifListHolder>();

				for (i = 0; i < jArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					int id = jsonObj.getInt("id");
					String title = jsonObj.getString("name");
					Log.v("TAG", "motif name = "+title);
					// Missing price or index fall back to "0.0" and "%", so an absent index counts
					// as non-negative.
					String price = jsonObj.optString("price", "0.0");
					String index = jsonObj.optString("index", "%");
					int change;
					Log.v("TAG", "index = " + index);
					// 0 for a negative index, 1 otherwise
					if (index.indexOf("-") != -1) {
						change = 0;
						Log.v("TAG", "index != -1");
					} else {
						change = 1;
						Log.v("TAG", "index == -1");
					}
					JSONArray arrayTemp = jsonObj.getJSONArray("infos");
					Log.v("TAG", "parser array");

					ArrayList<BaseMotif> baseMotifs = new ArrayList<BaseMotif>();
					for (int j = 0; j < arrayTemp.length(); j++) {
						JSONObject object = (JSONObject) arrayTemp.get(j);
						int baseinfoId = object.getInt("id");
						String baseinfoTitle = object.getString("title");
						Log.v("TAG", "baseinfo title = "+baseinfoTitle);
						int baseinfoType = object.getInt("type");
						// A missing code yields null rather than an empty string.
						String baseinfoCode = object.optString("code", null);
						Log.v("TAG", "base info code = "+baseinfoCode);
						String baseinfoName = object.optString("name", "");
						Log.v("TAG", "base info name = "+baseinfoCode);
						String baseinfoIndex = object.optString("index", "%");
						int baseinfoChange;
						// Same sign rule as the motif index: 0 when the text holds a minus sign, 1
						// otherwise.
						if (baseinfoIndex.indexOf("-") != -1) {
							baseinfoChange = 0;
						} else {
							baseinfoChange = 1;
						}
						BaseMotif baseMotif = new BaseMotif(baseinfoTitle,
								baseinfoType, baseinfoName, baseinfoChange,
								baseinfoCode, baseinfoId, baseinfoIndex,
								cellData.dayDescription);
						baseMotifs.add(baseMotif);
					}

					MotifListHolder motifHolder = new MotifListHolder(title,
							id, change, index, cellData.dayDescription,
							baseMotifs);
					motifHolder.price = price;
					motifs.add(motifHolder);
				}
				
				cellData.motifs = motifs;
				// a day without motifs still takes one row in the list
				cellData.listPosition = lastMotifSize  + lastPosition;
				if (motifs.size() == 0) {
					lastMotifSize = 1;
				} else {
					lastMotifSize = motifs.size();
				}
				
				lastPosition = cellData.listPosition+1;
				data.add(cellData);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
			return HTTPERROR_PARSERERROR;
		}
		// Reached only when every day parsed without error, so a failed reply is never stored as
		// the list buffer.
		ConfigManager config = new ConfigManager(context);
		config.setListBuffer(parser);
		return 0;
	}

	@Override
	public String buildParam() {

		// The start and end strings are appended to the query as given, without encoding.
		String param = baseUrl + "main/getInfoByRange.json?start=" + startTime + "&end=" + endTime;
		return param;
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
