/*
 * Hosts three tab pages (stock list, theme description, news) in a TabHost switched by a radio
 * group, and owns the static state they share: the motif id, date, title, index and description,
 * plus the astock, mstock and zxList lists. On creation it reads these values from the launching
 * intent's extras and starts InitAsyncTask, which loads through HttpInfoMore. When the load
 * completes it calls updateCanvas on each page that registered through setCallbackListener.
 * onDestroy clears the shared state and tells the registered pages to stop their work.
 */
package com.ralrazo.storm.tab;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.ralrazo.storm.R;
import com.ralrazo.storm.http.HttpInfoMore;
import com.ralrazo.storm.myinterface.TabEventCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import view.list.GGHolder;
import view.list.ZxListHolder;

public class TabActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	public static final int TABSTATE_GG = 0;
	public static final int TABSTATE_MS = 1;
	public static final int TABSTATE_ZX = 2;
	/**
	 * Index of the selected tab, kept in step with the radio group by onCheckedChanged.
	 */
	public static int currentTab = TABSTATE_GG;

	public static TabActivity instance;
	public static boolean isAdvert = false;

	public static String motifTitle;
	public static String motifDescription;
	public static String motifId,motifIndex;
	public static String date;

	public static boolean isLoading = false;

	/**
	 * 当咨询list长度增加到多少个的时候通知界面显示成底部正在刷新
	 */
	public static int firstZx = 0;

	public static ArrayList<GGHolder> astock = new ArrayList<GGHolder>();
	public static ArrayList<GGHolder> mstock = new ArrayList<GGHolder>();
	public static ArrayList<ZxListHolder> zxList = new ArrayList<ZxListHolder>();

	private Intent zxIntent, msIntent, ggIntent;

	public static RadioGroup radioGroup;

	/**
	 * One slot per tab id, from 0 to 2; an id outside that range throws, and a second registration
	 * for an id replaces the first.
	 */
	private TabEventCallback[] tcs = new TabEventCallback[3];
	public RadioButton rb_gg, rb_ms, rb_zx;

	public static boolean needDownLoad = false;
	public TabHost tabhost;

	/**
	 * M股还是A股
	 */
	public static boolean isTopM = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);

		// The tab intents must exist before intitTabHost adds tabs with them.
		buildIntent();
		// Assigned before intitTabHost because pages created by the tab host use
		// TabActivity.instance in their onCreate.
		instance = this;

		intitTabHost(savedInstanceState);

		rb_gg = (RadioButton) findViewById(R.id.radio_gg);
		rb_zx = (RadioButton) findViewById(R.id.radio_zx);
		rb_ms = (RadioButton) findViewById(R.id.radio_ms);
		radioGroup = (RadioGroup) findViewById(R.id.main_radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		currentTab = 0;
		// The extras must be present; the int id becomes text, so 42 gives "42". The load starts
		// before the title, index and advert flag are read, but its result is handled on the main
		// thread only after onCreate returns.
		motifId = "" + getIntent().getExtras().getInt("motifId");
		date=getIntent().getExtras().getString("motifDate");
		new InitAsyncTask().execute(motifId,date);
		motifTitle=getIntent().getExtras().getString("motifTitle");
		motifIndex=getIntent().getExtras().getString("motifIndex");
		isAdvert = getIntent().getExtras().getBoolean("isAdvert");
	}

	public void setCallbackListener(TabEventCallback tc, int id) {
		tcs[id] = tc;
	}

	public void intitTabHost(Bundle savedInstanceState) {
		tabhost = (TabHost) findViewById(R.id.tabhost);
		// 用来管理activity
		LocalActivityManager lam = new LocalActivityManager(this, false);
		// dispatchCreate puts the manager into its created state before addTab starts the tab
		// activities.
		tabhost.setup(lam);
		lam.dispatchCreate(savedInstanceState);

		tabhost.addTab(tabhost.newTabSpec("gg_tab").setIndicator("gg")
				.setContent(ggIntent));
		tabhost.addTab(tabhost.newTabSpec("ms_tab").setIndicator("ms")
				.setContent(msIntent));
		tabhost.addTab(tabhost.newTabSpec("zx_tab").setIndicator("zx")
				.setContent(zxIntent));
	}

	private void buildIntent() {
		zxIntent = new Intent(this, ZXActivity.class);
		msIntent = new Intent(this, MSActivity.class);
		ggIntent = new Intent(this, GGActivity.class);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// lastTab is only logged. An id that matches none of the three buttons leaves both the
		// visible tab and currentTab unchanged.
		int lastTab = currentTab;
		Log.v("TAG", "lastTab = " + lastTab);
		// 切换页面并记录当前选中的页面
		if (checkedId == rb_gg.getId()) {
			tabhost.setCurrentTabByTag("gg_tab");
			currentTab = TABSTATE_GG;
		} else if (checkedId == rb_ms.getId()) {
			tabhost.setCurrentTabByTag("ms_tab");
			currentTab = TABSTATE_MS;
		} else if (checkedId == rb_zx.getId()) {
			tabhost.setCurrentTabByTag("zx_tab");
			currentTab = TABSTATE_ZX;
		}
	}

	class InitAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Set on the background thread when the task starts; MSActivity reads it to decide
			// whether to wait for updateCanvas.
			isLoading = true;
			HttpInfoMore http = new HttpInfoMore(TabActivity.astock,
					TabActivity.mstock, TabActivity.zxList,
					params[0],params[1],TabActivity.this);
			// HttpInfoMore gets the shared lists plus the motif id and date. Its result code and
			// its download and top-M flags are copied into static fields.
			int code = http.oneKeyRequest();
			needDownLoad = http.getNeedDownLoad();
			isTopM = http.isTopM();
			return "" + code;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			isLoading = false;
			Integer i = Integer.valueOf(result);
			// A code of 10001 shows a network-failure toast, but the pages are still told to
			// redraw with whatever the lists hold.
			if(i==10001){
				Toast.makeText(TabActivity.this, "联网失败，请重试", Toast.LENGTH_LONG).show();
			}
			// A page whose tab has not been opened yet has a null slot and is skipped.
			for (int j = 0; j < tcs.length; j++) {
				if (tcs[j] != null) {
					tcs[j].updateCanvas();
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared fields are static and outlive this activity, so they are reset here; firstZx
		// is set to -1, not to its initial 0.
		astock.clear();
		mstock.clear();
		zxList.clear();
		isLoading = false;
		motifDescription = null;
		motifTitle = null;
		firstZx = -1;
		needDownLoad = false;
		// Lets each registered page stop its own work; GGActivity cancels its quote refresh task
		// here.
		for (int j = 0; j < tcs.length; j++) {
			if (tcs[j] != null) {
				tcs[j].onDestroyEvent();
			}
		}
		isAdvert = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page and session tracking for the analytics agent; onPause ends both.
		MobclickAgent.onPageStart("TabActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TabActivity");
		MobclickAgent.onPause(this);
	}
}
