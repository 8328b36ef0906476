/*
 * Maps ReportMsgBean entities to rows of the REPORT_MSG_BEAN table for greenDAO. createTable and
 * dropTable manage the schema. bindValues turns an entity into the parameters of a prepared insert
 * or update statement, and readKey and the two readEntity overloads turn a cursor row back into a
 * key or an entity. Column order is shared by Properties, the CREATE statement, the bind indexes
 * and the cursor offsets, so all four must change together. Bind indexes are one higher than the
 * offsets because SQLite parameters count from 1.
 */
package com.ralrazo.storm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralrazo.storm.bean.xrz2_0.push.ReportMsgBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "REPORT_MSG_BEAN".
*/
public class ReportMsgBeanDao extends AbstractDao<ReportMsgBean, Long> {

    public static final String TABLENAME = "REPORT_MSG_BEAN";

    /**
     * Properties of entity ReportMsgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal must equal the column's position in createTable and its cursor offset. The
         * true flag marks _id as the primary key that greenDAO reads keys from.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ReportCount = new Property(1, Integer.class, "reportCount", false, "REPORT_COUNT");
        public final static Property PushTime = new Property(2, java.util.Date.class, "pushTime", false, "PUSH_TIME");
    };


    public ReportMsgBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ReportMsgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'REPORT_MSG_BEAN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'REPORT_COUNT' INTEGER," + // 1: reportCount
                "'PUSH_TIME' INTEGER);"); // 2: pushTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REPORT_MSG_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ReportMsgBean entity) {
        // The statement is reused across entities. Clearing it first makes every parameter skipped
        // below for a null field go in as NULL, rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns a fresh rowid to _id, which is
            // an INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        Integer reportCount = entity.getReportCount();
        if (reportCount != null) {
            stmt.bindLong(2, reportCount);
        }
 
        java.util.Date pushTime = entity.getPushTime();
        if (pushTime != null) {
            // Dates are stored as epoch milliseconds in an INTEGER column, and readEntity rebuilds
            // them with new Date(long).
            stmt.bindLong(3, pushTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the key be read when this entity's columns start after other columns in a
        // joined cursor. Checking isNull first makes a NULL _id come back as null rather than as a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReportMsgBean readEntity(Cursor cursor, int offset) {
        ReportMsgBean entity = new ReportMsgBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // reportCount
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)) // pushTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReportMsgBean entity, int offset) {
        // Uses the same column mapping as the constructing overload above. It overwrites every
        // field of an existing instance, setting a field to null where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReportCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPushTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ReportMsgBean entity, long rowId) {
        // Because _id aliases the rowid, the rowid returned by the insert is the key. Writing it
        // back lets later update or delete calls on this same instance find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReportMsgBean entity) {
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
