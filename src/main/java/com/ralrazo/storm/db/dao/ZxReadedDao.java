/*
 * Keeps a record of which news articles the user has read, as INFO_ID rows in the ZX_READED table,
 * through greenDAO's AbstractDao. bindValues, readKey and the two readEntity methods map a
 * ZxReaded to column 0 (_id) and column 1 (INFO_ID). greenDAO calls them on insert and load, and
 * updateKeyAfterInsert then writes the new row id back into the entity. setReaded adds a mark.
 * Each query method loads every mark once into a set and then flags the list items whose id is in
 * it, so a call costs one full table read however long the list is.
 */
package com.ralrazo.storm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralrazo.storm.bean.xrz1_2.Cell;
import com.ralrazo.storm.bean.xrz1_2.Motif;
import com.ralrazo.storm.bean.xrz1_2.Zx;
import com.ralrazo.storm.bean.xrz2_0.ZxReaded;
import com.ralrazo.storm.bean.xrz2_0.baseinfo.InfoNewInfoVo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 
 * DAO for table "ZX_READED".
*/
public class ZxReadedDao extends AbstractDao<ZxReaded, Long> {

    public static final String TABLENAME = "ZX_READED";

    /**
     * Properties of entity ZxReaded.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; the ordinal equals the cursor offset readEntity reads from
         * and is one less than the bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * INFO_ID is UNIQUE in the table, so a second row for the same infoId is rejected by the
         * database; setReaded checks for an existing row before inserting.
         */
        public final static Property InfoId = new Property(1, Integer.class, "infoId", false, "INFO_ID");
    };


    public ZxReadedDao(DaoConfig config) {
        super(config);
    }
    
    public ZxReadedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'ZX_READED'
        // (...), so running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ZX_READED' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INFO_ID' INTEGER UNIQUE );"); // 1: infoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ZX_READED'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ZxReaded entity) {
        // The compiled statement is reused, and null fields are skipped below. Clearing first
        // makes a skipped field bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 as NULL, so SQLite picks the row id for the INTEGER PRIMARY
            // KEY.
            stmt.bindLong(1, id);
        }
 
        Integer infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindLong(2, infoId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; _id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ZxReaded readEntity(Cursor cursor, int offset) {
        ZxReaded entity = new ZxReaded( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // infoId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ZxReaded entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInfoId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ZxReaded entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes address
        // the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ZxReaded entity) {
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
     * 标记资讯为已读；已标记过的不再重复插入
     */
    public void setReaded(Integer infoId) {
    	if (infoId == null) {
    		return;
    	}
    	// Inserts only when no row holds this infoId, so marking the same article twice leaves a
    	// single row.
    	if (queryBuilder().where(Properties.InfoId.eq(infoId)).count() == 0) {
    		insert(new ZxReaded(null, infoId));
    	}
    }

    /**
     * 所有已读资讯的id
     */
    private Set<Integer> queryReadedIds() {
    	// A HashSet makes each contains check below constant-time; a row with a NULL INFO_ID adds
    	// null to the set.
    	Set<Integer> ids = new HashSet<Integer>();
    	for (ZxReaded readed : loadAll()) {
    		ids.add(readed.getInfoId());
    	}
    	return ids;
    }

    /**
     * 已读的资讯置readed为1，其余保持原值
     */
    public void queryInfoIsReadVo(List<InfoNewInfoVo> infos) {
    	if (infos == null) {
    		return;
    	}
    	Set<Integer> ids = queryReadedIds();
    	for (InfoNewInfoVo info : infos) {
    		// Null elements are skipped. Only read articles are changed, to 1; the others keep the
    		// readed value they arrived with, whereas setIsRead writes false.
    		if (info != null && ids.contains(info.getId())) {
    			info.setReaded(1);
    		}
    	}
    }

    /**
     * 按baseInfoId给每条资讯设置isRead（true或false，不为null）
     */
    public void queryInfoIsRead(List<? extends Zx> zxList) {
    	// zxList must not be null, because setIsRead iterates it directly.
    	setIsRead(zxList, queryReadedIds());
    }

    /**
     * 给当天每个主题下的资讯设置isRead（true或false，不为null）
     */
    public void queryInfoIsReadByCalendarDay(Cell cell) {
    	// cell itself must be non-null, and a cell without motifs is left as it is. The id set is
    	// read once and shared by every motif.
    	if (cell.motifs == null) {
    		return;
    	}
    	Set<Integer> ids = queryReadedIds();
    	for (Motif motif : cell.motifs) {
    		if (motif.baseMotifs != null) {
    			setIsRead(motif.baseMotifs, ids);
    		}
    	}
    }

    private void setIsRead(List<? extends Zx> zxList, Set<Integer> ids) {
    	for (Zx zx : zxList) {
    		// Every item gets an explicit true or false, replacing any earlier value: with ids {3,
    		// 7}, items with base id 7 and 9 become true and false.
    		zx.setIsRead(ids.contains(zx.getBaseInfoId()));
    	}
    }

}
