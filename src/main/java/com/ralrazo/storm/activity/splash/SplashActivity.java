/*
 * Runs app startup. onCreate opens the local database, optionally shows a first-run logo, then
 * starts UpdateAsyncTask to check for a new version. If the check times out, the activity goes
 * straight to MainActivity. If an update is offered, a dialog lets the user download it through
 * DownloadManager or continue with InitAsyncTask. InitAsyncTask fetches calendar markers and user
 * info, stores the user through the DAO opened in onCreate, sets MainActivity's static flags and
 * opens MainActivity; the database is closed in onDestroy.
 */
package com.ralrazo.storm.activity.splash;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.db.dao.AppUserVoDao;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.http.xrz1_2.HttpInitSplash;
import com.ralrazo.storm.http.xrz1_2.HttpUpdate;
import com.ralrazo.storm.http.xrz2_0.HttpSynUserInfo;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.manager.DialogManager;
import com.ralrazo.storm.manager.DownloadManager;
import com.ralrazo.storm.manager.TimeManager;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends FragmentActivity implements ISimpleDialogListener, DownloadManager.DownloadEvent {
	
	Handler handler = new Handler();
	
	private ImageView firstLogo;
	
	/**
	 * DAO chain built in onCreate; userDao is written from InitAsyncTask's background thread.
	 */
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	private MotifInfoBeanDao motifDao;
	private AppUserVoDao userDao;
	
	/**
	 * 从inputStream中读取数据
	 * @param inStream
	 * @return byte[]
	 */
	public static byte[] getData(InputStream inStream)  {  
		// Copies the stream into memory 128 bytes at a time until read returns -1; an IOException
		// returns null rather than the bytes read so far.
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();  
		byte[] buffer = new byte[128];  
		int len ;  
		try {
			while( (len = inStream.read(buffer)) != -1){  
			    outSteam.write(buffer, 0, len);  
			}  
			outSteam.flush();
			return outSteam.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}  
	}

	/**
	 * DownloadManager calls this when the update download fails: the first button retries with the
	 * URL saved by update(), and the second abandons the update and continues startup through
	 * InitAsyncTask.
	 */
	@Override
	public void failedDownload(int arg0) {
		DialogManager.showConfirmAndCancelDialog(SplashActivity.this, "提示", "网络异常，下载失败！", "重新下载", "下次再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// A new DownloadManager is made for the retry, with this activity as delegate
				// again, so success or failure comes back here.
				DownloadManager down=new DownloadManager(SplashActivity.this);
				down.setDownloadDelegate(SplashActivity.this);
				down.startDownload("正在下载，请稍候...", downloadUrl);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new InitAsyncTask().execute("");
			}
		});
	}
	
	ProgressDialog mpDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//增加数据库
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		motifDao = daoSession.getMotifInfoBeanDao();
		userDao = daoSession.getAppUserVoDao();	
		// Device config is initialised before the layout is set and before any task runs.
		ConfigManager.DeviceConfig.init(this);
		
		setContentView(R.layout.activity_start);
		
		firstLogo = (ImageView)findViewById(R.id.first_logo);
		// The "is_first" meta value sets the delay: "yes" shows the logo and waits 1500 ms before
		// the update check, while any other value, null included, starts it at once.
		String first = Utils.getMetaValue(this, "is_first");
		LogUtil.d("first--------------------------"+first);
		long _delay = 0l;
		if("yes".equals(first)){
			// 0 is View.VISIBLE.
			firstLogo.setVisibility(0);
			_delay = 1500L;
		}
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				com.umeng.common.Log.LOG = true;
				MobclickAgent.setDebugMode(true);
				new UpdateAsyncTask().execute("");
			}
		}, _delay);
	}

	/**
	 * Loads startup data off the main thread, then opens MainActivity in onPostExecute whether or
	 * not the requests succeeded.
	 */
	class InitAsyncTask extends AsyncTask<String,String,String>{
		@Override
		protected String doInBackground(String... params) {
			ConfigManager config=new ConfigManager(SplashActivity.this);
			// 日历每天的事件类型标记
			HttpInitSplash httpInitSplash = new HttpInitSplash(SplashActivity.this, TimeManager.getFirstTimeWithFormat(), TimeManager.getLastTimeWithFormat());
			httpInitSplash.oneKeyRequest();
			// The calendar's static list is replaced with whatever this request returned, before
			// MainActivity opens.
			CalendarDemoActivity.listData = httpInitSplash.getData();
			HttpSynUserInfo httpSynUserInfo =new HttpSynUserInfo(SplashActivity.this, null);
			// User info is saved and the flags are updated only when the result is 0 and data is
			// present; otherwise MainActivity's static flags keep their earlier values.
			int result=httpSynUserInfo.oneKeyRequest();
			if (result==0&&null!=httpSynUserInfo.getData()) {
				try {
					// A database failure is only logged, and the flags below are still computed.
					userDao.addUserInfo(httpSynUserInfo.getData());
				} catch (Exception e) {
					android.util.Log.e("com.ralrazo.storm", "error in use db", e);
					e.printStackTrace();
				}
				//检测登记是否有填写
				MainActivity.HASBASEINFO=httpSynUserInfo.getData().getInfoid()!=config.getLastBaseInfoId();
				//检测自我检测是否有记录
				MainActivity.HASSELFCHECK=httpSynUserInfo.getData().getTotalnum()>0;
				// HASBASEINFO is true when the server's info id differs from the last one saved in
				// ConfigManager, and HASSELFCHECK when the total count is above zero; both are
				// saved back to config.
				config.setHasSelfCheckMsg(MainActivity.HASSELFCHECK);
				config.setHasBaseInfoMsg(MainActivity.HASBASEINFO);
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// finish removes the splash from the back stack, and the fade transition applies
			// because it follows startActivity and finish.
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	
	/**
	 * Checks for a newer version with about a five-second limit: the request runs on its own
	 * thread while doInBackground polls once a second.
	 */
	class UpdateAsyncTask extends AsyncTask<String,String,String>{
		HttpUpdate update;
		boolean isEndNetwork=false;
		/**
		 * 10001 is both the starting result and the value returned on timeout, so onPostExecute
		 * handles a timeout and a request that returned 10001 the same way.
		 */
		int doresult=10001;
		@Override
		protected String doInBackground(String... params) {
			update = new HttpUpdate(SplashActivity.this);
			Runnable runnable =new Runnable() {
				@Override
				public void run() {
					isEndNetwork=false;
					doresult=update.oneKeyRequest();
					isEndNetwork=true;
				}
			}; 
			Thread thread =new Thread(runnable);
			thread.start();
			// Example: a request that finishes after 2.5 s is seen after the third sleep, and
			// doresult is returned as text. A request still running after the fifth sleep makes
			// counts reach 5, so "10001" is returned while its thread keeps going.
			int counts=0;
			String result="10001";
			try {
				do {
					Thread.sleep(1000);
					counts++;
					if (counts>=5) {
						return result;
					}
					LogUtil.d("thread is run = "+counts);
				} while (!isEndNetwork);
				result=doresult+"";
			} catch (InterruptedException e) {
				e.printStackTrace();
				result=doresult+"";
				return result;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// This path skips both the update dialog and InitAsyncTask, so user info is not
			// synced.
			if (result!=null&&result.equals("10001")) {
				Toast.makeText(SplashActivity.this, "由于当前网络不可用，服务器信息同步失败", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				return;
			}
			// Kept for onPositiveButtonClicked, which starts the download from it.
			updateUrl=update.url;
			if (update.needUpdate()) {
				// The non-cancelable dialog sends its answer to onPositiveButtonClicked or
				// onNegativeButtonClicked. A forced update changes only the message and the
				// negative label, and both labels lead to onNegativeButtonClicked.
				setTheme(R.style.DialogStyleDark);
				SimpleDialogFragment.SimpleDialogBuilder builder =SimpleDialogFragment.createBuilder(SplashActivity.this, getSupportFragmentManager()).setTitle("更新提示").setCancelable(false).setRequestCode(42).setTag("custom-tag");
				if (!update.isForceUpdate) {
					builder.setMessage("仙人掌V" + update.serverVersion + "版本发布了！建议您更新使用\n更新内容：\n" + update.changeLog);
				}else{
					builder.setMessage("仙人掌" + update.serverVersion + "版本发布了！您之前的版本过低，请您安装最新版本以提高您的使用体验！\n更新内容：\n" + update.changeLog);
				}

				builder.setCancelable(false);
				builder.setPositiveButtonText("立即更新");
				if (!update.isForceUpdate) {
					builder.setNegativeButtonText("暂不更新");
				}else{
					builder.setNegativeButtonText("关闭客户端");
				}
				builder.show();
			} else {
				new InitAsyncTask().execute("");
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			LogUtil.d("colse database on destory");
			// db was opened in onCreate; any exception while closing it is only logged.
			if (db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			android.util.Log.d("com.ralrazo.storm", "error in close database", e);
		}
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		// Declining the update continues startup with the data load.
		new InitAsyncTask().execute("");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume's page start and resume calls for the analytics SDK.
		MobclickAgent.onPageEnd("SplashActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Downloads from the URL the update check reported.
		update(updateUrl);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void sucessDownload(int arg0) {
		// After a successful download the splash only finishes, without opening MainActivity.
		finish();
	}
	private String updateUrl;
	private String downloadUrl;

	public void update(String url) {
		// Without a network connection a toast is shown and nothing else is started from here.
		if (!DeviceManager.hasNetwork(this)) {
			try {
				Toast.makeText(this, "网络异常，请检查您的网络状况后重试！", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				LogUtil.d(e.getMessage());
				e.printStackTrace();
			}
			return;
		}
		DownloadManager down=new DownloadManager(this);
		down.setDownloadDelegate(this);
		// The URL is kept so failedDownload can retry the same download.
		downloadUrl=url;
		down.startDownload("正在下载，请稍候...", url);
	}
	
}
