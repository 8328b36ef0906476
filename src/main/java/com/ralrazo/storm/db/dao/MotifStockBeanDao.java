/*
 * Maps MotifStockBean records, each a theme or a stock told apart by TYPE, to the MOTIF_STOCK_BEAN
 * table for greenDAO. The row key is _id, while ID together with TYPE identifies the item itself.
 * queryById looks items up by that pair, and addStock uses it to overwrite an existing row instead
 * of adding a second one. findLastData gives the highest ID stored for a type, search finds items
 * by a prefix of their code or NAMEPY, and queryByRef turns stored history entries into the
 * matching items in history order.
 */
package com.ralrazo.storm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralrazo.storm.bean.xrz2_0.search.MotifStockBean;
import com.ralrazo.storm.bean.xrz2_0.search.MotifStockHistoryBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "MOTIF_STOCK_BEAN".
*/
public class MotifStockBeanDao extends AbstractDao<MotifStockBean, Long> {

    public static final String TABLENAME = "MOTIF_STOCK_BEAN";

    /**
     * Properties of entity MotifStockBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id is the SQLite row key; Id is a separate, nullable item id that is not unique by
         * itself, since the schema lets a theme and a stock carry the same Id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property Pid = new Property(2, Integer.class, "pid", false, "PID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Namepinyin = new Property(4, String.class, "namepinyin", false, "NAMEPINYIN");
        public final static Property Namepy = new Property(5, String.class, "namepy", false, "NAMEPY");
        public final static Property Code = new Property(6, String.class, "code", false, "CODE");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property IsLast = new Property(8, Integer.class, "isLast", false, "IS_LAST");
    };


    public MotifStockBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MotifStockBeanDao(DaoConfig config, StockDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table puts no uniqueness on ID and TYPE; addStock keeps one row per pair by reusing
        // the existing _id.
        db.execSQL("CREATE TABLE " + constraint + "'MOTIF_STOCK_BEAN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'PID' INTEGER," + // 2: pid
                "'NAME' TEXT," + // 3: name
                "'NAMEPINYIN' TEXT," + // 4: namepinyin
                "'NAMEPY' TEXT," + // 5: namepy
                "'CODE' TEXT," + // 6: code
                "'TYPE' INTEGER," + // 7: type: 0 主题, 1 股票
                "'IS_LAST' INTEGER);"); // 8: isLast: 1 曾用名
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MOTIF_STOCK_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MotifStockBean entity) {
        // Cleared slots stay NULL, so each null field below is stored as NULL; bind positions are
        // the Properties ordinal plus one.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(3, pid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String namepinyin = entity.getNamepinyin();
        if (namepinyin != null) {
            stmt.bindString(5, namepinyin);
        }
 
        String namepy = entity.getNamepy();
        if (namepy != null) {
            stmt.bindString(6, namepy);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        Integer isLast = entity.getIsLast();
        if (isLast != null) {
            stmt.bindLong(9, isLast);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MotifStockBean readEntity(Cursor cursor, int offset) {
        // Offsets offset+0 to offset+8 follow the Properties order; any column may be NULL and is
        // then read back as null.
        MotifStockBean entity = new MotifStockBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // pid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // namepinyin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // namepy
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // code
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // isLast
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MotifStockBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNamepinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNamepy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIsLast(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MotifStockBean entity, long rowId) {
        // The rowid SQLite returns after an insert is the _id, so it is copied into the entity.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MotifStockBean entity) {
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

    public MotifStockBean queryById(Integer id, Integer type) {
    	// unique() returns the matching row or null, and throws greenDAO's DaoException if more
    	// than one row shares the id and type.
    	return queryBuilder().where(Properties.Id.eq(id), Properties.Type.eq(type)).unique();
    }

    /**
     * 该类型（0 主题，1 股票）id最大的一条，没有则为null
     */
    public MotifStockBean findLastData(int type) {
    	// Sorting by ID from high to low and taking one row gives the largest ID of that type.
    	// Example: stock rows with ID 10, 42 and 7 give the row with ID 42; with no rows of the
    	// type the list is empty and the result is null.
    	List<MotifStockBean> list = queryBuilder().where(Properties.Type.eq(type))
    			.orderDesc(Properties.Id).limit(1).list();
    	return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 按代码前缀或名称拼音首字母前缀查找，主题在前，股票按代码排序
     */
    public List<MotifStockBean> search(String key) {
    	// The key becomes a LIKE pattern matched at the start of CODE or NAMEPY, and SQLite
    	// compares ASCII letters without regard to case. A % or _ in the key acts as a wildcard,
    	// and an empty key matches every non-null value. Example: key "ab" matches any code or
    	// namepy beginning with "ab".
    	String prefix = key + "%";
    	// Rows sort by TYPE first, so themes (0) come before stocks (1), then by CODE, then by ID
    	// to order ties.
    	return queryBuilder().whereOr(Properties.Code.like(prefix), Properties.Namepy.like(prefix))
    			.orderAsc(Properties.Type, Properties.Code, Properties.Id).list();
    }

    /**
     * 按历史记录的顺序取出对应的主题或股票
     */
    public List<MotifStockBean> queryByRef(List<MotifStockHistoryBean> histories) {
    	List<MotifStockBean> list = new ArrayList<MotifStockBean>();
    	// One query runs per history entry, and entries whose item is no longer stored are
    	// skipped, so the result can be shorter than the input but keeps its order.
    	for (MotifStockHistoryBean history : histories) {
    		MotifStockBean bean = queryById(history.getId(), history.getType());
    		if (bean != null) {
    			list.add(bean);
    		}
    	}
    	return list;
    }

    /**
     * 按id与type保存：已有则覆盖，没有则新增
     */
    public void addStock(MotifStockBean bean) {
    	// The item's ID and TYPE find the row whose _id is reused, so INSERT OR REPLACE overwrites
    	// that row in place; with no match _id is set to null and SQLite assigns a new one. Any
    	// _id the caller set is discarded, and the stored row is replaced whole rather than
    	// merged.
    	MotifStockBean old = queryById(bean.getId(), bean.getType());
    	bean.set_id(old == null ? null : old.get_id());
    	insertOrReplace(bean);
    }

}
