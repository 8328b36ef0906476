/*
 * Builds one DAO per entity type for a single session, each on its own copy of the config that
 * DaoMaster supplies. Each copy gets an identity scope of the requested type, so sessions from one
 * master keep separate entity caches. Each DAO is also registered under its entity class, so the
 * base session's generic calls on an entity reach the right DAO. clear empties these per-session
 * caches.
 */
package com.ralrazo.storm.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.ralrazo.storm.bean.xrz1_2.Zx;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.bean.xrz2_0.ResearchUpdateBean;
import com.ralrazo.storm.bean.xrz2_0.ZxFavorite;
import com.ralrazo.storm.bean.xrz2_0.ZxReaded;
import com.ralrazo.storm.bean.xrz2_0.push.MotifMsgBean;
import com.ralrazo.storm.bean.xrz2_0.push.ReportMsgBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are this session's own configs; their identity scopes are the caches that clear()
     * empties.
     */
    private final DaoConfig motifInfoBeanDaoConfig;
    private final DaoConfig zxDaoConfig;
    private final DaoConfig zxFavoriteDaoConfig;
    private final DaoConfig zxReadedDaoConfig;
    private final DaoConfig researchUpdateDaoConfig;
    private final DaoConfig appUserVoDaoConfig;
    private final DaoConfig motifMsgBeanDaoConfig;
    private final DaoConfig reportMsgBeanDaoConfig;

    /**
     * Created once in the constructor, so each getter returns the same instance for the life of
     * the session.
     */
    private final MotifInfoBeanDao motifInfoBeanDao;
    private final ZxDao zxDao;
    private final ZxFavoriteDao zxFavoriteDao;
    private final ZxReadedDao zxReadedDao;
    private final ResearchUpdateDao researchUpdateDao;
    private final AppUserVoDao appUserVoDao;
    private final MotifMsgBeanDao motifMsgBeanDao;
    private final ReportMsgBeanDao reportMsgBeanDao;

    /**
     * daoConfigMap must have an entry for every one of the eight DAO classes; a missing one makes
     * get return null and the clone call throw. DaoMaster's constructor registers all eight.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope gives the scope only to this session's copy, so the
        // master's config stays free of any one session's cache.
        motifInfoBeanDaoConfig = daoConfigMap.get(MotifInfoBeanDao.class).clone();
        motifInfoBeanDaoConfig.initIdentityScope(type);

        zxDaoConfig = daoConfigMap.get(ZxDao.class).clone();
        zxDaoConfig.initIdentityScope(type);

        zxFavoriteDaoConfig = daoConfigMap.get(ZxFavoriteDao.class).clone();
        zxFavoriteDaoConfig.initIdentityScope(type);

        zxReadedDaoConfig = daoConfigMap.get(ZxReadedDao.class).clone();
        zxReadedDaoConfig.initIdentityScope(type);

        researchUpdateDaoConfig = daoConfigMap.get(ResearchUpdateDao.class).clone();
        researchUpdateDaoConfig.initIdentityScope(type);

        appUserVoDaoConfig = daoConfigMap.get(AppUserVoDao.class).clone();
        appUserVoDaoConfig.initIdentityScope(type);

        motifMsgBeanDaoConfig = daoConfigMap.get(MotifMsgBeanDao.class).clone();
        motifMsgBeanDaoConfig.initIdentityScope(type);

        reportMsgBeanDaoConfig = daoConfigMap.get(ReportMsgBeanDao.class).clone();
        reportMsgBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs are ready, since each one is given its config
        // here.
        motifInfoBeanDao = new MotifInfoBeanDao(motifInfoBeanDaoConfig, this);
        zxDao = new ZxDao(zxDaoConfig, this);
        zxFavoriteDao = new ZxFavoriteDao(zxFavoriteDaoConfig, this);
        zxReadedDao = new ZxReadedDao(zxReadedDaoConfig, this);
        researchUpdateDao = new ResearchUpdateDao(researchUpdateDaoConfig, this);
        appUserVoDao = new AppUserVoDao(appUserVoDaoConfig, this);
        motifMsgBeanDao = new MotifMsgBeanDao(motifMsgBeanDaoConfig, this);
        reportMsgBeanDao = new ReportMsgBeanDao(reportMsgBeanDaoConfig, this);

        // Keys are entity classes, not DAO classes, and names differ; for example,
        // ResearchUpdateBean maps to ResearchUpdateDao. A generic call such as insert on an entity
        // is routed by its runtime class.
        registerDao(MotifInfoBean.class, motifInfoBeanDao);
        registerDao(Zx.class, zxDao);
        registerDao(ZxFavorite.class, zxFavoriteDao);
        registerDao(ZxReaded.class, zxReadedDao);
        registerDao(ResearchUpdateBean.class, researchUpdateDao);
        registerDao(AppUserVo.class, appUserVoDao);
        registerDao(MotifMsgBean.class, motifMsgBeanDao);
        registerDao(ReportMsgBean.class, reportMsgBeanDao);
    }
    
    /**
     * Drops cached entities so later loads read rows from the database again; rows already stored
     * are not changed.
     */
    public void clear() {
        motifInfoBeanDaoConfig.getIdentityScope().clear();
        zxDaoConfig.getIdentityScope().clear();
        zxFavoriteDaoConfig.getIdentityScope().clear();
        zxReadedDaoConfig.getIdentityScope().clear();
        researchUpdateDaoConfig.getIdentityScope().clear();
        appUserVoDaoConfig.getIdentityScope().clear();
        motifMsgBeanDaoConfig.getIdentityScope().clear();
        reportMsgBeanDaoConfig.getIdentityScope().clear();
    }

    public AppUserVoDao getAppUserVoDao() {
        return appUserVoDao;
    }

    public MotifInfoBeanDao getMotifInfoBeanDao() {
        return motifInfoBeanDao;
    }

    public MotifMsgBeanDao getMotifMsgBeanDao() {
        return motifMsgBeanDao;
    }

    public ReportMsgBeanDao getReportMsgBeanDao() {
        return reportMsgBeanDao;
    }

    public ResearchUpdateDao getResearchUpdateDao() {
        return researchUpdateDao;
    }

    public ZxDao getZxDao() {
        return zxDao;
    }

    public ZxFavoriteDao getZxFavoriteDao() {
        return zxFavoriteDao;
    }

    public ZxReadedDao getZxReadedDao() {
        return zxReadedDao;
    }

}
