/*
 * Requests per-day flag data for a start/end range and turns it into a list of day cells.
 * buildParam puts the two range strings and the app version into the query. parser reads the
 * response's data array and builds one CellListHolder per row, each dated one day after the
 * previous one. getData exposes that list and returns null until parser has run. The cache hooks
 * store nothing and return 0 or null.
 */
package com.ralrazo.storm.http.xrz1_2;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import com.ralrazo.storm.activity.calendar.adapter.CellListHolder;
import com.ralrazo.storm.bean.xrz1_2.Cell;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.TimeManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpInitSplash extends BaseHttp {

	/**
	 * Replaced by a fresh list on every parse, so cells never pile up across calls.
	 */
	private ArrayList<Cell> listData;
	String startTime;
	String endTime;

	public HttpInitSplash(Context context, String startTime2, String endTime2) {
		super(context);
		startTime = startTime2;
		endTime = endTime2;
	}

	@Override
	public int autoCache(String url, String data) {

		return 0;
	}

	@Override
	public String buildParam() {
		String request = baseUrl + "main/infoStatByType.json?start=" + startTime + "&end="
				+ endTime + "&version=" + ConfigManager.DeviceConfig.versionName;
		Log.v("TAG", "request url = " + request);
		return request;
	}

	@Override
	public String getCacheContent(String url) {
		return null;
	}

	@Override
	public String getCacheUrl() {
		return null;
	}

	public ArrayList<Cell> getData() {
		return listData;
	}

	@Override
	public int parser(String data) {
		JSONTokener jsonTokener = new JSONTokener(data);
		try {
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			int code = jsonObject.getInt("code");
			listData = new ArrayList<Cell>();
			JSONArray ja = jsonObject.getJSONArray("data");
			// 起始时间
			long startTime = TimeManager.getFirstTime() + 1000 * 60 * 60 * 24;
			long current = System.currentTimeMillis() - startTime;
			Log.v("TAG", "ja.lengh = " + ja.length());
			for (int i = 0; i < ja.length(); i++) {
				// Converts the running millisecond value to calendar fields in the GMT+8 zone;
				// month is zero-based, hence the +1 below.
				Time time = new Time("GMT+8");
				time.set(startTime);
				int year = time.year;
				int month = time.month + 1;
				int day = time.monthDay;
				// Zero-pads to yyyy-MM-dd, e.g. month 3 becomes "03" while day 12 stays "12".
				String mString = month < 10 ? ("0" + month) : (month + "");
				String dString = day < 10 ? ("0" + day) : (day + "");
				String currentTime = year + "-" + mString + "-" + dString;
				CellListHolder cell = new CellListHolder();
				cell.dayDescription = currentTime;
				if (i == 0) {
					Log.v("TAG", "current Time = " + cell.dayDescription);
				}
				// Each row needs at least seven numbers. A shorter row or a non-number throws
				// JSONException, and the whole parse then returns HTTPERROR_PARSERERROR. Any
				// nonzero value sets the matching flag.
				JSONArray jb = ja.getJSONArray(i);
				cell.hasShowM = jb.getInt(0) == 0 ? false : true;
				cell.hasShowP = jb.getInt(1) == 0 ? false : true;
				cell.hasShowD = jb.getInt(2) == 0 ? false : true;
				cell.hasShowS = jb.getInt(3) == 0 ? false : true;
				cell.hasShowE = jb.getInt(4) == 0 ? false : true;
				cell.hasShowT = jb.getInt(5) == 0 ? false : true;
				cell.hasShowF = jb.getInt(6) == 0 ? false : true;
				if (cell.dayDescription.equals("2013-11-08")) {
					Log.v("TAG", "cell.dayDescription = " + cell.dayDescription);
					Log.v("TAG", "cell.hasShowP = " + cell.hasShowP);
					Log.v("TAG", "cell.hasShowD = " + cell.hasShowD);
					Log.v("TAG", "cell.hasShowS = " + cell.hasShowS);
					Log.v("TAG", "cell.hasShowE = " + cell.hasShowE);
					Log.v("TAG", "cell.hasShowT = " + cell.hasShowT);
					Log.v("TAG", "cell.hasShowF = " + cell.hasShowF);
				}
				listData.add(cell);
				// Advances one day (86,400,000 ms) per row, so row i is labelled first time plus
				// i+1 days.
				startTime += 1000 * 60 * 60 * 24;
			}
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
		}
		// Reached only when JSON parsing fails; listData may still hold the cells added before the
		// failure.
		return HTTPERROR_PARSERERROR;
	}

}
