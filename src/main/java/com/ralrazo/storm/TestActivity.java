/*
 * Shows the detail page for the item held in the static CalendarDemoActivity.zx inside a WebView.
 * A ViewFlipper switches between content (child 0), a loading animation (child 1) and a reload
 * panel (child 2). onCreate wires the buttons, picks the title from zx.motifType and starts
 * HttpAsyncTask. Its onPostExecute either loads the returned HTML and calls updateCanvas, or flips
 * to the reload panel. The JavaScript bridge named demo lets the page open ImageActivity with a
 * URL.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralrazo.storm.http.HttpWebDetail;
import com.ralrazo.storm.manager.ShareManager;
import com.umeng.analytics.MobclickAgent;

public class TestActivity extends Activity {

	TextView tv_title;
	WebView webview;
	ViewFlipper vf;
	ImageView iv_load;
	View frameReload;
	Button btn_share;
	/**
	 * Written by HttpAsyncTask in the background and read by updateCanvas after the HTML loads, to
	 * decide whether the alarm button is visible.
	 */
	boolean isShowAlarm = false;
	Button btn_alarm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Page scripts can call demo.onClick(url); JavaScript must be enabled for that bridge to
		// be reachable.
		webview.addJavascriptInterface(new Demo(), "demo");

		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_share = (Button) findViewById(R.id.share);
		frameReload = findViewById(R.id.frame_reload);
		frameReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry returns to the loading child and restarts the animation before sending the
				// request again.
				vf.setDisplayedChild(1);
				iv_load.setBackgroundResource(R.anim.loading);
				AnimationDrawable animation = (AnimationDrawable) iv_load
						.getBackground();
				animation.start();
				new HttpAsyncTask().execute(CalendarDemoActivity.zx.baseInfoId
						+ "");
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareManager share = new ShareManager(TestActivity.this);
				// Shares the motifTitle of the current item using the ShareManager.TYPE_ZX format.
				share.zx = CalendarDemoActivity.zx.motifTitle;
				share.share(ShareManager.TYPE_ZX);
			}
		});

		Button btn = (Button) findViewById(R.id.back);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_alarm = (Button) findViewById(R.id.alarm);
		btn_alarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(TestActivity.this, NotifyActivity.class);
				startActivity(i);
			}
		});

		// 进度条
		vf = (ViewFlipper) findViewById(R.id.vf);
		// The loading state is shown before the request starts, so an empty WebView is not shown
		// while waiting.
		vf.setDisplayedChild(1);
		iv_load = (ImageView) findViewById(R.id.iv_load);
		iv_load.setBackgroundResource(R.anim.loading);
		AnimationDrawable animation = (AnimationDrawable) iv_load
				.getBackground();
		animation.start();

		if (CalendarDemoActivity.zx != null) {
			// motifType values 0 to 5 each map to a fixed section title; any other value gets the
			// generic detail title.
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
			} else {
				tv_title.setText("咨询详情");
			}
		}
		// Without a current item no request is sent, so the loading animation keeps running.
		if (CalendarDemoActivity.zx != null) {
			new HttpAsyncTask().execute(CalendarDemoActivity.zx.baseInfoId + "");
		}
	}

	class HttpAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			Log.v("TAG", "WebView data excute");
			HttpWebDetail http = new HttpWebDetail(CalendarDemoActivity.zx,
					TestActivity.this);
			http.oneKeyRequest();
			isShowAlarm = http.getShowAlarm();
			// Concatenating with an empty string turns a null body into the text "null", which is
			// why onPostExecute tests for that string as well as for empty.
			return http.getData() + "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.v("TAG", "WebView data = " + result);

			// Empty, null or "null" shows the reload panel and stops the animation; otherwise the
			// HTML is loaded as UTF-8 with no base URL.
			if (result == null || result.length() == 0 || result.equals("null")) {
				vf.setDisplayedChild(2);
				AnimationDrawable animation = (AnimationDrawable) iv_load
						.getBackground();
				animation.stop();
			} else {
				webview.loadDataWithBaseURL(null, result, "text/html", "utf-8",
						null);
				updateCanvas();
			}
		}
	}

	/**
	 * Exposed to page scripts as demo; only methods annotated with JavascriptInterface are
	 * callable, and WebView runs them on a background thread rather than the UI thread.
	 */
	private class Demo {
		@JavascriptInterface
		public void onClick(String url) {
			Log.v("TAG", "on click!!!!!!!!!!!!!!!!!!");

			Intent i = new Intent(TestActivity.this, ImageActivity.class);
			i.putExtra("data", url);
			startActivity(i);
		}
	}

	/**
	 * Switches to the content child, stops the loading animation and shows or hides the alarm
	 * button according to isShowAlarm.
	 */
	public void updateCanvas() {
		vf.setDisplayedChild(0);
		AnimationDrawable animation = (AnimationDrawable) iv_load
				.getBackground();
		animation.stop();

		if (isShowAlarm) {
			btn_alarm.setVisibility(View.VISIBLE);
		} else {
			btn_alarm.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent session timing pairs this call with the one in onPause.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
