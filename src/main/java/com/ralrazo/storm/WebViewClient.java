/*
 * Shows the detail page of the news item held in CalendarDemoActivity.zx. When that item is null,
 * onCreate finishes at once; otherwise it builds the navigation, web view and toolbar, then starts
 * HttpAsyncTask with the item's baseInfoId. The task's background step fills isShowAlarm and
 * isCanFavour and returns the page HTML. Its onPostExecute loads the page, applies the current
 * font size through the page's doZoom script, and calls updateCanvas to show the content and set
 * the alarm and favour buttons. It also marks the item read in the database, or in isReadSet, and
 * in the cached calendar cells.
 */
package com.ralrazo.storm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralrazo.storm.bean.BaseMotif;
import com.ralrazo.storm.bean.Zx;
import com.ralrazo.storm.db.DBManager;
import com.ralrazo.storm.http.HttpFavour;
import com.ralrazo.storm.http.HttpWebDetail;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.manager.ShareManager;
import com.ralrazo.storm.manager.UtilManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import view.list.CellListHolder;

public class WebViewClient extends Activity implements View.OnClickListener {
	private ImageButton btn_share, btn_setSize, btn_alarm, btn_save;
	private TextView tv_title, tv_favour;
	private Button btn_favour;
	/**
	 * Font sizes passed to the page's doZoom script; fontSize starts at the small size and each
	 * size-button click flips between the two.
	 */
	private static final int BIGFONT = 18;
	private static final int SMALLFONT = 16;
	private int fontSize = SMALLFONT;
	private WebView wv_client;
	private ViewFlipper vf_frame;
	private View v_frameReload;
	private ImageView iv_load;
	private ConfigManager config;
	/**
	 * Both flags are filled by HttpAsyncTask from the detail response and read by updateCanvas and
	 * onClick; until a load finishes they stay false, so an alarm click shows the no-alarm toast
	 * and a favour click shows the already-favoured toast.
	 */
	private boolean isShowAlarm = false, isCanFavour = false;
	/**
	 * Static, so it is shared by every instance; it holds the baseInfoId strings of items opened
	 * here whose read flag was not updated in the database, that is, when updateIsRead returned 0.
	 */
	public static Set<String> isReadSet = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		config = new ConfigManager(this);
		// Without a selected item there is nothing to request, so the activity closes before any
		// view is wired up.
		if (CalendarDemoActivity.zx == null) {
			finish();
		} else {
			setupCanvas();
			// setupCanvas runs first and initWebView sets iv_load's background to the loading
			// animation there, which is why the cast to AnimationDrawable holds.
			AnimationDrawable animation = (AnimationDrawable) iv_load
					.getBackground();
			animation.start();
			new HttpAsyncTask().execute(CalendarDemoActivity.zx.baseInfoId + "");
		}
	}

	private void setupCanvas() {
		initNavigation();
		initWebView();
		initToolBar();
	}

	private void initNavigation() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		Button btn = (Button) findViewById(R.id.back);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title follows motifType 0 to 6; any other value, for example 7, falls through to the
		// last, generic label.
		if (CalendarDemoActivity.zx != null) {
			if (CalendarDemoActivity.zx.motifType == 0) {
				tv_title.setText("主题会议");
			} else if (CalendarDemoActivity.zx.motifType == 1) {
				tv_title.setText("部委政策");
			} else if (CalendarDemoActivity.zx.motifType == 2) {
				tv_title.setText("经济数据");
			} else if (CalendarDemoActivity.zx.motifType == 3) {
				tv_title.setText("美股快讯");
			} else if (CalendarDemoActivity.zx.motifType == 4) {
				tv_title.setText("投资经验");
			} else if (CalendarDemoActivity.zx.motifType == 5) {
				tv_title.setText("科技前沿");
			} else if (CalendarDemoActivity.zx.motifType == 6) {
				tv_title.setText("产业聚焦");
			} else {
				tv_title.setText("资讯详情");
			}
		}
	}

	private void initWebView() {
		wv_client = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = wv_client.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Exposes Demo to page scripts under the name demo, so the loaded HTML can call
		// demo.onClick(url) to open an image.
		wv_client.addJavascriptInterface(new Demo(), "demo");

		v_frameReload = findViewById(R.id.frame_reload);
		v_frameReload.setOnClickListener(this);
		vf_frame = (ViewFlipper) findViewById(R.id.vf);
		// Child 1 is the loading view, 0 the content and 2 the reload frame, as updateCanvas and
		// the failure branch of HttpAsyncTask switch between them.
		vf_frame.setDisplayedChild(1);
		iv_load = (ImageView) findViewById(R.id.iv_load);
		iv_load.setBackgroundResource(R.anim.loading);
	}

	private void initToolBar() {
		btn_share = (ImageButton) findViewById(R.id.share);
		btn_share.setOnClickListener(this);
		btn_setSize = (ImageButton) findViewById(R.id.btn_setSize);
		btn_setSize.setOnClickListener(this);
		btn_alarm = (ImageButton) findViewById(R.id.alarm);
		btn_alarm.setOnClickListener(this);

		tv_favour = (TextView) findViewById(R.id.tv_favourNum);
		btn_favour = (Button) findViewById(R.id.btn_favour);
		btn_favour.setOnClickListener(this);

		btn_save = (ImageButton) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// NotifyActivity's result code picks the icon: 0 gives alarm02 and any other code gives
		// alarm01. An activity that finishes without calling setResult returns RESULT_CANCELED,
		// which is 0.
		if (resultCode == 0) {
			btn_alarm.setImageResource(R.drawable.alarm02);
		} else {
			btn_alarm.setImageResource(R.drawable.alarm01);
		}
	}

	/**
	 * Called from HttpAsyncTask.onPostExecute on success. It shows the item's favourNum and picks
	 * the alarm icon: alarm00 when the item has no alarm, otherwise alarm01 or alarm02 depending
	 * on the Zx that ConfigManager stores for that id.
	 */
	public void updateCanvas() {
		vf_frame.setDisplayedChild(0);
		AnimationDrawable animation = (AnimationDrawable) iv_load
				.getBackground();
		animation.stop();

		tv_favour.setText(CalendarDemoActivity.zx.favourNum + "");
		if (isShowAlarm) {
			Zx zx = config.getZxForId(CalendarDemoActivity.zx.baseInfoId);
			if (zx != null && zx.isShowAlarm) {
				btn_alarm.setImageResource(R.drawable.alarm01);
			} else {
				btn_alarm.setImageResource(R.drawable.alarm02);
			}
		} else {
			btn_alarm.setImageResource(R.drawable.alarm00);
		}
		// An item that can no longer be favoured gets the already-favoured background; otherwise
		// the layout's default background stays.
		if (!isCanFavour) {
			btn_favour.setBackgroundResource(R.drawable.btn_favour01);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WebViewClient");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebViewClient");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Reload repeats the onCreate sequence, resetting the animation background first, then
		// sends the same request again.
		if (v == v_frameReload) {
			vf_frame.setDisplayedChild(1);
			iv_load.setBackgroundResource(R.anim.loading);
			AnimationDrawable animation = (AnimationDrawable) iv_load
					.getBackground();
			animation.start();
			new HttpAsyncTask().execute(CalendarDemoActivity.zx.baseInfoId + "");
		} else if (btn_share == v) {
			ShareManager share = new ShareManager(this);
			share.zx = CalendarDemoActivity.zx.motifTitle;
			share.url = "http://203.0.113.10:8087/xrz-app-web/info/shareDetail.json?id="
					+ CalendarDemoActivity.zx.baseInfoId + "&os=android";
			share.share(ShareManager.TYPE_ZX);
		} else if (v == btn_alarm) {
			if (!isShowAlarm) {
				Toast.makeText(WebViewClient.this, "这条资讯没有提醒功能",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(this, NotifyActivity.class);
				startActivityForResult(i, 0);
			}
		} else if (v == btn_setSize) {
			// Toggles between 16 and 18; from the starting size 16, a click sets 18 and the
			// big-text icon, then calls doZoom(18) in the page.
			if (fontSize == BIGFONT) {
				fontSize = SMALLFONT;
				btn_setSize.setImageResource(R.drawable.btn_text_small);
			} else {
				fontSize = BIGFONT;
				btn_setSize.setImageResource(R.drawable.btn_text_big);
			}
			wv_client.loadUrl("javascript:doZoom(" + fontSize + ")");
		} else if (v == btn_favour) {
			// The shown count is favourNum + 1, computed locally. isCanFavour is cleared before
			// the request, so later clicks only show a toast, whatever HttpFavourTask reports;
			// favourNum itself is not changed here.
			if (isCanFavour) {
				btn_favour.setBackgroundResource(R.drawable.btn_favour01);
				tv_favour.setText((CalendarDemoActivity.zx.favourNum + 1) + "");
				isCanFavour = false;
				new HttpFavourTask().execute("");
			} else {
				Toast.makeText(WebViewClient.this, "您已顶过", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (v == btn_save) {
			Toast.makeText(WebViewClient.this, "收藏功能正在开发中，敬请期待！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Page scripts call onClick through the name demo. It logs an analytics event with the item
	 * id, then opens ImageActivity with the url in the data extra.
	 */
	private class Demo {
		@JavascriptInterface
		public void onClick(String url) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("baseMotifId", CalendarDemoActivity.zx.baseInfoId + "");
			MobclickAgent.onEvent(WebViewClient.this, "clickbaseMotifImage", map);
			Intent i = new Intent(WebViewClient.this, ImageActivity.class);
			i.putExtra("data", url);
			startActivity(i);
		}
	}

	/**
	 * doInBackground runs the detail request on a worker thread and returns its data as a string.
	 * Because the data is appended to "", a null result becomes the text null, which onPostExecute
	 * treats as failure.
	 */
	class HttpAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			Log.v("TAG", "WebView data excute");
			HttpWebDetail http = new HttpWebDetail(CalendarDemoActivity.zx,
					WebViewClient.this);
			http.oneKeyRequest();
			isShowAlarm = http.getShowAlarm();
			isCanFavour = http.getIsCanFavour();
			Log.v("TAG",
					"WebView data excute = " + CalendarDemoActivity.zx.startTime);
			return http.getData() + "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.v("TAG", "WebView data = " + result);
			// A null, empty or "null" result means no page, which leads to the reload frame.
			if (result != null && result.length() != 0
					&& !result.equals("null")) {
				DBManager db = new DBManager(WebViewClient.this);
				int doresult = db.updateIsRead(CalendarDemoActivity.zx.baseInfoId);
				Log.v("TAG", "doresult = " + doresult);
				if (doresult == 0) {
					// 数据库中没有更新到这条资讯，记入已读集合
					Log.v("TAG", "need insert baseMotifInfo in webviewclient");
					isReadSet.add(CalendarDemoActivity.zx.baseInfoId + "");
				}
				// The HTML is loaded inline with a null base URL. doZoom is called again
				// afterwards so the page picks up a size chosen before this load, for example 18
				// after a toggle and a reload.
				wv_client
						.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
				wv_client.loadUrl("javascript:doZoom(" + fontSize + ")");
				updateCanvas();

				// 更新canvas上的资讯列表
				if (CalendarDemoActivity.zx != null) {
					// Finds the cached calendar cell for the item's day. getMotifIndexAtCell
					// returns -1 when the motif is absent, and otherwise an index that is used
					// minus one, so a return of 1 selects motifs.get(0).
					CellListHolder cell = UtilManager.getCellListHolderWithDate(CalendarDemoActivity.zx.dayDescription);
					if (cell != null) {
						int temp = UtilManager.getMotifIndexAtCell(cell, CalendarDemoActivity.zx.motifId);
						if(temp != -1) {
							Log.v("TAG", "i am running1 = " + cell.dayDescription);
							Log.v("TAG", "i am running calendarInfo =  = "
							+ CalendarDemoActivity.zx.baseInfoId);
							for (BaseMotif baseInfo : cell.motifs.get(temp -1).baseMotifs) {
							Log.v("TAG", "i am running baseInfo =  = "
							+ baseInfo.baseInfoId);
							Log.v("TAG", "i am running baseInfoTitle = "
							+ baseInfo.motifTitle);
									// Only the first entry with a matching baseInfoId is marked,
									// then the loop stops.
									if (baseInfo.baseInfoId == CalendarDemoActivity.zx.baseInfoId) {
										baseInfo.isRead = true;
										Log.v("TAG", "changeBaseInfoIsRead1 = "
										+ cell.dayDescription);
									break;
									}
							}

							// When showLocation is not -1, the copy of this cell at that index in
							// CalendarDemoActivity.listShow gets the same read mark.
							if (cell.showLocation != -1) {
								CellListHolder cellShow = CalendarDemoActivity.listShow.get(cell.showLocation);
								temp = UtilManager.getMotifIndexAtCell(cellShow, CalendarDemoActivity.zx.motifId);
								if(temp != -1) {
									for (BaseMotif baseInfo : cellShow.motifs.get(temp -1).baseMotifs) {
															if (baseInfo.baseInfoId == CalendarDemoActivity.zx.baseInfoId) {
											baseInfo.isRead = true;
											Log.v("TAG", "changeBaseInfoIsRead2 = "
											+ cellShow.dayDescription);
													break;
													}
									}
								}
							}
						}
					}
				}

			} else {
				// Shows child 2, the reload frame whose click repeats the request, and stops the
				// loading animation.
				vf_frame.setDisplayedChild(2);
				AnimationDrawable animation = (AnimationDrawable) iv_load
						.getBackground();
				animation.stop();
			}
		}
	}

	class HttpFavourTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// status stays null once a request is sent, so only the no-network case produces a
			// toast; the request's own outcome is not checked.
			String status = null;
			if (!DeviceManager.hasNetwork(WebViewClient.this)) {
				status = "noNetWork";
			} else {
				HttpFavour http = new HttpFavour(CalendarDemoActivity.zx,
						WebViewClient.this);
				http.oneKeyRequest();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				Toast.makeText(WebViewClient.this, "点赞失败，请检查您的网络状况后重试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
