/*
 * Persists Zx entities in the ZX table through greenDAO. On writes, bindValues copies the nineteen
 * fields into statement parameters 1 to 19 in the column order declared in Properties and
 * createTable. On reads, readKey and the two readEntity overloads take columns offset+0 to
 * offset+18 in the same order. baseInfoId is the only required field: it is a primitive int in a
 * NOT NULL column and is bound and read without null checks. Every other field maps NULL to null
 * both ways. Booleans are kept as INTEGER 1 or 0, and strings as TEXT.
 */
package com.ralrazo.storm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralrazo.storm.bean.xrz1_2.Zx;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ZX".
*/
public class ZxDao extends AbstractDao<Zx, Long> {

    public static final String TABLENAME = "ZX";

    /**
     * Properties of entity Zx.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal must equal the column's position in createTable and its offset
         * in readEntity. Conditions built from these use the column name, so BaseInfoId.eq(5)
         * filters on BASE_INFO_ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Typed as primitive int, unlike the other numeric properties. This matches the NOT NULL
         * column and the unchecked bind and read below.
         */
        public final static Property BaseInfoId = new Property(1, int.class, "baseInfoId", false, "BASE_INFO_ID");
        public final static Property MotifType = new Property(2, Integer.class, "motifType", false, "MOTIF_TYPE");
        public final static Property MotifTitle = new Property(3, String.class, "motifTitle", false, "MOTIF_TITLE");
        public final static Property DayDescription = new Property(4, String.class, "dayDescription", false, "DAY_DESCRIPTION");
        public final static Property MotifId = new Property(5, Integer.class, "motifId", false, "MOTIF_ID");
        /**
         * isRead and isShowAlarm are held in INTEGER columns, written by bindValues as 1 for true
         * and 0 for false.
         */
        public final static Property IsRead = new Property(6, Boolean.class, "isRead", false, "IS_READ");
        /**
         * START_TIME and END_TIME are TEXT columns, while START_NOTI_TIME and END_NOTI_TIME are
         * INTEGER. Each is bound and read with the matching string or int call.
         */
        public final static Property StartTime = new Property(7, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(8, String.class, "endTime", false, "END_TIME");
        public final static Property StartNotiTime = new Property(9, Integer.class, "startNotiTime", false, "START_NOTI_TIME");
        public final static Property EndNotiTime = new Property(10, Integer.class, "endNotiTime", false, "END_NOTI_TIME");
        public final static Property IsShowAlarm = new Property(11, Boolean.class, "isShowAlarm", false, "IS_SHOW_ALARM");
        public final static Property FavourNum = new Property(12, Integer.class, "favourNum", false, "FAVOUR_NUM");
        public final static Property IsPublish = new Property(13, Integer.class, "isPublish", false, "IS_PUBLISH");
        public final static Property ShareTitle = new Property(14, String.class, "shareTitle", false, "SHARE_TITLE");
        public final static Property ShareBrifContent = new Property(15, String.class, "shareBrifContent", false, "SHARE_BRIF_CONTENT");
        public final static Property StockIdRec = new Property(16, Integer.class, "stockIdRec", false, "STOCK_ID_REC");
        public final static Property StockCodeRec = new Property(17, String.class, "stockCodeRec", false, "STOCK_CODE_REC");
        public final static Property StockNameRec = new Property(18, String.class, "stockNameRec", false, "STOCK_NAME_REC");
    };


    public ZxDao(DaoConfig config) {
        super(config);
    }
    
