/*
 * Shows the stock list tab: two expandable groups fed from TabActivity's shared astock and mstock
 * lists, with up, down and flat counts and a colored theme index above them. At creation it
 * registers itself in slot 0 of the host's callback array and shows a loading animation. When the
 * host's first load finishes, the host calls updateCanvas, which hides the animation, refreshes
 * the list and counters and, for today or a later date, starts HttpCodeInfoTask. That task's
 * completion calls updateCanvas again, so quotes keep refreshing in a loop until onDestroyEvent
 * cancels the task.
 */
package com.ralrazo.storm.tab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralrazo.storm.CalendarDemoActivity;
import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.GG;
import com.ralrazo.storm.http.HttpCodeInfo;
import com.ralrazo.storm.manager.TimeManager;
import com.ralrazo.storm.myinterface.TabEventCallback;

import java.util.Calendar;
import java.util.Date;

import view.list.GGHolder;
import view.list.GGListAdapter;

public class GGActivity extends Activity implements TabEventCallback,
		GGListAdapter.OnGgItemClickListener {
	private static final String TAG = "GGActivity";
	/**
	 * Slot this page takes in TabActivity's callback array; 0 matches TABSTATE_GG.
	 */
	private final int id;
	ExpandableListView listView;
	Button iv;
	GGListAdapter adapter;
	int up, down, piece;
	TextView tv_up, tv_down, tv_piece, tv,tv_motifIndex;
	ViewFlipper vf;
	ImageView iv_load;

	Handler handler;
	String todayDate;
	HttpCodeInfoTask codeTask;

	public GGActivity() {
		super();
		id = 0;
		// Created while the activity is constructed on the main thread, so posted work runs on the
		// main looper.
		handler = new Handler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_gg);

		listView = (ExpandableListView) findViewById(R.id.list);
		iv = (Button) findViewById(R.id.back);
		iv_load = (ImageView) findViewById(R.id.iv_load);
		tv = (TextView) findViewById(R.id.tv_tabtitle);
		tv_up = (TextView) findViewById(R.id.tv_up);
		tv_down = (TextView) findViewById(R.id.tv_down);
		tv_piece = (TextView) findViewById(R.id.tv_piece);
		tv_motifIndex=(TextView) findViewById(R.id.tv_motif);
		adapter = new GGListAdapter(this);
		adapter.setOnGgItemClickListener(this);
		adapter.setData(TabActivity.astock, TabActivity.mstock);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group taps, so users cannot collapse the groups that
				// updateCanvas expands.
				return true;
			}
		});
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the host was opened from an advert, going back opens the calendar screen
				// with a fade instead of just finishing.
				if (!TabActivity.isAdvert) {
					GGActivity.this.finish();
				} else {
					Intent intent = new Intent(GGActivity.this,
							CalendarDemoActivity.class);
					startActivity(intent);
					GGActivity.this.finish();
					GGActivity.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		});
		vf = (ViewFlipper) findViewById(R.id.vf);
		// Registers for the host's updateCanvas call; TabActivity.instance is set before the host
		// builds its tabs, so it is not null here.
		TabActivity.instance.setCallbackListener(this, id);

		/** 首次初始化也要显示正在加载动画 **/
		vf.setDisplayedChild(1);
		// Attaches and starts the frame animation 50 ms later; updateCanvas later stops whatever
		// AnimationDrawable is the background at that time.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				iv_load.setBackgroundResource(R.anim.loading);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_load
						.getBackground();
				animationDrawable.start();
				Log.v("TAG", "start animation");
			}
		}, 50);

		/**
		 * 今天的正式日期
		 */
		if (CalendarDemoActivity.today != null) {
			// Uses the calendar's today description when there is one; otherwise it formats the
			// device clock through TimeManager. updateCanvas compares this value with
			// TabActivity.date.
			todayDate = CalendarDemoActivity.today.dayDescription;
		} else {
			Calendar c = Calendar.getInstance();
			Date d = c.getTime();
			todayDate = TimeManager.format(d);
		}

	}

	@Override
	public void updateCanvas() {
		Log.v("TAG", "update Canvas = " + TabActivity.mstock.size());

		// Child 0 holds the content, and child 1, shown in onCreate, holds the loading image.
		vf.setDisplayedChild(0);

		AnimationDrawable animationDrawable = (AnimationDrawable) iv_load
				.getBackground();
		animationDrawable.stop();

		adapter.isMStockTime = TabActivity.isTopM;
		// Both groups are expanded only when both lists have rows; with astock at 5 and mstock at
		// 0, only group 0 is expanded.
		if (TabActivity.astock.size() > 0 && TabActivity.mstock.size() > 0) {
			listView.expandGroup(0);
			listView.expandGroup(1);
		} else {
			listView.expandGroup(0);

		}

		adapter.notifyDataSetChanged();
		tv.setText(TabActivity.motifTitle);
		up = 0;
		down = 0;
		piece = 0;
		// Classifies each astock row by its percent text, testing "--" before "-" so that "--"
		// counts as flat: "+1.2%" counts as up, "-0.5%" as down, and "--" and "0.00%" as flat.
		for (GG gg : TabActivity.astock) {
			if (gg.precent.indexOf("+") > -1) {
				up++;
			} else if (gg.precent.indexOf("--") > -1) {
				piece++;
			} else if (gg.precent.indexOf("-") > -1) {
				down++;
			} else {
				piece++;
			}
		}
		tv_up.setText(up + "");
		tv_down.setText(down + "");
		tv_piece.setText(piece + "");
		
		// The sign in the index text picks the color: a plus sign gives red, a minus sign gives
		// green, and neither gives dark gray. A null index shows fixed no-data text in dark gray.
		if(TabActivity.motifIndex!=null){
			if(TabActivity.motifIndex.indexOf("+")!=-1){
				tv_motifIndex.setTextColor(Color.rgb(255, 0, 0));
			}else if(TabActivity.motifIndex.indexOf("-")!=-1){
				tv_motifIndex.setTextColor(Color.rgb(50, 185, 0));
			}else {
				tv_motifIndex.setTextColor(Color.rgb(43, 53, 62));
			}
			tv_motifIndex.setText(TabActivity.motifIndex);
		}else {
			tv_motifIndex.setTextColor(Color.rgb(43, 53, 62));
			tv_motifIndex.setText("暂无数据");
		}

		/** 若日期是过去的日期则不需要上行个股行情数据 **/
		if (TimeManager.compareTime(TabActivity.date, todayDate) >= 0) {
			codeTask = new HttpCodeInfoTask();
			codeTask.execute(TabActivity.motifId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onGgItemClickListener(int groupPos, int childPos,
			GGHolder holder) {
		Log.v(TAG, "on gg item click groupPos = " + groupPos + "\t\tchildPos = "
				+ childPos);
		// Selects the child two rows above the clicked one, so child 5 in group 1 selects child 3;
		// true expands the group if it is collapsed.
		listView.setSelectedChild(groupPos, childPos - 2, true);
	}

	@Override
	public void onDestroyEvent() {
		// Called from TabActivity.onDestroy. Cancelling with interrupt breaks the pending sleep,
		// and a cancelled AsyncTask skips onPostExecute, which ends the refresh loop.
		if (codeTask != null) {
			codeTask.cancel(true);
		}
		Log.v("TAG", "stop codeTask");
	}

	/**
	 * Runs HttpCodeInfo on the shared stock lists for the given motif id and stores its theme
	 * index in TabActivity.motifIndex before returning to the main thread.
	 */
	class HttpCodeInfoTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HttpCodeInfo http = new HttpCodeInfo(GGActivity.this,
					TabActivity.astock, TabActivity.mstock, params[0]);
			http.oneKeyRequest();
			TabActivity.motifIndex=http.getMotifIndex();
			try {
				// This 1.5 s pause sets the least gap between two quote refreshes.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Re-enters updateCanvas on the main thread, which redraws and may start the next
			// task.
			updateCanvas();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			Intent intent = new Intent(this, CalendarDemoActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
