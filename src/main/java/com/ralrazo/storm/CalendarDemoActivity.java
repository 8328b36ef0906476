/*
 * Drives the main calendar screen: six month views, set from two months before to three months
 * after the starting month, scroll inside a ScrollView above an expandable list of days and their
 * event items. A calendar tap rebuilds the list around that day with calcShow and queues it for
 * loading. User scrolling of the list highlights the matching calendar cell, scrolls the calendar
 * to it and updates the direction arrow through dayEvent. Loading goes through MainHandler:
 * messages whose what codes are the LOADSTATE constants start HttpAsyncTask instances, which take
 * days from a shared HttpQueue one per task and start the next task themselves until the queue is
 * empty. The static list, listShow, today and eventDay, plus the flags isSetScroll and iscalcShow,
 * are shared by all these paths, and the one-time setup waits for the first window focus.
 */
package com.ralrazo.storm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.storm.bean.AlermNotice;
import com.ralrazo.storm.bean.BaseMotif;
import com.ralrazo.storm.bean.Cell;
import com.ralrazo.storm.bean.Zx;
import com.ralrazo.storm.db.DBManager;
import com.ralrazo.storm.http.HttpAlarm;
import com.ralrazo.storm.http.HttpCodeInfo;
import com.ralrazo.storm.http.HttpInfoForDay;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.HttpQueue;
import com.ralrazo.storm.manager.TimeManager;
import com.ralrazo.storm.manager.UtilManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import view.CalendarListView;
import view.calendar.CalendarLayout;
import view.calendar.CalendarView;
import view.list.CellListHolder;
import view.list.ListAdapter;
import view.list.MotifListHolder;

/**
 * 万年历主界面
 * 程序流程
 * 
 * 加载页面 --》初始化数据 对象--》加载闹钟--》加载日期数据
 * 
 * */
