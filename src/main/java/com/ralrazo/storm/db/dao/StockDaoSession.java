/*
 * Gives one unit of work over the stock database. The constructor takes the DAO config map built
 * by StockDaoMaster and copies each config, giving the copy its own identity scope of the
 * requested type. It then builds the two DAOs on those copies and registers them by entity class.
 * clear empties both scopes, so entities loaded afterwards come fresh from the database rather
 * than from this session's cache.
 */
package com.ralrazo.storm.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.ralrazo.storm.bean.xrz2_0.search.MotifStockBean;
import com.ralrazo.storm.bean.xrz2_0.search.MotifStockHistoryBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the stock search database: one DAO per entity.
 */
public class StockDaoSession extends AbstractDaoSession {

    private final DaoConfig motifStockBeanDaoConfig;
    private final DaoConfig motifStockHistoryBeanDaoConfig;

    private final MotifStockBeanDao motifStockBeanDao;
    private final MotifStockHistoryBeanDao motifStockHistoryBeanDao;

    public StockDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope initialised here private to this session, since the map
        // is shared by every session of the same master. The master must have registered
        // MotifStockBeanDao, or get returns null and clone fails.
        motifStockBeanDaoConfig = daoConfigMap.get(MotifStockBeanDao.class).clone();
        motifStockBeanDaoConfig.initIdentityScope(type);

        motifStockHistoryBeanDaoConfig = daoConfigMap.get(MotifStockHistoryBeanDao.class).clone();
        motifStockHistoryBeanDaoConfig.initIdentityScope(type);

        motifStockBeanDao = new MotifStockBeanDao(motifStockBeanDaoConfig, this);
        motifStockHistoryBeanDao = new MotifStockHistoryBeanDao(motifStockHistoryBeanDaoConfig, this);

        // Registration by entity class lets the session's generic methods find the matching DAO
        // for a given entity.
        registerDao(MotifStockBean.class, motifStockBeanDao);
        registerDao(MotifStockHistoryBean.class, motifStockHistoryBeanDao);
    }
    
    public void clear() {
        // Clears only the caches. Rows in the database are untouched, and entity instances already
        // handed out stay valid objects.
        motifStockBeanDaoConfig.getIdentityScope().clear();
        motifStockHistoryBeanDaoConfig.getIdentityScope().clear();
    }

    public MotifStockBeanDao getMotifStockBeanDao() {
        return motifStockBeanDao;
    }

    public MotifStockHistoryBeanDao getMotifStockHistoryBeanDao() {
        return motifStockHistoryBeanDao;
    }

}
