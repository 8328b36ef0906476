/*
 * Keeps one row per research report id with an update time. queryResearchUpdateBeanById finds the
 * row for a report id, and updateResearchData uses that lookup to choose between inserting a new
 * row and updating the existing one. The rest maps ResearchUpdateBean to the RESEARCH_UPDATE
 * table. Properties ordinals, createTable columns and cursor offsets share one order, and bind
 * indexes are one higher.
 */
package com.ralrazo.storm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralrazo.storm.bean.xrz2_0.ResearchUpdateBean;
import com.ralrazo.storm.bean.xrz2_0.research.ReportByPageVo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RESEARCH_UPDATE".
*/
public class ResearchUpdateDao extends AbstractDao<ResearchUpdateBean, Long> {

    public static final String TABLENAME = "RESEARCH_UPDATE";

    /**
     * Properties of entity ResearchUpdateBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResearchId = new Property(1, Integer.class, "researchId", false, "RESEARCH_ID");
        public final static Property UpdateTime = new Property(2, Long.class, "updateTime", false, "UPDATE_TIME");
    };


    public ResearchUpdateDao(DaoConfig config) {
        super(config);
    }
    
    public ResearchUpdateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RESEARCH_ID is UNIQUE, so a second insert for the same report id fails with a constraint
        // error. updateResearchData looks the row up first to avoid that.
        db.execSQL("CREATE TABLE " + constraint + "'RESEARCH_UPDATE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'RESEARCH_ID' INTEGER UNIQUE ," + // 1: researchId
                "'UPDATE_TIME' INTEGER);"); // 2: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error. With true, the call
        // does nothing instead.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RESEARCH_UPDATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ResearchUpdateBean entity) {
        // Resets all three parameters to NULL, so a null field below is stored as NULL rather than
        // keeping a value from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound makes SQLite allocate the next rowid for _id.
            stmt.bindLong(1, id);
        }
 
        Integer researchId = entity.getResearchId();
        if (researchId != null) {
            stmt.bindLong(2, researchId);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // updateTime is a plain long, bound and read back with no conversion.
            stmt.bindLong(3, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the given offset yields a null key instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ResearchUpdateBean readEntity(Cursor cursor, int offset) {
        ResearchUpdateBean entity = new ResearchUpdateBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // researchId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResearchUpdateBean entity, int offset) {
        // Overwrites all three fields of an existing instance, mirroring the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResearchId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ResearchUpdateBean entity, long rowId) {
        // The rowid SQLite reports for the insert is the new _id. It is stored on the bean so a
        // later update in updateResearchData can target the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ResearchUpdateBean entity) {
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

    public ResearchUpdateBean queryResearchUpdateBeanById(Integer researchId) {
    	// A null report id returns null at once, without building a query.
    	if (researchId == null) {
    		return null;
    	}
    	// unique() returns null when no row matches. The UNIQUE constraint on RESEARCH_ID keeps
    	// the number of matches at zero or one.
    	return queryBuilder().where(Properties.ResearchId.eq(researchId)).unique();
    }

    /**
     * 记录研报打开时的更新时间
     */
    public void updateResearchData(ReportByPageVo data) {
    	// data must be non-null. Example: the first call for report 42 with updatetime 1000 finds
    	// nothing and inserts (null, 42, 1000). A later call with updatetime 2000 finds that row
    	// and updates it in place, so report 42 keeps exactly one row.
    	ResearchUpdateBean bean = queryResearchUpdateBeanById(data.getId());
    	if (bean == null) {
    		// The null id lets SQLite assign _id, which updateKeyAfterInsert then writes back into
    		// bean.
    		bean = new ResearchUpdateBean(null, data.getId(), data.getUpdatetime());
    		insert(bean);
    	} else {
    		bean.setUpdateTime(data.getUpdatetime());
    		// update finds the row by the _id the lookup loaded into bean, so only UPDATE_TIME
    		// changes.
    		update(bean);
    	}
    }

}