public class CalendarDemoActivity extends Activity implements
		CalendarView.OnMonthChangeListener, CalendarLayout.OnDayClickListener {
	public static CellListHolder tempCellHolder;
	public static int[] totalCell;
	/**
	 * Read at index section - 1 as the vertical offset where the month view with that section
	 * number starts, so adding a cell's bottom bound gives that cell's y inside the ScrollView;
	 * filled from the cell height on first focus and by the arrow click.
	 */
	public static int[] totalDrawHeight;
	/**
	 * today is the cell for the current date; eventDay is the day the list is following, moved by
	 * dayEvent, LOADSTATE_BACKTODAY and first focus, and used as the anchor when the list is
	 * rebuilt or refreshed.
	 */
	public static CellListHolder today, eventDay;
	/**
	 * Copies of day cells that the adapter shows, one group per day, rebuilt in place by calcShow
	 * and defaultShow; a copy's index here equals its showLocation, and showPosition is its first
	 * flat row in the list.
	 */
	public static ArrayList<CellListHolder> listShow = new ArrayList<CellListHolder>();
	ListAdapter adapter;
	private CalendarLayout mCalendarLayout1, mCalendarLayout2, mCalendarLayout3, mCalendarLayout4,
			mCalendarLayout5, mCalendarLayout6;
	private CalendarView mView1, mView2, mView3, mView4, mView5, mView6;
	CalendarListView lv;
	private ScrollView sv;
	public static CalendarDemoActivity mainActivity;
	private View test2;
	private TextView mask1, mask2, mask3, mask4, mask5, mask6;
	private View mask_settingFrame;
	private TextView month;
	Dialog dayDialog;
	/**
	 * Every day cell in order; a cell's listLocation is its index here, which is how listShow
	 * copies, queue requests and calendar cells are mapped back to one another.
	 */
	public static ArrayList<CellListHolder> list;
	private Button btn_setting;
	/**
	 * what codes for MainHandler messages; the last one handled is kept in mainHandlerState, which
	 * other code reads to decide what a finished load should do.
	 */
	public final static int LOADSTATE_ISNOLOAD = 0x1234;// 系统空闲状态
	public final static int LOADSTATE_STARTLOAD = 0x1235;// 系统开始加载数据状态
	public final static int LOADSTATE_DAYCLICK_NOEVENT = 0x1236;// 系统提示没有获取数据
	public final static int LOADSTATE_DAYCLICK_NOEVENTDONE = 0x1238;// 没有更多数据消息
	public final static int LOADSTATE_DAYCLICK_HASEVENT = 0x1237;// 系统提示获取数据
	public final static int LOADSTATE_BACKTODAY = 0x1239;// 返回今天
	public final static int LOADSTATE_ALARM = 0x1244;// 加载闹钟
	public final static int LOADSTATE_PRORITY = 0x1240;// 加载优先数据
	public final static int LOADSTATE_PRORITYDONE = 0x1241;// 优先数据加载完成
	public final static int LOADSTATE_UPDATE = 0x1242;// 更新数据状态
	public final static int LOADSTATE_UPDATEDONE = 0x1243;// 更新数据完成

	public MainHandler mainHandler = new MainHandler();
	private ImageView mainArrow;
	private Bitmap bmpArrow;
	/**
	 * Set before the code selects or expands list groups itself, so the onScroll callback that
	 * follows skips calendar syncing once and clears the flag.
	 */
	boolean isSetScroll = false;// 是否自己设置滚动
	public static ArrayList<Cell> listData;
	public static Zx zx;
	/**
	 * Scroll-stop detection: lastY keeps the ScrollView offset from the previous poll, and
	 * touchEventId marks the poll messages.
	 */
	private int lastY = 0;
	private int touchEventId = -9983761;
	/**
	 * Polls the ScrollView every 33 ms after a finger lift; once two polls in a row see the same
	 * offset the fling is over, and handleStop snaps the calendar to a whole row.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			View scroller = (View) msg.obj;
			if (msg.what == touchEventId) {
				if (lastY == scroller.getScrollY()) {
					// this is when we stop scrolling
					handleStop(scroller);
				} else {
					// Still moving: poll again and remember this offset for the next comparison.
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, scroller), 33);
					lastY = scroller.getScrollY();
				}
			}
		};
	};

	/**
	 * Binds views and listeners and moves each month view to its month; nothing here reads
	 * measured sizes, so scrolling to today and building the list are left to
	 * onWindowFocusChanged.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mainActivity = this;
		// Makes onWindowFocusChanged run its one-time setup.
		isInit = false;
		test2 = findViewById(R.id.test2);
		iv_load = (ImageView) findViewById(R.id.iv_load);
		iv_logo = (ImageView) findViewById(R.id.logo);
		iv_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// requestLoadAlarm sets isLoad first, so the LOADSTATE_UPDATE message sent next
				// starts no task of its own. The alarm task ends by starting a LOAD_LIST task that
				// drains the queue refilled here, and since the ALARM branch leaves
				// mainHandlerState untouched, the UPDATE message leaves it at LOADSTATE_UPDATE, so
				// the first finished day selects its group and posts LOADSTATE_UPDATEDONE.
				mainHandler.requestLoadAlarm();
				//用户更新click
				mainHandler.requestUpdate(eventDay);
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(CalendarDemoActivity.this, "正在更新当前数据，请稍候...",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		});
		totalCell = TimeManager.getDrawTotalCell();
		mainArrow = (ImageView) findViewById(R.id.main_arrow);

		// Unrotated arrow that dayEvent turns into a new rotated bitmap on each call.
		bmpArrow = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.main_arrow);
		mask1 = (TextView) findViewById(R.id.mask1);
		mask2 = (TextView) findViewById(R.id.mask2);
		mask3 = (TextView) findViewById(R.id.mask3);
		mask4 = (TextView) findViewById(R.id.mask4);
		mask5 = (TextView) findViewById(R.id.mask5);
		mask6 = (TextView) findViewById(R.id.mask6);
		bmpPoint = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.eventpoint);
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		ConfigManager.densityDPI = dm.densityDpi;
		Log.v("TAG", "ConfigManager.densityDPI = " + ConfigManager.densityDPI);
		Log.v("TAG", "ConfigManager.heightPixels = " + dm.heightPixels);
		// The event-point bitmap is scaled to 7 by 7 pixels at 240 dpi and to 10 by 10 at any
		// other density.
		if (ConfigManager.densityDPI == 240) {
			bmpPoint = Bitmap.createScaledBitmap(bmpPoint, 7, 7, true);
		} else {
			bmpPoint = Bitmap.createScaledBitmap(bmpPoint, 10, 10, true);
		}
		config = new ConfigManager(this);
		db = new DBManager(this);
		View filter = findViewById(R.id.filter);
		// Uses request code 0, which onActivityResult handles in its non-1 branch by rebuilding
		// the shown copies, so changed filters take effect.
		filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CalendarDemoActivity.this,
						MainFilterActivity.class);
				startActivityForResult(i, 0);
			}
		});
		// Scrolls the calendar back to today's row and posts LOADSTATE_BACKTODAY so the list
		// follows.
		mainArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				totalDrawHeight = TimeManager.getDrawHeight(today.mainView.mCellHeight);
				// Today's bottom edge less two rows, rounded up to whole rows so the scroll lands
				// on a row boundary: with a 60 px cell and bottom 200, 80 becomes (80 / 60 + 1) *
				// 60 = 120. A value of zero or less is used unrounded.
				int mtemp = today.getBound().bottom - today.mainView.mCellHeight * 2;
				if (mtemp > 0)
				{
					mtemp = ((mtemp / today.mainView.mCellHeight) + 1)*today.mainView.mCellHeight;
				}
				// Section 0 falls back to index 0, the same entry that section 1 uses.
				sv.scrollTo(0, (totalDrawHeight[today.mainView.section - 1 < 0 ? 0
						: today.mainView.section - 1] + mtemp));
				// The arrow is hidden at once; the fade-out then runs on the already hidden view.
				mainArrow.setVisibility(View.GONE);
				Animation hyperspaceJumpAnimation = AnimationUtils
						.loadAnimation(CalendarDemoActivity.this,
								android.R.anim.fade_out);
				mainArrow.startAnimation(hyperspaceJumpAnimation);
				mainHandler.gotoToday();
			}
		});

		sv = (ScrollView) findViewById(R.id.ScrollView);

		// On lift, schedules the 33 ms scroll-stop poll and hides the month-name masks; while
		// dragging, shows them over each month view. Returning false leaves the touch to the
		// ScrollView so it still scrolls.
		sv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {

					/*
					 * 获取系统的触屏事件后在33毫秒后去判断是否滚动结束，如果结束则调整日历的位置
					 */
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 33);
					mask1.setVisibility(View.GONE);
					mask2.setVisibility(View.GONE);
					mask3.setVisibility(View.GONE);
					mask4.setVisibility(View.GONE);
					mask5.setVisibility(View.GONE);
					mask6.setVisibility(View.GONE);
				} else if (action == MotionEvent.ACTION_MOVE) {
					// test2 goes from GONE to INVISIBLE while the calendar is dragged and back to
					// GONE on the next list onScroll that is not skipped.
					if (test2.getVisibility() == View.GONE){
						test2.setVisibility(View.INVISIBLE);
					}
					mask1.setVisibility(View.VISIBLE);
					mask2.setVisibility(View.VISIBLE);
					mask3.setVisibility(View.VISIBLE);
					mask4.setVisibility(View.VISIBLE);
					mask5.setVisibility(View.VISIBLE);
					mask6.setVisibility(View.VISIBLE);				
				}
				return false;
			}
		});
		mCalendarLayout1 = (CalendarLayout) this
				.findViewById(R.id.mycalendar1);
		mCalendarLayout2 = (CalendarLayout) this
				.findViewById(R.id.mycalendar2);
		mCalendarLayout3 = (CalendarLayout) this
				.findViewById(R.id.mycalendar3);
		mCalendarLayout4 = (CalendarLayout) this
				.findViewById(R.id.mycalendar4);
		mCalendarLayout5 = (CalendarLayout) this
				.findViewById(R.id.mycalendar5);
		mCalendarLayout6 = (CalendarLayout) this
				.findViewById(R.id.mycalendar6);
		mView1 = mCalendarLayout1.getMainView();
		mView2 = mCalendarLayout2.getMainView();
		mView3 = mCalendarLayout3.getMainView();
		mView4 = mCalendarLayout4.getMainView();
		mView5 = mCalendarLayout5.getMainView();
		mView6 = mCalendarLayout6.getMainView();
		mView1.setMonthChangeListener(this);
		mView2.setMonthChangeListener(this);
		mView3.setMonthChangeListener(this);
		mView4.setMonthChangeListener(this);
		mView5.setMonthChangeListener(this);
		mView6.setMonthChangeListener(this);
		mCalendarLayout1.setDayClickListener(this);
		mCalendarLayout2.setDayClickListener(this);
		mCalendarLayout3.setDayClickListener(this);
		mCalendarLayout4.setDayClickListener(this);
		mCalendarLayout5.setDayClickListener(this);
		mCalendarLayout6.setDayClickListener(this);
		// Offsets the six views from two months back to three ahead of the starting month,
		// matching the month labels that onWindowFocusChanged writes into mask1 to mask6.
		mView1.previousMonth();
		mView1.previousMonth();
		mView2.previousMonth();
		mView4.nextMonth();
		mView5.nextMonth();
		mView5.nextMonth();
		mView6.nextMonth();
		mView6.nextMonth();
		mView6.nextMonth();
		list = new ArrayList<CellListHolder>();
		lv = (CalendarListView) findViewById(R.id.list);
		lv.setHeaderView(getLayoutInflater().inflate(
				R.layout.list_cellholder, lv, false));
		adapter = new ListAdapter(this);
		// listShow is filled later; each rebuild changes it in place and is followed by a notify
		// call on this adapter.
		adapter.setData(listShow);
		lv.setAdapter(adapter);
		lv.setGroupIndicator(null);
		// When the user lets the list settle with its first group at the top, that group is
		// requested with priority; calcShow fills it with the day just before the loaded run when
		// there is one, so older days load.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if ((!isSetScroll)
						&& (lv.getFirstVisiblePosition() == 0)
						&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
					CellListHolder cell = listShow.get(0);
					mainHandler.requestLoadPriority(cell);
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(CalendarDemoActivity.this, "正在加载历史数据...",
							Toast.LENGTH_LONG);
					
					toast.show();

				}
			}

			// Keeps the calendar in step with the list: finds the group now at the top, highlights
			// its day in the calendar, preloads a day four ahead, scrolls the calendar so the
			// day's row shows and updates eventDay through dayEvent.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.v("main","set scroll");
				// isSetScroll or iscalcShow mark a scroll the code caused itself; that callback is
				// skipped and both flags are cleared in the else branch.
				if (!isSetScroll && !iscalcShow) {
					if (test2.getVisibility() == View.INVISIBLE){
						test2.setVisibility(View.GONE);
					}
					if (eventDay != null && listShow != null && listShow.size() != 0){
						// calEventDay moves at most one group from eventDay per callback, so a
						// fast fling catches up over several callbacks.
						CellListHolder cell = listShow
						.get(eventDay.showLocation + calEventDay(eventDay, firstVisibleItem));
						
						if (list != null && list.size() >= cell.listLocation ) {
							CellListHolder cell1 = list
									.get(cell.listLocation);
							// Preloads the day four after the top one when it has no events and
							// has not finished loading, keeping requests ahead of the reader.
							if ((cell1.listLocation + 4) < list
									.size()) {
								CellListHolder day = list
										.get(cell1.listLocation + 4);
								if ((day.motifs == null || day.motifs
										.size() == 0)
										&& !day.isLoadDone) {
									// 用户预加载
									mainHandler
											.requestLoad(day);
								}
							}
							// Clears the highlight in every month view except the one holding the
							// day.
							if (cell1.mainView != mCalendarLayout1.mainView)
								mCalendarLayout1
										.clearInvalidate();
							if (cell1.mainView != mCalendarLayout2.mainView)
								mCalendarLayout2
										.clearInvalidate();
							if (cell1.mainView != mCalendarLayout3.mainView)
								mCalendarLayout3
										.clearInvalidate();
							if (cell1.mainView != mCalendarLayout4.mainView)
								mCalendarLayout4
										.clearInvalidate();
							if (cell1.mainView != mCalendarLayout5.mainView)
								mCalendarLayout5
										.clearInvalidate();
							if (cell1.mainView != mCalendarLayout6.mainView)
								mCalendarLayout6
										.clearInvalidate();
							cell1.mainView.mTouchedCell = cell1;
							cell1.mainView.postInvalidate();
							// temp is the distance from the ScrollView top to the day's bottom
							// edge; section 0 adds no offset.
							int temp;
							int section = cell1.mainView.section;
							Log
									.v("TAG", "section = "
											+ section);
							if (section == 0) {
								temp = cell1.getBound().bottom
										- sv.getScrollY();
							} else {
								temp = totalDrawHeight[section - 1]
										+ cell1.getBound().bottom
										- sv.getScrollY();
							}
							// A bottom edge from just above 0 up to one cell height is already in
							// view; otherwise the calendar scrolls. With a 60 px cell and scroll
							// 300, a bottom at 500 gives temp 200 and a scroll to 300 + 200 - 120
							// = 380, putting the row second from the top; a temp of -20 scrolls to
							// 300 - 20 - 60 = 220, putting the row at the top.
							if (temp <= 0 || temp > cell1.mainView.mCellHeight) {
								if (temp > 0) {
									sv
											.scrollTo(
													0,
													sv
															.getScrollY()
															+ temp
															- cell1.mainView.mCellHeight
															* 2);
								} else if (temp <= 0) {
									sv
											.scrollTo(
													0,
													sv
															.getScrollY()
															+ temp
															- cell1.mainView.mCellHeight);
								}
							}
							dayEvent(cell1);
						}
					}
				} else {
					isSetScroll = false;
					iscalcShow = false;
				}
			}
		});
		// Returning true consumes group clicks, so a header tap does not collapse or expand its
		// group.
		lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		lv.setDividerHeight(0);

		btn_setting = (Button) findViewById(R.id.setting);
		btn_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CalendarDemoActivity.this, MainSettingActivity.class);
				startActivity(i);
			}

		});

	}

	/**
	 * Shared so that each new message cancels the one still on screen.
	 */
	Toast toast;

	@Override
	public void onMonthChanged() {

	}

	/**
	 * Called for a calendar tap and by skipToDay; shows the day's row, moves the highlight, then
	 * rebuilds the list and queues the day through requestLoadDayCLick.
	 */
	@Override
	public void onDayClick(CalendarLayout layout) {
		CellListHolder day = layout.mainView.getmTouchedCell();
		// The list selection made by requestLoadDayCLick must not drive calendar syncing back in
		// onScroll.
		isSetScroll = true;

		int section = layout.mainView.section;
		if (day == null) {
			Log.e("Exception", "day == null");
		} else {
			int temp;
			// For section 0 temp is 0 and the calendar does not scroll; a negative temp also
			// leaves it, and only a temp above one cell height scrolls, placing the row second
			// from the top.
			if (section == 0) {
				temp = 0;
			} else {
				temp = totalDrawHeight[section - 1] + day.getBound().bottom
						- sv.getScrollY();
			}
			if (temp >= 0 && temp <= layout.mainView.mCellHeight) {
			} else {
				if (temp > 0) {
					sv.scrollTo(0, sv.getScrollY() + temp
							- layout.mainView.mCellHeight * 2);
				}

			}
			if (layout != mCalendarLayout1) {
				mCalendarLayout1.clearInvalidate();
			}
			if (layout != mCalendarLayout2) {
				mCalendarLayout2.clearInvalidate();
			}
			if (layout != mCalendarLayout3) {
				mCalendarLayout3.clearInvalidate();
			}
			if (layout != mCalendarLayout4) {
				mCalendarLayout4.clearInvalidate();
			}
			if (layout != mCalendarLayout5) {
				mCalendarLayout5.clearInvalidate();
			}
			if (layout != mCalendarLayout6) {
				mCalendarLayout6.clearInvalidate();
			}
			dayEvent(day);
			mainHandler.requestLoadDayCLick(day);
		}
	}

	public static Bitmap bmpPoint;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns the group step from day to the group at flat position postion: 1 once postion
	 * reaches the next group's showPosition, -1 when it is before day's own, else 0. With day at 5
	 * and the next group at 9, position 10 gives 1, 3 gives -1 and 7 gives 0; the last group
	 * returns 0.
	 */
	public int calEventDay(CellListHolder day, int postion) {
		int i = 0;
		if ((day.showLocation + 1) >= listShow.size()) {
			return 0;
		}
		CellListHolder downDay = listShow.get(day.showLocation + 1);
		int downDayPos = downDay.showPosition;
		if (postion >= downDayPos) {
			i = 1;
		} else if (postion < day.showPosition) {
			i = -1;
		}
		return i;
	}

	/**
	 * Rounds the scroll offset to the nearest multiple of mView1's cell height, an exact half
	 * rounding down: with a 60 px cell, 250 goes to 240 and 290 to 300. The calendar ScrollView sv
	 * is moved; the argument is only logged.
	 */
	private void handleStop(Object view) {
		ScrollView scroller = (ScrollView) view;
		System.out.println(scroller.getScrollY());
		System.out.println(scroller.getHeight());
		int temp = sv.getScrollY() % mView1.mCellHeight;
		// 滚动停止后对齐到整行
		if (temp > mView1.mCellHeight / 2) {
			temp = mView1.mCellHeight - temp;
			sv.scrollTo(0, sv.getScrollY() + temp);
		} else {
			sv.scrollTo(0, sv.getScrollY() - temp);
		}
	}

	/**
	 * Restarts the code-info polling that onStop cancelled, then checks whether the date changed
	 * while the screen was away.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.v("TAG", "on resume");
		// codeTask stays non-null after cancel, so this runs on every resume after setup. The task
		// gets today's shown group when eventDay compares before today, otherwise eventDay's, and
		// nulls when that group is not shown.
		if (codeTask != null && isInit) {
			codeTask = new HttpCodeInfoTask();
			if (eventDay.showLocation != -1) {
				if (TimeManager.compareTime(eventDay.dayDescription,
						today.dayDescription) < 0) {
					if (today.showLocation == -1) {
						codeTask.execute((CellListHolder) null,
								(CellListHolder) null);
					} else {
						codeTask.execute(listShow.get(today.showLocation));
					}
				} else {
					if (eventDay.showLocation == -1) {
						codeTask.execute((CellListHolder) null,
								(CellListHolder) null);
					} else {
						codeTask.execute(listShow.get(eventDay.showLocation));
					}
				}
			} else {
				codeTask.execute((CellListHolder) null, (CellListHolder) null);
			}

		}
		if (isInit) {
			Calendar calendar = Calendar.getInstance();
			// Compares only the day of month, then searches forward from the old today for the
			// first cell with the new day number, moves the today mark and notice to it and jumps
			// there with skipToday.
			if (calendar.get(Calendar.DAY_OF_MONTH) != today.mDayOfMonth) {
				// 日期已变化，更新今天
				Log.v("TAG", "reset today = "
						+ calendar.get(Calendar.DAY_OF_MONTH));
				for (int i = today.listLocation; i < list.size(); i++) {
					if (list.get(i).mDayOfMonth == calendar
							.get(Calendar.DAY_OF_MONTH)) {
						today.mainView.mToday = null;
						today.noti = null;
						list.get(i).mainView.mToday = list.get(i);
						today = list.get(i);
						today.noti = config.getTodayNoti();
						skipToday();
						break;
					}
				}

			}

		} else {
			// Analytics page start and resume run only while isInit is still false, before the
			// first window focus; onPause reports the page end every time.
			MobclickAgent.onPageStart("MainActivity"); // 统计页面
			MobclickAgent.onResume(this); // 统计时长
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity"); // 统计页面结束
		MobclickAgent.onPause(this);
	}

	/**
	 * Request code 1 only refreshes; any other result, such as the filter screen started with code
	 * 0, rebuilds the copies around eventDay so filterMotif applies the current settings, then
	 * reselects its group.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			adapter.notifyDataSetChanged();
		} else {
			if (eventDay != null) {
				calcShow(eventDay);
				adapter.notifyDataSetChanged();
				Log.v("TAG", "update activityResult");
				lv.setSelectedGroup(eventDay.showLocation);
			}
		}

	}

	/**
	 * Points the arrow from the chosen day toward today and records the day as eventDay; today
	 * hides the arrow, and a null day or today returns without changing eventDay.
	 */
	public void dayEvent(CellListHolder day) {
		if (day == today) {
			eventDay = day;
			this.mainArrow.setVisibility(View.GONE);
			return;
		} else if (day != null && today != null) {
		} else {
			return;
		}

		Matrix matrix = new Matrix();
		// Three degrees per day apart, clamped to -90..90 and shifted to 0..180: a day 10 after
		// today gives -30 and a 60 degree turn; one 40 before gives 120, clamped to 90, so 180.
		int pos = today.listLocation - day.listLocation;
		pos *= 3;
		if (pos > 0) {
			if (pos > 90) {
				pos = 90;
			}
		} else {
			if (pos < -90) {
				pos = -90;
			}
		}
		pos += 90;
		Log.v("TAG", "pos = " + pos);
		int width = bmpArrow.getWidth();
		int height = bmpArrow.getHeight();
		matrix.setRotate(pos);

		Bitmap bitmap = Bitmap.createBitmap(bmpArrow, 0, 0, width, height,
				matrix, true);
		new BitmapDrawable(bitmap);
		mainArrow.setImageBitmap(bitmap);
		mainArrow.setScaleType(ImageView.ScaleType.CENTER);
		this.mainArrow.setVisibility(View.VISIBLE);
		eventDay = day;
	}

	/**
	 * Set by calcShow and defaultShow; the list change they cause fires an onScroll that must be
	 * skipped once.
	 */
	boolean iscalcShow = false;

	/**
	 * Startup form of calcShow with the same window; it resets show fields only on the copies in
	 * listShow, not on their list originals.
	 */
	private void defaultShow(CellListHolder day) {
		iscalcShow = true;
		for (CellListHolder cell : listShow) {
			cell.showLocation = -1;
			cell.showPosition = -1;
		}
		listShow.clear();
		ArrayList<CellListHolder> descendList = new ArrayList<CellListHolder>();
		int i = day.listLocation - 1;
		Log.v("TAG", "i == " + i + "     day.listLocation = "
				+ day.listLocation);
		while ((i > -1) && list.get(i).motifs != null
				&& list.get(i).motifs.size() > 0 || (i > -1)
				&& list.get(i).isLoadDone) {
			descendList.add(list.get(i));
			i--;
			Log.v("TAG", "dayrequest.isLoadDOne = add cell ");
		}
		ArrayList<CellListHolder> indexList = new ArrayList<CellListHolder>();
		i = day.listLocation + 1;
		while ((i < list.size()) && list.get(i).motifs != null
				&& list.get(i).motifs.size() > 0 || (i < list.size())
				&& list.get(i).isLoadDone) {
			indexList.add(list.get(i));
			i++;
		}
		int firstCellLocation = day.listLocation - 1;
		if (descendList.size() > 0) {
			CellListHolder firstTemp = descendList.get(descendList.size() - 1);
			firstCellLocation = firstTemp.listLocation - 1;
		}
		CellListHolder temp = null;
		if (firstCellLocation > -1) {
			temp = list.get(firstCellLocation);
			temp.showLocation = 0;
			temp.showPosition = 0;
			Log.v("TAG", "temp.day = " + temp.dayDescription);
			listShow.add(temp);
		}
		CellListHolder lastCell = temp;
		i = (lastCell == null ? 0 : 1);
		for (int j = descendList.size() - 1; j >= 0; j--) {
			CellListHolder data = descendList.get(j);
			data.showLocation = i;
			if (lastCell == null) {
				data.showPosition = 0;
			} else {
				if ((lastCell.motifs == null) || lastCell.motifs.size() == 0) {
					data.showPosition = lastCell.showPosition + 2;
				} else {
					data.showPosition = lastCell.showPosition
							+ lastCell.motifs.size()
							+ 1 + (lastCell.noti == null ? 0 : 1);
				}
			}
			i++;
			CellListHolder newData = copyCellToShow(data);
			Log.v("TAG", "descendList.day = " + newData.dayDescription);
			listShow.add(newData);
			lastCell = newData;
		}
		descendList.clear();
		day.showLocation = i;
		if (lastCell != null) {
			if ((lastCell.motifs == null) || lastCell.motifs.size() == 0) {
				day.showPosition = lastCell.showPosition + 2;
			} else {
				day.showPosition = lastCell.showPosition
						+ lastCell.motifs.size()
						+ 1+(lastCell.noti == null ? 0 : 1);
			}
		} else {
			day.showPosition = 0;
		}
		i++;
		CellListHolder newData = copyCellToShow(day);
		listShow.add(newData);
		lastCell = newData;
		int j = 0;
		for (CellListHolder data : indexList) {
			data.showLocation = i;
			if (lastCell == null) {
				data.listPosition = 0;
			} else {
				if ((lastCell.motifs == null) || lastCell.motifs.size() == 0) {
					data.showPosition = lastCell.showPosition + 2 + (lastCell.noti == null ? 0 : 1);
				} else {
					data.showPosition = lastCell.showPosition
							+ lastCell.motifs.size()
							+ 1+(lastCell.noti == null ? 0 : 1);
				}
			}
			newData = copyCellToShow(data);
			listShow.add(newData);
			lastCell = newData;
			i++;
			j++;
		}
		indexList.clear();
		if (j < 5) {
			int k_total = 5 - j;
			for (int k = 0; k < k_total; k++) {
				if ((lastCell.listLocation + 1) < list.size()) {
					CellListHolder temp1 = list.get((lastCell.listLocation + 1));
					temp1.showLocation = i;
					if ((lastCell.motifs == null) || lastCell.motifs.size() == 0) {
						temp1.showPosition = lastCell.showPosition + 2;
					} else {
						temp1.showPosition = lastCell.showPosition
								+ lastCell.motifs.size()
								+ 1+(lastCell.noti == null ? 0 : 1);
					}
					CellListHolder newData1 = copyCellToShow(temp1);
					listShow.add(newData1);
					lastCell = newData1;
					i++;
				} else {
					break;
				}
			}
		}
		if ((lastCell.listLocation + 1) < list.size()) {
			CellListHolder temp1 = list.get((lastCell.listLocation + 1));
			temp1.showLocation = i;
			if ((lastCell.motifs == null) || lastCell.motifs.size() == 0) {
				temp1.showPosition = lastCell.showPosition + 2;
			} else {
				temp1.showPosition = lastCell.showPosition
						+ lastCell.motifs.size()
						+ 1+(lastCell.noti == null ? 0 : 1);
			}
			CellListHolder newData1 = copyCellToShow(temp1);
			listShow.add(newData1);
		}
	}

	/**
	 * Rebuilds listShow around day: the day before the loaded run that precedes it, that run, the
	 * day, the loaded run after it, then further days until at least five follow, plus one more.
	 * With cells 0 to 9, day 5 and only 3, 4 and 6 loaded, it shows 2 through 9, and day gets
	 * showLocation 3.
	 */
	public void calcShow(CellListHolder day) {
		iscalcShow = true;
		// The originals in list also carry show fields, written below before copying, so both are
		// reset to -1; a day left out of the window then reads -1.
		for (CellListHolder cell : listShow) {
			list.get(cell.listLocation).showLocation = -1;
			list.get(cell.listLocation).showPosition = -1;
			cell.showLocation = -1;
			cell.showPosition = -1;
		}
		listShow.clear();
		ArrayList<CellListHolder> descendList = new ArrayList<CellListHolder>();
		int i = day.listLocation - 1;
		Log.v("TAG", "dayrequest.isLoadDOne = add cell = willskip = " + day.dayDescription);
		if (i > -1) {
			Log.v("TAG", "dayrequest.isLoadDOne = add cell = lastskip = " + list.get(i).dayDescription);
			Log.v("TAG", "dayrequest.isLoadDOne = add cell = lastIsLoadDone = " + list.get(i).isLoadDone);
		}
		Log.v("TAG", "i == " + i + "     day.listLocation = "
				+ day.listLocation);
		// A day counts as loaded when it has events or isLoadDone is set; && binds tighter than
		// ||, and each half checks the index itself.
		while ((i > -1) && list.get(i).motifs != null
				&& list.get(i).motifs.size() > 0 || (i > -1)
				&& list.get(i).isLoadDone) {
			descendList.add(list.get(i));
			i--;
			if (i > -1) {
				Log.v("TAG", "dayrequest.isLoadDOne = add cell = "
						+ list.get(i).dayDescription);
			}
		}
		ArrayList<CellListHolder> indexList = new ArrayList<CellListHolder>();
		i = day.listLocation + 1;
		while ((i < list.size()) && list.get(i).motifs != null
				&& list.get(i).motifs.size() > 0 || (i < list.size())
				&& list.get(i).isLoadDone) {
			indexList.add(list.get(i));
			i++;
		}
		int firstCellLocation = day.listLocation - 1;
		if (descendList.size() > 0) {
			CellListHolder firstTemp = descendList.get(descendList.size() - 1);
			firstCellLocation = firstTemp.listLocation - 1;
		}
		CellListHolder temp = null;
		// This leading day goes in as the original, not a filtered copy, at group 0 and row 0;
		// with no earlier day the window starts with the loaded run or the day itself.
		if (firstCellLocation > -1) {
			temp = list.get(firstCellLocation);
			temp.showLocation = 0;
			temp.showPosition = 0;
			Log.v("TAG", "temp.day = " + temp.dayDescription);
			listShow.add(temp);
		}
		CellListHolder lastCell = temp;
		// i is the next group index; show fields are written on the original before
		// copyCellToShow, so list and copy agree.
		i = (lastCell == null ? 0 : 1);
		for (int j = descendList.size() - 1; j >= 0; j--) {
			CellListHolder data = descendList.get(j);
			data.showLocation = i;
			if (lastCell == null) {
				data.showPosition = 0;
			} else {
				// Rows taken by the previous group: 2 when it has no events, otherwise 1 plus one
				// per event group plus one more with a notice. A group at row 2 with 3 event
				// groups and a notice puts the next at 2 + 3 + 1 + 1 = 7; an empty one at 2 puts
				// it at 4.
				if ((lastCell.motifs == null) || lastCell.motifs.size() == 0) {
					data.showPosition = lastCell.showPosition + 2;
				} else {
					data.showPosition = lastCell.showPosition
							+ lastCell.motifs.size()
							+ 1 + (lastCell.noti == null ? 0 : 1);
				}
			}
			i++;
			CellListHolder newData = copyCellToShow(data);
			Log.v("TAG", "descendList.day = " + newData.dayDescription);
			listShow.add(newData);
			lastCell = newData;
		}
		descendList.clear();
		// lastCell is a filtered copy, so the row counts use only the events that stay visible.
		day.showLocation = i;
		if (lastCell != null) {
			if ((lastCell.motifs == null) || lastCell.motifs.size() == 0) {
				day.showPosition = lastCell.showPosition + 2;
			} else {
				day.showPosition = lastCell.showPosition
						+ lastCell.motifs.size()
						+ 1+(lastCell.noti == null ? 0 : 1);
			}
		} else {
			day.showPosition = 0;
		}
		i++;
		CellListHolder newData = copyCellToShow(day);
		listShow.add(newData);
		lastCell = newData;
		int j = 0;
		for (CellListHolder data : indexList) {
			data.showLocation = i;
			if (lastCell == null) {
				data.listPosition = 0;
			} else {
				// Here an empty previous group also adds one row for a notice, unlike the other
				// steps.
				if ((lastCell.motifs == null) || lastCell.motifs.size() == 0) {
					data.showPosition = lastCell.showPosition + 2+ (lastCell.noti == null ? 0 : 1);
				} else {
					data.showPosition = lastCell.showPosition
							+ lastCell.motifs.size()
							+ 1+(lastCell.noti == null ? 0 : 1);
				}
			}
			newData = copyCellToShow(data);
			listShow.add(newData);
			lastCell = newData;
			i++;
			j++;
		}
		indexList.clear();
		// Pads the window with following days, loaded or not, until five follow the day or the
		// list ends.
		if (j < 5) {
			int k_total = 5 - j;
			for (int k = 0; k < k_total; k++) {
				if ((lastCell.listLocation + 1) < list.size()) {
					CellListHolder temp1 = list.get((lastCell.listLocation + 1));
					temp1.showLocation = i;
					if ((lastCell.motifs == null) || lastCell.motifs.size() == 0) {
						temp1.showPosition = lastCell.showPosition + 2;
					} else {
						temp1.showPosition = lastCell.showPosition
								+ lastCell.motifs.size()
								+ 1+(lastCell.noti == null ? 0 : 1);
					}
					CellListHolder newData1 = copyCellToShow(temp1);
					listShow.add(newData1);
					lastCell = newData1;
					i++;
				} else {
					break;
				}
			}
		}
		// One more following day is appended after the padding when the list has one.
		if ((lastCell.listLocation + 1) < list.size()) {
			CellListHolder temp1 = list.get((lastCell.listLocation + 1));
			temp1.showLocation = i;
			if ((lastCell.motifs == null) || lastCell.motifs.size() == 0) {
				temp1.showPosition = lastCell.showPosition + 2;
			} else {
				temp1.showPosition = lastCell.showPosition
						+ lastCell.motifs.size()
						+ 1+(lastCell.noti == null ? 0 : 1);
			}
			CellListHolder newData1 = copyCellToShow(temp1);
			listShow.add(newData1);
		}
	}

	/**
	 * Returns null when the day has no event list; otherwise new holders keeping only the
	 * BaseMotifs whose motifType ConfigManager.isShow accepts, dropping holders left empty, so the
	 * result can be an empty list.
	 */
	private ArrayList<MotifListHolder> filterMotif(CellListHolder srcData) {
		List<MotifListHolder> srcMotifs = null;
		ArrayList<MotifListHolder> filterMotifs = new ArrayList<MotifListHolder>();
		srcMotifs = srcData.motifs;
		if (srcMotifs == null) {
			filterMotifs = null;
		} else {
			for (MotifListHolder srcMotifListHolder : srcMotifs) {
				ArrayList<BaseMotif> baseMotifs = new ArrayList<BaseMotif>();
				List<BaseMotif> srcBaseMotifs = srcMotifListHolder.baseMotifs;
				for (BaseMotif baseMotif : srcBaseMotifs) {
					if (ConfigManager.isShow(baseMotif.motifType)) {
						baseMotifs.add(baseMotif);
					}
				}
				if (baseMotifs.size() > 0) {
					// 只保留筛选后仍需显示的事件
					MotifListHolder newMotifListHolder = new MotifListHolder(
						srcMotifListHolder.title, srcMotifListHolder.id,
						srcMotifListHolder.change, srcMotifListHolder.index,
						srcData.dayDescription, baseMotifs);
					// Fields not passed to the constructor are carried over one by one.
					newMotifListHolder.price = srcMotifListHolder.price;
					newMotifListHolder.isRec = srcMotifListHolder.isRec;
					newMotifListHolder.tIndex = srcMotifListHolder.tIndex;
					filterMotifs.add(newMotifListHolder);
				}
			}
		}

		return filterMotifs;
	}

	/**
	 * Builds the row object the adapter shows: scalar fields and the mainView and noti references
	 * are copied, while motifs is replaced by the filtered list, so filters change only the shown
	 * copy.
	 */
	private CellListHolder copyCellToShow(CellListHolder srcData) {
		CellListHolder cell = new CellListHolder();
		cell.weekDescription = srcData.weekDescription;
		cell.dayDescription = srcData.dayDescription;
		cell.describe = srcData.describe;
		cell.lunar = srcData.lunar;
		cell.hasShowD = srcData.hasShowD;
		cell.hasShowE = srcData.hasShowE;
		cell.hasShowM = srcData.hasShowM;
		cell.hasShowP = srcData.hasShowP;
		cell.hasShowS = srcData.hasShowS;
		cell.hasShowT = srcData.hasShowT;
		cell.hasShowF = srcData.hasShowF;
		cell.isLoadDone = srcData.isLoadDone;
		cell.listLocation = srcData.listLocation;
		cell.listPosition = srcData.listPosition;
		cell.mDayOfMonth = srcData.mDayOfMonth;
		cell.day = srcData.day;
		cell.month = srcData.month;
		cell.year = srcData.year;
		cell.showLocation = srcData.showLocation;
		cell.showPosition = srcData.showPosition;
		cell.mainView = srcData.mainView;
		cell.noti = srcData.noti;
		ArrayList<MotifListHolder> filterMotifs = filterMotif(srcData);
		cell.motifs = filterMotifs;
		return cell;
	}

	/**
	 * Last LOADSTATE handled; HttpAsyncTask reads it to know whether a finished day ends an
	 * update, and LOADSTATE_PRORITY starts a task only when it equals LOADSTATE_ISNOLOAD.
	 */
	private int mainHandlerState = 0;

	private boolean isInit;
	private ImageView iv_load;
	/**
	 * Current loader; each finished task replaces it with the next one, and MainHandler cancels it
	 * before starting a different kind of load.
	 */
	public HttpAsyncTask httpTask;
	private DBManager db;
	ConfigManager config;

	/**
	 * Runs once, after layout, because it needs cell and view heights: scrolls to today, builds
	 * and expands the list, sizes and labels the month masks, then starts code-info polling,
	 * alarms and the first day loads.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.v("TAG", "window focus change");
		if (!isInit) {
			isInit = true;
			Log.v("TAG", "window focus change init");
			totalDrawHeight = TimeManager.getDrawHeight(today.mainView.mCellHeight);
			int mtemp = today.getBound().bottom - today.mainView.mCellHeight * 2;
			if (mtemp > 0)
			{
				mtemp = ((mtemp / today.mainView.mCellHeight) + 1)*today.mainView.mCellHeight;
			}
			sv.scrollTo(0, (totalDrawHeight[today.mainView.section - 1 < 0 ? 0
					: today.mainView.section - 1] + mtemp));
			eventDay = today;
			today.mainView.mTouchedCell = eventDay;
			today.noti = config.getTodayNoti();
			defaultShow(today);
			for (int i = 0; i < listShow.size(); i++) {
				lv.expandGroup(i);
			}
			// Keeps the selection below from being handled as a user scroll.
			isSetScroll = true;
			lv.setSelectedGroup(today.showLocation);
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mask1
					.getLayoutParams(); // 取控件当前的布局参数

			linearParams.height = mView1.getHeight();
			mask1.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件中
			// Labels wrap into 1..12: with today in January, mask1 gets 1 - 2 = -1, shown as 11,
			// and mask2 gets 0, shown as 12; in November mask6 gets 14, shown as 2.
			int month = today.month - 2;
			mask1.setText(""
					+ ((month) <= 0 ? (12 + month) : (month)) + "月");
			linearParams = (RelativeLayout.LayoutParams) mask2.getLayoutParams(); // 取控件当前的布局参数
			linearParams.height = mView2.getHeight();
			mask2.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件中
			month = today.month - 1;

			mask2.setText(""
					+ ((month) <= 0 ? (12 + month) : (month)) + "月");
			linearParams = (RelativeLayout.LayoutParams) mask3.getLayoutParams(); // 取控件当前的布局参数
			linearParams.height = mView3.getHeight();
			mask3.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件中
			month = today.month;
			mask3.setText("" + month + "月");
			linearParams = (RelativeLayout.LayoutParams) mask4.getLayoutParams(); // 取控件当前的布局参数
			linearParams.height = mView4.getHeight();
			mask4.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件中
			month = today.month + 1;
			mask4.setText(""
					+ ((month) > 12 ? (month - 12) : (month)) + "月");
			linearParams = (RelativeLayout.LayoutParams) mask5.getLayoutParams(); // 取控件当前的布局参数
			linearParams.height = mView5.getHeight();
			mask5.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件中
			month = today.month + 2;
			mask5.setText(""
					+ ((month) > 12 ? (month - 12) : (month)) + "月");
			linearParams = (RelativeLayout.LayoutParams) mask6.getLayoutParams(); // 取控件当前的布局参数
			linearParams.height = mView6.getHeight();
			mask6.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件中
			month = today.month + 3;
			mask6.setText(""
					+ ((month) > 12 ? (month - 12) : (month)) + "月");
			// Starts with today's group and the one after it, so listShow must hold a group after
			// today.
			codeTask = new HttpCodeInfoTask();
			codeTask.execute(listShow.get(eventDay.showLocation),
					listShow.get(eventDay.showLocation + 1));
			// requestLoadAlarm sets isLoad, so the requestLoad calls below only queue days, and
			// the alarm task's closing LOAD_LIST task loads them; list must hold four cells after
			// today.
			mainHandler.requestLoadAlarm();
			mainHandler.requestLoad(today);
			mainHandler.requestLoad(list.get(today.listLocation + 1));
			mainHandler.requestLoad(list.get(today.listLocation + 2));
			mainHandler.requestLoad(list.get(today.listLocation + 3));
			mainHandler.requestLoad(list.get(today.listLocation + 4));

		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static lists outlive the activity, so they are emptied here.
		list.clear();
		listShow.clear();
		httpTask.cancel(true);
		Log.e("TAG", "activity state = on destroy");
	}

	/**
	 * Back opens the exit dialog and is consumed; Home also opens it but still goes on to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// EXIT the program
			showExitAlert();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			// EXIT the program
			showExitAlert();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * @功能描述 : 弹出提示退出应用的对话框
	 */
	public void showExitAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MobclickAgent.onEvent(CalendarDemoActivity.this, "exit"); // 统计退出
						MobclickAgent.onKillProcess(CalendarDemoActivity.this); // 保存缓存数据
						CalendarDemoActivity.this.finish();
						// finish alone leaves the process running; this also ends the package's
						// background processes and then this process.
						ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
						manager.killBackgroundProcesses(getPackageName());
				        android.os.Process.killProcess(android.os.Process.myPid()); 
		
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Stops the code-info polling loop, which otherwise restarts itself after every run; onResume
	 * starts a new one.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (codeTask != null) {
			codeTask.cancel(true);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("TAG", "activity state = on low memory");
	}
	
	/**
	 * Turns LOADSTATE messages into loader tasks and UI updates on the main thread; the request
	 * methods below fill the shared queue and post the messages.
	 */
	public class MainHandler extends Handler {
		/**
		 * The same singleton HttpQueue that HttpAsyncTask takes its requests from.
		 */
		private HttpQueue queue;
		/**
		 * True from a request until LOADSTATE_ISNOLOAD or LOADSTATE_BACKTODAY; requestLoad posts
		 * LOADSTATE_STARTLOAD only while it is false, and LOADSTATE_UPDATE starts no task while it
		 * is true.
		 */
		private boolean isLoad = false;
		/**
		 * The day from the last calendar tap, kept until LOADSTATE_DAYCLICK_NOEVENTDONE scrolls
		 * the list to it.
		 */
		private CellListHolder cellListHolder;

		public MainHandler() {
			super();
			queue = HttpQueue.getInstance(CalendarDemoActivity.this);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Posted when the queue is empty or a list load failed.
			if (msg.what == LOADSTATE_ISNOLOAD) {
				mainHandlerState = LOADSTATE_ISNOLOAD;
				isLoad = false;
				controlAnimation(false);
			} else if (msg.what == LOADSTATE_STARTLOAD) {
				mainHandlerState = LOADSTATE_STARTLOAD;
				httpTask = new HttpAsyncTask(HttpAsyncTask.LOAD_LIST);
				httpTask.execute("");
				isLoad = true;
				controlAnimation(true);
			} else if (msg.what == LOADSTATE_DAYCLICK_NOEVENT) {
				mainHandlerState = LOADSTATE_DAYCLICK_NOEVENT;
				if (httpTask != null) {
					httpTask.cancel(true);
				}
				httpTask = new HttpAsyncTask(HttpAsyncTask.LOAD_PD);
				httpTask.execute("");
				isLoad = true;
				controlAnimation(true);
			} else if (msg.what == LOADSTATE_DAYCLICK_NOEVENTDONE) {
				mainHandlerState = LOADSTATE_DAYCLICK_NOEVENTDONE;
				if (dayDialog != null) {
					dayDialog.dismiss();
				}
				dayDialog = null;
				if (cellListHolder != null) {
					if (isSkipDraw) {
						int motifIndex = -1;
						CellListHolder cellTemp = null;
						// The index is used as motifIndex - 1 below, with -1 meaning no match.
						if (cellListHolder.showLocation != -1) {
							cellTemp = listShow
									.get(cellListHolder.showLocation);
							motifIndex = UtilManager.getMotifIndexAtCell(
									cellTemp, skipMotifId);
						}else
						{
							lv.setSelectedGroup(cellListHolder.showLocation);
							Toast.makeText(CalendarDemoActivity.this, "抱歉，可能是由于您已设置了筛选。", Toast.LENGTH_SHORT).show();
						}
						if (motifIndex != -1 && cellTemp != null) {
							int temp = 0;
							// Flags every base item of that event group whose baseInfoId equals
							// skipInfoId as isSpecial.
							for (BaseMotif baseMotif : cellTemp.motifs.get(
									motifIndex - 1).baseMotifs) {
								if (baseMotif.baseInfoId == skipInfoId) {
									listShow.get(cellTemp.showLocation).motifs
											.get(motifIndex - 1).baseMotifs
											.get(temp).isSpecial = true;
								}
								temp++;
							}
							// Today's group gets one extra row added to the scroll target.
							if (cellListHolder.dayDescription
									.equals(today.dayDescription)) {
								motifIndex++;
							}
							Log.v(
									"TAG",
									"dayrequest.isLoadDOne = add cell = /////////////////////////////////////");
							adapter.notifyDataSetChanged();
							lv
									.setSelectionFromTop(
											cellListHolder.showPosition
													+ motifIndex, lv
													.getHeaderHeight());
							Log.v("TAG", "motifindex = " + motifIndex);
						} else {
							lv.setSelectedGroup(cellListHolder.showLocation);
							Toast.makeText(CalendarDemoActivity.this, "抱歉，可能是由于您已设置了筛选。", Toast.LENGTH_SHORT).show();
						}
						isSkipDraw = false;
					} else {
						lv.setSelectedGroup(cellListHolder.showLocation);
					}
					cellListHolder = null;
				} else {
					// With no tapped day, group 1 is selected.
					lv.setSelectedGroup(1);
				}
			} else if (msg.what == LOADSTATE_DAYCLICK_HASEVENT) {
				mainHandlerState = LOADSTATE_DAYCLICK_HASEVENT;
			} else if (msg.what == LOADSTATE_BACKTODAY) {
				mainHandlerState = LOADSTATE_BACKTODAY;

				if (httpTask != null) {
					httpTask.cancel(true);
				}
				mCalendarLayout1.clearInvalidate();
				mCalendarLayout2.clearInvalidate();
				mCalendarLayout3.clearInvalidate();
				mCalendarLayout4.clearInvalidate();
				mCalendarLayout5.clearInvalidate();
				eventDay = today;
				today.mainView.mTouchedCell = today;
				today.mainView.postInvalidate();
				isLoad = false;
				controlAnimation(false);
				calcShow(today);
				adapter.notifyDataSetChanged();
				isSetScroll = true;
				lv.setSelectedGroup(today.showLocation);

			} else if (msg.what == LOADSTATE_PRORITY) {
				if (mainHandlerState == LOADSTATE_ISNOLOAD) {
					mainHandlerState = LOADSTATE_STARTLOAD;
					httpTask = new HttpAsyncTask(HttpAsyncTask.LOAD_PRORITY);
					httpTask.execute("");
					isLoad = true;
					controlAnimation(true);
				} else {
					mainHandlerState = LOADSTATE_PRORITY;
				}
			} else if (msg.what == LOADSTATE_PRORITYDONE) {
				mainHandlerState = LOADSTATE_PRORITYDONE;
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(CalendarDemoActivity.this, "当前数据已更新",
						Toast.LENGTH_SHORT);
				toast.show();
			} else if (msg.what == LOADSTATE_UPDATE) {
				mainHandlerState = LOADSTATE_UPDATE;
				if (!isLoad) {
					if (httpTask != null) {
						httpTask.cancel(true);
					}
					httpTask = new HttpAsyncTask(HttpAsyncTask.LOAD_LIST);
					httpTask.execute("");
					controlAnimation(true);
					isLoad = true;
				}
			} else if (msg.what == LOADSTATE_UPDATEDONE) {
				mainHandlerState = LOADSTATE_UPDATEDONE;
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(CalendarDemoActivity.this, "当前数据已更新",
						Toast.LENGTH_SHORT);
				toast.show();
			} else if (msg.what == LOADSTATE_ALARM) {
				Log.v("TAG", "load_alerm = 1");
				if (httpTask != null) {
					httpTask.cancel(true);
				}
				httpTask = new HttpAsyncTask(HttpAsyncTask.LOAD_ALARM);
				httpTask.execute("");
				isLoad = true;
				controlAnimation(true);
			}

		}

		/**
		 * Emptying the queue first means no queued day follows once LOADSTATE_BACKTODAY cancels
		 * the running task.
		 */
		public void gotoToday() {
			queue.clear();
			Message msg = new Message();
			msg.what = LOADSTATE_BACKTODAY;
			sendMessage(msg);
		}

		/**
		 * Starting sets the loading animation as background and runs it; stopping hides the view
		 * and stops whatever AnimationDrawable the background holds.
		 */
		public void controlAnimation(boolean start_end) {
			if (start_end) {
				iv_load.setVisibility(View.VISIBLE);
				iv_load.setBackgroundResource(R.anim.loading);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_load
						.getBackground();
				if (animationDrawable != null)
					animationDrawable.start();
			} else {
				iv_load.setVisibility(View.INVISIBLE);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv_load
						.getBackground();
				if (animationDrawable != null)
					animationDrawable.stop();
			}

		}


		/**
		 * Queues a day once, since containRequest skips duplicates, and posts LOADSTATE_STARTLOAD
		 * only when nothing is loading; isLoad is set at once, so calls in a row, as on first
		 * focus, post at most one message.
		 */
		public void requestLoad(CellListHolder day) {
			Log.v("TAG", "request load day = " + day.dayDescription);
			if (!queue.containRequest(day)) {
				queue.addRequest(day);
			}
			if (!isLoad) {
				Message msg = new Message();
				msg.what = LOADSTATE_STARTLOAD;
				sendMessage(msg);
			}
			isLoad = true;
		}
		
		public void requestLoadAlarm( ) {
			Message msg = new Message();
			msg.what = LOADSTATE_ALARM;
			sendMessage(msg);
			isLoad = true;
		}


		/**
		 * A day already queued is ignored; otherwise it is put at index 0 with setRequest when the
		 * queue has requests, or added to an empty queue with the animation started, and
		 * LOADSTATE_PRORITY is posted.
		 */
		public void requestLoadPriority(CellListHolder day) {
			if (!queue.containRequest(day)) {
				if (queue.hasRequest()) {
					queue.setRequest(0, day);
				} else {
					queue.addRequest(day);
					controlAnimation(true);
				}
				Message msg = new Message();
				msg.what = LOADSTATE_PRORITY;
				sendMessage(msg);
				isLoad = true;
			}

		}

		/**
		 * Rebuilds and selects the list before loading so the tap shows at once, then replaces the
		 * queue with the day and up to four following days, stopping at the list end, and posts
		 * LOADSTATE_DAYCLICK_NOEVENT.
		 */
		public void requestLoadDayCLick(CellListHolder day) {
			calcShow(day);
			adapter.notifyDataSetChanged();
			lv.setSelectedGroup(day.showLocation);
			for (int i = 0; i < listShow.size(); i++) {
				lv.expandGroup(i);
			}
			cellListHolder = day;
			queue.clear();
			queue.addRequest(day);
			if ((day.listLocation + 1) < list.size()) {
				queue.addRequest(list.get(day.listLocation + 1));
			}
			if ((day.listLocation + 2) < list.size()) {
				queue.addRequest(list.get(day.listLocation + 2));
			}
			if ((day.listLocation + 3) < list.size()) {
				queue.addRequest(list.get(day.listLocation + 3));
			}
			if ((day.listLocation + 4) < list.size()) {
				queue.addRequest(list.get(day.listLocation + 4));
			}
			Message msg = new Message();
			msg.what = LOADSTATE_DAYCLICK_NOEVENT;
			sendMessage(msg);
		}

		/**
		 * Forces day to reload by clearing isLoadDone and refills the queue with it and the four
		 * days after eventDay; the caller passes eventDay, and list must hold four cells after it.
		 */
		public void requestUpdate(CellListHolder day) {
			day.isLoadDone = false;
			queue.clear();
			queue.addRequest(day);
			queue.addRequest(list.get(eventDay.listLocation + 1));
			queue.addRequest(list.get(eventDay.listLocation + 2));
			queue.addRequest(list.get(eventDay.listLocation + 3));
			queue.addRequest(list.get(eventDay.listLocation + 4));
			Message msg = new Message();
			msg.what = LOADSTATE_UPDATE;
			sendMessage(msg);
			isLoad = true;
		}
	}

	/**
	 * Set by onDrawToSkip and read when the tapped day's load completes, which then clears
	 * isSkipDraw.
	 */
	private boolean isSkipDraw;
	private int skipMotifId;
	private int skipInfoId;
	private ImageView iv_logo;

	/**
	 * Marks the cell as touched in its month view and runs onDayClick for the layout whose view
	 * holds it, as if tapped; a cell in none of the six views gets no click.
	 */
	private void skipToDay(CellListHolder cell) {
		cell.mainView.mTouchedCell = cell;
		if (cell.mainView == mCalendarLayout1.mainView) {
			CalendarDemoActivity.this.onDayClick(mCalendarLayout1);
		} else if (cell.mainView == mCalendarLayout2.mainView) {
			CalendarDemoActivity.this.onDayClick(mCalendarLayout2);
		} else if (cell.mainView == mCalendarLayout3.mainView) {
			CalendarDemoActivity.this.onDayClick(mCalendarLayout3);
		} else if (cell.mainView == mCalendarLayout4.mainView) {
			CalendarDemoActivity.this.onDayClick(mCalendarLayout4);
		} else if (cell.mainView == mCalendarLayout5.mainView) {
			CalendarDemoActivity.this.onDayClick(mCalendarLayout5);
		} else if (cell.mainView == mCalendarLayout6.mainView) {
			CalendarDemoActivity.this.onDayClick(mCalendarLayout6);
		}
	}

	/**
	 * diffTime counts cells from today in list, so 0 is today and a negative value goes back in
	 * the list.
	 */
	public void onDrawToSkip(int diffTime, int motifId, int infoId) {
		isSkipDraw = true;
		skipMotifId = motifId;
		skipInfoId = infoId;
		CellListHolder cell = list.get(today.listLocation + diffTime);
		skipToDay(cell);
		Toast.makeText(CalendarDemoActivity.this, "正在更新当天资讯，请稍候...", Toast.LENGTH_SHORT).show();
	}

	public void skipToday() {
		CellListHolder cell = list.get(today.listLocation);
		skipToDay(cell);
	}
	
	/**
	 * One instance loads one queued day, or with LOAD_ALARM the alarms, then in onPostExecute
	 * updates the list and starts the next instance while the queue has requests, posting
	 * LOADSTATE_ISNOLOAD when it is empty.
	 */
	class HttpAsyncTask extends AsyncTask<String, String, String> {

		public static final int LOAD_LIST = 101;
		public static final int LOAD_INDEX = 102;
		public static final int LOAD_PD = 100;
		public static final int LOAD_PRORITY = 103;
		public static final int LOAD_ALARM = 104;
		HttpQueue queue;
		public int loadAction;
		private boolean isLoadAlarm=false;

		private boolean isCalcPd = false;

		/**
		 * LOAD_ALARM sets only isLoadAlarm and leaves loadAction at 0; other actions are stored in
		 * loadAction.
		 */
		public HttpAsyncTask(int loadAction) {
			queue = HttpQueue.getInstance(CalendarDemoActivity.this);
			if(loadAction==LOAD_ALARM){
				isLoadAlarm = true;
				Log.v("TAG","load_alerm = 2 = "+isLoadAlarm);
			}else{
				this.loadAction = loadAction;
				if (CalendarDemoActivity.this.mainHandlerState == CalendarDemoActivity.LOADSTATE_PRORITY) {

				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			Log.v("TAG","load_alerm = "+isLoadAlarm);
			String s = null;
			// Stored alarms are replaced only when the fetch returns at least one; an empty or
			// null result keeps the old ones.
			if(isLoadAlarm){
				Log.v("TAG","load_alerm = 3");
				HttpAlarm http = new HttpAlarm(CalendarDemoActivity.this);
				http.oneKeyRequest();
				List<AlermNotice> alerms = http.getData();
				if(alerms!=null&&alerms.size()>0){
					DBManager db = new DBManager(CalendarDemoActivity.this);
					db.clearAlerm();
					for(AlermNotice zx:alerms){
						db.insertAlerm(zx);
					}
				}
				s = "";
			}else{
				// Takes the next request from the shared queue; null when it is empty.
				dayRequest = queue.getRequest();
				if (dayRequest != null) {
					int doresult = dayRequest.oneKeyRequest();
					Log.v("TAG", "request result = " + doresult);
					// Results 0 and 10002 both mark the day as loaded; any other result leaves
					// isLoadDone false, which onPostExecute reads as a failure for LOAD_LIST.
					if (doresult == 0 || doresult == 10002) {
						dayRequest.getData().isLoadDone = true;
						// Only days for which compareTime(today, day) is zero or more are written
						// to the database.
						if(TimeManager.compareTime(today.dayDescription,dayRequest.getData().dayDescription)>=0){
							db.insertDayCell(dayRequest.getData());
						}
					}
				}
				try {
					Thread.sleep(15);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return s;
		}

		/**
		 * Runs on the main thread, where the list and MainHandler state can be changed, and
		 * decides the next step of the loading chain.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Refreshes today's notice from config after the alarm store was updated, then
			// continues with the queued days.
			if(isLoadAlarm){
				Log.v("TAG","load_alerm = 4");
				today.noti = config.getTodayNoti();
				httpTask = new HttpAsyncTask(HttpAsyncTask.LOAD_LIST);
				httpTask.execute("");
			}else{
				Log.v("TAG", "loadAction = " + loadAction);
				// Only a LOAD_LIST failure stops the chain: the queue is emptied and loading ends,
				// while a failed LOAD_PD or LOAD_PRORITY day goes on to the next branch.
				if (dayRequest != null && !dayRequest.getData().isLoadDone
						&& loadAction == LOAD_LIST) {
					queue.clear();
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(CalendarDemoActivity.this,
							"哎哟，网络不给力哟", Toast.LENGTH_LONG);
					toast.show();
					Message message = new Message();
					message.what = CalendarDemoActivity.LOADSTATE_ISNOLOAD;
					mainHandler.sendMessage(message);
				} else {
					// A day finished by LOAD_LIST or LOAD_PD rebuilds the list around it; under
					// LOADSTATE_UPDATE it also selects it and posts LOADSTATE_UPDATEDONE, which
					// changes the state so later days in the same chain do not.
					if (dayRequest != null && loadAction != LOAD_PRORITY) {
						calcShow(dayRequest.getData());
						adapter.notifyDataSetChanged();
						for (int i = 0; i < listShow.size(); i++) {
							lv.expandGroup(i);
						}
						if (mainHandlerState == LOADSTATE_UPDATE) {
							lv.setSelectedGroup(dayRequest.getData().showLocation);
							Message message = new Message();
							message.what = CalendarDemoActivity.LOADSTATE_UPDATEDONE;
							mainHandler.sendMessage(message);
						}
					}

					// The day-tap load reports its first finished day so MainHandler can scroll to
					// it.
					if (loadAction == LOAD_PD) {
						Message message = new Message();
						message.what = CalendarDemoActivity.LOADSTATE_DAYCLICK_NOEVENTDONE;
						mainHandler.sendMessage(message);
					}
					// Priority loads rebuild with notifyDataSetInvalidated and select the loaded
					// day; with an empty queue the done state is set directly and a toast says the
					// data is current.
					if (loadAction == LOAD_PRORITY) {
						if (dayRequest != null) {
							calcShow(dayRequest.getData());
							adapter.notifyDataSetInvalidated();
							isSetScroll = true;
							for (int i = 0; i < listShow.size(); i++) {
								lv.expandGroup(i);
								isSetScroll = true;
							}
							isSetScroll = true;
							lv
									.setSelectedGroup(dayRequest.getData().showLocation);
							Message message = new Message();
							message.what = CalendarDemoActivity.LOADSTATE_PRORITYDONE;
							mainHandler.sendMessage(message);
						} else {
							mainHandlerState = LOADSTATE_PRORITYDONE;
							Toast.makeText(CalendarDemoActivity.this, "当前数据已为最新数据",
									Toast.LENGTH_LONG).show();
						}
					}
					// Continues with LOAD_LIST tasks, so only the first task after a tap or
					// priority request runs as LOAD_PD or LOAD_PRORITY.
					if (queue.hasRequest()) {
						httpTask = new HttpAsyncTask(HttpAsyncTask.LOAD_LIST);
						httpTask.execute("");
					} else {
						// 请求队列已空，加载结束
						Log.v("TAG", "send message with request size = 0");
						Message message = new Message();
						message.what = CalendarDemoActivity.LOADSTATE_ISNOLOAD;
						mainHandler.sendMessage(message);
					}
				}
			}
		}

		/**
		 * Set on the background thread in doInBackground and read in onPostExecute; it stays null
		 * for alarm tasks and when the queue was empty.
		 */
		HttpInfoForDay dayRequest;
	}

	/**
	 * Same alarm fetch and store as the LOAD_ALARM branch of HttpAsyncTask, with no follow-up on
	 * the main thread.
	 */
	class HttpAlermNoticeTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			HttpAlarm http = new HttpAlarm(CalendarDemoActivity.this);
			http.oneKeyRequest();
			List<AlermNotice> alerms = http.getData();
			if(alerms!=null&&alerms.size()>0){
				DBManager db = new DBManager(CalendarDemoActivity.this);
				db.clearAlerm();
				for(AlermNotice zx:alerms){
					db.insertAlerm(zx);
				}
			}
			return null;
		}

	}

	/**
	 * Current code-info task; replaced by each run's successor, cancelled in onStop and recreated
	 * in onResume.
	 */
	HttpCodeInfoTask codeTask;

	/**
	 * Polling loop: each run waits 2 s, requests code info for the given cells, waits 3 s more,
	 * and onPostExecute starts the next run with the cell to follow.
	 */
	class HttpCodeInfoTask extends AsyncTask<CellListHolder, String, String> {

		@Override
		protected String doInBackground(CellListHolder... params) {
			String s = null;
			try {
				// 第一次加载需要等待其它请求
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// With a null first cell no request is made and the result is null; an interrupt
			// during the 3 s wait also leaves it null.
			if (params[0] != null) {
				HttpCodeInfo http = new HttpCodeInfo(CalendarDemoActivity.this,
						params);
				http.oneKeyRequest();
				try {
					Thread.sleep(3000);
					s = "ok";
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.v("TAG", "eventDay day1 to get code= " + eventDay.dayDescription);
			// After a null result the next run again gets nulls, so the loop keeps idling on 2 s
			// waits until onResume starts a fresh task.
			if (result == null) {
				codeTask = new HttpCodeInfoTask();
				codeTask.execute((CellListHolder) null, (CellListHolder) null);
			} else {
				codeTask = new HttpCodeInfoTask();
				// Follows today's group when eventDay compares before today, else eventDay's; it
				// continues with that cell only when the group is shown and has an event list,
				// refreshing the adapter first, and otherwise falls back to nulls.
				if (TimeManager.compareTime(eventDay.dayDescription,
						today.dayDescription) < 0) {
					if (today.showLocation != -1) {
						Log.v("TAG",
								"today.showlocation = " + today.showLocation);
						if (listShow.get(today.showLocation).motifs != null) {
							isSetScroll = true;
							adapter.notifyDataSetChanged();
							codeTask.execute(listShow
									.get(today.showLocation));
							return;
						}
					}
				} else {
					if (eventDay.showLocation != -1
							&& listShow.get(eventDay.showLocation).motifs != null) {
						isSetScroll = true;
						adapter.notifyDataSetChanged();
						codeTask.execute(listShow.get(eventDay.showLocation));
						return;
					}
				}
				codeTask.execute((CellListHolder) null, (CellListHolder) null);
			}
		}

	}


	Random rad = new Random();
}
