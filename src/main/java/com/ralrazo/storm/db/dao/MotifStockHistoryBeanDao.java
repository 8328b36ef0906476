/*
 * Keeps a history of chosen themes and stocks, each an ID and TYPE pair, in the
 * MOTIF_STOCK_HISTORY_BEAN table for greenDAO. The order of choice is carried by _id alone:
 * addHistory removes any earlier entry for the pair and inserts a fresh row, and queryAllHistory
 * lists rows from the largest _id to the smallest, so the latest choice comes first.
 */
package com.ralrazo.storm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralrazo.storm.bean.xrz2_0.search.MotifStockHistoryBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/** 
 * DAO for table "MOTIF_STOCK_HISTORY_BEAN".
*/
public class MotifStockHistoryBeanDao extends AbstractDao<MotifStockHistoryBean, Long> {

    public static final String TABLENAME = "MOTIF_STOCK_HISTORY_BEAN";

    /**
     * Properties of entity MotifStockHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
    };


    public MotifStockHistoryBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MotifStockHistoryBeanDao(DaoConfig config, StockDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no timestamp column; recency is read from _id, which as INTEGER PRIMARY KEY is
        // the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "'MOTIF_STOCK_HISTORY_BEAN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'TYPE' INTEGER);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MOTIF_STOCK_HISTORY_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MotifStockHistoryBean entity) {
        // A null id or type leaves its column NULL, since the cleared slot is never bound again.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MotifStockHistoryBean readEntity(Cursor cursor, int offset) {
        MotifStockHistoryBean entity = new MotifStockHistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MotifStockHistoryBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MotifStockHistoryBean entity, long rowId) {
        // The new rowid is written back so that the entity's _id matches its row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MotifStockHistoryBean entity) {
        if(entity != null) {
            return entity.get_id();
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
     * 记录一次选择；已选过的先删除旧记录，新记录排到最前
     */
    public void addHistory(Integer id, Integer type) {
    	// unique() gives null when the pair is not recorded and throws if it is recorded more than
    	// once; addHistory itself keeps at most one row per pair.
    	MotifStockHistoryBean old = queryBuilder()
    			.where(Properties.Id.eq(id), Properties.Type.eq(type)).unique();
    	if (old != null) {
    		delete(old);
    	}
    	// The new row's null _id lets SQLite pick a rowid above the largest one left, so the row
    	// sorts first. Example: with rows 1 (A), 2 (B) and 3 (C), choosing A again deletes row 1
    	// and inserts row 4, giving the order A, C, B.
    	insert(new MotifStockHistoryBean(null, id, type));
    }

    /**
     * 所有历史记录，最近选择的在前
     */
    public List<MotifStockHistoryBean> queryAllHistory() {
    	// The query sets no limit, so every stored entry is returned.
    	return queryBuilder().orderDesc(Properties._id).list();
    }

}
