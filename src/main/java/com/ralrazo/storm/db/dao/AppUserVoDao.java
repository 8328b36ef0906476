/*
 * Maps AppUserVo objects to rows of the APP_USER_VO table through greenDAO's AbstractDao. The base
 * class calls bindValues to write an entity into an insert statement, readEntity and readKey to
 * build objects from cursor rows, and updateKeyAfterInsert to copy the new row id back. Every
 * field is nullable, so a null value is stored as SQL NULL and read back as null, and the boolean
 * cansign is kept as 1 or 0. On top of this mapping, getUserInfo finds the row for a userid, and
 * addUserInfo uses it to overwrite that row in place or add a new one.
 */
package com.ralrazo.storm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralrazo.storm.bean.xrz2_0.AppUserVo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "APP_USER_VO".
*/
public class AppUserVoDao extends AbstractDao<AppUserVo, Long> {

    public static final String TABLENAME = "APP_USER_VO";

    /**
     * Properties of entity AppUserVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Column order here must match the statement positions in bindValues (ordinal plus one)
         * and the cursor offsets in readEntity; ordinal 0 is the _id key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Beannum = new Property(3, Integer.class, "beannum", false, "BEANNUM");
        public final static Property Motifids = new Property(4, String.class, "motifids", false, "MOTIFIDS");
        public final static Property Unlockreportids = new Property(5, String.class, "unlockreportids", false, "UNLOCKREPORTIDS");
        public final static Property Collinfoids = new Property(6, String.class, "collinfoids", false, "COLLINFOIDS");
        public final static Property Collreportids = new Property(7, String.class, "collreportids", false, "COLLREPORTIDS");
        public final static Property Infoids = new Property(8, String.class, "infoids", false, "INFOIDS");
        public final static Property Reportids = new Property(9, String.class, "reportids", false, "REPORTIDS");
        public final static Property Signbeannum = new Property(10, Integer.class, "signbeannum", false, "SIGNBEANNUM");
        public final static Property Signday = new Property(11, Integer.class, "signday", false, "SIGNDAY");
        public final static Property Cansign = new Property(12, Boolean.class, "cansign", false, "CANSIGN");
    };


    public AppUserVoDao(DaoConfig config) {
        super(config);
    }
    
    public AppUserVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes _id the SQLite rowid, and USERID UNIQUE lets at most one
        // row hold each non-null userid, which getUserInfo relies on.
        db.execSQL("CREATE TABLE " + constraint + "'APP_USER_VO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USERID' TEXT UNIQUE ," + // 1: userid
                "'NICKNAME' TEXT," + // 2: nickname
                "'BEANNUM' INTEGER," + // 3: beannum
                "'MOTIFIDS' TEXT," + // 4: motifids
                "'UNLOCKREPORTIDS' TEXT," + // 5: unlockreportids
                "'COLLINFOIDS' TEXT," + // 6: collinfoids
                "'COLLREPORTIDS' TEXT," + // 7: collreportids
                "'INFOIDS' TEXT," + // 8: infoids
                "'REPORTIDS' TEXT," + // 9: reportids
                "'SIGNBEANNUM' INTEGER," + // 10: signbeannum
                "'SIGNDAY' INTEGER," + // 11: signday
                "'CANSIGN' INTEGER);"); // 12: cansign
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APP_USER_VO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AppUserVo entity) {
        // Clearing first leaves every slot as NULL, so a field skipped below because it is null is
        // written as NULL rather than a value left from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one above the Properties ordinal; a null id leaves _id
            // NULL, so SQLite assigns a new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        Integer beannum = entity.getBeannum();
        if (beannum != null) {
            // Integer fields are widened to long because SQLiteStatement binds whole numbers only
            // as long.
            stmt.bindLong(4, beannum);
        }
 
        String motifids = entity.getMotifids();
        if (motifids != null) {
            stmt.bindString(5, motifids);
        }
 
        String unlockreportids = entity.getUnlockreportids();
        if (unlockreportids != null) {
            stmt.bindString(6, unlockreportids);
        }
 
        String collinfoids = entity.getCollinfoids();
        if (collinfoids != null) {
            stmt.bindString(7, collinfoids);
        }
 
        String collreportids = entity.getCollreportids();
        if (collreportids != null) {
            stmt.bindString(8, collreportids);
        }
 
        String infoids = entity.getInfoids();
        if (infoids != null) {
            stmt.bindString(9, infoids);
        }
 
        String reportids = entity.getReportids();
        if (reportids != null) {
            stmt.bindString(10, reportids);
        }
 
        Integer signbeannum = entity.getSignbeannum();
        if (signbeannum != null) {
            stmt.bindLong(11, signbeannum);
        }
 
        Integer signday = entity.getSignday();
        if (signday != null) {
            stmt.bindLong(12, signday);
        }
 
        Boolean cansign = entity.getCansign();
        if (cansign != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns
            // any non-zero value back into true.
            stmt.bindLong(13, cansign ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at the given offset, and it is null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppUserVo readEntity(Cursor cursor, int offset) {
        // Cursor offsets run from offset+0 to offset+12 in Properties order, and each column is
        // checked with isNull first, so a NULL number comes back as null rather than 0.
        AppUserVo entity = new AppUserVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // beannum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // motifids
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unlockreportids
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // collinfoids
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // collreportids
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // infoids
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // reportids
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // signbeannum
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // signday
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // cansign
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppUserVo entity, int offset) {
        // Fills an existing object from the same columns and offsets as the form above,
        // overwriting every field, the id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBeannum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMotifids(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnlockreportids(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCollinfoids(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCollreportids(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInfoids(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReportids(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSignbeannum(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSignday(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCansign(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AppUserVo entity, long rowId) {
        // The rowid SQLite returns after an insert is the _id value, so it is written into the
        // entity and the caller's object carries its key without a reload.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppUserVo entity) {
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

    public AppUserVo getUserInfo(String userid) {
    	// A null userid returns null at once, without running a query.
    	if (userid == null) {
    		return null;
    	}
    	// unique() gives the matching row, or null when none matches; the UNIQUE constraint on
    	// USERID keeps the match to at most one row.
    	return queryBuilder().where(Properties.Userid.eq(userid)).unique();
    }

    /**
     * 按userid保存用户信息：已有则覆盖，没有则新增
     */
    public void addUserInfo(AppUserVo user) {
    	// user must not be null. Its userid picks the row to replace, and a null userid finds
    	// nothing, so a new row is added.
    	AppUserVo old = getUserInfo(user.getUserid());
    	// Whatever id the caller set is replaced: with the stored row's _id when the userid
    	// exists, otherwise with null so that a new rowid is assigned. Example: a row with _id 5
    	// and userid "u1" exists; saving a user with userid "u1" and id 9 sets the id to 5, and
    	// row 5 is overwritten.
    	user.setId(old == null ? null : old.getId());
    	// INSERT OR REPLACE on the reused _id overwrites every column of that row, so fields left
    	// null in user are stored as NULL rather than kept from the old row.
    	insertOrReplace(user);
    }

}
