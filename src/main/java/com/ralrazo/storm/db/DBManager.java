/*
 * Stores and reloads the calendar's day cells, their motifs, the base-info rows under each motif,
 * and alarm notices in four SQLite tables of one database, which the constructor opens for
 * writing. Writes go from the top down: insertDayCell skips a day that is already stored, else it
 * inserts each motif, and each motif inserts its base-info rows tagged with the motif's day and
 * id. Reads retrace the same tree: parserCell queries m_main_motif by day, and parserMotif queries
 * m_main_baseinfo by that day and motif id. Every method shares the single db handle, so none may
 * run after close().
 */
package com.ralrazo.storm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralrazo.storm.activity.calendar.adapter.MotifListHolder;
import com.ralrazo.storm.bean.xrz1_2.AlermNotice;
import com.ralrazo.storm.bean.xrz1_2.BaseMotif;
import com.ralrazo.storm.bean.xrz1_2.Cell;
import com.ralrazo.storm.bean.xrz1_2.Motif;
import com.ralrazo.storm.bean.xrz1_2.Zx;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理类
 */
public class DBManager {
	/**
	 * Opened once in the constructor and shared by every read and write below.
	 */
	private SQLiteDatabase db; // 数据库
	private DaoMaster.OpenHelper dbHelper; // 数据库帮助类

	public DBManager(Context context) {
		dbHelper = new DaoMaster.DevOpenHelper(context,
				"richeninfo_xrz.db", null);
		// The database is opened eagerly, so a failure to open it surfaces from the constructor
		// rather than from a later query.
		db = dbHelper.getWritableDatabase();
	}
	
	/************************插入******************************/

	public void clearAlerm() {
		// insertAlerm never checks for an existing row, so this unconditional delete is the only
		// way here to drop old alarms before storing a fresh set.
		db.execSQL("delete from m_main_alerm"); // 清空提醒表
	}

