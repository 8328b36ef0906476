/*
 * Asks the server to credit beans for a share, then updates the stored user's bean count and shows
 * the outcome as a toast. The constructor opens the database on the creating thread. onPostExecute
 * uses it on the main thread and then closes it, so the DAO cannot be used after the task
 * finishes.
 */
package com.ralrazo.storm.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.db.dao.AppUserVoDao;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.http.xrz2_0.HttpShareAddBean;
import com.ralrazo.storm.manager.UserInfoManager;
import com.ralrazo.storm.utils.LogUtil;

/**
 * 分享增加仙豆
 *
 */
public class ShareAddBeanTask extends AsyncTask<String, Object, AppUserVo>{
	
	private Context context;
	private DaoMaster.DevOpenHelper helper;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private AppUserVoDao dao;
	
	public ShareAddBeanTask(Context context) {
		this.context = context;
		//加仙豆后重新更新用户信息的仙豆数
		helper = new DaoMaster.DevOpenHelper(context, null);
		// The database is opened here, not in the background, so it is ready when onPostExecute
		// writes the new bean count.
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		dao = daoSession.getAppUserVoDao();
	}
	
	@Override
	protected AppUserVo doInBackground(String... params) {
		
		HttpShareAddBean http = new HttpShareAddBean(context);
		// A nonzero request code or missing data both count as failure and reach onPostExecute as
		// null.
		if( (http.oneKeyRequest() != 0) || (http.getData() == null)) {
    		return null;
    	} 
		
		return  http.getData();
	}
	
	/**
	 * 如果返回为null，
	 *        则说明添加不成功
	 *        
	 */
	@Override
	protected void onPostExecute(AppUserVo result) {
		
		super.onPostExecute(result);
		
		if(context != null) {
			
			if( result == null) {
				Toast.makeText(context, "分享加仙豆失败，请查看网络状况后重试", Toast.LENGTH_SHORT).show();
			} else {
				// 添加仙豆
				AppUserVo user = UserInfoManager.getAppUserInDb(context);
				// Only the bean count is copied from the server's user; all other local fields
				// keep their stored values.
				user.setBeannum(result.getBeannum());
				dao.update(user);
				// An added count of 0 or less still counts as a success, but the toast names no
				// reward.
				if(result.getAddnum() > 0) {
					Toast.makeText(context, "分享成功，奖励您"+result.getAddnum()+"个仙豆!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "分享成功!", Toast.LENGTH_SHORT).show();
				}
			}
			
			// 关闭数据库
			try {
				LogUtil.d("colse database on destory");
				// The database is closed only when context is non-null, after the update above has
				// run.
				if (db.isOpen()) {
					db.close();
				}
			} catch (Exception e) {
				Log.d("com.ralrazo.storm", "error in close database", e);
			}
			
		}
	}
}
