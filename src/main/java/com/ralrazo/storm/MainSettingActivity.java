/*
 * Settings screen that shows how many topic calendars are enabled and the default reminder choice,
 * both read from ConfigManager. Taps on its rows lead to filter selection, about, share, feedback
 * and an update check, all handled by the single onClick, which tells the source apart by
 * reference. The update check shows a non-cancellable progress dialog and runs HttpUpdate on a
 * background thread. Back on the UI thread, it then offers an optional or forced update, or
 * reports that the version is current. Returning from the filter screen recounts the enabled
 * calendars.
 */
package com.ralrazo.storm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.storm.http.HttpUpdate;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.ShareManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

/**
 * 首页的设置界面，管理整个Calendar应用中与日历相关的设置项目。
 * <li> 设置订阅哪些类型的服务日历
 * <li> 设置日历提醒的默认提前提醒时间
 * <li> 分享
 * <li> 查看应用信息
 * <li> 意见反馈
 * <li> 版本检测
 *
 */
public class MainSettingActivity extends Activity implements View.OnClickListener {
	
	/** 默认提醒Spinner */
	Spinner spinner;
	
	/** 默认提醒Spinner的适配器 */
	ArrayAdapter spinnerAdapter;

	/** 左上角的后退按钮 */
	View back;
	
	/** 设置订阅日历的按钮区域 */
	View calendar;
	
	/** "意见反馈"按钮 */
	View feedback;
	
	/** 显示订阅的日历数量的TextView，格式为"共#项" */
	TextView tv_calcount;
	
	/** "关于"按钮 */
	View about;
	
	/** "分享"按钮 */
	View share;
	
	/** "版本更新"按钮 */
	View update;

	/**
	 * Assigned in onCreate after the spinner listener is registered; the listener reads it only
	 * when a selection event arrives.
	 */
	ConfigManager config;
	
