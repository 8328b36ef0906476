/*
 * Requests per-day statistics for a start and end value and turns each entry of the reply's data
 * array into a CellListHolder with seven show flags. Dates are not read from the reply but
 * generated: the first entry is the day after TimeManager.getFirstTime and each later entry moves
 * on one day, written as year-month-day in GMT+8. getData returns the list built by the most
 * recent parser call, or null before any call.
 */
package com.ralrazo.storm.http;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import com.ralrazo.storm.bean.Cell;
import com.ralrazo.storm.manager.TimeManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.list.CellListHolder;

public class HttpInitSplash extends BaseHttp {

	private ArrayList<Cell> listData;
	String startTime;
	String endTime;

	public HttpInitSplash(Context context, String start, String end) {
		super(context);
		startTime = start;
		endTime = end;
	}

	@Override
	public int parser(String parser) {
		JSONTokener jsonTokener = new JSONTokener(parser);

		int code;
		try {
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			code = js.getInt("code");

			// A new list on every parse, so a second parse replaces the previous result rather
			// than appending; after a JSON failure the partly built list remains.
			listData = new ArrayList<Cell>();
			JSONArray ja = js.getJSONArray("data");
			// 24 * 60 * 60 * 1000 is 86,400,000 milliseconds, one day.
			long timeA = TimeManager.getFirstTime() + 24 * 60 * 60 * 1000;
			long timeB = System.currentTimeMillis() - timeA;
			Log.v("TAG", "ja.lengh = " + ja.length());
			// one entry per day, starting the day after the first time
			for (int i = 0; i < ja.length(); i++, timeA += 24 * 60 * 60 * 1000) {
				// The GMT+8 zone fixes where day boundaries fall, whatever the device's own time
				// zone is.
				Time time = new Time("GMT+8");
				time.set(timeA);

				int year = time.year;
				// Time.month counts from 0, hence the +1; month 2 with monthDay 5 is padded to
				// "03" and "05".
				int month = time.month + 1;
				int day = time.monthDay;
				String tempMonth;
				String tempDay;
				if (month < 10) {
					tempMonth = "0" + month;
				} else {
					tempMonth = month + "";
				}

				if (day < 10) {
					tempDay = "0" + day;
				} else {
					tempDay = day + "";
				}

				String currentTime = year + "-" + tempMonth + "-" + tempDay;

				CellListHolder cell = new CellListHolder();
				cell.dayDescription = currentTime;
				if(i==0){
					Log.v("TAG","current Time = "+cell.dayDescription);
				}
				// Each entry must be an array of at least seven numbers, where non-zero sets a
				// flag; a shorter array throws JSONException and the parse returns 10000.
				JSONArray jb = ja.getJSONArray(i);
				cell.hasShowM = jb.getInt(0) != 0;
				cell.hasShowP = jb.getInt(1) != 0;
				cell.hasShowD = jb.getInt(2) != 0;
				cell.hasShowS = jb.getInt(3) != 0;
				cell.hasShowE = jb.getInt(4) != 0;
				cell.hasShowT = jb.getInt(5) != 0;
				cell.hasShowF = jb.getInt(6) != 0;

				if (cell.dayDescription.equals("2013-11-08")) {
					Log.v("TAG",
							"cell.dayDescription = " + cell.dayDescription);
					Log.v("TAG", "cell.hasShowP = " + cell.hasShowP);
					Log.v("TAG", "cell.hasShowD = " + cell.hasShowD);
					Log.v("TAG", "cell.hasShowS = " + cell.hasShowS);
					Log.v("TAG", "cell.hasShowE = " + cell.hasShowE);
					Log.v("TAG", "cell.hasShowT = " + cell.hasShowT);
					Log.v("TAG", "cell.hasShowF = " + cell.hasShowF);
				}
				listData.add(cell);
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
		// The start and end values are passed into the query exactly as given to the constructor.
		String param = "http://203.0.113.10:8087"
				+ "/xrz-app-web/main/infoStatByType.json?" + "start="
				+ startTime + "&" + "end=" + endTime+"&"+"version="+versionName;
		Log.v("TAG", "request url = " + param);
		return param;
	}

	public ArrayList<Cell> getData() {
		return listData;
	}
}
