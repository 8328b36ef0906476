/*
 * Stores favorites in ZX_FAVORITE alongside the greenDAO mapping for ZxFavorite. Its columns are
 * those of ZX without IS_READ, plus CONTENT at the end. setFavourite looks up an existing row by
 * baseInfoId and reuses its _id, so insertOrReplace overwrites that row instead of adding another.
 * setFavourites empties the table and saves a list through setFavourite. queryFavoriteInfo lists
 * rows by descending _id, and queryAlFavoriteIds turns that list into a comma-joined string of
 * baseInfoIds. One row per baseInfoId is kept only by these methods, since BASE_INFO_ID has no
 * UNIQUE or NOT NULL constraint.
 */
package com.ralrazo.storm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralrazo.storm.bean.xrz2_0.CollectInfoVo;
import com.ralrazo.storm.bean.xrz2_0.ZxFavorite;
import com.ralrazo.storm.utils.StringUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "ZX_FAVORITE".
*/
public class ZxFavoriteDao extends AbstractDao<ZxFavorite, Long> {

    public static final String TABLENAME = "ZX_FAVORITE";

    /**
     * Properties of entity ZxFavorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Unlike ZxDao, baseInfoId here is a nullable Integer. bindValues and readEntity treat it
         * like every other nullable field.
         */
        public final static Property BaseInfoId = new Property(1, Integer.class, "baseInfoId", false, "BASE_INFO_ID");
        public final static Property MotifType = new Property(2, Integer.class, "motifType", false, "MOTIF_TYPE");
        public final static Property MotifTitle = new Property(3, String.class, "motifTitle", false, "MOTIF_TITLE");
        public final static Property DayDescription = new Property(4, String.class, "dayDescription", false, "DAY_DESCRIPTION");
        public final static Property MotifId = new Property(5, Integer.class, "motifId", false, "MOTIF_ID");
        public final static Property StartTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, String.class, "endTime", false, "END_TIME");
        public final static Property StartNotiTime = new Property(8, Integer.class, "startNotiTime", false, "START_NOTI_TIME");
        public final static Property EndNotiTime = new Property(9, Integer.class, "endNotiTime", false, "END_NOTI_TIME");
        public final static Property IsShowAlarm = new Property(10, Boolean.class, "isShowAlarm", false, "IS_SHOW_ALARM");
        public final static Property FavourNum = new Property(11, Integer.class, "favourNum", false, "FAVOUR_NUM");
        public final static Property IsPublish = new Property(12, Integer.class, "isPublish", false, "IS_PUBLISH");
        public final static Property ShareTitle = new Property(13, String.class, "shareTitle", false, "SHARE_TITLE");
        public final static Property ShareBrifContent = new Property(14, String.class, "shareBrifContent", false, "SHARE_BRIF_CONTENT");
        public final static Property StockIdRec = new Property(15, Integer.class, "stockIdRec", false, "STOCK_ID_REC");
        public final static Property StockCodeRec = new Property(16, String.class, "stockCodeRec", false, "STOCK_CODE_REC");
        public final static Property StockNameRec = new Property(17, String.class, "stockNameRec", false, "STOCK_NAME_REC");
        /**
         * CONTENT is the last column at ordinal 18, so it binds to parameter 19 and reads from
         * offset+18.
         */
        public final static Property Content = new Property(18, String.class, "content", false, "CONTENT");
    };


    public ZxFavoriteDao(DaoConfig config) {
        super(config);
    }
    
    public ZxFavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing ZX_FAVORITE table is left as it is instead of raising
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained, so the database itself accepts duplicate or NULL BASE_INFO_ID
        // values.
        db.execSQL("CREATE TABLE " + constraint + "'ZX_FAVORITE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BASE_INFO_ID' INTEGER," + // 1: baseInfoId
                "'MOTIF_TYPE' INTEGER," + // 2: motifType
                "'MOTIF_TITLE' TEXT," + // 3: motifTitle
                "'DAY_DESCRIPTION' TEXT," + // 4: dayDescription
                "'MOTIF_ID' INTEGER," + // 5: motifId
                "'START_TIME' TEXT," + // 6: startTime
                "'END_TIME' TEXT," + // 7: endTime
                "'START_NOTI_TIME' INTEGER," + // 8: startNotiTime
                "'END_NOTI_TIME' INTEGER," + // 9: endNotiTime
                "'IS_SHOW_ALARM' INTEGER," + // 10: isShowAlarm
                "'FAVOUR_NUM' INTEGER," + // 11: favourNum
                "'IS_PUBLISH' INTEGER," + // 12: isPublish
                "'SHARE_TITLE' TEXT," + // 13: shareTitle
                "'SHARE_BRIF_CONTENT' TEXT," + // 14: shareBrifContent
                "'STOCK_ID_REC' INTEGER," + // 15: stockIdRec
                "'STOCK_CODE_REC' TEXT," + // 16: stockCodeRec
                "'STOCK_NAME_REC' TEXT," + // 17: stockNameRec
                "'CONTENT' TEXT);"); // 18: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ZX_FAVORITE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ZxFavorite entity) {
        // Resets all nineteen parameters to NULL so that each null field skipped below is stored
        // as NULL rather than as a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer baseInfoId = entity.getBaseInfoId();
        if (baseInfoId != null) {
            // A null baseInfoId leaves parameter 2 unbound, so BASE_INFO_ID is stored as NULL.
            stmt.bindLong(2, baseInfoId);
        }
 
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
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }
 
        Integer startNotiTime = entity.getStartNotiTime();
        if (startNotiTime != null) {
            stmt.bindLong(9, startNotiTime);
        }
 
        Integer endNotiTime = entity.getEndNotiTime();
        if (endNotiTime != null) {
            stmt.bindLong(10, endNotiTime);
        }
 
        Boolean isShowAlarm = entity.getIsShowAlarm();
        if (isShowAlarm != null) {
            // isShowAlarm is written as 1 or 0 in column ordinal 10, at parameter 11.
            stmt.bindLong(11, isShowAlarm ? 1l: 0l);
        }
 
        Integer favourNum = entity.getFavourNum();
        if (favourNum != null) {
            stmt.bindLong(12, favourNum);
        }
 
        Integer isPublish = entity.getIsPublish();
        if (isPublish != null) {
            stmt.bindLong(13, isPublish);
        }
 
        String shareTitle = entity.getShareTitle();
        if (shareTitle != null) {
            stmt.bindString(14, shareTitle);
        }
 
        String shareBrifContent = entity.getShareBrifContent();
        if (shareBrifContent != null) {
            stmt.bindString(15, shareBrifContent);
        }
 
        Integer stockIdRec = entity.getStockIdRec();
        if (stockIdRec != null) {
            stmt.bindLong(16, stockIdRec);
        }
 
        String stockCodeRec = entity.getStockCodeRec();
        if (stockCodeRec != null) {
            stmt.bindString(17, stockCodeRec);
        }
 
        String stockNameRec = entity.getStockNameRec();
        if (stockNameRec != null) {
            stmt.bindString(18, stockNameRec);
        }
 
        String content = entity.getContent();
        if (content != null) {
            // content fills parameter 19, the last one, matching CONTENT at ordinal 18.
            stmt.bindString(19, content);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the given offset gives a null key instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ZxFavorite readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow both the ZxFavorite constructor's parameter order and
        // the column offsets. Example: with offset 0, isShowAlarm is read from column 10 with
        // getShort and compared to 0, and content is read from column 18.
        ZxFavorite entity = new ZxFavorite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // baseInfoId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // motifType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // motifTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dayDescription
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // motifId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // startNotiTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // endNotiTime
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isShowAlarm
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // favourNum
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // isPublish
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // shareTitle
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // shareBrifContent
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // stockIdRec
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // stockCodeRec
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // stockNameRec
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ZxFavorite entity, int offset) {
        // Overwrites every field of an existing instance in place, setting a field to null where
        // its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBaseInfoId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMotifType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMotifTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDayDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMotifId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStartNotiTime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setEndNotiTime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // A stored 0 gives false, any other number gives true, and NULL stays null.
        entity.setIsShowAlarm(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setFavourNum(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsPublish(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setShareTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShareBrifContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStockIdRec(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setStockCodeRec(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStockNameRec(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setContent(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ZxFavorite entity, long rowId) {
        // The insert's rowid is the new _id. Storing it on the entity lets later replace, update
        // or delete calls on that instance target its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ZxFavorite entity) {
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

    /**
     * 查询所有收藏资讯的id，以逗号分隔
     */
    public String queryAlFavoriteIds() {
    	// Example: if the row with _id 2 holds baseInfoId 3 and the row with _id 1 holds
    	// baseInfoId 7, the ids are collected as 3 then 7 and passed to StringUtil.join with a
    	// comma separator.
    	List<Integer> ids = new ArrayList<Integer>();
    	for (ZxFavorite favour : queryFavoriteInfo()) {
    		ids.add(favour.getBaseInfoId());
    	}
    	return StringUtil.join(ids.iterator(), ",");
    }

    /**
     * 收藏列表，最新收藏的在前
     */
    public List<ZxFavorite> queryFavoriteInfo() {
    	// The highest _id comes first. Because setFavourite keeps a row's old _id when the same
    	// baseInfoId is saved again, re-saving an item does not move it to the front.
    	return queryBuilder().orderDesc(Properties.Id).list();
    }

    public ZxFavorite queryFavoriteInfoById(int baseInfoId) {
    	// unique() returns null when no row matches. It throws if several rows share the same
    	// baseInfoId, which the save methods here never create.
    	return queryBuilder().where(Properties.BaseInfoId.eq(baseInfoId)).unique();
    }

    /**
     * 保存收藏；同一资讯只保存一条
     */
    public void setFavourite(ZxFavorite favour) {
    	// getBaseInfoId is unboxed to int for the lookup, so favour must carry a non-null
    	// baseInfoId.
    	ZxFavorite old = queryFavoriteInfoById(favour.getBaseInfoId());
    	// The copied _id decides what insertOrReplace does. With the existing row's id it replaces
    	// that row in place; with null, SQLite assigns a new rowid. Example: saving baseInfoId 9
    	// twice leaves one row that keeps the first save's _id but holds the second save's fields.
    	favour.setId(old == null ? null : old.getId());
    	// Every column is written from favour, so any field left null in favour replaces the
    	// stored value with NULL.
    	insertOrReplace(favour);
    }

    /**
     * 用服务器返回的收藏资讯替换本地收藏
     */
    public void setFavourites(List<CollectInfoVo> infos) {
    	// Deleting first means the lookups inside setFavourite see only rows added by this call.
    	// Two infos with the same id therefore end as one row carrying the later one's values.
    	deleteAll();
    	// infos must be non-null. An empty list leaves the table empty.
    	for (CollectInfoVo info : infos) {
    		// Only baseInfoId, title and publish time are filled. All other columns, including
    		// CONTENT, are stored as NULL for favorites saved this way.
    		ZxFavorite favour = new ZxFavorite();
    		favour.setBaseInfoId(info.getId());
    		favour.setMotifTitle(info.getTitle());
    		// The publish time supplied in the info is kept in dayDescription, the field the list
    		// shows alongside the title.
    		favour.setDayDescription(info.getPubtime());
    		setFavourite(favour);
    	}
    }

    public void deleteFavourite(ZxFavorite favour) {
    	// delete locates the row through getKey, so favour must carry a non-null _id from a load
    	// or a save.
    	delete(favour);
    }

    public void deleteAllFavourite() {
    	// Removes every row, the same step setFavourites runs before saving a new list.
    	deleteAll();
    }

}
