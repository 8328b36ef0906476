/*
 * Shows a splash background while startup work runs in two chained background tasks, then hands
 * off to the calendar or advert screen. UpdateAsyncTask reads the installed versionName and builds
 * an HttpUpdate. Back on the UI thread it either shows an update dialog or starts InitAsyncTask
 * directly. InitAsyncTask sets up config filters and registers the device once. It then merges
 * server calendar data with locally stored cells into the static CalendarDemoActivity.listData and
 * fetches advert data into AdvertActivity.data. Its result string decides which activity is
 * launched, and the splash then finishes so it is not left on the back stack.
 */
package com.ralrazo.storm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.widget.LinearLayout;

import com.ralrazo.storm.bean.Cell;
import com.ralrazo.storm.db.DBManager;
import com.ralrazo.storm.http.HttpAdvert;
import com.ralrazo.storm.http.HttpInitAlloc;
import com.ralrazo.storm.http.HttpInitSplash;
import com.ralrazo.storm.http.HttpUpdate;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.TimeManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class SplashActivity extends Activity {
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(this);
		ll.setBackgroundResource(R.drawable.splashbg);
		// A bare LinearLayout carrying the splash drawable is the whole UI; no layout resource is
		// inflated.
		setContentView(ll);

		// Verbose logging and MobclickAgent debug mode are switched on for every launch.
		Log.LOG = true;
		MobclickAgent.setDebugMode(true);

		/*
		 * 发送更新请求，之后进行初始化
		 */
		new UpdateAsyncTask().execute("");
	}

	/**
	 * doInBackground only builds the HttpUpdate, and all UI work, including the dialog, happens in
	 * onPostExecute on the main thread.
	 */
	class UpdateAsyncTask extends AsyncTask<String, String, String> {

		HttpUpdate update;

		@Override
		protected String doInBackground(String... params) {

			PackageManager packageManager = getPackageManager();
			try {
				// Looks up this app's own package so its versionName can be passed to HttpUpdate
				// together with the activity.
				PackageInfo packageInfo = packageManager
						.getPackageInfo(
								"com.ralrazo.storm",
								PackageManager.GET_CONFIGURATIONS);
				String version = packageInfo.versionName;
				update = new HttpUpdate(SplashActivity.this,
						version);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// When needUpdate is false the dialog is skipped and initialisation starts
			// immediately.
			if (update.needUpdate()) {// 表明需要更新
				AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);

				// The forced message drops the V prefix and says the installed version is too old;
				// both variants append changeLog.
				if (!update.isForceUpdate) {
					builder.setMessage("仙人掌V" + update.serverVersion
							+ "版本发布了！建议您更新使用\n更新内容：\n" + update.changeLog);
				} else {
					builder.setMessage("仙人掌" + update.serverVersion
							+ "版本发布了！您之前的版本过低，请您安装最新版本以提高您的使用体验！\n更新内容：\n"
							+ update.changeLog);
				}
				builder.setTitle("更新提示");
				builder.setIcon(R.drawable.icon);
				// Not cancelable, so the back key cannot dismiss the dialog; the user must choose
				// a button, and each button either continues startup or finishes the splash.
				builder.setCancelable(false);

				builder.setPositiveButton("立即更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								//定义一个URI
								Uri uri = Uri.parse(update.url);
								//定义一个Action为VIEW动作的Intent，数据是上面定义的URI实例
								//系统会自动根据URI中的信息来选择相应的Activity
								startActivity(new Intent(Intent.ACTION_VIEW, uri));
								finish();
							}
						});

				// Only an optional update offers a skip that continues into InitAsyncTask; for a
				// forced update the alternative is closing the client, which finishes without
				// initialising.
				if (!update.isForceUpdate) {
					builder.setNegativeButton("暂不更新",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									new InitAsyncTask().execute("");
								}
							});
				} else {
					builder.setNegativeButton("关闭客户端",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
				}
				builder.create().show();
			} else {// 表明不需要更新
				new InitAsyncTask().execute("");
			}

		}
	}

	/**
	 * Does all startup data loading off the UI thread and returns "advert" when an advert should
	 * be shown, otherwise null.
	 */
	class InitAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			ConfigManager configManager = new ConfigManager(SplashActivity.this);
			// Filter setup through ConfigManager runs first on every launch, before the init check
			// and the requests below.
			configManager.initFilter();

			Time time = new Time("GMT+8");
			time.set(System.currentTimeMillis());
			int year = time.year;
			int month = time.month + 1;
			int day = time.monthDay;
			String tempMonth;
			if (month < 10) {
				tempMonth = "0" + month;
			} else {
				tempMonth = "" + month;
			}
			String tempDay;
			if (day < 10) {
				tempDay = "0" + day;
			} else {
				tempDay = "" + day;
			}
			String today = year + "-" + tempMonth + "-" + tempDay;
			time.set(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
			year = time.year;
			month = time.month + 1;
			day = time.monthDay;
			if (month < 10) {
				tempMonth = "0" + month;
			} else {
				tempMonth = "" + month;
			}
			if (day < 10) {
				tempDay = "0" + day;
			} else {
				tempDay = "" + day;
			}
			String before_0 = year + "-" + tempMonth + "-" + tempDay;
			time.set(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
			year = time.year;
			month = time.month + 1;
			day = time.monthDay;
			if (month < 10) {
				tempMonth = "0" + month;
			} else {
				tempMonth = "" + month;
			}
			if (day < 10) {
				tempDay = "0" + day;
			} else {
				tempDay = "" + day;
			}
			String after_0 = year + "-" + tempMonth + "-" + tempDay;
			time.set(System.currentTimeMillis() + 24 * 60 * 60 * 1000 * 2);
			year = time.year;
			month = time.month + 1;
			day = time.monthDay;
			if (month < 10) {
				tempMonth = "0" + month;
			} else {
				tempMonth = "" + month;
			}
			if (day < 10) {
				tempDay = "0" + day;
			} else {
				tempDay = "" + day;
			}
			String after_1 = year + "-" + tempMonth + "-" + tempDay;
			time.set(System.currentTimeMillis() + 24 * 60 * 60 * 1000 * 3);
			year = time.year;
			month = time.month + 1;
			day = time.monthDay;
			if (month < 10) {
				tempMonth = "0" + month;
			} else {
				tempMonth = "" + month;
			}
			if (day < 10) {
				tempDay = "0" + day;
			} else {
				tempDay = "" + day;
			}
			String after_2 = year + "-" + tempMonth + "-" + tempDay;
			time.set(System.currentTimeMillis() + 24 * 60 * 60 * 1000 * 4);
			year = time.year;
			month = time.month + 1;
			day = time.monthDay;
			if (month < 10) {
				tempMonth = "0" + month;
			} else {
				tempMonth = "" + month;
			}
			if (day < 10) {
				tempDay = "0" + day;
			} else {
				tempDay = "" + day;
			}
			String after_3 = year + "-" + tempMonth + "-" + tempDay;

			// Device registration through HttpInitAlloc runs only while getIsInit reports false,
			// and it sends the telephony device ID.
			if (!configManager.getIsInit()) {
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				HttpInitAlloc http = new HttpInitAlloc(SplashActivity.this,
						tm.getDeviceId());
				http.oneKeyRequest();
			}

			// Locally stored cells are read before the network request so they can either replace
			// or enrich the server data.
			ArrayList<Cell> temp = new DBManager(
					SplashActivity.this).queryAll();

			// Requests the range between TimeManager's first and last formatted times; the result
			// goes into the static CalendarDemoActivity.listData that the calendar screen reads.
			HttpInitSplash http = new HttpInitSplash(SplashActivity.this,
					TimeManager.getFirstTimeWithFormat(),
					TimeManager.getLastTimeWithFormat());
			http.oneKeyRequest();
			CalendarDemoActivity.listData = http.getData();
			// If the server returned null, the local cells are used unchanged.
			if (CalendarDemoActivity.listData == null) {
				CalendarDemoActivity.listData = temp;
			} else {
				// Otherwise each local cell copies describe, lunar and motifs onto the first
				// server cell with an equal dayDescription. Local cells with no match are dropped,
				// and server cells with no match keep their own values.
				for (Cell cell : temp) {
					for (int i = 0; i < CalendarDemoActivity.listData.size(); i++) {
						Cell nn = CalendarDemoActivity.listData.get(i);
						if (cell.dayDescription.equals(nn.dayDescription)) {
							nn.describe = cell.describe;
							nn.lunar = cell.lunar;
							nn.motifs = cell.motifs;
							break;
						}
					}
				}
			}

			Calendar canlendar = Calendar.getInstance();
			// Records today's day of month (1 to 31, device default time zone) as the last advert
			// day before the advert request runs.
			int thisDay = canlendar.get(Calendar.DAY_OF_MONTH);
			configManager.setLastAdvertDay(thisDay);
			HttpAdvert httpAdvert = new HttpAdvert(SplashActivity.this);
			String mess = null;

			// An advert is shown only when oneKeyRequest returns 0 and getData is non-null; any
			// other outcome leaves mess null and leads to the calendar.
			if (httpAdvert.oneKeyRequest() == 0) {
				AdvertActivity.data = httpAdvert.getData();
				if (AdvertActivity.data != null) {
					mess = "advert";
				}
			}

			return mess;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Intent intent;
			// A null result opens CalendarDemoActivity and "advert" opens AdvertActivity. finish
			// removes the splash, and the fade pair replaces the default transition.
			if (result == null) {
				intent = new Intent(SplashActivity.this,
						CalendarDemoActivity.class);
			} else {
				intent = new Intent(SplashActivity.this, AdvertActivity.class);
			}

			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/**
	 * Reads the stream to its end in 128-byte chunks and returns all the bytes. On an IOException
	 * the stack trace is printed and null is returned, even if some bytes were already read. The
	 * stream is not closed here, so the caller owns it.
	 */
	public static byte[] getData(InputStream inSream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[128];
		int len = 0;
		byte[] data = null;
		try {
			while ((len = inSream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.flush();
			data = outputStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so each visible period of the splash
		// counts as one page view.
		MobclickAgent.onPageStart("SplashActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashActivity");
		MobclickAgent.onPause(this);
	}

}