	public void close() {
		try {
			// Failures while closing are logged and swallowed, so callers never get an exception
			// from here.
			db.close();
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * Notices whose isUse is false are not stored, so every row written here has show_alerm set;
	 * parserAlerm reads it back by testing the stored integer for > 0.
	 */
	public void insertAlerm(AlermNotice zx) {
		// 只保存需要提醒的数据
		if (zx.isUse) {
			ContentValues cv = new ContentValues(); // 实例化一个ContentValues用来装载待插入的数据
			// alermdate is the column queryAlerm matches exactly against its date argument, so it
			// must be in the same string format that callers query with.
			cv.put("alermdate", zx.alermdate);
			Log.v("db", "saveAlerm = " + zx.alermdate);
			cv.put("pub_time", zx.pubtime);
			cv.put("info_title", zx.alermtitle);
			cv.put("info_type", zx.infoType);
			cv.put("mid", zx.motifId);
			cv.put("zid", zx.infoId);
			cv.put("start_time", zx.startTime);
			cv.put("end_time", zx.endTime);
			cv.put("diff_time", zx.diffTime);
			cv.put("publish", zx.ispublish);
			cv.put("show_alerm", zx.isUse);

			// 调用insert()方法插入数据
			db.insert("m_main_alerm", null, cv);
		}

	}

	/**
	 * The row is keyed by the given date and mid rather than by values from baseMotif, so
	 * queryBaseMotif finds it with the same pair; for example, date "d1" with mid 7 is read back
	 * by queryBaseMotif("d1", "7").
	 */
	public void insertBaseMotif(String date, int mid, BaseMotif baseMotif) {

		ContentValues cv = new ContentValues();
		cv.put("day_description", date);
		cv.put("motif_title", baseMotif.getMotifTitle());
		cv.put("motif_type", baseMotif.getMotifType());
		cv.put("mid", mid);
		cv.put("zid", baseMotif.getBaseInfoId());
		cv.put("read", baseMotif.getIsRead());

		cv.put("rmd_title", baseMotif.rmdTitle);
		cv.put("rmd_digit", baseMotif.rmdDigit);
		cv.put("rmd_code", baseMotif.rmdCode);
		cv.put("info_index", baseMotif.baseinfoIndex);
		cv.put("info_change", baseMotif.baseInfoChange);

		// insert returns -1 on failure instead of throwing, so a failed row shows up only in this
		// log line.
		long _id = db.insert("m_main_baseinfo", null, cv);
		Log.v("db", "insert baseinfo id = " + _id);
	}

	/**
	 * When the day already has a row, nothing is written, including the day's motifs, so saving a
	 * day a second time neither updates nor duplicates its motif and base-info rows.
	 */
	public void insertDayCell(Cell cell) {

		Cursor c = db.rawQuery("SELECT * FROM m_main_day"
				+ " WHERE day_description=?",
				new String[] { cell.dayDescription });
		if (c.moveToNext()) { // 当前天的数据如果已经存在，就不再插入
			c.close();
			return;
		}
		c.close();

		ContentValues cv = new ContentValues(); // 实例化一个ContentValues用来装载待插入的数据
		cv.put("day_description", cell.dayDescription);
		cv.put("day", cell.day);
		cv.put("month", cell.month);
		cv.put("year", cell.year);
		cv.put("day_of_month", cell.mDayOfMonth);
		cv.put("lunar", cell.lunar);
		cv.put("describe", cell.describe);
		cv.put("week_description", cell.weekDescription);

		cv.put("hasshow_m", cell.hasShowM);
		cv.put("hasshow_e", cell.hasShowE);
		cv.put("hasshow_t", cell.hasShowT);
		cv.put("hasshow_d", cell.hasShowD);
		cv.put("hasshow_p", cell.hasShowP);
		cv.put("hasshow_s", cell.hasShowS);

		// Each motif and its base-info rows are written through insertMotif before the day row
		// itself is inserted below.
		for (Motif motif : cell.motifs) {
			insertMotif(motif);
			Log.v("db", "insert Motif:" + motif.title);
		}

		// 调用insert()方法插入数据
		db.insert("m_main_day", null, cv);

	}

	/**
	 * Reached only from insertDayCell; the motif's dateDescription and id are passed down so that
	 * its base-info rows share the key parserMotif later queries by.
	 */
	private void insertMotif(Motif motif) {
		ContentValues cv = new ContentValues(); // 实例化一个ContentValues用来装载待插入的数据
		cv.put("day_description", motif.dateDescription);
		cv.put("title", motif.title);
		cv.put("mid", motif.id);
		cv.put("m_index", motif.index);
		cv.put("change", motif.change);
		cv.put("rec", motif.isRec);
		cv.put("price", motif.price);
		cv.put("t_index", motif.tIndex);

		for (BaseMotif basemotif : motif.baseMotifs) {
			insertBaseMotif(motif.dateDescription, motif.id, basemotif);
		}

		// 调用insert()方法插入数据
		db.insert("m_main_motif", null, cv);
	}

	/**
	 * Only the six core base-info columns are written; for rows stored this way the rmd_* and
	 * info_index columns stay null, and parserBaseMotifs reads info_change back as 0.
	 */
	public void insertZx(Zx zx) {
		ContentValues cv = new ContentValues(); // 实例化一个ContentValues用来装载待插入的数据
		cv.put("day_description", zx.getDayDescription());
		cv.put("motif_title", zx.getMotifTitle());
		cv.put("motif_type", zx.getMotifType());
		cv.put("mid", zx.getMotifId());
		cv.put("zid", zx.getBaseInfoId());
		cv.put("read", zx.getIsRead());

		long _id = db.insert("m_main_baseinfo", null, cv);
		Log.v("db", "insert baseinfo id = " + _id);
	}

	/**
	 * Returns true as soon as any row for this zid has read above zero, so one read copy marks the
	 * item read on every day it appears; with no matching rows it returns false.
	 */
	public boolean isRead(int zid) {
		Cursor c = db.rawQuery("SELECT * FROM m_main_baseinfo" + " WHERE "
				+ "zid" + "=" + zid, null);
		while (c.moveToNext()) { // 任意一条记录已读即视为已读
			if (c.getInt(c.getColumnIndex("read")) > 0) {
				c.close();
				return true;
			}
		}
		c.close();

		return false;
	}
	
	/********************************解析Cursor******************************************/

	private Zx parserAlerm(Cursor c) {

		// The Zx day description is taken from pub_time, not from alermdate.
		Zx zx = new Zx();
		zx.setDayDescription(c.getString(c.getColumnIndex("pub_time")));

		zx.setMotifTitle(c.getString(c.getColumnIndex("info_title")));
		zx.setMotifType(c.getInt(c.getColumnIndex("info_type")));

		zx.setBaseInfoId(c.getInt(c.getColumnIndex("zid")));

		zx.setEndTime(c.getString(c.getColumnIndex("end_time")));
		zx.setStartTime(c.getString(c.getColumnIndex("start_time")));
		int diffTime = c.getInt(c.getColumnIndex("diff_time"));
		// diff_time goes to one side only: the end offset when end_time is non-empty, else the
		// start offset when start_time is non-empty, else it is dropped. With end_time "",
		// start_time "09:00" and diff_time 30, setStartNotiTime(30) is called.
		if (zx.getEndTime() != null && zx.getEndTime().length() > 0) {
			zx.setEndNotiTime(diffTime);
		} else if (zx.getStartTime() != null && zx.getStartTime().length() > 0) {
			zx.setStartNotiTime(diffTime);
		}

		zx.setIsPublish(c.getInt(c.getColumnIndex("publish")));
		zx.setIsShowAlarm(c.getInt(c.getColumnIndex("show_alerm")) > 0);
		zx.setMotifId(c.getInt(c.getColumnIndex("mid")));
		Log.v("db", "alermdate = " + zx.getDayDescription());

		return zx;
	}

	private BaseMotif parserBaseMotifs(Cursor c) {
		// Integer flags become booleans by testing > 0, the same rule isRead applies to the read
		// column.
		BaseMotif baseMotif = new BaseMotif();

		baseMotif.setDayDescription(c.getString(c
				.getColumnIndex("day_description")));
		baseMotif.setMotifType(c.getInt(c.getColumnIndex("motif_type")));
		baseMotif.setMotifTitle(c.getString(c.getColumnIndex("motif_title")));
		baseMotif.setBaseInfoId(c.getInt(c.getColumnIndex("zid")));
		baseMotif.setIsRead(c.getInt(c.getColumnIndex("read")) > 0);

		baseMotif.rmdTitle = c.getString(c.getColumnIndex("rmd_title"));
		baseMotif.rmdDigit = c.getString(c.getColumnIndex("rmd_digit"));
		baseMotif.rmdCode = c.getString(c.getColumnIndex("rmd_code"));
		baseMotif.baseinfoIndex = c.getString(c.getColumnIndex("info_index"));
		baseMotif.baseInfoChange = c.getInt(c.getColumnIndex("info_change"));

		return baseMotif;
	}

	private Cell parserCell(Cursor c) {
		// Builds one day and then its whole subtree: one motif query for the day plus one
		// base-info query per motif, with each cursor closed once it has been read through.
		Cell cell = new Cell();
		cell.dayDescription = c.getString(c.getColumnIndex("day_description"));
		cell.day = c.getInt(c.getColumnIndex("day"));
		cell.month = c.getInt(c.getColumnIndex("month"));
		cell.year = c.getInt(c.getColumnIndex("year"));
		cell.mDayOfMonth = c.getInt(c.getColumnIndex("day_of_month"));
		cell.lunar = c.getString(c.getColumnIndex("lunar"));
		cell.describe = c.getString(c.getColumnIndex("describe"));
		cell.weekDescription = c.getString(c.getColumnIndex("week_description"));
		cell.hasShowM = c.getInt(c.getColumnIndex("hasshow_m")) > 0;
		cell.hasShowE = c.getInt(c.getColumnIndex("hasshow_e")) > 0;
		cell.hasShowT = c.getInt(c.getColumnIndex("hasshow_t")) > 0;
		cell.hasShowD = c.getInt(c.getColumnIndex("hasshow_d")) > 0;
		cell.hasShowP = c.getInt(c.getColumnIndex("hasshow_p")) > 0;
		cell.hasShowS = c.getInt(c.getColumnIndex("hasshow_s")) > 0;

		Log.v("db", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		Log.v("db", "dayDescription = " + cell.dayDescription);
		Log.v("db", "day = " + cell.day);
		Log.v("db", "month = " + cell.month);
		Log.v("db", "year" + cell.year);
		Log.v("db", "mDayOfMonth = " + cell.mDayOfMonth);
		Log.v("db", "lunar = " + cell.lunar);
		Log.v("db", "describe = " + cell.describe);
		Log.v("db", "weekDescription = " + cell.weekDescription);
		Log.v("db", "hasShowM = " + cell.hasShowM);
		Log.v("db", "hasShowE = " + cell.hasShowE);
		Log.v("db", "hasShowT = " + cell.hasShowT);
		Log.v("db", "hasShowD = " + cell.hasShowD);
		Log.v("db", "hasShowP = " + cell.hasShowP);
		Log.v("db", "hasShowS = " + cell.hasShowS);

		Cursor motifCursor = queryMotif(cell.dayDescription);
		ArrayList<MotifListHolder> motifs = new ArrayList<MotifListHolder>();
		while (motifCursor.moveToNext()) {// 逐条解析motif并添加到motifs中
			MotifListHolder motif = parserMotif(motifCursor);
			if (motif != null) {
				motifs.add(motif);
			}
		}

		motifCursor.close();
		cell.motifs = motifs;

		Log.v("db", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		return cell;
	}

	private MotifListHolder parserMotif(Cursor c) {
		MotifListHolder motif = new MotifListHolder();
		motif.dateDescription = c.getString(c.getColumnIndex("day_description"));
		motif.title = c.getString(c.getColumnIndex("title"));
		motif.id = c.getInt(c.getColumnIndex("mid"));
		motif.index = c.getString(c.getColumnIndex("m_index"));
		motif.change = c.getInt(c.getColumnIndex("change"));
		motif.isRec = c.getInt(c.getColumnIndex("rec")) > 0;
		motif.price = c.getString(c.getColumnIndex("price"));
		motif.tIndex = c.getDouble(c.getColumnIndex("t_index"));

		// rawQuery binds only strings, so mid is turned into text; SQLite applies numeric affinity
		// to the bound value when it is compared with the INTEGER mid column.
		Cursor baseMotifCursor = queryBaseMotif(motif.dateDescription, ""
				+ motif.id);
		ArrayList<BaseMotif> baseInfos = new ArrayList<BaseMotif>();
		while (baseMotifCursor.moveToNext()) {// 逐条解析baseinfo并添加到baseMotifs中
			BaseMotif baseInfo = parserBaseMotifs(baseMotifCursor);
			baseInfos.add(baseInfo);
		}

		baseMotifCursor.close();
		motif.baseMotifs = baseInfos;

		return motif;

	}

	private Cursor queryAlerm(String date) {
		// The match on alermdate is an exact text comparison, so a date written in another format
		// finds nothing.
		Cursor c = db.rawQuery("SELECT * FROM m_main_alerm"
				+ " WHERE " + "alermdate" + "=?", new String[] { date });
		return c;
	}

	public ArrayList<Cell> queryAll() {
		// Returns every stored day in ascending text order of day_description, each with its
		// motifs and base infos loaded; an empty table gives an empty list.
		ArrayList<Cell> cells = new ArrayList<Cell>();
		Cursor c = queryTheCursor();

		while (c.moveToNext()) {
			Cell cell = parserCell(c);
			if (cell != null) {// 如果解析出来的cell不为null，则添加到cells中
				cells.add(cell);
			}
		}

		c.close();
		return cells;

	}

	public Cursor queryBaseMotif(String date, String mid) {
		// The caller owns the returned cursor and must close it, as parserMotif does.
		Cursor c = db.rawQuery("SELECT * FROM m_main_baseinfo"
				+ " WHERE day_description=? AND "
				+ "mid=?", new String[] { date, mid });
		return c;
	}

	public Cursor queryMotif(String date) {
		// The caller must close the returned cursor, as parserCell does.
		Cursor c = db
				.rawQuery("SELECT * FROM m_main_motif WHERE "
						+ "day_description=?", new String[] { date });
		return c;
	}

	/**
	 * 查询m_main_day表中所有数据
	 * 
	 * @return
	 */
	public Cursor queryTheCursor() {
		// The sort compares strings, so days come out in calendar order only if the
		// day_description strings sort that way.
		Cursor c = db.rawQuery("SELECT * FROM m_main_day"
				+ " ORDER BY day_description", null);

		return c;
	}

	/**
	 * 查询m_main_day表中符合条件的数据
	 * 
	 * @param date
	 * @return
	 */
	public Cursor queryTheCursor(String date) {
		Cursor cursor = db.rawQuery("SELECT * FROM "
				+ "m_main_day WHERE day_description=?",
				new String[] { date });
		return cursor;
	}

	public List<Zx> queryWithAlerm(String date) {
		// An empty list is returned when no alarm row has this alermdate.
		List<Zx> alermList = new ArrayList<Zx>();

		Cursor c = queryAlerm(date);

		while (c.moveToNext()) {
			Zx zx = parserAlerm(c);
			if (zx != null) {
				alermList.add(zx);
			}
		}

		c.close();
		return alermList;
	}

	public Cell queryWithDay(String date) {

		Cell cell = null;
		Cursor c = queryTheCursor(date);
		// If several rows share the date, each is parsed and the last one is returned; with no
		// rows the result is null.
		while (c.moveToNext()) {
			cell = parserCell(c);
		}
		c.close();
		return cell;
	}

	/********************************修改****************************************/

	public int updateIsRead(int zid) {
		// Marks every base-info row with this zid as read, across all days, and returns how many
		// rows changed; 0 means no row had that zid.
		ContentValues cv = new ContentValues();
		cv.put("read", 1);
		int row = db.update("m_main_baseinfo", cv, "zid = ?",
				new String[] { zid + "" });
		return row;
	}

}
