/*
 * Defines schema version 31 and the helpers that create or upgrade the database. createAllTables
 * and dropAllTables run each DAO's DDL. OpenHelper's onCreate also adds four tables through raw
 * SQL that no DAO here manages. DevOpenHelper upgrades in place by adding missing tables.
 * DeployOpenHelper drops the DAO tables and rebuilds them. The DaoMaster instance registers the
 * eight DAO classes so newSession can pass their configs to a DaoSession.
 */
package com.ralrazo.storm.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 31): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to SQLiteOpenHelper, so raising it makes Android call onUpgrade on existing installs,
	 * with oldVersion set to the stored version.
	 */
	public static final int SCHEMA_VERSION = 31;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		MotifInfoBeanDao.createFullTable(db, ifNotExists);
		ZxDao.createTable(db, ifNotExists);
		ZxFavoriteDao.createTable(db, ifNotExists);
		ZxReadedDao.createTable(db, ifNotExists);
		ResearchUpdateDao.createTable(db, ifNotExists);
		AppUserVoDao.createTable(db, ifNotExists);
		MotifMsgBeanDao.createTable(db, ifNotExists);
		ReportMsgBeanDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		MotifInfoBeanDao.dropTable(db, ifExists);
		ZxDao.dropTable(db, ifExists);
		ZxFavoriteDao.dropTable(db, ifExists);
		ZxReadedDao.dropTable(db, ifExists);
		ResearchUpdateDao.dropTable(db, ifExists);
		AppUserVoDao.dropTable(db, ifExists);
		MotifMsgBeanDao.dropTable(db, ifExists);
		ReportMsgBeanDao.dropTable(db, ifExists);
	}

	/**
	 * Abstract because SQLiteOpenHelper leaves onUpgrade abstract; each subclass below picks its
	 * own upgrade strategy.
	 */
	public static abstract class OpenHelper extends SQLiteOpenHelper {
		/**
		 * This is a different file from the asset copy made by AssetDatabaseOpenHelper, so the two
		 * databases are separate.
		 */
		public static final String DATABASE_NAME = "richeninfo_xrz.db";

		public OpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
			super(context, DATABASE_NAME, factory, SCHEMA_VERSION);
		}

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			// ifNotExists is false because at this point the DAO tables are absent: the database
			// is new, or DeployOpenHelper has just dropped them.
			createAllTables(db, false);
			// These statements use IF NOT EXISTS, so calling onCreate again after
			// DeployOpenHelper's drop keeps these tables and their rows, because dropAllTables
			// never removes them.
			onCreateOldVersion(db);
		}
		
		/**
		 * The four tables defined here belong to no registered DAO, so neither createAllTables nor
		 * dropAllTables touches them.
		 */
		public void onCreateOldVersion(SQLiteDatabase db) {
			Log.v("db", "create table");
			
			final String createTableDayTag = "CREATE TABLE IF NOT EXISTS m_main_day" +
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"day_description VARCHAR," +
					"day INTEGER," +
					"month INTEGER," +
					"year INTEGER," +
					"day_of_month INTEGER," +
					"lunar VARCHAR," +
					"describe VARCHAR," +
					"week_description VARCHAR," +
					"hasshow_m INTEGER,"+
					"hasshow_e INTEGER,"+
					"hasshow_t INTEGER,"+
					"hasshow_d INTEGER,"+
					"hasshow_p INTEGER,"+
					"hasshow_s INTEGER)";
			db.execSQL(createTableDayTag);

			final String createTableMotifTag = "CREATE TABLE IF NOT EXISTS m_main_motif" +
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"day_description VARCHAR, " +
					"title VARCHAR, " +
					"mid INTEGER, " +
					"m_index VARCHAR, " +
					"change INTEGER, " +
					"rec INTEGER, " +
					"price VARCHAR, " +
					"t_index DOUBLE)";
			db.execSQL(createTableMotifTag);

			final String createTableInfoTag = "CREATE TABLE IF NOT EXISTS m_main_baseinfo" +
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"day_description VARCHAR, " +
					"motif_title VARCHAR, " +
					"motif_type INTEGER, " +
					"mid INTEGER, " +
					"zid INTEGER, " +
					"read INTEGER, " +
					"rmd_title VARCHAR, " +
					"rmd_digit VARCHAR, " +
					"rmd_code VARCHAR, " +
					"info_index VARCHAR, " +
					"info_change INTEGER)";
			db.execSQL(createTableInfoTag);

			final String createTableAlermTag = "CREATE TABLE IF NOT EXISTS m_main_alerm" +
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"alermdate VARCHAR, " +
					"pub_time VARCHAR, " +
					"info_title VARCHAR, " +
					"info_type INTEGER, " +
					"mid INTEGER, " +
					"zid INTEGER, " +
					"start_time VARCHAR, " +
					"end_time VARCHAR, " +
					"publish INTEGER, " +
					"diff_time INTEGER, " +
					"show_alerm INTEGER)";
			db.execSQL(createTableAlermTag);
		}
	}

	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
			super(context, DATABASE_NAME, factory);
		}

		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// This path never calls onCreateOldVersion, so the four raw-SQL tables stay as they
			// are on upgrade.
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// Keeps existing data: only creates missing tables and alters old ones
			MotifInfoBeanDao.createTable(db,true);
			// For example, 29 to 31 runs alterTable while 30 to 31 skips it; this version check is
			// all that stops it from running twice on one database.
			if(oldVersion<30){
				MotifInfoBeanDao.alterTable(db);
			}
			
			ZxDao.createTable(db, true);
			ZxFavoriteDao.createTable(db, true);
			ZxReadedDao.createTable(db, true);
			ResearchUpdateDao.createTable(db, true);
			AppUserVoDao.createTable(db,true);
			
			MotifMsgBeanDao.createTable(db,true);
			ReportMsgBeanDao.createTable(db,true);
		}
	}

	public static class DeployOpenHelper extends OpenHelper {
		public DeployOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
			super(context, DATABASE_NAME, factory);
		}

		public DeployOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// Every row in the eight DAO tables is lost; onCreate then rebuilds them from the
			// current DDL.
			dropAllTables(db, true);
			onCreate(db);
		}
	}
	
	/**
	 * Each registered class gets a DaoConfig in daoConfigMap, which DaoSession looks up by class.
	 * A new DAO must be added here, in createAllTables, in dropAllTables, in
	 * DevOpenHelper.onUpgrade and in DaoSession.
	 */
	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(MotifInfoBeanDao.class);
		registerDaoClass(ZxDao.class);
		registerDaoClass(ZxFavoriteDao.class);
		registerDaoClass(ZxReadedDao.class);
		registerDaoClass(ResearchUpdateDao.class);
		registerDaoClass(AppUserVoDao.class);
		registerDaoClass(MotifMsgBeanDao.class);
		registerDaoClass(ReportMsgBeanDao.class);
	}
	
	@Override
	public DaoSession newSession() {
		// The default session uses Session identity scope, so loading the same row twice within
		// this session returns the cached object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}
	
	@Override
	public DaoSession newSession(IdentityScopeType type) {
		// Same as newSession() but with the caller's identity scope type.
		return new DaoSession(db, type, daoConfigMap);
	}
	
}
