/*
 * Maps MotifMsgBean records to the MOTIF_MSG_BEAN table for greenDAO and adds one query that
 * narrows a list of MotifInfoBean to the motifs with at least one stored record. motifId,
 * infoCount and vpCount are plain ints and are always written, while the id and pushTime may be
 * null. pushTime goes into the database as epoch milliseconds and comes back as a new Date.
 */
package com.ralrazo.storm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.bean.xrz2_0.push.MotifMsgBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 
 * DAO for table "MOTIF_MSG_BEAN".
*/
public class MotifMsgBeanDao extends AbstractDao<MotifMsgBean, Long> {

    public static final String TABLENAME = "MOTIF_MSG_BEAN";

    /**
     * Properties of entity MotifMsgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MotifId = new Property(1, int.class, "motifId", false, "MOTIF_ID");
        public final static Property InfoCount = new Property(2, int.class, "infoCount", false, "INFO_COUNT");
        public final static Property VpCount = new Property(3, int.class, "vpCount", false, "VP_COUNT");
        public final static Property PushTime = new Property(4, java.util.Date.class, "pushTime", false, "PUSH_TIME");
    };


    public MotifMsgBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MotifMsgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three int columns are NOT NULL because the entity holds them as primitive ints,
        // which always have a value; only _id and PUSH_TIME allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "'MOTIF_MSG_BEAN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MOTIF_ID' INTEGER NOT NULL ," + // 1: motifId
                "'INFO_COUNT' INTEGER NOT NULL ," + // 2: infoCount
                "'VP_COUNT' INTEGER NOT NULL ," + // 3: vpCount
                "'PUSH_TIME' INTEGER);"); // 4: pushTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MOTIF_MSG_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MotifMsgBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These three need no null check: primitive ints are bound directly, a default of 0
        // included.
        stmt.bindLong(2, entity.getMotifId());
        stmt.bindLong(3, entity.getInfoCount());
        stmt.bindLong(4, entity.getVpCount());
 
        java.util.Date pushTime = entity.getPushTime();
        if (pushTime != null) {
            // The Date is stored as its getTime() milliseconds in an INTEGER column; a null date
            // leaves the column NULL.
            stmt.bindLong(5, pushTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MotifMsgBean readEntity(Cursor cursor, int offset) {
        // Columns 1 to 3 are read without isNull checks, which matches their NOT NULL schema;
        // PUSH_TIME is rebuilt as a Date from the stored milliseconds.
        MotifMsgBean entity = new MotifMsgBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // motifId
            cursor.getInt(offset + 2), // infoCount
            cursor.getInt(offset + 3), // vpCount
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // pushTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MotifMsgBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMotifId(cursor.getInt(offset + 1));
        entity.setInfoCount(cursor.getInt(offset + 2));
        entity.setVpCount(cursor.getInt(offset + 3));
        entity.setPushTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MotifMsgBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MotifMsgBean entity) {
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
     * 返回给定题材中有推送更新记录的那些
     */
    public List<MotifInfoBean> queryPersonalMotifUpdateInfo(List<MotifInfoBean> motifs) {
    	// Collects every distinct motifId in the table, so several records for one motif count
    	// once; loadAll reads the whole table on each call.
    	Set<Integer> motifIds = new HashSet<Integer>();
    	for (MotifMsgBean msg : loadAll()) {
    		motifIds.add(msg.getMotifId());
    	}
    	List<MotifInfoBean> result = new ArrayList<MotifInfoBean>();
    	// The result keeps the order of the input list and any repeats in it. Example: stored
    	// records for motif ids 3, 3 and 7, with input motifs whose iid is 7, 5 and 3, give the
    	// motifs with iid 7 and 3, in that order; an empty table gives an empty list.
    	for (MotifInfoBean motif : motifs) {
    		if (motifIds.contains(motif.getIid())) {
    			result.add(motif);
    		}
    	}
    	return result;
    }
    
}
