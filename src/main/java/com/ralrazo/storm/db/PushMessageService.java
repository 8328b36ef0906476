/*
 * Provides two separate helpers for push-update state. One opens a DAO session, asks
 * MotifMsgBeanDao which of the given motifs have personal updates, and closes the database before
 * returning the result. The other records the current time as the last info-view time through
 * ConfigManager.
 */
package com.ralrazo.storm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.db.dao.MotifMsgBeanDao;
import com.ralrazo.storm.db.dao.ReportMsgBeanDao;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;

import java.util.Date;
import java.util.List;

/**
 * 消息推送通知相关数据管理Service类
 */
public class PushMessageService {

	private DaoMaster daoMaster;

	private DaoSession daoSession;

	private SQLiteDatabase db;

	private DaoMaster.DevOpenHelper helper;

	private MotifInfoBeanDao motifDao;
	private MotifMsgBeanDao motifMsgDao;
	private ReportMsgBeanDao reportMsgDao;

	private ConfigManager configManager;
	
	public  List<MotifInfoBean> getPersonalMotifUpdateBean(Context context, List<MotifInfoBean> motifInfoBeans)
	{
		// A new helper, database and session are created on every call and kept in fields, so
		// those fields only reflect the latest call.
		helper = new DaoMaster.DevOpenHelper(context, null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		
		motifMsgDao =daoSession.getMotifMsgBeanDao();
		List<MotifInfoBean> menuList =  motifMsgDao.queryPersonalMotifUpdateInfo(motifInfoBeans);
		try {
			LogUtil.d("colse database on destory");
			// Closing is skipped when the database is already closed, and errors are logged rather
			// than thrown, so the query result is still returned.
			if(db.isOpen())
			{
				db.close();
			}
		} catch (Exception e) {
			Log.d("com.ralrazo.storm", "error in close database",  e );
		}
		
		return menuList;
	}
	
	public void removeAllInfoUpdateNumber(Context context)
	{
		 configManager = new ConfigManager(context);
		// No database row is touched; the reset consists only of storing a new last-view
		// timestamp.
		configManager.setInfoViewLastTime(new Date());
	}

}
