/*
 * Ties the two search DAOs to the stock database file. StockDbOpenHelper opens the file and
 * creates any missing tables. The StockDaoMaster constructor registers both DAO classes on an
 * opened database, and newSession builds a StockDaoSession from the configs collected during that
 * registration. Sessions look configs up by DAO class, so registration in the constructor must
 * cover every DAO a session builds.
 */
package com.ralrazo.storm.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO of the stock search database (schema version 1): knows the search DAOs.
*/
public class StockDaoMaster extends AbstractDaoMaster {
	public static final int SCHEMA_VERSION = 1;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		// Both tables are created through their DAOs' static createTable, so their column
		// definitions live in those DAO classes.
		MotifStockBeanDao.createTable(db, ifNotExists);
		MotifStockHistoryBeanDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		MotifStockBeanDao.dropTable(db, ifExists);
		MotifStockHistoryBeanDao.dropTable(db, ifExists);
	}

	public static class StockDbOpenHelper extends SQLiteOpenHelper {
		/**
		 * The same file that AssetDatabaseOpenHelper copies from assets.
		 */
		public static final String DATABASE_NAME = "richeninfo_xrz_stock.db";

		public StockDbOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
			// Opens the file at schema version SCHEMA_VERSION. SQLiteOpenHelper calls onCreate
			// when the file has no version yet, and onUpgrade when its stored version is lower.
			super(context, DATABASE_NAME, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating stock tables for schema version " + SCHEMA_VERSION);
			// IF NOT EXISTS: a database copied from assets may already hold the tables and rows
			createAllTables(db, true);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs createAllTables with IF NOT EXISTS, so only missing tables are added. Existing
			// tables and their rows are left as they are.
			createAllTables(db, true);
		}
	}

	public StockDaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(MotifStockBeanDao.class);
		registerDaoClass(MotifStockHistoryBeanDao.class);
	}

	@Override
	public StockDaoSession newSession() {
		// The default scope is IdentityScopeType.Session, so within one session a row loaded twice
		// by key gives back the same cached instance.
		return new StockDaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public StockDaoSession newSession(IdentityScopeType type) {
		return new StockDaoSession(db, type, daoConfigMap);
	}

}