	/** 当用户点击检查更新后的进度条，表示正在等待服务器返回 */
	ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_setting);
		
		// 初始化各控件
		calendar = findViewById(R.id.setCalendar);
		spinner = (Spinner)findViewById(R.id.spinner);
		share = findViewById(R.id.share);
		
		feedback = findViewById(R.id.tv_feedback);
		// Entries come from the array resource, and the selected position is what gets stored, so
		// the order of that array defines what each stored value means.
		spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.array_spinner, R.layout.spinner);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The raw position is saved, and getNotifDefault later feeds the same index back
				// into setSelection.
				config.setNotiDefault(arg2);
				MobclickAgent.onEvent(MainSettingActivity.this, "notiDefault");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		back = findViewById(R.id.back);
		tv_calcount = (TextView)findViewById(R.id.tv_calcount);
		about = findViewById(R.id.tv_about);
		
		update = findViewById(R.id.tv_checkupdate);
		
		// 初始化一些基本设置的配置读取
		config = new ConfigManager(this);
		// The count is shown as 共N项; for example, three enabled calendars give 共3项.
		tv_calcount.setText("共" + calcount()+"项");
		
		spinner.setSelection(config.getNotifDefault());
		
		// 设置各控件的监听事件
		calendar.setOnClickListener(this);
		back.setOnClickListener(this);
		about.setOnClickListener(this);
		update.setOnClickListener(this);
		share.setOnClickListener(this);
		feedback.setOnClickListener(this);
	}
	
	
	// 综合配置文件，获取所有的开启的日历数目
	public int calcount(){
		// Adds one for each of the seven stored flags, so the result ranges from 0 to 7; for
		// example, D, M and T on with the rest off gives 3.
		int ret = 0;
		
		if (config.getIsShowD())
			++ret;
		
		if (config.getIsShowE())
			++ret;
		
		if (config.getIsShowM())
			++ret;
		
		if (config.getIsShowP())
			++ret;
		
		if (config.getIsShowS())
			++ret;
		
		if (config.getIsShowT())
			++ret;
		
		if (config.getIsShowF())
			++ret;
		
		return ret;
	}
	
	
	@Override
	public void onClick(View v) {
		// Each row is matched by reference to the field it was assigned to in onCreate; a view not
		// listed here does nothing.
		if (v == back) {
			// 退出本Activity
			finish();
		} else if (v == calendar) {
			// 选定那些想要订阅的日历
			Intent i = new Intent(MainSettingActivity.this,SetFilterActivity.class);
			// Request code 0 is never checked later, because onActivityResult recounts on any
			// return whatever the result.
			startActivityForResult(i,0);
		} else if (v == about) {
			// 关于日历
			MobclickAgent.onEvent(MainSettingActivity.this,"setting");
			Intent i = new Intent(MainSettingActivity.this,AboutActivity.class);
			startActivity(i);
		}else if (v == update) {
			// 调用检查更新的异步任务
			MobclickAgent.onEvent(MainSettingActivity.this, "update");
			// Non-cancellable, so the user waits until onPostExecute closes it.
			pd = ProgressDialog.show(MainSettingActivity.this, "温馨提示", "正在检查更新...");
			pd.setCancelable(false);
			new UpdateAsyncTask().execute("");
		}else if (v == share) {
			// 分享给朋友
			new ShareManager(this).share(ShareManager.TYPE_TELL);
		}else if (v == feedback) {
			Log.v("TAG", "feedback");
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes the count, since the filter screen may have changed the stored flags.
		tv_calcount.setText("共" + calcount()+"项");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainSettingActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainSettingActivity");
		MobclickAgent.onPause(this);
	}
	
	// 后台检查版本更新的异步任务
	class UpdateAsyncTask extends AsyncTask<String, String, String>{
		/**
		 * Set on the background thread and read in onPostExecute, which AsyncTask runs on the UI
		 * thread after doInBackground returns.
		 */
		HttpUpdate update;
		@Override
		protected String doInBackground(String... params) {
			PackageManager pm = MainSettingActivity.this.getPackageManager();
			PackageInfo pinfo;
			String clientVersion;
			try {
				// 首先找到本地的版本信息
				pinfo = pm.getPackageInfo("com.ralrazo.storm",PackageManager.GET_CONFIGURATIONS);
				clientVersion = pinfo.versionName;
				update = new HttpUpdate(MainSettingActivity.this,clientVersion);
				// 和服务器端检查更新
				update.oneKeyRequest();
				
				
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			// The outcome travels through the update field, not through the return value.
			return null;
		}
		
		/** 根据检查结果提示用户更新 */
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			pd.cancel();
			pd.dismiss();
			
			// 需要更新
			if (update.needUpdate()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainSettingActivity.this);
				
				if (update.isForceUpdate == false)
					builder.setMessage("仙人掌" + update.serverVersion + "版本发布了！建议您更新使用\n更新内容：\n" + update.changeLog);
				else
					builder.setMessage("仙人掌" + update.serverVersion + "版本发布了！您之前的版本过低，"
							+ "请您安装最新版本以提高您的使用体验！\n更新内容：\n" + update.changeLog);

				builder.setTitle("更新提示");
				builder.setIcon(R.drawable.icon);
				// Not cancellable, so the dialog closes only through one of its two buttons.
				builder.setCancelable(false);
				builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 打开新链接
						Uri uri = Uri.parse(update.url);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
						// 关闭本界面
						MainSettingActivity.this.finish();
					}
				});
				
				if (update.isForceUpdate == false)
					builder.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Optional update: dismissing the dialog leaves the app running.
								dialog.dismiss();
							}
						});
				else
					builder.setNegativeButton("关闭客户端",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Forced update: records an exit event, tells the analytics
									// agent the process is ending, then kills this package's
									// background processes and finally this process itself.
									MobclickAgent.onEvent(MainSettingActivity.this, "exit");
									MobclickAgent.onKillProcess(MainSettingActivity.this);
									ActivityManager manager = (ActivityManager) MainSettingActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
									manager.killBackgroundProcesses(MainSettingActivity.this.getPackageName());
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							});
				
				builder.create().show();
				
				
			} else {
				Toast.makeText(MainSettingActivity.this, "当前版本为最新版本", Toast.LENGTH_LONG).show();
			}
		}
	}
}
