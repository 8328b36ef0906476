/*
 * Maps motif entities onto the MOTIF_INFO_BEAN SQLite table through greenDAO and adds
 * favourite-tracking helpers on top. Column order is fixed by the Properties ordinals, and three
 * methods follow that order: bindValues writes fields into statement slots, and both readEntity
 * overloads read them back from cursor columns. Table setup seeds a default favourite row with id
 * 1 and iid 1, and deleteAllFavour restores it. Favourite writes pass through uniqueEntity, which
 * finds the stored row by the unique IID. It copies that row's id and keeps the stored favour flag
 * and add time when the caller left them null.
 */
package com.ralrazo.storm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoVo;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.StringUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * DAO for table "MOTIF_INFO_BEAN".
*/
public class MotifInfoBeanDao extends AbstractDao<MotifInfoBean, Long> {

    /**
     * Table name used in the raw SQL of createTable, deleteAllFavour and getAllUpdateCount, so
     * renaming the table means changing it here and in the literal DDL strings.
     */
    public static final String TABLENAME = "MOTIF_INFO_BEAN";

    /**
     * Properties of entity MotifInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column position in the CREATE TABLE statements and the cursor offset
         * in readEntity, and ordinal + 1 is the bind slot in bindValues; inserting a property in
         * the middle shifts all three.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Iid = new Property(1, int.class, "iid", false, "IID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Index = new Property(3, Double.class, "index", false, "INDEX");
        public final static Property WeekIndex = new Property(4, Double.class, "weekIndex", false, "WEEK_INDEX");
        public final static Property ImgName = new Property(5, String.class, "imgName", false, "IMG_NAME");
        public final static Property ImgBaseUrl = new Property(6, String.class, "imgBaseUrl", false, "IMG_BASE_URL");
        public final static Property MotifComment = new Property(7, String.class, "motifComment", false, "MOTIF_COMMENT");
        public final static Property MotifAdvance = new Property(8, Integer.class, "motifAdvance", false, "MOTIF_ADVANCE");
        public final static Property CollectNum = new Property(9, Integer.class, "collectNum", false, "COLLECT_NUM");
        public final static Property TimeDesc = new Property(10, String.class, "timeDesc", false, "TIME_DESC");
        public final static Property InfoIds = new Property(11, String.class, "infoIds", false, "INFO_IDS");
        public final static Property Commid = new Property(12, Integer.class, "commid", false, "COMMID");
        public final static Property IsFavour = new Property(13, Boolean.class, "isFavour", false, "IS_FAVOUR");
        public final static Property AddTime = new Property(14, Date.class, "addTime", false, "ADD_TIME");
        public final static Property GdNum = new Property(15, Integer.class, "gdNum", false, "GD_NUM");
        public final static Property ZxNum = new Property(16, Integer.class, "zxNum", false, "ZX_NUM");
    };


    /**
     * Builds a DAO with no session; both constructors leave all setup to AbstractDao.
     */
    public MotifInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MotifInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint makes CREATE TABLE fail when the table already exists, so callers
        // pass true when the table may already be there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Creates only the first 15 columns; alterTable must run afterwards to add GD_NUM and
        // ZX_NUM, because bindValues binds 17 slots and readEntity reads 17 columns.
        db.execSQL("CREATE TABLE " + constraint + "'MOTIF_INFO_BEAN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IID' INTEGER NOT NULL UNIQUE," + // 1: iid
                "'NAME' TEXT," + // 2: name
                "'INDEX' REAL," + // 3: index
                "'WEEK_INDEX' REAL," + // 4: weekIndex
                "'IMG_NAME' TEXT," + // 5: imgName
                "'IMG_BASE_URL' TEXT," + // 6: imgBaseUrl
                "'MOTIF_COMMENT' TEXT," + // 7: motifComment
                "'MOTIF_ADVANCE' INTEGER," + // 8: motifAdvance
                "'COLLECT_NUM' INTEGER," + // 9: collectNum
                "'TIME_DESC' TEXT," + // 10: timeDesc
                "'INFO_IDS' TEXT," + // 11: infoIds
                "'COMMID' INTEGER," + // 12: commid
                "'IS_FAVOUR' INTEGER," + // 13: isFavour
                "'ADD_TIME' INTEGER);" + // 14: addTime
                // 新增数据库索引
                "CREATE INDEX " + constraint + "IDX_MOTIF_INFO_BEAN_IID ON MOTIF_INFO_BEAN;" +
                " (IID);");
        // 宏观大势
        String currInsertSql = "insert OR IGNORE into "+TABLENAME+"(_id, iid, name,add_time,is_favour) " +
		"values(1,1,'\u5b8f\u89c2\u5927\u52bf',date('now'),1);";
        // INSERT OR IGNORE skips the seed when a row with _id 1 or IID 1 already exists, so
        // rerunning setup does not duplicate it; IS_FAVOUR 1 marks it as a favourite and ADD_TIME
        // gets date('now') text rather than milliseconds, which readAddTime handles.
        db.execSQL(currInsertSql);
    }

    /** Creates the underlying database table. */
    public static void createFullTable(SQLiteDatabase db, boolean ifNotExists) {
        // Same as createTable, except that GD_NUM and ZX_NUM are created up front, so no
        // alterTable call is needed after it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MOTIF_INFO_BEAN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IID' INTEGER NOT NULL UNIQUE," + // 1: iid
                "'NAME' TEXT," + // 2: name
                "'INDEX' REAL," + // 3: index
                "'WEEK_INDEX' REAL," + // 4: weekIndex
                "'IMG_NAME' TEXT," + // 5: imgName
                "'IMG_BASE_URL' TEXT," + // 6: imgBaseUrl
                "'MOTIF_COMMENT' TEXT," + // 7: motifComment
                "'MOTIF_ADVANCE' INTEGER," + // 8: motifAdvance
                "'COLLECT_NUM' INTEGER," + // 9: collectNum
                "'TIME_DESC' TEXT," + // 10: timeDesc
                "'INFO_IDS' TEXT," + // 11: infoIds
                "'COMMID' INTEGER," + // 12: commid
                "'IS_FAVOUR' INTEGER," + // 13: isFavour
                "'ADD_TIME' INTEGER," + // 14: addTime
                "'GD_NUM' INTEGER," + // 15: gdNum
                "'ZX_NUM' INTEGER);" + // 16: zxNum
                // 新增数据库索引
                "CREATE INDEX " + constraint + "IDX_MOTIF_INFO_BEAN_IID ON MOTIF_INFO_BEAN;" +
                " (IID);");
        // 宏观大势
        String currInsertSql = "insert OR IGNORE into "+TABLENAME+"(_id, iid, name,add_time,is_favour) " +
        		"values(1,1,'\u5b8f\u89c2\u5927\u52bf',date('now'),1);";
        // Seeds the same default favourite row as createTable, under the same ignore-on-conflict
        // rule.
        db.execSQL(currInsertSql);
    }

    /**
     * Upgrades a table made by createTable to the 17-column layout; run it only once, since SQLite
     * rejects ADD COLUMN for a column that already exists.
     */
    public static void alterTable(SQLiteDatabase db){
    	// 新增字段
        String sql = "ALTER TABLE MOTIF_INFO_BEAN ADD COLUMN GD_NUM INTEGER;";
        db.execSQL(sql);
        sql = "ALTER TABLE MOTIF_INFO_BEAN ADD COLUMN ZX_NUM INTEGER;";
        db.execSQL(sql);
    }

    
    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MOTIF_INFO_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MotifInfoBean entity) {
        // Clearing first matters because null fields are skipped below, and a reused statement
        // would otherwise keep the previous entity's value in those slots, leaving them as SQL
        // NULL only after the clear.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, so SQLite assigns a fresh rowid, which
            // updateKeyAfterInsert then copies back into the entity.
            stmt.bindLong(1, id);
        }
        // IID is bound unconditionally because the column is NOT NULL UNIQUE.
        stmt.bindLong(2, entity.getIid());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Double index = entity.getIndex();
        if (index != null) {
            stmt.bindDouble(4, index);
        }
 
        Double weekIndex = entity.getWeekIndex();
        if (weekIndex != null) {
            stmt.bindDouble(5, weekIndex);
        }
 
        String imgName = entity.getImgName();
        if (imgName != null) {
            stmt.bindString(6, imgName);
        }
 
        String imgBaseUrl = entity.getImgBaseUrl();
        if (imgBaseUrl != null) {
            stmt.bindString(7, imgBaseUrl);
        }
 
        String motifComment = entity.getMotifComment();
        if (motifComment != null) {
            stmt.bindString(8, motifComment);
        }
 
        Integer motifAdvance = entity.getMotifAdvance();
        if (motifAdvance != null) {
            stmt.bindLong(9, motifAdvance);
        }
 
        Integer collectNum = entity.getCollectNum();
        if (collectNum != null) {
            stmt.bindLong(10, collectNum);
        }
 
        String timeDesc = entity.getTimeDesc();
        if (timeDesc != null) {
            stmt.bindString(11, timeDesc);
        }
 
        String infoIds = entity.getInfoIds();
        if (infoIds != null) {
            stmt.bindString(12, infoIds);
        }
 
        Integer commid = entity.getCommid();
        if (commid != null) {
            stmt.bindLong(13, commid);
        }
 
        Boolean isFavour = entity.getIsFavour();
        if (isFavour != null) {
            // Booleans are stored as 1 or 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(14, isFavour ? 1l: 0l);
        }
 
        java.util.Date addTime = entity.getAddTime();
        if (addTime != null) {
            // ADD_TIME is written as epoch milliseconds, unlike the seeded row's date text.
            stmt.bindLong(15, addTime.getTime());
        }
        // 新增字段
        Integer gdNum = entity.getGdNum();
        if (gdNum != null) {
            stmt.bindLong(16, gdNum);
        }
        
        Integer zxNum = entity.getZxNum();
        if (zxNum != null) {
            stmt.bindLong(17, zxNum);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MotifInfoBean entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update() and insertOrReplace() write over existing rows
        // for this entity.
        return true;
    }
    /**
     * Merges a caller's entity with the stored row of the same IID, so callers need not know the
     * database id. Example: the caller passes iid 7 with isFavour null and the stored row has id 3
     * and isFavour true; the entity leaves with id 3 and isFavour true. With no stored row, id
     * becomes null and isFavour false.
     */
    private MotifInfoBean uniqueEntity(MotifInfoBean entity){
    	if(entity.getIid() == null){
    		throw new RuntimeException("don't have unique key");
    	}
    	// unique() returns null when no row matches; the UNIQUE constraint on IID keeps the match
    	// count at zero or one.
    	MotifInfoBean stored = queryBuilder().where(Properties.Iid.eq(entity.getIid())).unique();
    	Log.d("greenDAO", "entiyId:" + (stored == null? "null":stored.getId()));
    	Log.d("greenDAO", "getIsFavour:" + (stored == null? "null" : stored.getIsFavour()));
    	// Taking the stored id makes the later insertOrReplace overwrite the same _id row rather
    	// than add a new one.
    	entity.setId(stored==null?null:stored.getId());
    	if(entity.getAddTime() == null){
    		entity.setAddTime(stored!=null?stored.getAddTime():null);
    	}
    	if(entity.getIsFavour() == null){
    		// A null favour flag falls back to the stored flag, and to false when there is no
    		// stored row or the stored flag is null.
    		entity.setIsFavour(stored!=null?(stored.getIsFavour()==null?false:stored.getIsFavour()):false);
    		LogUtil.d("bean.setIsFavour:" + entity.getIsFavour());
    	}
    	return entity;
    }
    /**
     * Marks every motif in the list as a user-added favourite, each stamped with its own current
     * time.
     */
    public void addFavour(List<MotifInfoBean> motifList){
    	for(MotifInfoBean motif:motifList){
    		addFavour(motif,true);
    	}
    }
    /**
     * isFirst true means the user is adding the favourite, so the flag and add time are forced;
     * false keeps whatever uniqueEntity restores from the stored row.
     */
    public void addFavour(MotifInfoBean motif,boolean isFirst){
    	if(isFirst){//如果是用户添加到收藏夹
    		motif.setIsFavour(true);
        	motif.setAddTime(new Date());
    	}
    	motif = uniqueEntity(motif);
    	LogUtil.d("add motif info:"+motif.getIid()+",id:"+motif.getId() + "  gdNum=" + motif.getGdNum());
    	// insertOrReplace either inserts a new row or replaces the row whose id uniqueEntity
    	// copied in; the logged value is the resulting row id.
    	LogUtil.d("insertResult = " + insertOrReplace(motif));
    }
    public void deleteFavour(MotifInfoBean motif){
    	/*
    	 *改变状态，让收藏标记为非收藏 
    	 */
    	motif.setIsFavour(false);
    	// The flag is set before uniqueEntity, so the stored flag is not restored and the row is
    	// written with IS_FAVOUR 0 rather than being deleted.
    	motif = uniqueEntity(motif);
    	update(motif);
    }
    public List<MotifInfoBean> queryAllMotifs() {
		// Returns every row, favourite or not, in the query builder's default order.
		return queryBuilder().list();
	}
    public List<MotifInfoBean> queryAllPersonalMotifs() {
    	// Rows whose IS_FAVOUR is NULL or 0 are both excluded.
    	return queryBuilder().where(Properties.IsFavour.eq(true)).list();
	}
    public Long queryCountOfMotifs() {
    	// Counts favourite rows in SQL without loading any entities.
    	return queryBuilder().where(Properties.IsFavour.eq(true)).count();
	}
    /**
	 * 查询所有收藏题材的iid
	 */
	public List<Integer> queryAllPersonalMotifIdList() {
		// Collects the IIDs of favourite rows in query order; with no favourites the list is
		// empty.
		List<Integer> intIds = new ArrayList<Integer>();
		List<MotifInfoBean> motifList = queryAllPersonalMotifs();
		for(MotifInfoBean motif:motifList){
			intIds.add(motif.getIid());
		}
		return intIds;
	}
	/**
	 * 查询所有收藏题材的iid，以逗号分隔
	 */
	public String queryAllPersonalMotifIds() {
		List<Integer> intIds = new ArrayList<Integer>();
		List<MotifInfoBean> motifList = queryAllPersonalMotifs();
		for(MotifInfoBean motif:motifList){
			intIds.add(motif.getIid());
		}
		// Joins the same IIDs with commas for callers that need one string value.
		return StringUtil.join(intIds.iterator(), ",");
	}
	public Map<Integer,MotifInfoBean> queryAllPersonalMotifMap(){
		// IID is unique in the table, so no entry overwrites another.
		Map<Integer,MotifInfoBean> personalIidNameMap = new HashMap<Integer, MotifInfoBean>();
		List<MotifInfoBean> motifList = queryAllPersonalMotifs();
		for(MotifInfoBean motif:motifList){
			personalIidNameMap.put(motif.getIid(), motif);
		}
		return personalIidNameMap;
	}
    public MotifInfoBean queryMotifById(Integer iid) {
    	// Looks up by IID, not by the _id primary key, and returns null when nothing matches.
    	return queryBuilder().where(Properties.Iid.eq(iid)).unique();
	}
    public boolean isFavour(Integer iid){
    	MotifInfoBean bean = queryMotifById(iid);
    	// Treats a missing row and a null flag both as not favourite.
    	return bean == null?false:(bean.getIsFavour()==null?false : bean.getIsFavour());
    }
    public void deleteAllFavour(){
    	// Removes every row in the table, not just favourites, and then puts back the seeded
    	// default favourite row.
    	deleteAll();
    	/*
    	 * 恢复默认宏观大势收藏状态
    	 */
    	String currInsertSql = "insert OR IGNORE into "+TABLENAME+"(_id, iid, name,add_time,is_favour) " +
        		"values(1,1,'\u5b8f\u89c2\u5927\u52bf',date('now'),1);";
        // db is the database handle inherited from AbstractDao.
        db.execSQL(currInsertSql);
    }
    public void updateFavour(List<MotifInfoBean> motifList){
    	for(MotifInfoBean motif:motifList){
    		// Clearing the flag makes uniqueEntity keep the stored favour state, so refreshing
    		// motif data never changes which motifs are favourites.
    		motif.setIsFavour(null);
    		addFavour(motif,false);
    	}
    }
    public void updateFavour(MotifInfoBean motif){
		motif.setIsFavour(null);
		// Single-item form of the list refresh: it keeps the stored favour flag and writes through
		// insertOrReplace.
		addFavour(motif,false);
	}
    public void updateFavourPersist(MotifInfoBean entity){
    	// Writes the entity as given, with no IID lookup, so its id must already match a stored
    	// row.
    	update(entity);
    }
	public List<MotifInfoBean> setFavourToMotifList(List<MotifInfoBean> motifList){
		
		// Runs one IID query per list item and copies the stored favour flag and both counts onto
		// the in-memory items, defaulting to false and 0 when there is no row or a value is null;
		// nothing is written back.
		for(MotifInfoBean motif : motifList){
			MotifInfoBean bean = queryMotifById(motif.getIid());
			motif.setIsFavour(bean == null ? false : (bean.getIsFavour() == null ? false : bean.getIsFavour()));
			motif.setGdNum(bean == null ? 0 : (bean.getGdNum() == null ? 0 : bean.getGdNum()));
			motif.setZxNum(bean == null ? 0 : (bean.getZxNum() == null ? 0 : bean.getZxNum()));
		}
		return motifList;
	}
	public int getAllUpdateCount(){
		// SUM over favourite rows only; an aggregate with no GROUP BY still returns one row, even
		// when no row matches.
		Cursor c = db.rawQuery("SELECT SUM(GD_NUM), SUM(ZX_NUM) FROM " + TABLENAME + " WHERE IS_FAVOUR = ?", new String[] { "1" });
		// When the sums are NULL because no row matched, getLong reads them as 0.
		long[] arr = c.moveToFirst() ? new long[] { c.getLong(0), c.getLong(1) } : new long[2];
		c.close();
		// Adds both totals and narrows to int. Example: GD_NUM sums to 5 and ZX_NUM to 3, giving
		// 8.
		return (int) (arr[0]+arr[1]);
	}
	public void updateMotifNumber(MotifInfoVo motifInfo) {
		// The value object's id is treated as the IID here, not as the database _id.
		MotifInfoBean motif = queryMotifById(motifInfo.getId());
		if(motif != null){
			motif.setGdNum(motifInfo.getCommnum());
			motif.setZxNum(motifInfo.getInfonum());
			// Only rows already stored are updated; a value object with no matching IID is ignored
			// without creating a row.
			update(motif);
		}
	}
	public void updateMotifNumber(List<MotifInfoVo> motifInfoList) {
		// Each value object triggers its own IID query and update.
		for(MotifInfoVo vo : motifInfoList){
			updateMotifNumber(vo);
		}
	}
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MotifInfoBean entity, long rowId) {
        // Copies SQLite's assigned rowid into the entity, so it is the same as _id from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public MotifInfoBean readEntity(Cursor cursor, int offset) {
        // Column offsets are offset plus the property ordinal; IID is read with no null check
        // because the schema makes it NOT NULL.
        MotifInfoBean entity = new MotifInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // iid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // index
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // weekIndex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imgName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imgBaseUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // motifComment
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // motifAdvance
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // collectNum
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // timeDesc
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // infoIds
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // commid
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isFavour
            readAddTime(cursor, offset + 14), // addTime
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // gdNum
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // zxNum
        );
        // The new entity holds only this cursor row's values; nothing is reused from earlier
        // reads.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MotifInfoBean entity, int offset) {
        // Refills an existing entity with the same column mapping and null handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIid(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIndex(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setWeekIndex(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setImgName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImgBaseUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMotifComment(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMotifAdvance(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCollectNum(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTimeDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setInfoIds(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCommid(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsFavour(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setAddTime(readAddTime(cursor, offset + 14));
        entity.setGdNum(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setZxNum(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }

    /** ADD_TIME holds epoch milliseconds, or the date('now') text (UTC) of the seeded default row. */
    private static Date readAddTime(Cursor cursor, int index) {
        // A NULL column yields a null date, matching bindValues leaving a null add time unbound.
        if (cursor.isNull(index)) return null;
        String text = cursor.getString(index);
        // Millisecond values contain no '-' after the first character, so they are read as longs.
        // Text from date('now') has '-' after the year, so it goes to the parser below.
        if (text.indexOf('-') <= 0) return new Date(cursor.getLong(index));
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // Parses the yyyy-MM-dd text as midnight UTC, matching the UTC day that SQLite's
        // date('now') gives; text that does not parse gives null.
        return format.parse(text, new java.text.ParsePosition(0));
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 (_id), read without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
