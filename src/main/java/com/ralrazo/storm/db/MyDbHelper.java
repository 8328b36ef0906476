/*
 * Creates the four tables that DBManager's queries use (days, motifs, base infos and alarms) in a
 * database with the same file name that DBManager opens. onCreate runs the CREATE statements. When
 * an existing database is older than version 4, onUpgrade drops all four tables and calls
 * onCreate, so stored rows do not survive the upgrade.
 */
package com.ralrazo.storm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库管理帮助类：创建数据库
 */
public class MyDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "richeninfo_xrz.db"; // 数据库名字
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
	 * empties all four tables.
	 */
	private static final int DATABASE_VERSION = 4; // 数据库版本号

	public MyDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v("db", "create table");
		// 数据库不存在，创建数据库并创建表
		// 创建日信息表
		String sql = "CREATE TABLE IF NOT EXISTS m_main_day(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "day_description VARCHAR,day INTEGER,month"
				+ " INTEGER,year INTEGER,day_of_month"
				+ " INTEGER,lunar VARCHAR,describe"
				+ " VARCHAR,week_description VARCHAR,hasshow_m INTEGER,"
				+ "hasshow_e INTEGER,hasshow_t INTEGER,hasshow_d"
				+ " INTEGER,hasshow_p INTEGER,hasshow_s INTEGER)";
		// IF NOT EXISTS lets onUpgrade reuse this method after its drops; it leaves the columns of
		// a table that already exists unchanged.
		db.execSQL(sql); // 执行sql建表语句

		// 创建原创表
		sql = "CREATE TABLE IF NOT EXISTS m_main_motif("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,day_description"
				+ " VARCHAR, title VARCHAR, mid INTEGER, "
				+ "m_index VARCHAR, change INTEGER, rec"
				+ " INTEGER, price VARCHAR, t_index"
				+ " DOUBLE)";
		db.execSQL(sql); // 执行sql建表语句

		// 创建资讯列表表，用于保存资讯
		sql = "CREATE TABLE IF NOT EXISTS m_main_baseinfo"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "day_description"	+ " VARCHAR, "
				+ "motif_title"	+ " VARCHAR, " 
				+ "motif_type" 	+ " INTEGER, "
				+ "mid"	+ " INTEGER, "
				+ "zid" 	+ " INTEGER, " 
				+ "read"	+ " INTEGER, "
				+ "rmd_title" 	+ " VARCHAR, " 
				+ "rmd_digit"	+ " VARCHAR, " 
				+ "rmd_code" 	+ " VARCHAR, "
				+ "info_index" + " VARCHAR, "
				+ "info_change" + " INTEGER)";
		db.execSQL(sql); // 执行sql建表语句

		// 创建提醒表
		sql = "CREATE TABLE IF NOT EXISTS m_main_alerm"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "alermdate" + " VARCHAR, " 
				+ "pub_time" + " VARCHAR, " 
				+ "info_title" + " VARCHAR, "
				+ "info_type" + " INTEGER, " 
				+ "mid" + " INTEGER, " 
				+ "zid" + " INTEGER, "
				+ "start_time" + " VARCHAR, " 
				+ "end_time" + " VARCHAR, " 
				+ "publish" + " INTEGER, "
				+ "diff_time" + " INTEGER, " 
				+ "show_alerm" + " INTEGER)"; // 共12个字段
		db.execSQL(sql); // 执行创建表的sql语句
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v("onupgrade", "onupgrade dbhelper");
		String sql = "DROP TABLE IF EXISTS 'm_main_day'";
		db.execSQL(sql);
		
		sql = "DROP TABLE IF EXISTS 'm_main_motif'";
		db.execSQL(sql);
		
		sql = "DROP TABLE IF EXISTS 'm_main_baseinfo'";
		db.execSQL(sql);
		
		sql = "DROP TABLE IF EXISTS 'm_main_alerm'";
		db.execSQL(sql);
		
		// Recreating the tables right after the drops leaves the database with empty tables in the
		// current layout.
		onCreate(db);
	}
}
