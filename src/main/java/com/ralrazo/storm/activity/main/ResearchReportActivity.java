/*
 * Shows one research report as HTML in a WebView. onCreate reads reportId from the intent and
 * starts HttpAsyncTask, which fetches the report off the main thread. The ViewFlipper shows child
 * 1 while loading, child 0 with the report on success and child 2 on failure, where tapping the
 * reload frame fetches again. Page and session timing go to MobclickAgent on resume and pause.
 */
package com.ralrazo.storm.activity.main;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.http.xrz2_0.HttpReport;
import com.ralrazo.storm.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class ResearchReportActivity extends Activity implements View.OnClickListener {

	private WebView wv_client;
	private int reportId;
	// 重新载入的布局
	private View v_frameReload;
	private ViewFlipper vf_frame;
	private ImageView iv_load;
	private void initNavigation() {
		Button btn=(Button) findViewById(R.id.back);
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initWebView() {
		wv_client = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = wv_client.getSettings();
		// JavaScript is enabled, and page scripts can call a Demo object under the name "demo",
		// whose onClick does nothing.
		webSettings.setJavaScriptEnabled(true);
		wv_client.addJavascriptInterface(new Demo(), "demo");

		v_frameReload = findViewById(R.id.frame_reload);
		v_frameReload.setOnClickListener(this);
		vf_frame = (ViewFlipper) findViewById(R.id.vf);
		// Starts on the loading child, because the first request begins right after setup.
		vf_frame.setDisplayedChild(1);
		iv_load = (ImageView) findViewById(R.id.iv_load);
	}

	@Override
	public void onClick(View view) {
		// 重新加载相关
		if (view == v_frameReload) {
			vf_frame.setDisplayedChild(1);
			new HttpAsyncTask().execute("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		setupCanvas();
		// get params from select, then request
		reportId = this.getIntent().getExtras().getInt("reportId");
		LogUtil.d("reportId = " + reportId);
		new HttpAsyncTask().execute("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResearchReport");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ResearchReport");
        MobclickAgent.onResume(this);
    }

	private class Demo {
		public void onClick(String str) {

		}
	}

	private void setupCanvas() {
		initNavigation();
		initWebView();
	}
	
	/** 隐藏重新加载布局，显示视图 **/
	public void updateCanvas() {
		vf_frame.setDisplayedChild(0);
	}

	class HttpAsyncTask extends AsyncTask<String, String, String> {
		HttpReport http;

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			int doresult;
			Log.v("TAG", "WebView data excute");
			http = new HttpReport(ResearchReportActivity.this, reportId);
			// check if request success has not
			doresult = http.oneKeyRequest();
			// Only a return of 0 counts as success; the string is just a non-null marker for
			// onPostExecute.
			if (doresult == 0) {
				result = "" + doresult;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.v("TAG", "WebView data = " + result);
			if (result == null) {
				// 加载失败
				vf_frame.setDisplayedChild(2);
			} else {
				// The content string is loaded with no base URL, so relative references in it do
				// not resolve against any site.
				wv_client
						.loadDataWithBaseURL(null, http.getData().getContent(),
								"text/html", "utf-8", null);
				updateCanvas();
			}
		}
	}
}