    public ZxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running createTable against an existing ZX table does nothing
        // instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so a row inserted with _id unbound gets
        // a fresh id. BASE_INFO_ID is the only NOT NULL column, and the rest accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'ZX' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BASE_INFO_ID' INTEGER NOT NULL ," + // 1: baseInfoId
                "'MOTIF_TYPE' INTEGER," + // 2: motifType
                "'MOTIF_TITLE' TEXT," + // 3: motifTitle
                "'DAY_DESCRIPTION' TEXT," + // 4: dayDescription
                "'MOTIF_ID' INTEGER," + // 5: motifId
                "'IS_READ' INTEGER," + // 6: isRead
                "'START_TIME' TEXT," + // 7: startTime
                "'END_TIME' TEXT," + // 8: endTime
                "'START_NOTI_TIME' INTEGER," + // 9: startNotiTime
                "'END_NOTI_TIME' INTEGER," + // 10: endNotiTime
                "'IS_SHOW_ALARM' INTEGER," + // 11: isShowAlarm
                "'FAVOUR_NUM' INTEGER," + // 12: favourNum
                "'IS_PUBLISH' INTEGER," + // 13: isPublish
                "'SHARE_TITLE' TEXT," + // 14: shareTitle
                "'SHARE_BRIF_CONTENT' TEXT," + // 15: shareBrifContent
                "'STOCK_ID_REC' INTEGER," + // 16: stockIdRec
                "'STOCK_CODE_REC' TEXT," + // 17: stockCodeRec
                "'STOCK_NAME_REC' TEXT);"); // 18: stockNameRec
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing ZX table raises an SQL error. With true, the
        // call does nothing instead.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ZX'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Zx entity) {
        // Clearing resets all nineteen parameters to NULL, which is how each null field skipped
        // below ends up NULL in the row. Without it, the reused statement would keep the previous
        // entity's value at that index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Each parameter index is the column ordinal plus one, because SQLite parameters count
            // from 1. So id at ordinal 0 binds to 1, and stockNameRec at ordinal 18 binds to 19.
            stmt.bindLong(1, id);
        }
        // Bound with no null check, so every written row carries a value for the NOT NULL
        // BASE_INFO_ID column.
        stmt.bindLong(2, entity.getBaseInfoId());
 
        Integer motifType = entity.getMotifType();
        if (motifType != null) {
            stmt.bindLong(3, motifType);
        }
 
        String motifTitle = entity.getMotifTitle();
        if (motifTitle != null) {
            stmt.bindString(4, motifTitle);
        }
 
        String dayDescription = entity.getDayDescription();
        if (dayDescription != null) {
            stmt.bindString(5, dayDescription);
        }
 
        Integer motifId = entity.getMotifId();
        if (motifId != null) {
            stmt.bindLong(6, motifId);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // true is written as 1 and false as 0. readEntity reads any nonzero value back as
            // true.
            stmt.bindLong(7, isRead ? 1l: 0l);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            // Strings are bound as TEXT unchanged. An empty string is stored as empty text, which
            // is distinct from NULL and reads back as empty rather than null.
            stmt.bindString(8, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(9, endTime);
        }
 
        Integer startNotiTime = entity.getStartNotiTime();
        if (startNotiTime != null) {
            // startNotiTime binds as an integer at index 10, whereas startTime at index 8 binds as
            // text.
            stmt.bindLong(10, startNotiTime);
        }
 
        Integer endNotiTime = entity.getEndNotiTime();
        if (endNotiTime != null) {
            stmt.bindLong(11, endNotiTime);
        }
 
        Boolean isShowAlarm = entity.getIsShowAlarm();
        if (isShowAlarm != null) {
            // Follows the same 1 or 0 rule as isRead, at parameter 12 for column ordinal 11.
            stmt.bindLong(12, isShowAlarm ? 1l: 0l);
        }
 
        Integer favourNum = entity.getFavourNum();
        if (favourNum != null) {
            stmt.bindLong(13, favourNum);
        }
 
        Integer isPublish = entity.getIsPublish();
        if (isPublish != null) {
            stmt.bindLong(14, isPublish);
        }
 
        String shareTitle = entity.getShareTitle();
        if (shareTitle != null) {
            stmt.bindString(15, shareTitle);
        }
 
        String shareBrifContent = entity.getShareBrifContent();
        if (shareBrifContent != null) {
            stmt.bindString(16, shareBrifContent);
        }
 
        Integer stockIdRec = entity.getStockIdRec();
        if (stockIdRec != null) {
            stmt.bindLong(17, stockIdRec);
        }
 
        String stockCodeRec = entity.getStockCodeRec();
        if (stockCodeRec != null) {
            stmt.bindString(18, stockCodeRec);
        }
 
        String stockNameRec = entity.getStockNameRec();
        if (stockNameRec != null) {
            // stockNameRec takes parameter 19, the highest index. A column added later would need
            // index 20 and a matching offset 19 in both readEntity overloads.
            stmt.bindString(19, stockNameRec);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at the given offset. A NULL there yields a null key instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Zx readEntity(Cursor cursor, int offset) {
        // Builds a new Zx through its all-fields constructor, so the argument order must match the
        // constructor's parameters as well as the column offsets. Example: with offset 3 in a
        // joined cursor, id comes from column 3 and stockNameRec from column 21. baseInfoId is
        // read with getInt and no isNull check, because its column is NOT NULL. The flags at
        // offsets 6 and 11 are compared with 0, so a stored 1 gives true.
        Zx entity = new Zx( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // baseInfoId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // motifType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // motifTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dayDescription
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // motifId
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isRead
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // startTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // endTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // startNotiTime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // endNotiTime
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isShowAlarm
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // favourNum
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // isPublish
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // shareTitle
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // shareBrifContent
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // stockIdRec
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // stockCodeRec
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // stockNameRec
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Zx entity, int offset) {
        // Uses the same mapping as the constructing overload, but overwrites every field of an
        // existing instance, setting fields to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // No isNull check is made, since the NOT NULL column always holds a value for the
        // primitive int field.
        entity.setBaseInfoId(cursor.getInt(offset + 1));
        entity.setMotifType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMotifTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDayDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMotifId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // A stored 0 gives false, any other number gives true, and NULL stays null.
        entity.setIsRead(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setStartTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEndTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStartNotiTime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setEndNotiTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsShowAlarm(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setFavourNum(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsPublish(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setShareTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShareBrifContent(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStockIdRec(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setStockCodeRec(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStockNameRec(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Zx entity, long rowId) {
        // The rowid returned by the insert is the new _id because _id aliases the rowid. Writing
        // it back gives an entity inserted with a null id its key, and the same value is returned
        // as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Zx entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
