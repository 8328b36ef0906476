/*
 * Stores the app's settings, cached calendar JSON and per-item reminder records in one
 * SharedPreferences file, and rebuilds objects from them. All instances share that file through
 * the static sp, which the first constructor call opens, so construct an instance before calling
 * any instance method. The static show flags are loaded from storage by initFilter, read through
 * isShow and compareShow, and used by getListBuffer to drop hidden items while parsing.
 * getTodayNoti joins database reminders for today with the stored "zx_" records and deletes the
 * index keys of ones that have run out. The nested classes hold process-wide constants and device
 * and version values that DeviceConfig.init fills.
 */
package com.ralrazo.storm.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.activity.calendar.adapter.CellListHolder;
import com.ralrazo.storm.activity.calendar.adapter.MotifListHolder;
import com.ralrazo.storm.bean.xrz1_2.BaseMotif;
import com.ralrazo.storm.bean.xrz1_2.Cell;
import com.ralrazo.storm.bean.xrz1_2.Zx;
import com.ralrazo.storm.db.DBManager;
import com.ralrazo.storm.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConfigManager {
	/**
	 * Process-wide filter flags start as true and only take stored values when initFilter runs.
	 * The setIsShow setters write storage but leave these fields unchanged, so a saved change has
	 * no effect on isShow or parsing until initFilter is called again.
	 */
	public static boolean isShowAll = true;
	public static boolean isShowM = true;
	public static boolean isShowE = true;
	public static boolean isShowT = true;
	public static boolean isShowD = true;
	public static boolean isShowP = true;
	public static boolean isShowS = true;
	public static boolean isShowF = true;
	/**
	 * Static, so every ConfigManager shares the file opened by the first constructor call, with
	 * the first context passed in.
	 */
	private static SharedPreferences sp;
	public String openId;
	/**
	 * Kept so insertAlerm can open a DBManager; unlike sp, each instance keeps its own context.
	 */
	private Context context;

	/**
	 * Maps type codes to flags: 0 to M, 1 to P, 2 to D, 3 to S, 4 to E, 5 to T and 6 to F. Any
	 * other code, including negatives, returns true, so unknown types are never filtered out.
	 * isShowAll is not consulted. For example, isShow(3) returns isShowS.
	 */
	public static boolean isShow(int type) {
		boolean result = false;
		Log.v("TAG", "isShow type = " + type);
		switch (type) {
		case 0:
			result = isShowM;
			break;
		case 1:
			result = isShowP;
			break;
		case 2:
			result = isShowD;
			break;
		case 3:
			result = isShowS;
			break;
		case 4:
			result = isShowE;
			break;
		case 5:
			result = isShowT;
			break;
		case 6:
			result = isShowF;
			break;

		default:
			result = true;
			break;
		}

		return result;
	}

	/**
	 * True when at least one category the cell has is also enabled. A cell with only hasShowD set
	 * returns false when isShowD is off, even if every other flag is on. A null cell throws
	 * NullPointerException on the first field read.
	 */
	public static boolean compareShow(Cell cellHolder) {
		boolean result = false;
		result = (cellHolder.hasShowD & isShowD)
				|| (cellHolder.hasShowE & isShowE)
				|| (cellHolder.hasShowS & isShowS)
				|| (cellHolder.hasShowP & isShowP)
				|| (cellHolder.hasShowM & isShowM)
				|| (cellHolder.hasShowT & isShowT)
				|| (cellHolder.hasShowF & isShowF);

		return result;
	}

	/**
	 * Later calls skip opening the file and only store their own context.
	 */
	public ConfigManager(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences("adidas", Context.MODE_PRIVATE);
		}
		this.context = context;
	}

	public float getBaseInfoFontSize() {
		// Returns 16 until a size has been saved.
		float result = sp.getFloat("baseInfoFontSize", 16);
		return result;
	}

	/**
	 * 获得边缘刷新时间
	 */
	public long getEdgeRefreshTime() {
		long result = sp.getLong("edgeRefreshTime", 0);
		return result;
	}

	public boolean getHasBaseInfoMsg() {
		boolean result = sp.getBoolean("hasBaseInfoMsg", false);
		return result;
	}

	public boolean getHasResearchCommon() {
		boolean result = sp.getBoolean("hasResearchCommonMsg", false);
		return result;
	}

	public boolean getHasResearchFree() {
		boolean result = sp.getBoolean("hasResearchFreeMsg", false);
		return result;
	}

	public boolean getHasSelfCheckMsg() {
		boolean result = sp.getBoolean("hasSelfCheckMsg", false);
		return result;
	}

	/**
	 * A missing key and a stored value of 0 both give null, so a Date at epoch 0 reads back as
	 * null.
	 */
	public Date getInfoViewLastTime() {
		long time = sp.getLong("infoViewLastTime", 0);
		Date result = time == 0 ? null : new Date(time);
		return result;
	}

	public boolean getIsBindPush() {
		boolean result = sp.getBoolean("isBindPush", false);
		return result;
	}

	public boolean getIsInit() {
		boolean result = sp.getBoolean("isInit", false);
		return result;
	}

	/**
	 * The isShow getters default to true, so every category is shown until the user saves a
	 * choice.
	 */
	public boolean getIsShowAll() {
		boolean result = sp.getBoolean("isShowAll", true);
		return result;
	}

	public boolean getIsShowD() {
		boolean result = sp.getBoolean("isShowD", true);
		return result;
	}

	public boolean getIsShowE() {
		boolean result = sp.getBoolean("isShowE", true);
		return result;
	}

	public boolean getIsShowF() {
		boolean result = sp.getBoolean("isShowF", true);
		return result;
	}

	public boolean getIsShowM() {
		boolean result = sp.getBoolean("isShowM", true);
		return result;
	}

	public boolean getIsShowP() {
		boolean result = sp.getBoolean("isShowP", true);
		return result;
	}

	public boolean getIsShowS() {
		boolean result = sp.getBoolean("isShowS", true);
		return result;
	}

	public boolean getIsShowT() {
		boolean result = sp.getBoolean("isShowT", true);
		return result;
	}

	/**
	 * @return 最近一次广告的日期
	 */
	public int getLastAdvertDay() {
		int day = sp.getInt("lastAdvertDay", 0);
		return day;
	}

	/**
	 * 获得最新的一条资讯Id
	 */
	public int getLastBaseInfoId() {
		int result = sp.getInt("lastBaseInfoId", 0);
		return result;
	}

	/**
	 * Returns 0 until setLastRunningVersionCode has run. Compare it with DeviceConfig.versionCode
	 * to detect a first run after an update.
	 */
	public int getLastRunningVersionCode() {
		int result = sp.getInt("LastRunningVersionCode", 0);
		return result;
	}

	/**
	 * @return 返回json转换而成的日期数据容器。
	 */
	public ArrayList<CellListHolder> getListBuffer() {
		// Parses the single "listBuffer" JSON string: a root object with "code" and a "list"
		// array, where each element has a "date" and a "data" object holding "describe",
		// "lunalCal", "alerms" and "motifs". Returns null when nothing is stored or when any
		// JSONException occurs, so a caller gets either the whole list or nothing.
		ArrayList<CellListHolder> data = new ArrayList<CellListHolder>();
		String buffer = sp.getString("listBuffer", null);
		if (buffer == null) {
			return null;
		}
		CellListHolder cellData;
		JSONTokener jsonParser = new JSONTokener(buffer);
		// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
		// 如果此时的读取顺序不对，仍然会出现异常。
		try {
			JSONObject js = (JSONObject) jsonParser.nextValue();
			// The value is only logged, but getInt throws when "code" is missing or not a number,
			// which makes the whole method return null.
			int code = js.getInt("code");
			Log.v("TAG", "code = " + code);

			JSONArray jData = js.getJSONArray("list");
			Log.v("TAG", "jData.length = " + jData.length());
			JSONObject jsonObjSon;
			JSONObject jsonObjFather;
			JSONObject jsonObj;
			JSONArray jArray;
			int lastPosition = 0;
			int lastMotifSize = 0;
			for (int z = 0; z < jData.length(); z++) {
				jsonObjFather = (JSONObject) jData.get(z);
				jsonObjSon = jsonObjFather.getJSONObject("data");
				cellData = new CellListHolder();
				cellData.dayDescription = jsonObjFather.getString("date");
				cellData.describe = jsonObjSon.getString("describe");
				cellData.lunar = jsonObjSon.getString("lunalCal");
				// 读取提醒信息
				jArray = jsonObjSon.getJSONArray("alerms");
				Log.v("TAG", "get array");

				// Alarm entries are only logged, not kept. Each entry still needs an int "id", a
				// "title" and an int "type", or parsing fails.
				for (int i = 0; i < jArray.length(); i++) {
					jsonObj = (JSONObject) jArray.get(i);
					int alermId = jsonObj.getInt("id");
					String alermTitle = jsonObj.getString("title");
					int alermType = jsonObj.getInt("type");
					Log.v("TAG", "alermId = " + alermId);
					Log.v("TAG", "alermTitle = " + alermTitle);
					Log.v("TAG", "alermType = " + alermType);
				}
				// 读取资讯、题材信息
				jArray = jsonObjSon.getJSONArray("motifs");
				ArrayList<MotifListHolder> motifs = new ArrayList<MotifListHolder>();
				MotifListHolder motifHolder;
				for (int i = 0; i < jArray.length(); i++) {
					jsonObj = (JSONObject) jArray.get(i);
					int id = jsonObj.getInt("id");
					String title = jsonObj.getString("name");
					Log.v("TAG", "motif name = " + title);
					// A missing price becomes "0.0" and a missing index becomes "%", which counts
					// as a rise under the rule below.
					String price = jsonObj.optString("price", "0.0");
					String index = jsonObj.optString("index", "%");
					Log.v("TAG", "index = " + index);
					// 指数含"-"为跌(0)，否则为涨(1)
					int change = index.indexOf("-") == -1 ? 1 : 0;
					JSONArray arrayTemp = jsonObj.getJSONArray("infos");
					Log.v("TAG", "parser array");
					JSONObject object;
					ArrayList<BaseMotif> baseMotifs = new ArrayList<BaseMotif>();
					for (int j = 0; j < arrayTemp.length(); j++) {
						object = (JSONObject) arrayTemp.get(j);
						int baseinfoId = object.getInt("id");
						String baseinfoTitle = object.getString("title");
						Log.v("TAG", "baseinfo title = " + baseinfoTitle);
						int baseinfoType = object.getInt("type");
						Log.v("TAG", "baseinfoType = " + baseinfoType);
						// The optString fallback here is null, so a BaseMotif may be built with a
						// null code.
						String baseinfoCode = object.optString("code", null);
						Log.v("TAG", "base info code = " + baseinfoCode);
						String baseinfoName = object.optString("name", "");
						String baseinfoIndex = object.optString("index", "%");
						int baseinfoChange;
						// Same rule as the motif index: "-1.2%" gives 0 and "%" gives 1.
						baseinfoChange = baseinfoIndex.indexOf("-") == -1 ? 1 : 0;
						// Items are filtered while parsing, so the static flags must already hold
						// the user's choices (initFilter) or everything passes. Changing a filter
						// later needs a new parse.
						if (ConfigManager.isShow(baseinfoType)) {
							BaseMotif baseMotif;
							baseMotif = new BaseMotif(baseinfoTitle, baseinfoType, baseinfoName, baseinfoChange,
									baseinfoCode, baseinfoId, baseinfoIndex, cellData.dayDescription);
							baseMotifs.add(baseMotif);
						}
					}
					// 如果资讯列表为空，那么题材就不显示
					if (baseMotifs.size() > 0) {
						Log.v("TAG", "baseMotifs size = " + motifs.size());
						motifHolder = new MotifListHolder(title, id, change, index, cellData.dayDescription, baseMotifs);
						motifHolder.price = price;
						motifs.add(motifHolder);
					}
				}
				Log.v("TAG", "motif size = " + motifs.size());
				cellData.motifs = motifs;
				// Computes each day's row index in one flat list, where a day takes one row for
				// itself plus its motif count, or plus one row when it has none. With 3, 0 and 2
				// motifs: day 0 is at 0+0=0 (size becomes 3, next 1), day 1 is at 3+1=4 (size 1,
				// next 5), and day 2 is at 1+5=6.
				cellData.listPosition = lastMotifSize + lastPosition;
				lastMotifSize = motifs.size() == 0 ? 1 : motifs.size();
				lastPosition = cellData.listPosition + 1;
				data.add(cellData);
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
			Log.e("TAG", "exception = " + ex.getMessage());
			// Days already parsed are dropped too; the method returns null instead of a partial
			// list.
			data = null;
		}
		return data;
	}

	/**
	 * @param times
	 *            需要拉取的时间范围
	 * @return 拉取的月分段的缓存数据
	 */
	public ArrayList<CellListHolder> getListBufferWithRange(String... times) {
		// Returns one holder per requested time, in argument order, even for days that are missing
		// or malformed; those holders have only dayDescription set. No times gives an empty list.
		// Unlike getListBuffer, each day's JSON is the day object itself, describe and lunalCal
		// may be absent, nothing is filtered by isShow, motifs with empty "infos" are kept, and
		// listPosition is not set.
		ArrayList<CellListHolder> list = new ArrayList<CellListHolder>();
		CellListHolder cellData;
		for (String time : times) {
			// The key must match the day string passed to setDayInfoBuffer.
			String buffer = sp.getString("day_" + time, null);
			if (buffer == null) {
				cellData = new CellListHolder();
				cellData.dayDescription = time;
				list.add(cellData);
				continue;
			}
			cellData = new CellListHolder();
			cellData.dayDescription = time;

			JSONTokener jsonParser = new JSONTokener(buffer);
			// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
			// 如果此时的读取顺序不对，仍然会出现异常。
			try {
				JSONObject js = (JSONObject) jsonParser.nextValue();
				int code = js.getInt("code");
				Log.v("TAG", "code = " + code);
				cellData.describe = js.optString("describe", "");
				cellData.lunar = js.optString("lunalCal", "");
				// 读取提醒信息
				JSONArray jArray = js.getJSONArray("alerms");
				Log.v("TAG", "get array");
				JSONObject jsonObj;
				// Values are read only to check them; a missing or wrongly typed field fails this
				// whole day.
				for (int i = 0; i < jArray.length(); i++) {
					jsonObj = (JSONObject) jArray.get(i);
					jsonObj.getInt("id");
					jsonObj.getString("title");
					jsonObj.getInt("type");
				}
				jArray = js.getJSONArray("motifs");
				ArrayList<MotifListHolder> motifs = new ArrayList<MotifListHolder>();
				for (int i = 0; i < jArray.length(); i++) {
					jsonObj = (JSONObject) jArray.get(i);
					int id = jsonObj.getInt("id");
					String title = jsonObj.getString("name");
					String price = jsonObj.optString("price", "0.0");
					String index = jsonObj.optString("index", "%");
					int change = index.indexOf("-") == -1 ? 1 : 0;
					MotifListHolder motifHolder;
					JSONArray arrayTemp = jsonObj.getJSONArray("infos");
					JSONObject object;
					ArrayList<BaseMotif> baseMotifs = new ArrayList<BaseMotif>();
					// No isShow filtering here, so hidden types stay in the result.
					for (int j = 0; j < arrayTemp.length(); j++) {
						object = (JSONObject) arrayTemp.get(j);
						int baseinfoId = object.getInt("id");
						String baseinfoTitle = object.getString("title");
						int baseinfoType = object.getInt("type");
						String baseinfoCode = object.optString("code", null);
						String baseinfoName = object.optString("name", "");
						String baseinfoIndex = object.optString("index", "%");
						int baseinfoChange;
						baseinfoChange = baseinfoIndex.indexOf("-") == -1 ? 1 : 0;
						BaseMotif baseMotif;
						baseMotif = new BaseMotif(baseinfoTitle, baseinfoType, baseinfoName, baseinfoChange, baseinfoCode,
								baseinfoId, baseinfoIndex, cellData.dayDescription);
						baseMotifs.add(baseMotif);
					}
					motifHolder = new MotifListHolder(title, id, change, index, cellData.dayDescription, baseMotifs);
					motifHolder.price = price;
					motifs.add(motifHolder);
				}
				cellData.motifs = motifs;

			} catch (JSONException ex) {
				ex.printStackTrace();
				Log.e("TAG", "exception = " + ex.getMessage());
				// A fresh holder replaces the partly filled one, so a malformed day looks the same
				// as a missing one.
				cellData = new CellListHolder();
				cellData.dayDescription = time;
				list.add(cellData);
				continue;
			}
			list.add(cellData);

		}
		return list;
	}

	public String getLoginType() {
		// Defaults to SinaWeibo.NAME until a login type has been saved.
		String result = sp.getString("loginType", SinaWeibo.NAME);
		return result;
	}

	/**
	 * 获取普研的最新时间
	 */
	public long getNewCommonTime() {
		long result = sp.getLong("NewCommonTime", 0);
		return result;
	}

	/**
	 * 获取免费版的最新时间
	 */
	public long getNewFreeTime() {
		long result = sp.getLong("NewFreeTime", 0);
		return result;
	}

	/**
	 * @return 返回用户选择的默认提醒
	 */
	public int getNotifDefault() {
		int result = sp.getInt("notiDefault", 1);
		return result;
	}

	/**
	 * @return 返回用户的openId
	 */
	public String getOpenId() {
		// Defaults to "" while getUserId defaults to null, so callers check them differently.
		String result = sp.getString("openId", "");
		return result;
	}

	public Date getReportViewLastTime() {
		long time = sp.getLong("reportViewLastTime", 0);
		Date result = time == 0 ? null : new Date(time);
		return result;
	}

	/**
	 * @return 今天要显示的提醒日程列表
	 */
	public List<Zx> getTodayNoti() {
		// Starts from today's database reminders, then scans every "zx_baseInfoId_" key and loads
		// the record whose id is that key's stored value. Needs CalendarDemoActivity.today to be
		// set. Only the "zx_baseInfoId_" key of a finished record is removed; its other "zx_" keys
		// stay. Returns null instead of an empty list.
		Map<String, ?> alldata = sp.getAll();
		Set<String> set = alldata.keySet();
		int setTime = 0;
		Zx temp;
		boolean isNoEndtime;
		SharedPreferences.Editor et;
		List<Zx> list = insertAlerm();
		for (String key : set) {
			if (key.startsWith("zx_baseInfoId_")) {
				// The lookup uses the stored base info id, not the key suffix, so a record is
				// found only if setZxForId was given an id equal to that base info id.
				int id = sp.getInt(key, 0);
				temp = getZxForId(id);
				if (temp == null) {
					continue;
				}
				if (!temp.getIsShowAlarm()) {
					continue;
				}
				// A result of 0 or more removes the record. The no-end-time marker is negative, so
				// those records go on to the checks below.
				setTime = TimeManager.compareTime(CalendarDemoActivity.today.dayDescription, temp.getEndTime());
				// endTime为 -1234567，说明没有endTime这一项
				isNoEndtime = setTime == -1234567;
				if (setTime >= 0) {// 如果代办已完成
					et = sp.edit();
					et.remove(key);
					et.commit();
					continue;
				}
				// Adds the record when the difference equals a negative endNotiTime. With
				// endNotiTime -2, a result of -2 adds it today; a result of -3 falls through to
				// the start-time checks.
				if (setTime == temp.getEndNotiTime() && temp.getEndNotiTime() < 0) {// 如果endNotiTime>0，就不在今天After提醒
					list.add(temp);
					continue;
				}

				setTime = TimeManager.compareTime(CalendarDemoActivity.today.dayDescription, temp.getStartTime());
				Log.v("TAG", "diffday time = " + setTime + "    targetTime = " + temp.getStartTime());

				// A record with an end time is never removed here, even if its start has passed;
				// only the end-time check above removes it.
				if (setTime >= 0 && isNoEndtime) {// 如果代办已完成、或者根本没有endTime,如果根本没有endTime，今天就不是beforeday，接下来就无需再比较
					et = sp.edit();
					et.remove(key);
					et.commit();
					continue;
				}
				// Same rule for the start: with startNotiTime -1, a difference of -1 adds the
				// record, and any other value leaves it out for today.
				if (setTime == temp.getStartNotiTime() && temp.getStartNotiTime() < 0) {// 如果startNotiTime的值为正，则不必比较
					list.add(temp);
					continue;
				}
			}
		}
		if (list.size() == 0) {
			list = null;
		}
		return list;
	}

	public String getUserId() {
		// Returns null, not "", when no user id has been saved.
		String result = sp.getString("userId", null);
		return result;
	}

	public String getUserNamePhone() {
		String result = sp.getString("userNamePhone", "");
		return result;
	}

	public String getUserNameQQ() {
		String result = sp.getString("userNameQQ", "");
		return result;
	}

	public String getUserNameSina() {
		String result = sp.getString("userNameSina", "");
		return result;
	}

	public String getUserPicQQ() {
		String result = sp.getString("userPicQQ", "");
		return result;
	}

	public String getUserPicSina() {
		String result = sp.getString("userPicSina", "");
		return result;
	}

	/**
	 * 获得wifi刷新时间
	 */
	public long getWifiRefreshTime() {
		// Defaults to 5000 until a value has been saved.
		long result = sp.getLong("wifiRefreshTime", 5000);
		return result;
	}

	/**
	 * Rebuilds a record from the "zx_*_" + id keys that setZxForId writes. Whether it exists
	 * depends only on the day description key. Missing keys fall back to 0 for the noti times and
	 * motif type, -1 for the motif id, null for the strings and false for isShowAlarm. The publish
	 * value is not stored and is always set to 0.
	 */
	public Zx getZxForId(int id) {
		String dayDescription = sp.getString("zx_dayDescription_" + id, null);
		LogUtil.d("day description id =" + "zx_dayDescription_" + id);
		if (dayDescription == null) {
			LogUtil.d("it is null");
			return null;
		}
		int endNotiTime = sp.getInt("zx_endNotiTime_" + id, 0);
		String endTime = sp.getString("zx_endTime_" + id, null);
		String motifTitle = sp.getString("zx_motifTitle_" + id, null);
		int motifType = sp.getInt("zx_motifType_" + id, 0);
		int startNotiTime = sp.getInt("zx_startNotiTime_" + id, 0);
		int motifId = sp.getInt("zx_motifId_" + id, -1);
		Log.v("TAG", "zx_startNotiTime_" + id + " time = " + startNotiTime);
		String startTime = sp.getString("zx_startTime_" + id, null);
		boolean isShowAlarm = sp.getBoolean("zx_isShowAlarm_" + id, false);

		Zx zx = new Zx(motifType, motifTitle, dayDescription, id);
		zx.setEndNotiTime(endNotiTime);
		zx.setEndTime(endTime);
		zx.setStartNotiTime(startNotiTime);
		zx.setStartTime(startTime);
		zx.setIsShowAlarm(isShowAlarm);
		zx.setMotifId(motifId);
		zx.setIsPublish(0);
		return zx;
	}

	/**
	 * 读取保存的过滤条件
	 */
	public void initFilter() {
		// Call this after construction and before isShow, compareShow or getListBuffer, or they
		// see the default true flags instead of the saved ones.
		isShowAll = getIsShowAll();
		isShowM = getIsShowM();
		isShowE = getIsShowE();
		isShowT = getIsShowT();
		isShowD = getIsShowD();
		isShowP = getIsShowP();
		isShowS = getIsShowS();
		isShowF = getIsShowF();

	}

	/**
	 * 获得代办提醒
	 */
	private List<Zx> insertAlerm() {
		// Opens a new database helper on each call and closes it after one query. Relies on
		// CalendarDemoActivity.today being set, like getTodayNoti.
		DBManager db = new DBManager(this.context);
		List<Zx> result = db.queryWithAlerm(CalendarDemoActivity.today.dayDescription);
		db.close();
		return result;
	}

	public void saveBaseInfoFontSize(float fontSize) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putFloat("baseInfoFontSize", fontSize);
		edit.commit();
	}

	/**
	 * Stores the raw JSON for one day, which getListBufferWithRange reads back with the same day
	 * string.
	 */
	public void setDayInfoBuffer(String day, String info) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("day_" + day, info);
		edit.commit();
	}

	/**
	 * 设置边缘刷新时间
	 * 
	 */
	public void setEdgeRefreshTime(long time) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong("edgeRefreshTime", time);
		edit.commit();
	}

	public void setHasBaseInfoMsg(boolean hasMsg) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("hasBaseInfoMsg", hasMsg);
		edit.commit();
	}

	public void setHasResearchCommon(boolean hasMsg) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("hasResearchCommonMsg", hasMsg);
		edit.commit();
	}

	public void setHasResearchFree(boolean hasMsg) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("hasResearchFreeMsg", hasMsg);
		edit.commit();
	}

	public void setHasSelfCheckMsg(boolean hasMsg) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("hasSelfCheckMsg", hasMsg);
		edit.commit();
	}

	/**
	 * lastTime must not be null. Saving the epoch (0) makes getInfoViewLastTime return null.
	 */
	public void setInfoViewLastTime(Date lastTime) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong("infoViewLastTime", lastTime.getTime());
		edit.commit();
	}

	public void setIsBindPush(boolean isBind) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isBindPush", isBind);
		edit.commit();
	}

	public void setIsInit(boolean isInit) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isInit", isInit);
		edit.commit();
	}

	/**
	 * Like every setIsShow setter below, this only writes storage; the matching static flag
	 * changes on the next initFilter.
	 */
	public void SetIsShowAll(boolean isShow) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isShowAll", isShow);
		edit.commit();
	}

	public void setIsShowD(boolean isShow) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isShowD", isShow);
		edit.commit();
	}

	public void setIsShowE(boolean isShow) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isShowE", isShow);
		edit.commit();
	}

	public void setIsShowF(boolean isShow) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isShowF", isShow);
		edit.commit();
	}

	public void setIsShowM(boolean isShow) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isShowM", isShow);
		edit.commit();
	}

	public void setIsShowP(boolean isShow) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isShowP", isShow);
		edit.commit();
	}

	public void setIsShowS(boolean isShow) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isShowS", isShow);
		edit.commit();
	}

	public void setIsShowT(boolean isShow) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isShowT", isShow);
		edit.commit();
	}

	/**
	 * 保存最近一次广告的日期
	 * 
	 * @param day
	 */
	public void setLastAdvertDay(int day) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("lastAdvertDay", day);
		edit.commit();
	}

	/**
	 * 设置最新数据Id
	 * 
	 */
	public void setLastBaseInfoId(int id) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("lastBaseInfoId", id);
		edit.commit();
	}

	/**
	 * Saves DeviceConfig.versionCode, which stays 0 until DeviceConfig.init has read the package
	 * info, so call init first.
	 */
	public void setLastRunningVersionCode() {
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("LastRunningVersionCode", DeviceConfig.versionCode);
		edit.commit();
	}

	/**
	 * 保存月数据。在写了某个月后，再写其它月，数据会丢失
	 * 
	 * @param buffer
	 *            后台拉取的数据
	 */
	public void setListBuffer(String buffer) {
		// getListBuffer reads only this one key, so each call replaces the whole cached list.
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("listBuffer", buffer);
		edit.commit();
	}

	public void setLoginType(String plotform) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("loginType", plotform);
		edit.commit();
	}

	/**
	 * 设置普研的最新时间
	 */
	public void setNewCommonTime(long time) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong("NewCommonTime", time);
		edit.commit();
	}

	/**
	 * 设置免费版的最新时间
	 */
	public void setNewFreeTime(long time) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong("NewFreeTime", time);
		edit.commit();
	}

	/**
	 * 保存用户选择的默认提醒
	 * 
	 * @param selected
	 */
	public void setNotiDefault(int selected) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("notiDefault", selected);
		edit.commit();
	}

	/**
	 * @param openId
	 *            保存用户的openId
	 */
	public void setOpenId(String openId) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("openId", openId);
		edit.commit();
	}

	/**
	 * lastTime must not be null, and the epoch reads back as null, as with setInfoViewLastTime.
	 */
	public void setReportViewLastTime(Date lastTime) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong("reportViewLastTime", lastTime.getTime());
		edit.commit();
	}

	public void setUserId(String userId) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userId", userId);
		edit.commit();
	}

	public void setUserNamePhone(String userName) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userNamePhone", userName);
		edit.commit();
	}

	public void setUserNameQQ(String userName) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userNameQQ", userName);
		edit.commit();
	}

	public void setUserNameSina(String userName) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userNameSina", userName);
		edit.commit();
	}

	public void setUserPicQQ(String url) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userPicQQ", url);
		edit.commit();
	}

	public void setUserPicSina(String url) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userPicSina", url);
		edit.commit();
	}

	/**
	 * 设置wifi刷新时间
	 * 
	 */
	public void setWifiRefreshTime(long time) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong("wifiRefreshTime", time);
		edit.commit();
	}

	/**
	 * Writes all fields with one editor and a single commit, so a record's keys are saved
	 * together. The index key holds the base info id, which getTodayNoti uses to load the record
	 * again.
	 */
	public void setZxForId(int id, Zx zxdata) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("zx_baseInfoId_" + id, zxdata.getBaseInfoId());
		edit.putString("zx_dayDescription_" + id, zxdata.getDayDescription());
		edit.putInt("zx_endNotiTime_" + id, zxdata.getEndNotiTime());
		edit.putString("zx_endTime_" + id, zxdata.getEndTime());
		edit.putString("zx_motifTitle_" + id, zxdata.getMotifTitle());
		edit.putInt("zx_motifType_" + id, zxdata.getMotifType());
		edit.putInt("zx_startNotiTime_" + id, zxdata.getStartNotiTime());
		Log.v("TAG", "zx_startNotiTime_" + id + " time = " + zxdata.getStartNotiTime());
		edit.putString("zx_startTime_" + id, zxdata.getStartTime());
		edit.putBoolean("zx_isShowAlarm_" + id, zxdata.getIsShowAlarm());
		edit.putInt("zx_motifId_" + id, zxdata.getMotifId());
		LogUtil.d("save baseinfo id = " + id);
		edit.commit();
	}

	public static class AppConfig {
		public static final String LOGINTYPE_PHONE = "phonenumber";
		/**
		 * Mutable static values shared by the whole process, starting at false and 0.
		 */
		public static boolean isTrade = false;
		public static long LASTCLICKTIME = 0L;

	}

	public static class DeviceConfig {
		public static int densityDPI = 0;
		public static int versionCode = 0;
		public static String versionName = "";

		/**
		 * 初始化屏幕密度与版本信息
		 */
		public static void init(Context context) {
			// Reads density only while it is still 0, so the first call sets it; the version
			// fields are read again on every call.
			if (densityDPI == 0) {
				DisplayMetrics dm = new DisplayMetrics();
				dm = context.getResources().getDisplayMetrics();
				densityDPI = dm.densityDpi;
				Log.e("TAG", "ConfigManager.densityDPI == 0");

			}

			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo;
			try {
				// If the package lookup fails, the version fields keep their earlier values, which
				// are 0 and "" at first.
				pinfo = pm.getPackageInfo("com.ralrazo.storm", PackageManager.GET_CONFIGURATIONS);
				versionName = pinfo.versionName;
				versionCode = pinfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}

	}

	public static class UMConfig {
		public static final String UM_BASEMOTIF = "clickbaseMotif";
		public static final String UM_CLICKIMAGE = "clickbaseMotifImage";
		public static final String UM_CLICKMOTIF = "clickmotif";
		public static final String UM_CONFIGFILTER = "configFilter";
		public static final String UM_EXIT = "exit";
		public static final String UM_MAINFILTER = "mainFilter";
		public static final String UM_NOTI = "noti";
		public static final String UM_ZXMOTIF = "zxMotif";

	}

}
