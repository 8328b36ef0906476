/*
 * Lists news items for motif 1 on the date passed in the motifDate extra, in a MyListView backed
 * by a ZxAdapter over zxList. InitAsyncTask loads the first page through HttpInfoMore, then
 * updateCanvas shows the list and stops the loading animation. Pull-to-refresh fetches items
 * anchored at the first entry, and scrolling to the end fetches items anchored at the last; each
 * replaces zxList with the returned list. Tapping an item stores it in CalendarDemoActivity.zx,
 * opens WebViewClient and marks the item read.
 */
package com.ralrazo.storm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralrazo.storm.http.HttpInfoMore;
import com.ralrazo.storm.http.HttpInfoZxList;
import com.ralrazo.storm.myinterface.MyListViewCallBack;
import com.ralrazo.storm.myinterface.TabEventCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import view.MyListView;
import view.list.ZxAdapter;
import view.list.ZxListHolder;

public class ZXBroaderMarketActivity extends Activity implements
		TabEventCallback {
	ListView lv;
	ArrayList<ZxListHolder> zxList = new ArrayList<ZxListHolder>();
	ZxAdapter adapter;
	TextView tv;
	String motifId;
	String date;
	int firstZx;
	private ViewFlipper vf;
	private ImageView iv_load;
	/**
	 * isloadDone ends pull-to-refresh loading once HttpInfoZxList reports it; needDownLoad enables
	 * the scroll-end load and is set by the first load and by each later one.
	 */
	private boolean isloadDone;
	private boolean needDownLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_zx);

		adapter = new ZxAdapter(ZXBroaderMarketActivity.this, zxList);
		final MyListView lv = (MyListView) findViewById(R.id.list);
		lv.setAdapter(adapter);
		lv.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh needs at least one item because the request is anchored at
				// zxList.get(0).baseInfoId; with an empty list, or after isloadDone, it only ends
				// the refresh and shows a toast.
				if (!isloadDone && !zxList.isEmpty()) {
					new AsyncTask<Void, Void, Void>() {
						protected Void doInBackground(Void... params) {
							HttpInfoZxList httpZxList = new HttpInfoZxList(zxList, motifId, zxList.get(0).baseInfoId
															+ "", ZXBroaderMarketActivity.this, HttpInfoZxList.ZXLISTTYPE_UPLOAD);
							httpZxList.oneKeyRequest();
							ArrayList<ZxListHolder> data = (ArrayList<ZxListHolder>) httpZxList.getData();
							// A null result keeps the current list, so onPostExecute hands the
							// same list to adapter.setData again.
							if (data != null) zxList = data;
							isloadDone = httpZxList.getIsLoadDone();
							return null;
						}

						protected void onPostExecute(Void result) {
							if (zxList != null) {
								adapter.setData(zxList);
								adapter.notifyDataSetChanged();
							}
							lv.onRefreshComplete();
							Toast.makeText(ZXBroaderMarketActivity.this, "历史数据已更新", 1).show();
						};
					}.execute();
				} else {
					lv.onRefreshComplete();
					Toast.makeText(ZXBroaderMarketActivity.this, "暂无可更新的历史数据", 1).show();
				}
			}
		});

		tv = (TextView) findViewById(R.id.tv_tabtitle);
		tv.setText("宏观大势");

		View back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		vf = (ViewFlipper) findViewById(R.id.vf);
		vf.setDisplayedChild(1);
		motifId = "1";
		date = getIntent().getExtras().getString("motifDate");
		iv_load = (ImageView) findViewById(R.id.iv_load);
		iv_load.setBackgroundResource(R.anim.loading);
		AnimationDrawable animation = (AnimationDrawable) iv_load.getBackground();
		animation.start();
		lv.setMyListViewCallBack(new MyListViewCallBack() {
			@Override
			public void onScrollStateChange(AbsListView view, int scrollState) {
				// Fires when scrolling stops (state 0 is SCROLL_STATE_IDLE) with the last visible
				// position at least zxList.size(). Positions run one ahead of list indexes, as the
				// item click's pos - 1 shows, so with 10 items this needs position 10.
				if (lv.getLastVisiblePosition() >= zxList.size()
						&& scrollState == 0 && needDownLoad) {
					new AsyncTask<Void, Void, Void>() {
						protected Void doInBackground(Void... params) {
							Log.v("TAG", "start load");
							HttpInfoZxList httpZxList = new HttpInfoZxList(zxList, motifId, zxList.get(zxList.size()-1).baseInfoId
									+ "", ZXBroaderMarketActivity.this, HttpInfoZxList.ZXLISTTYPE_DOWNLOAD);
							httpZxList.oneKeyRequest();
							ArrayList<ZxListHolder> data = (ArrayList<ZxListHolder>) httpZxList.getData();
							if (data != null) zxList = data;
							needDownLoad = httpZxList.needDownLoad();
							adapter.setIsLoad(needDownLoad);
							return null;
						}

						protected void onPostExecute(Void result) {
							if (zxList != null) {
								adapter.setData(zxList);
								adapter.notifyDataSetChanged();
							}
							Toast.makeText(ZXBroaderMarketActivity.this,"数据已更新", Toast.LENGTH_LONG).show();
						};
					}.execute();
				}
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				Intent i = new Intent(ZXBroaderMarketActivity.this,WebViewClient.class);
				// pos - 1 maps the row to zxList, so row 1 is zxList.get(0); zx must be set here
				// because WebViewClient reads it in onCreate.
				CalendarDemoActivity.zx = zxList.get(pos - 1);
				startActivity(i);
				// The read mark and the redraw happen at once, without waiting for WebViewClient
				// to load.
				zxList.get(pos - 1).isRead = true;
				adapter.notifyDataSetChanged();
			}
		});

		new InitAsyncTask().execute(motifId, date);
	}

	public void onDestroyEvent() {
	}

	/**
	 * Runs once the first load finishes, whether it succeeded or not: it shows child 0 and stops
	 * the animation started in onCreate.
	 */
	public void updateCanvas() {
		vf.setDisplayedChild(0);
		AnimationDrawable animation = (AnimationDrawable) iv_load.getBackground();
		animation.stop();
		adapter.notifyDataSetChanged();
		if (firstZx != -1 && lv != null) {
			lv.setSelection(firstZx);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		zxList.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ZXBoraderMarketActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ZXBoraderMarketActivity");
		MobclickAgent.onPause(this);
	}

	class InitAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			HttpInfoMore more = new HttpInfoMore(null, null, zxList, params[0],
					params[1], ZXBroaderMarketActivity.this);
			int doresult = more.oneKeyRequest();
			// Only result 0 updates needDownLoad; any other code leaves it false, so scroll-end
			// loading stays off.
			if (doresult == 0) {
				needDownLoad = more.getNeedDownLoad();
				adapter.setIsLoad(needDownLoad);
			}
			return "" + doresult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Integer i = Integer.valueOf(result);
			// Code 10001 also shows a connection-failure toast, and updateCanvas runs for every
			// result, so the list appears even when it is empty.
			if (i == 10001) {
				Toast.makeText(ZXBroaderMarketActivity.this, "联网失败，请重试", 1)
						.show();
			}
			updateCanvas();
		}
	}
}
