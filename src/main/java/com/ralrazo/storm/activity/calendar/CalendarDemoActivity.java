/*
 * Shows six consecutive months of calendar in a scroll view above an expandable list of per-day
 * items, and keeps the two in step. Day cells live in the shared static `list`. calcShow and
 * defaultShow build `listShow`, a window of filtered copies around a selected day, and give each
 * copy a group index (showLocation) and a flat row offset (showPosition); the adapter renders
 * `listShow`. Day taps, list scrolls, refresh taps and the first window focus go through
 * MainHandler, which queues days in HttpQueue and starts HttpAsyncTask runs; each finished run
 * rebuilds the window and starts the next run while requests remain. Setup waits for the first
 * window focus because scrolling to today needs measured view heights.
 */
package com.ralrazo.storm.activity.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.calendar.adapter.CellListHolder;
import com.ralrazo.storm.activity.calendar.adapter.ListAdapter;
import com.ralrazo.storm.activity.calendar.adapter.MotifListHolder;
import com.ralrazo.storm.activity.calendar.view.CalendarLayout;
import com.ralrazo.storm.activity.calendar.view.CalendarListView;
import com.ralrazo.storm.activity.calendar.view.CalendarView;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.bean.xrz1_2.AlermNotice;
import com.ralrazo.storm.bean.xrz1_2.BaseMotif;
import com.ralrazo.storm.bean.xrz1_2.Cell;
import com.ralrazo.storm.bean.xrz1_2.Zx;
import com.ralrazo.storm.db.DBManager;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.ZxReadedDao;
import com.ralrazo.storm.http.xrz1_2.HttpAlarm;
import com.ralrazo.storm.http.xrz1_2.HttpCodeInfo;
import com.ralrazo.storm.http.xrz1_2.HttpInfoForDay;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.HttpQueue;
import com.ralrazo.storm.manager.TaskManager;
import com.ralrazo.storm.manager.TimeManager;
import com.ralrazo.storm.manager.UtilManager;
import com.ralrazo.storm.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Registered as the month-change listener of all six calendar views and the day-click listener of
 * all six layouts, so a tap in any month reaches onDayClick with the layout that was tapped.
 */
public class CalendarDemoActivity extends Activity implements CalendarView.OnMonthChangeListener,
		CalendarLayout.OnDayClickListener {

	/**
	 * The current loader run. Most load states cancel the previous run before replacing it, and
	 * onDestroy cancels it.
	 */
	public HttpAsyncTask httpTask;

	/**
	 * Brings this activity to the front when the broadcast arrives. FLAG_ACTIVITY_NEW_TASK is
	 * required because a receiver's context is not an activity. The broadcast's "date" extra is
	 * forwarded only when no activity is alive.
	 */
	public static class NotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// instance is set at the end of onCreate and cleared in onDestroy, so a non-null value
			// means an activity currently exists.
			if (instance != null) {
				LogUtil.d("onReceive");
				Intent i = new Intent(context, CalendarDemoActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				Intent i = new Intent(context, CalendarDemoActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("date", intent.getStringExtra("date"));
				context.startActivity(i);
			}
		}

	}

	private static CalendarDemoActivity instance = null;
	/**
	 * Message codes for MainHandler.handleMessage. The values only need to be distinct from each
	 * other and from touchEventId. Most handled codes are also stored in mainHandlerState, which
	 * later steps read.
	 */
	public static final int LOADSTATE_ISNOLOAD = 0x1234;
	public static final int LOADSTATE_STARTLOAD = 0x1235;
	public static final int LOADSTATE_DAYCLICK_NOEVENT = 0x1236;
	public static final int LOADSTATE_DAYCLICK_HASEVENT = 0x1237;
	public static final int LOADSTATE_DAYCLICK_NOEVENTDONE = 0x1238;
	public static final int LOADSTATE_BACKTODAY = 0x1239;
	public static final int LOADSTATE_PRORITY = 0x1240;
	public static final int LOADSTATE_PRORITYDONE = 0x1241;
	public static final int LOADSTATE_UPDATE = 0x1242;
	public static final int LOADSTATE_UPDATEDONE = 0x1243;
	public static final int LOADSTATE_ALARM = 0x1244;

	/**
	 * Event-dot bitmap, scaled in onCreate to 7 px square at 240 dpi and 10 px otherwise. It is
	 * static, so it can be read without a reference to this activity.
	 */
	public static Bitmap bmpPoint;
	/**
	 * Set by onDrawToSkip and used once the day-click load finishes
	 * (LOADSTATE_DAYCLICK_NOEVENTDONE), which marks the matching item and scrolls to it. It is
	 * reset there.
	 */
	private boolean isSkipDraw;
	Dialog dayDialog;

	private int skipMotifId;
	private int skipInfoId;
	/**
	 * False until the first onWindowFocusChanged has run setup. onResume checks it before touching
	 * today and eventDay, which are only set during that setup.
	 */
	private boolean isInit;

	public MainHandler mainHandler = new MainHandler();
	public static CalendarDemoActivity mainActivity;
	private View test2;

	public static Zx zx;
	public ZxReadedDao zxReadedDao;

	ConfigManager config;

	/**
	 * Set before a scroll or selection that the code makes itself, so the next onScroll call
	 * clears it instead of moving the calendar selection.
	 */
	boolean isSetScroll = false;

	/**
	 * One holder per calendar day. Lookups use list.get(x.listLocation ± n), so each entry's
	 * listLocation must equal its index. Cleared in onDestroy.
	 */
	public static ArrayList<CellListHolder> list;
	public static ArrayList<Cell> listData;
	/**
	 * Adapter data. Apart from the leading cell (see calcShow), entries are copies made by
	 * copyCellToShow, so changing a list cell does not change what is shown until the window is
	 * rebuilt.
	 */
	public static ArrayList<CellListHolder> listShow = new ArrayList<CellListHolder>();

	private CalendarLayout mCalendarLayout1;
	private CalendarLayout mCalendarLayout2;
	private CalendarLayout mCalendarLayout3;
	private CalendarLayout mCalendarLayout4;
	private CalendarLayout mCalendarLayout5;
	private CalendarLayout mCalendarLayout6;

	private CalendarView mView1;
	private CalendarView mView2;
	private CalendarView mView3;
	private CalendarView mView4;
	private CalendarView mView5;
	private CalendarView mView6;

	private TextView month;
	private ScrollView sv;
	CalendarListView lv;
	private Button btn_back;
	ListAdapter adapter;
	private int lastY = 0;
	/**
	 * The `what` code for the scroll-settle polling messages on `handler`. It is kept apart from
	 * the load-state codes.
	 */
	private int touchEventId = -9983761;

	private View mask_settingFrame;

	/**
	 * totalDrawHeight[k] is used as the pixel offset of month section k+1 inside the scroll view;
	 * it is filled from today's cell height when the window first gets focus. eventDay is the day
	 * whose window is shown, and today is the list cell for the current date.
	 */
	public static int[] totalCell;
	public static int[] totalDrawHeight;
	public static CellListHolder eventDay;
	public static CellListHolder tempCellHolder;
	public static CellListHolder today;

	private DaoMaster.DevOpenHelper helper;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase dbDao;

	private ViewFlipper vf;
	private View frame_loading;
	private ImageView mainArrow;
	private Bitmap bmpArrow;
	private TextView mask1;
	private TextView mask2;
	private TextView mask3;
	private TextView mask4;
	private TextView mask5;
	private TextView mask6;

	/**
	 * Rebuilds listShow around day. First it clears the indices of the old window on both the
	 * copies and their list originals. It then collects the loaded run (cells with motifs or
	 * isLoadDone) before and after day, and prepends the one cell just before that run. Next come
	 * the earlier run (oldest first), day, and the later run. It then pads with following cells
	 * until at least five follow day, and appends one more cell. Each group's showPosition is the
	 * previous group's showPosition plus that group's row count.
	 */
	public void calcShow(CellListHolder day) {
		iscalcShow = true;
		for (CellListHolder cell : listShow) {
			list.get(cell.listLocation).showLocation = -1;
			list.get(cell.listLocation).showPosition = -1;
			cell.showLocation = -1;
			cell.showPosition = -1;
		}
		listShow.clear();
		ArrayList<CellListHolder> descendList = new ArrayList<CellListHolder>();
		CellListHolder data;
		CellListHolder newData;
		int i;
		// && binds tighter than ||, so each half of the condition checks the bound itself. The
		// walk stops at the first earlier cell that has no motifs and is not marked done.
		// descendList ends up nearest-first.
		for (i = day.listLocation - 1; i > -1 && list.get(i).motifs != null && list.get(i).motifs.size() > 0
				|| (i > -1 && list.get(i).isLoadDone); i--) {
			descendList.add(list.get(i));
		}

		ArrayList<CellListHolder> indexList = new ArrayList<CellListHolder>();
		for (i = day.listLocation + 1; i < list.size() && list.get(i).motifs != null && list.get(i).motifs.size() > 0
				|| (i < list.size() && list.get(i).isLoadDone); i++) {
			indexList.add(list.get(i));
		}
		// The cell just before the loaded run (or just before day when nothing earlier is loaded)
		// becomes group 0. When the list comes to rest at the top, the scroll listener asks for
		// this cell to be loaded with priority.
		int firstCellLocation = day.listLocation - 1;
		if (descendList.size() > 0) {
			firstCellLocation = descendList.get(descendList.size() - 1).listLocation - 1;
		}
		CellListHolder temp = null;
		// When the loaded run reaches the start of list, firstCellLocation is -1. No leading cell
		// is added, and day numbering starts at group 0.
		if (firstCellLocation > -1) {
			temp = list.get(firstCellLocation);
			// This leading entry is the list cell itself, not a copy, so its indices are written
			// straight onto the original.
			temp.showLocation = 0;
			temp.showPosition = 0;
			Log.v("TAG", "temp.day = " + temp.dayDescription);
			listShow.add(temp);
		}

		CellListHolder lastCell = temp;
		// i is the next group index to assign: 1 after a leading cell, otherwise 0.
		i = lastCell == null ? 0 : 1;
		for (int j = descendList.size() - 1; j >= 0; j--) {
			data = descendList.get(j);
			data.showLocation = i;
			if (lastCell == null) {
				data.showPosition = 0;
			} else {
				// Row arithmetic: after a cell with no motifs the next starts 2 rows later;
				// otherwise it starts motifs.size() + 1 rows later, plus 1 when noti is set.
				// Example: leading cell at 0 with no motifs, so the next is at 2; if that one has
				// 3 motifs and a noti, the one after is at 2 + 3 + 1 + 1 = 7.
				if (lastCell.motifs == null || lastCell.motifs.size() == 0) {
					data.showPosition = lastCell.showPosition + 2;
				} else {
					data.showPosition = lastCell.showPosition + lastCell.motifs.size() + 1
							+ (lastCell.noti == null ? 0 : 1);
				}
			}
			i++;
			newData = copyCellToShow(data);
			Log.v("TAG", "descendList.day = " + newData.dayDescription);
			listShow.add(newData);
			lastCell = newData;
		}
		descendList.clear();
		// The selected day's indices are written onto the original holder, so callers such as
		// onActivityResult and requestLoadDayCLick can read day.showLocation right after this
		// call.
		day.showLocation = i;
		if (lastCell != null) {
			if (lastCell.motifs == null || lastCell.motifs.size() == 0) {
				day.showPosition = lastCell.showPosition + 2;
			} else {
				day.showPosition = lastCell.showPosition + lastCell.motifs.size() + 1
						+ (lastCell.noti == null ? 0 : 1);
			}
		} else {
			day.showPosition = 0;
		}
		i++;
		newData = copyCellToShow(day);
		listShow.add(newData);
		lastCell = newData;

		// j counts the loaded days that follow the selected day; the padding below uses it.
		int j = 0;
		for (Iterator<CellListHolder> iterator = indexList.iterator(); iterator.hasNext();) {
			data = iterator.next();
			data.showLocation = i;
			if (lastCell == null) {
				data.listPosition = 0;
			} else {
				if (lastCell.motifs == null || lastCell.motifs.size() == 0) {
					data.showPosition = lastCell.showPosition + 2 + (lastCell.noti == null ? 0 : 1);
				} else {
					data.showPosition = lastCell.showPosition + lastCell.motifs.size() + 1
							+ (lastCell.noti == null ? 0 : 1);
				}
			}
			newData = copyCellToShow(data);
			listShow.add(newData);
			lastCell = newData;
			i++;
			j++;
		}
		indexList.clear();
		// Padding: when fewer than five loaded days follow, up to 5 - j more cells are appended,
		// stopping at the end of list. Example: j = 2 appends up to three cells.
		if (j < 5) {
			final int kTotal = 5 - j;
			for (int k = 0; k < kTotal && lastCell.listLocation + 1 < list.size(); k++) {
				CellListHolder nextCell = list.get(lastCell.listLocation + 1);
				nextCell.showLocation = i;
				if (lastCell.motifs == null || lastCell.motifs.size() == 0) {
					nextCell.showPosition = lastCell.showPosition + 2;
				} else {
					nextCell.showPosition = lastCell.showPosition + lastCell.motifs.size() + 1
							+ (lastCell.noti == null ? 0 : 1);
				}
				newData = copyCellToShow(nextCell);
				listShow.add(newData);
				lastCell = newData;
				i++;
			}
		}
		// One extra cell after the window, when list has one. lastCell is never null here because
		// day was always added.
		if (lastCell.listLocation + 1 < list.size()) {
			CellListHolder nextCell = list.get(lastCell.listLocation + 1);
			nextCell.showLocation = i;
			if (lastCell.motifs == null || lastCell.motifs.size() == 0) {
				nextCell.showPosition = lastCell.showPosition + 2;
			} else {
				nextCell.showPosition = lastCell.showPosition + lastCell.motifs.size() + 1
						+ (lastCell.noti == null ? 0 : 1);
			}
			newData = copyCellToShow(nextCell);
			listShow.add(newData);
		}

	}

	// 可见位置相对选中日期的偏移：-1 在其之前，0 在其范围内，1 在其之后
	public int calEventDay(CellListHolder day, int postion) {
		// Finds which side of the selected day's rows a flat list position falls on. It compares
		// the position with the day's showPosition and with the next group's showPosition.
		// Example: day at 7 and next group at 12 gives -1 for 5, 0 for 9 and 1 for 12. When day is
		// the last group, the result is 0.
		int dayPos = day.showPosition;
		int offset = 0;
		if (day.showLocation + 1 >= listShow.size()) {
			offset = 0;
		} else {
			int downDayPos = listShow.get(day.showLocation + 1).showPosition;
			if (postion >= downDayPos) {
				offset = 1;
			} else if (postion < dayPos) {
				offset = -1;
			}
		}
		return offset;
	}

	/**
	 * Makes the window copy of a holder. Display and index fields are copied, while mainView and
	 * noti are shared references. motifs is replaced by the filtered list, which can be null. The
	 * copy is then passed to zxReadedDao.queryInfoIsReadByCalendarDay, so whatever that query sets
	 * lands on the copy only.
	 */
	private CellListHolder copyCellToShow(CellListHolder srcData) {
		ArrayList<MotifListHolder> filterMotifs;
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

		filterMotifs = filterMotif(srcData);
		cell.motifs = filterMotifs;
		zxReadedDao.queryInfoIsReadByCalendarDay(cell);
		return cell;
	}

	/**
	 * Records day as eventDay and shows an arrow toward today. The angle is 3 degrees per day of
	 * distance, clamped to ±90, plus 90, giving 0 to 180. Example: a day 10 cells after today
	 * gives -30 + 90 = 60. A day 40 cells before today gives 120, clamped to 90, plus 90 = 180.
	 * For today the arrow is hidden.
	 */
	public void dayEvent(CellListHolder day) {
		if (day == today) {
			eventDay = day;
			mainArrow.setVisibility(View.GONE);
		} else {
			// Only reached when day is not today. When both are null, the first branch already ran
			// and set eventDay to null.
			if (day == null || today == null) {
				return;
			}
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
			Matrix matrix = new Matrix();
			Log.v("TAG", "pos = " + pos);
			int width = bmpArrow.getWidth();
			int height = bmpArrow.getHeight();
			matrix.setRotate(pos);
			// A rotated copy is made on each call, so bmpArrow keeps its unrotated orientation and
			// angles never accumulate.
			Bitmap bitmap = Bitmap.createBitmap(bmpArrow, 0, 0, width, height, matrix, true);
			new BitmapDrawable(bitmap);
			mainArrow.setImageBitmap(bitmap);
			mainArrow.setScaleType(ImageView.ScaleType.CENTER);
			mainArrow.setVisibility(View.VISIBLE);
			eventDay = day;
		}
	}

	/**
	 * Set by calcShow and defaultShow so the onScroll caused by refreshing the list is consumed
	 * (the flag is cleared there) instead of moving the calendar selection.
	 */
	boolean iscalcShow = false;
	Random rad = new Random();
	/**
	 * Last load state handled by MainHandler. The LOADSTATE_PRORITY branch reads it to decide
	 * between starting at once and deferring. HttpAsyncTask reads it to decide whether to post
	 * LOADSTATE_UPDATEDONE.
	 */
	private int mainHandlerState = 0;

	/**
	 * Same window build as calcShow, used once at first focus. It differs only in resetting the
	 * old copies' indices and not their list originals.
	 */
	private void defaultShow(CellListHolder day) {
		iscalcShow = true;
		for (CellListHolder cell : listShow) {
			cell.showLocation = -1;
			cell.showPosition = -1;
		}
		listShow.clear();
		ArrayList<CellListHolder> descendList = new ArrayList<CellListHolder>();
		CellListHolder data;
		CellListHolder newData;
		int i = day.listLocation - 1;
		Log.v("TAG", "i == " + i + "     day.listLocation = " + day.listLocation);
		while ((i > -1 && list.get(i).motifs != null && list.get(i).motifs.size() > 0) || (i > -1 && list.get(i).isLoadDone)) {
			descendList.add(list.get(i));
			i--;
			Log.v("TAG", "dayrequest.isLoadDOne = add cell ");
		}
		ArrayList<CellListHolder> indexList = new ArrayList<CellListHolder>();
		for (i = day.listLocation + 1; (i < list.size() && list.get(i).motifs != null)
				&& list.get(i).motifs.size() > 0 || (i < list.size() && list.get(i).isLoadDone); i++) {
			indexList.add(list.get(i));
		}
		int firstCellLocation = day.listLocation - 1;
		if (descendList.size() > 0) {
			firstCellLocation = descendList.get(descendList.size() - 1).listLocation - 1;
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
		i = lastCell == null ? 0 : 1;
		for (int j = descendList.size() - 1; j >= 0; j--) {
			data = descendList.get(j);
			data.showLocation = i;
			if (lastCell == null) {
				data.showPosition = 0;
			} else {
				if (lastCell.motifs == null || lastCell.motifs.size() == 0) {
					data.showPosition = lastCell.showPosition + 2;
				} else {
					data.showPosition = lastCell.showPosition + lastCell.motifs.size() + 1
							+ (lastCell.noti == null ? 0 : 1);
				}
			}
			i++;
			newData = copyCellToShow(data);
			Log.v("TAG", "descendList.day = " + newData.dayDescription);
			listShow.add(newData);
			lastCell = newData;
		}
		descendList.clear();
		day.showLocation = i;
		if (lastCell != null) {
			if (lastCell.motifs == null || lastCell.motifs.size() == 0) {
				day.showPosition = lastCell.showPosition + 2;
			} else {
				day.showPosition = lastCell.showPosition + lastCell.motifs.size() + 1
						+ (lastCell.noti == null ? 0 : 1);
			}
		} else {
			day.showPosition = 0;
		}
		i++;
		newData = copyCellToShow(day);
		listShow.add(newData);
		lastCell = newData;

		int j = 0;
		for (Iterator<CellListHolder> iterator = indexList.iterator(); iterator.hasNext();) {
			data = iterator.next();
			data.showLocation = i;
			if (lastCell == null) {
				data.listPosition = 0;
			} else {
				if (lastCell.motifs == null || lastCell.motifs.size() == 0) {
					data.showPosition = lastCell.showPosition + 2 + (lastCell.noti == null ? 0 : 1);
				} else {
					data.showPosition = lastCell.showPosition + lastCell.motifs.size() + 1
							+ (lastCell.noti == null ? 0 : 1);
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
			final int kTotal = 5 - j;
			for (int k = 0; k < kTotal && lastCell.listLocation + 1 < list.size(); k++) {
				CellListHolder nextCell = list.get(lastCell.listLocation + 1);
				nextCell.showLocation = i;
				if (lastCell.motifs == null || lastCell.motifs.size() == 0) {
					nextCell.showPosition = lastCell.showPosition + 2;
				} else {
					nextCell.showPosition = lastCell.showPosition + lastCell.motifs.size() + 1
							+ (lastCell.noti == null ? 0 : 1);
				}
				newData = copyCellToShow(nextCell);
				listShow.add(newData);
				lastCell = newData;
				i++;
			}
		}
		if (lastCell.listLocation + 1 < list.size()) {
			CellListHolder nextCell = list.get(lastCell.listLocation + 1);
			nextCell.showLocation = i;
			if (lastCell.motifs == null || lastCell.motifs.size() == 0) {
				nextCell.showPosition = lastCell.showPosition + 2;
			} else {
				nextCell.showPosition = lastCell.showPosition + lastCell.motifs.size() + 1
						+ (lastCell.noti == null ? 0 : 1);
			}
			newData = copyCellToShow(nextCell);
			listShow.add(newData);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Keeps only base items whose type ConfigManager.isShow accepts. A group left with no items is
	 * dropped. Kept groups are rebuilt with the same title, id, change, index, price, isRec and
	 * tIndex. Returns null for null motifs and an empty list when everything is filtered out.
	 */
	private ArrayList<MotifListHolder> filterMotif(CellListHolder srcData) {
		ArrayList<MotifListHolder> filterMotifs = new ArrayList<MotifListHolder>();
		List<MotifListHolder> srcMotifs = srcData.motifs;
		if (srcMotifs == null) {
			return null;
		}
		for (MotifListHolder srcMotifListHolder : srcMotifs) {
			ArrayList<BaseMotif> baseMotifs = new ArrayList<BaseMotif>();
			List<BaseMotif> srcBaseMotifs = srcMotifListHolder.baseMotifs;

			for (BaseMotif baseMotif : srcBaseMotifs) {
				if (ConfigManager.isShow(baseMotif.getMotifType())) {
					baseMotifs.add(baseMotif);
				}
			}
			if (baseMotifs.size() > 0) {
				MotifListHolder newMotifListHolder = new MotifListHolder(srcMotifListHolder.title,
						srcMotifListHolder.id, srcMotifListHolder.change, srcMotifListHolder.index,
						srcData.dayDescription, baseMotifs);
				newMotifListHolder.price = srcMotifListHolder.price;
				newMotifListHolder.isRec = srcMotifListHolder.isRec;
				newMotifListHolder.tIndex = srcMotifListHolder.tIndex;
				filterMotifs.add(newMotifListHolder);
			}
		}
		return filterMotifs;
	}

	/**
	 * Snaps the calendar scroll to the nearest multiple of mView1's cell height. Example with 100
	 * px cells: scrollY 260 leaves a remainder of 60, which is over half, so it scrolls to 300;
	 * scrollY 230 leaves 30 and snaps to 200. It always moves sv, whatever view is passed.
	 */
	private void handleStop(Object view) {
		ScrollView scroller = (ScrollView) view;
		System.out.println(scroller.getScrollY());
		System.out.println(scroller.getHeight());
		int temp = sv.getScrollY() % mView1.mCellHeight;
		if (temp > mView1.mCellHeight / 2) {
			temp = mView1.mCellHeight - temp;
			sv.scrollTo(0, sv.getScrollY() + temp);
		} else {
			sv.scrollTo(0, sv.getScrollY() - temp);
		}
	}

	/**
	 * Polls a released scroll view every 33 ms. Once scrollY stops changing between two polls, the
	 * fling has ended and handleStop snaps it. lastY holds the previous reading.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			View scroller = (View) msg.obj;
			if (msg.what == touchEventId) {
				if (lastY == scroller.getScrollY()) {
					// handle stop
					handleStop(scroller);
				} else {
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 33);
					lastY = scroller.getScrollY();
				}
			}
		}

	};

	/**
	 * Request code 1 only redraws the list. Any other result rebuilds the window around eventDay
	 * and reselects its group, when a day is selected.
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
	 * Binds views, decodes bitmaps, opens the DAO session, and wires listeners. It offsets the six
	 * calendar views to months -2, -1, 0, +1, +2 and +3 from the current one. today, the scroll
	 * position and the first loads are set later, in onWindowFocusChanged.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mainActivity = this;
		isInit = false;
		test2 = findViewById(R.id.test2);

		vf = (ViewFlipper) findViewById(R.id.vf_top_refresh);
		frame_loading = findViewById(R.id.frame_loading);
		// Refresh tap: records an analytics event, then posts an alarm load before the update.
		// Both requests set isLoad, so the UPDATE message does not start its own run. The alarm
		// run's completion starts a LOAD_LIST run, which then works through the queue rebuilt by
		// requestUpdate.
		frame_loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("from", "TZRL");
				params.put("action", "Click");
				MobclickAgent.onEvent(CalendarDemoActivity.this, "Refresh", params);
				mainHandler.requestLoadAlarm();
				mainHandler.requestUpdate(eventDay);
				// The previous toast is cancelled first, so repeated taps replace the message
				// instead of stacking it.
				if (toast != null) {
					toast.cancel();
				}
				try {
					toast = Toast.makeText(CalendarDemoActivity.this, "正在更新当前数据，请稍候...",
							Toast.LENGTH_SHORT);
					toast.show();
				} catch (Exception e) {
					LogUtil.d(e.getMessage());
					e.printStackTrace();
				}
			}
		});
		totalCell = TimeManager.getDrawTotalCell();
		mainArrow = (ImageView) findViewById(R.id.main_arrow);
		bmpArrow = BitmapFactory.decodeResource(getResources(), R.drawable.main_arrow);

		mask1 = (TextView) findViewById(R.id.mask1);
		mask2 = (TextView) findViewById(R.id.mask2);
		mask3 = (TextView) findViewById(R.id.mask3);
		mask4 = (TextView) findViewById(R.id.mask4);
		mask5 = (TextView) findViewById(R.id.mask5);
		mask6 = (TextView) findViewById(R.id.mask6);

		bmpPoint = BitmapFactory.decodeResource(getResources(), R.drawable.eventpoint);
		// Densities other than 240 dpi all get the 10 px dot.
		if (ConfigManager.DeviceConfig.densityDPI == 240) {
			bmpPoint = Bitmap.createScaledBitmap(bmpPoint, 7, 7, true);
		} else {
			bmpPoint = Bitmap.createScaledBitmap(bmpPoint, 10, 10, true);
		}
		config = new ConfigManager(this);
		helper = new DaoMaster.DevOpenHelper(this, null);
		dbDao = helper.getWritableDatabase();
		daoMaster = new DaoMaster(dbDao);
		daoSession = daoMaster.newSession();
		zxReadedDao = daoSession.getZxReadedDao();
		// Scrolls the calendar back to today. mtemp is today's cell bottom minus two rows, rounded
		// up to a whole row when positive. Example with 100 px cells: bottom 450 gives 250, which
		// becomes (2 + 1) × 100 = 300. That is added to the offset of the previous month section.
		// gotoToday then resets the list.
		mainArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				totalDrawHeight = TimeManager.getDrawHeight(today.mainView.mCellHeight);
				int mtemp = today.getBound().bottom - today.mainView.mCellHeight * 2;
				if (mtemp > 0) {
					mtemp = (mtemp / today.mainView.mCellHeight + 1) * today.mainView.mCellHeight;
				}
				sv.scrollTo(
						0,
						totalDrawHeight[today.mainView.section - 1 < 0 ? 0 : today.mainView.section - 1] + mtemp);
				mainArrow.setVisibility(View.GONE);
				Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
						CalendarDemoActivity.this, android.R.anim.fade_out);
				mainArrow.startAnimation(hyperspaceJumpAnimation);
				mainHandler.gotoToday();
			}
		});
		sv = (ScrollView) findViewById(R.id.ScrollView);
		// While dragging, the month mask labels are shown; on release they are hidden and settle
		// polling starts. test2 is switched from GONE to INVISIBLE here and back in onScroll.
		// Returning false lets the scroll view still handle the gesture.
		sv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 33);
					mask1.setVisibility(View.GONE);
					mask2.setVisibility(View.GONE);
					mask3.setVisibility(View.GONE);
					mask4.setVisibility(View.GONE);
					mask5.setVisibility(View.GONE);
					mask6.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_MOVE:
					if (test2.getVisibility() == View.GONE) {
						test2.setVisibility(View.INVISIBLE);
					}
					mask1.setVisibility(View.VISIBLE);
					mask2.setVisibility(View.VISIBLE);
					mask3.setVisibility(View.VISIBLE);
					mask4.setVisibility(View.VISIBLE);
					mask5.setVisibility(View.VISIBLE);
					mask6.setVisibility(View.VISIBLE);
					break;
				}
				return false;
			}

		});
		mCalendarLayout1 = (CalendarLayout) findViewById(R.id.mycalendar1);
		mCalendarLayout2 = (CalendarLayout) findViewById(R.id.mycalendar2);
		mCalendarLayout3 = (CalendarLayout) findViewById(R.id.mycalendar3);
		mCalendarLayout4 = (CalendarLayout) findViewById(R.id.mycalendar4);
		mCalendarLayout5 = (CalendarLayout) findViewById(R.id.mycalendar5);
		mCalendarLayout6 = (CalendarLayout) findViewById(R.id.mycalendar6);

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

		// Gives six consecutive months: view 1 two back, view 2 one back, view 3 current, views 4
		// to 6 one to three ahead. The mask labels in onWindowFocusChanged assume this order.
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
		lv.setHeaderView(getLayoutInflater().inflate(R.layout.list_cellholder, lv, false));

		adapter = new ListAdapter(this);
		adapter.setData(listShow);
		lv.setAdapter(adapter);
		lv.setGroupIndicator(null);

		// Scroll listener that loads history at the top and keeps the calendar highlight on the
		// day at the top of the list.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When the list comes to rest at its first row and the scroll was not made by
				// code, the leading window cell is loaded with priority to extend history.
				if (!isSetScroll && lv.getFirstVisiblePosition() == 0
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					CellListHolder cell = listShow.get(0);
					mainHandler.requestLoadPriority(cell);
					if (toast != null) {
						toast.cancel();
					}
					try {
						toast = Toast.makeText(CalendarDemoActivity.this, "正在加载历史数据...",
								Toast.LENGTH_LONG);
						toast.show();
					} catch (Exception e) {
						LogUtil.d(e.getMessage());
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.v("main", "set scroll");
				// Finds the group under the first visible row by offsetting from eventDay with
				// calEventDay, maps it back to its list original, prefetches four days ahead,
				// highlights that day, and scrolls the calendar so its row stays in view.
				if (!isSetScroll && !iscalcShow) {
					if (test2.getVisibility() == View.INVISIBLE) {
						test2.setVisibility(View.GONE);
					}
					if (eventDay != null && listShow != null && listShow.size() != 0) {
						CellListHolder temp;
						CellListHolder cell = listShow.get(eventDay.showLocation
								+ calEventDay(eventDay, firstVisibleItem));
						if (list != null && list.size() >= cell.listLocation) {
							temp = list.get(cell.listLocation);
							// 提前加载数据
							if ((temp.listLocation + 4) < list.size()) {
								CellListHolder day = list.get(temp.listLocation + 4);
								if ((day.motifs == null || day.motifs.size() == 0) && !day.isLoadDone) {
									mainHandler.requestLoad(day);
								}
							}
							// Only the layout that owns the visible day keeps its highlight; the
							// other five are cleared.
							if (temp.mainView != mCalendarLayout1.mainView) {
								mCalendarLayout1.clearInvalidate();
							}
							if (temp.mainView != mCalendarLayout2.mainView) {
								mCalendarLayout2.clearInvalidate();
							}
							if (temp.mainView != mCalendarLayout3.mainView) {
								mCalendarLayout3.clearInvalidate();
							}
							if (temp.mainView != mCalendarLayout4.mainView) {
								mCalendarLayout4.clearInvalidate();
							}
							if (temp.mainView != mCalendarLayout5.mainView) {
								mCalendarLayout5.clearInvalidate();
							}
							if (temp.mainView != mCalendarLayout6.mainView) {
								mCalendarLayout6.clearInvalidate();
							}
							temp.mainView.mTouchedCell = temp;
							temp.mainView.postInvalidate();
							// temp1 becomes the visible day's cell bottom relative to the top of
							// the scroll viewport. When it falls outside the first row, a cell
							// below is brought to the second row and a cell above to the first.
							// Example with 100 px cells: temp1 450 scrolls down by 250, leaving
							// the bottom at 200.
							int temp1 = temp.getBound().bottom;
							int section = temp.mainView.section;
							Log.v("TAG", "section = " + section);
							if (section == 0) {
								temp1 = temp1 - sv.getScrollY();
							} else {
								temp1 = totalDrawHeight[section - 1] + temp1 - sv.getScrollY();
							}
							if (temp1 > 0 && temp1 <= temp.mainView.mCellHeight) {

							} else {
								if (temp1 > 0) {
									sv.scrollTo(0, sv.getScrollY() + temp1 - temp.mainView.mCellHeight * 2);
								} else if (temp1 <= 0) {
									sv.scrollTo(0, sv.getScrollY() + temp1 - temp.mainView.mCellHeight);
								}
							}
							dayEvent(temp);
						}
					}
				} else {
					// Consumes one code-driven scroll: both flags are cleared and this event is
					// not synced to the calendar.
					isSetScroll = false;
					iscalcShow = false;
				}
			}
		});
		// Group clicks are swallowed, so groups expanded by the code stay expanded.
		lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				return true;
			}
		});
		lv.setDividerHeight(0);
		btn_back = (Button) findViewById(R.id.back);
		// Closes the screen. When TaskManager reports it is not running, MainActivity is opened as
		// well.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (new TaskManager(CalendarDemoActivity.this).isRunning()) {
					finish();
				} else {
					finish();
					Intent i = new Intent(CalendarDemoActivity.this, MainActivity.class);
					startActivity(i);
				}
			}
		});

		instance = this;
	}

	Toast toast;

	/**
	 * Handles a calendar tap, and also calls made through skipToDay. isSetScroll is set so the
	 * coming list move is not synced back. i is the cell bottom relative to the viewport (0 for
	 * the first section). A cell below the first row is scrolled up to the second row; a negative
	 * i causes no scroll. Other layouts' highlights are cleared, the arrow is updated, and the
	 * day's data is loaded.
	 */
	@Override
	public void onDayClick(CalendarLayout layout) {
		CellListHolder day = layout.mainView.getmTouchedCell();
		isSetScroll = true;
		int section = layout.mainView.section;
		if (day == null) {
			Log.e("Exception", "day == null");
		} else {
			int i = 0;
			if (section == 0) {
				i = 0;
			} else {
				i = totalDrawHeight[section - 1] + day.getBound().bottom - sv.getScrollY();
			}
			if (i >= 0 && i <= layout.mainView.mCellHeight) {

			} else {
				if (i > 0) {
					sv.scrollTo(0, sv.getScrollY() + i - layout.mainView.mCellHeight * 2);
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

	/**
	 * Clears the shared static lists and stops the loader run. It nulls instance so the receiver
	 * starts a fresh activity, then closes the DAO database, logging any failure.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		list.clear();
		listShow.clear();
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		Log.e("TAG", "activity state = on destroy");
		instance = null;
		try {
			LogUtil.d("colse database on destory");
			if (dbDao.isOpen()) {
				dbDao.close();
			}
		} catch (Exception e) {
			Log.d("com.ralrazo.storm", "error in close database", e);
		}

	}

	/**
	 * Jumps to the day diffTime cells from today and remembers which motif group and item to mark
	 * once that day's load finishes. Example: diffTime -2 selects the cell two positions before
	 * today in list.
	 */
	public void onDrawToSkip(int diffTime, int motifId, int infoId) {
		isSkipDraw = true;
		skipMotifId = motifId;
		skipInfoId = infoId;
		CellListHolder cell = list.get(today.listLocation + diffTime);
		skipToDay(cell);
		Toast toast;
		try {
			toast = Toast.makeText(CalendarDemoActivity.this, "正在更新当天资讯，请稍候...",
					Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception e) {
			LogUtil.d(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Back and Home behave like the back button. The event is still passed to super afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			if (new TaskManager(this).isRunning()) {
				finish();
			} else {
				finish();
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("TAG", "activity state = on low memory");
	}

	@Override
	public void onMonthChanged() {

	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("CalendarDemoActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * After setup, when a code task exists, a fresh one is started for today if eventDay is
	 * earlier than today, otherwise for eventDay; it gets {null, null} when that day is not in the
	 * window. If the date changed while away, the scan moves the today marker and its notification
	 * to the first later cell with the current day of month. Example: today was the 31st and it is
	 * now the 1st, so the next cell with day 1 is used, and the code jumps to it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.v("TAG", "on resume");
		if (codeTask != null && isInit) {
			codeTask = new HttpCodeInfoTask();
			if (eventDay.showLocation != -1) {
				if (TimeManager.compareTime(eventDay.dayDescription, today.dayDescription) < 0) { // 选中的日期在今天之前，加载当天数据
					if (today.showLocation == -1) {
						codeTask.execute(new CellListHolder[] { null, null });
					} else {
						codeTask.execute(new CellListHolder[] { listShow.get(today.showLocation) });
					}
				} else {
					if (eventDay.showLocation == -1) {
						codeTask.execute(new CellListHolder[] { null, null });
					} else {
						codeTask.execute(new CellListHolder[] { listShow.get(eventDay.showLocation) });
					}
				}
			} else {
				codeTask.execute(new CellListHolder[] { null, null });
			}
		}
		if (isInit) {
			Calendar calendar = Calendar.getInstance();
			if (calendar.get(Calendar.DAY_OF_MONTH) != today.mDayOfMonth) {
				Log.v("TAG", "reset today = " + calendar.get(Calendar.DAY_OF_MONTH));
				for (int i = today.listLocation; i < list.size(); i++) {
					if (list.get(i).mDayOfMonth == calendar.get(Calendar.DAY_OF_MONTH)) {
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
			// Analytics page tracking starts on this branch, which runs only before setup has
			// completed.
			MobclickAgent.onPageStart("CalendarDemoActivity");
			MobclickAgent.onResume(this);
		}
	}

	/**
	 * A cancelled AsyncTask does not run onPostExecute, so this stops the self-restarting code
	 * task chain until onResume starts it again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (codeTask != null) {
			codeTask.cancel(true);
		}
	}

	/**
	 * Runs setup once on the first focus change, because it needs the measured cell and view
	 * heights.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.v("TAG", "window focus change");
		if (!isInit) {
			isInit = true;
			Log.v("TAG", "window focus change init");
			// Scrolls the calendar to today using the same rounding as the arrow click, selects
			// today, and builds the first window around it.
			totalDrawHeight = TimeManager.getDrawHeight(today.mainView.mCellHeight);
			int mtemp = today.getBound().bottom - today.mainView.mCellHeight * 2;
			if (mtemp > 0) {
				mtemp = (mtemp / today.mainView.mCellHeight + 1) * today.mainView.mCellHeight;
			}
			sv.scrollTo(0,
					totalDrawHeight[today.mainView.section - 1 < 0 ? 0 : today.mainView.section - 1] + mtemp);
			// 加载事件
			eventDay = today;
			today.mainView.mTouchedCell = eventDay;
			today.noti = config.getTodayNoti();
			defaultShow(today);
			// Every group is expanded so each day's item rows are part of the flat positions
			// calcShow computed.
			for (int i = 0; i < listShow.size(); i++) {
				lv.expandGroup(i);
			}
			// The selection made next would otherwise trigger an onScroll that syncs the calendar;
			// this flag makes that call skip it.
			isSetScroll = true;
			lv.setSelectedGroup(today.showLocation);
			// Each mask covers one month view and shows its month number, wrapped into 1 to 12.
			// Example: when today.month is 1, mask1 gets -1 + 12 = 11 and mask2 gets 12. When
			// today.month is 11, mask5 gets 13 - 12 = 1.
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mask1
					.getLayoutParams();
			linearParams.height = mView1.getHeight();
			mask1.setLayoutParams(linearParams);
			int month = today.month - 2;
			mask1.setText((month <= 0 ? 12 + month : month) + "月");
			linearParams = (RelativeLayout.LayoutParams) mask2.getLayoutParams();
			linearParams.height = mView2.getHeight();
			mask2.setLayoutParams(linearParams);
			month = today.month - 1;
			mask2.setText((month <= 0 ? 12 + month : month) + "月");
			linearParams = (RelativeLayout.LayoutParams) mask3.getLayoutParams();
			linearParams.height = mView3.getHeight();
			mask3.setLayoutParams(linearParams);
			mask3.setText(today.month + "月");
			linearParams = (RelativeLayout.LayoutParams) mask4.getLayoutParams();
			linearParams.height = mView4.getHeight();
			mask4.setLayoutParams(linearParams);
			month = today.month + 1;
			mask4.setText((month > 12 ? month - 12 : month) + "月");
			linearParams = (RelativeLayout.LayoutParams) mask5.getLayoutParams();
			linearParams.height = mView5.getHeight();
			mask5.setLayoutParams(linearParams);
			month = today.month + 2;
			mask5.setText((month > 12 ? month - 12 : month) + "月");
			linearParams = (RelativeLayout.LayoutParams) mask6.getLayoutParams();
			linearParams.height = mView6.getHeight();
			mask6.setLayoutParams(linearParams);
			month = today.month + 3;
			mask6.setText((month > 12 ? month - 12 : month) + "月");
			// Starts the code task loop for today's window entry, loads alarms, and queues today
			// plus the next four days. isLoad limits these requests to one loader chain.
			codeTask = new HttpCodeInfoTask();
			codeTask.execute(new CellListHolder[] { listShow.get(eventDay.showLocation) });
			mainHandler.requestLoadAlarm();
			mainHandler.requestLoad(today);
			mainHandler.requestLoad(list.get(today.listLocation + 1));
			mainHandler.requestLoad(list.get(today.listLocation + 2));
			mainHandler.requestLoad(list.get(today.listLocation + 3));
			mainHandler.requestLoad(list.get(today.listLocation + 4));
		}

	}

	public void showExitAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Selects today's cell as if it had been tapped.
	 */
	public void skipToday() {
		CellListHolder cell = list.get(today.listLocation);
		skipToDay(cell);
	}

	/**
	 * Marks the cell as touched in its own calendar view, then passes whichever of the six layouts
	 * owns that view to onDayClick. When no layout matches, nothing else happens.
	 */
	private void skipToDay(CellListHolder cell) {
		cell.mainView.mTouchedCell = cell;
		if (cell.mainView == mCalendarLayout1.mainView) {
			onDayClick(mCalendarLayout1);
		} else if (cell.mainView == mCalendarLayout2.mainView) {
			onDayClick(mCalendarLayout2);
		} else if (cell.mainView == mCalendarLayout3.mainView) {
			onDayClick(mCalendarLayout3);
		} else if (cell.mainView == mCalendarLayout4.mainView) {
			onDayClick(mCalendarLayout4);
		} else if (cell.mainView == mCalendarLayout5.mainView) {
			onDayClick(mCalendarLayout5);
		} else if (cell.mainView == mCalendarLayout6.mainView) {
			onDayClick(mCalendarLayout6);
		}
	}

	/**
	 * Load state machine on the UI thread. isLoad tells whether a loader chain is running, so
	 * requests only queue days instead of starting a second chain. cellListHolder remembers the
	 * clicked day until the day-click load reports done. queue comes from HttpQueue.getInstance,
	 * as HttpAsyncTask's does.
	 */
	public class MainHandler extends Handler {

		private boolean isLoad = false;
		private HttpQueue queue = HttpQueue.getInstance(CalendarDemoActivity.this);
		private CellListHolder cellListHolder;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Chain ended: clears isLoad and hides the loading view.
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
				// 执行加载动画，请求最初队列数据
			} else if (msg.what == LOADSTATE_DAYCLICK_NOEVENT) {// 主UI点击日历下钻
				mainHandlerState = LOADSTATE_DAYCLICK_NOEVENT;
				if (httpTask != null) {
					httpTask.cancel(true);
				}
				httpTask = new HttpAsyncTask(HttpAsyncTask.LOAD_PD);
				httpTask.execute("");
				isLoad = true;
				controlAnimation(true);
			} else if (msg.what == LOADSTATE_DAYCLICK_NOEVENTDONE) {// 数据加载完毕
				mainHandlerState = LOADSTATE_DAYCLICK_NOEVENTDONE;
				if (dayDialog != null) {
					dayDialog.dismiss();
				}
				dayDialog = null;
				if (cellListHolder != null) {
					if (isSkipDraw) {
						int motifIndex = -1;
						CellListHolder cellTemp = null;
						if (cellListHolder.showLocation != -1) {
							cellTemp = listShow.get(cellListHolder.showLocation);
							motifIndex = UtilManager.getMotifIndexAtCell(cellTemp, skipMotifId);
						} else {
							lv.setSelectedGroup(cellListHolder.showLocation);
							try {
								Toast.makeText(CalendarDemoActivity.this, "抱歉，可能是由于您已设置了筛选。",
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								LogUtil.d(e.getMessage());
								e.printStackTrace();
							}
						}

						if (motifIndex == -1 || cellTemp == null) {
							lv.setSelectedGroup(cellListHolder.showLocation);
							try {
								Toast.makeText(CalendarDemoActivity.this, "抱歉，可能是由于您已设置了筛选。",
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								LogUtil.d(e.getMessage());
								e.printStackTrace();
							}
						} else {
							int temp = 0;
							for (BaseMotif baseMotif : cellTemp.motifs.get(motifIndex - 1).baseMotifs) {
								if (baseMotif.getBaseInfoId() == skipInfoId) {
									listShow.get(cellTemp.showLocation).motifs.get(motifIndex - 1).baseMotifs
											.get(temp).isSpecial = true;
								}
								temp++;
							}
							// Today's cell carries the noti, which adds one row in calcShow's
							// arithmetic, so the target row moves down by one. Example:
							// showPosition 7 with motifIndex 2 selects row 9, or row 10 for today.
							if (cellListHolder.dayDescription.equals(today.dayDescription)) {
								motifIndex++;
							}
							Log.v("TAG", "dayrequest.isLoadDOne = add cell = /////////////////////////////////////");
							adapter.notifyDataSetChanged();
							lv.setSelectionFromTop(cellListHolder.showPosition + motifIndex, lv.getHeaderHeight());
							Log.v("TAG", "motifindex = " + motifIndex);
						}
						isSkipDraw = false;
					} else {
						lv.setSelectedGroup(cellListHolder.showLocation);
					}
					cellListHolder = null;
				} else {
					// No remembered day, so the list falls back to group 1.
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
				try {
					toast = Toast.makeText(CalendarDemoActivity.this, "当前数据已更新", Toast.LENGTH_SHORT);
					toast.show();
				} catch (Exception e) {
					LogUtil.d(e.getMessage());
					e.printStackTrace();
				}
			} else if (msg.what == LOADSTATE_PRORITYDONE) {
				mainHandlerState = LOADSTATE_PRORITYDONE;
				if (toast != null) {
					toast.cancel();
				}
				try {
					toast = Toast.makeText(CalendarDemoActivity.this, "当前数据已更新", Toast.LENGTH_SHORT);
				} catch (Exception e) {
					LogUtil.d(e.getMessage());
					e.printStackTrace();
				}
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
		 * Shows the loading child of the refresh flipper when true and the normal child when
		 * false.
		 */
		public void controlAnimation(boolean start_end) {
			if (start_end) {
				startLoading(true);
			} else {
				startLoading(false);
			}
		}

		/**
		 * Queues day once, ignoring duplicates, and posts STARTLOAD only when no chain runs.
		 * isLoad is set at once, so back-to-back calls, such as the five in onWindowFocusChanged,
		 * post at most one STARTLOAD.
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

		public void requestLoadAlarm() {
			Message msg = new Message();
			msg.what = LOADSTATE_ALARM;
			sendMessage(msg);
			isLoad = true;
		}

		/**
		 * Rebuilds the window from what is already loaded so the tap shows at once. It then
		 * replaces the queue with the day and up to four following days, and posts the day-click
		 * state.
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
			if (day.listLocation + 1 < list.size()) {
				queue.addRequest(list.get(day.listLocation + 1));
			}
			if (day.listLocation + 2 < list.size()) {
				queue.addRequest(list.get(day.listLocation + 2));
			}
			if (day.listLocation + 3 < list.size()) {
				queue.addRequest(list.get(day.listLocation + 3));
			}
			if (day.listLocation + 4 < list.size()) {
				queue.addRequest(list.get(day.listLocation + 4));
			}
			Message msg = new Message();
			msg.what = LOADSTATE_DAYCLICK_NOEVENT;
			sendMessage(msg);
		}

		/**
		 * Does nothing when the day is already queued. Otherwise the day goes to index 0 through
		 * setRequest when requests exist, or is added with the loading view shown when the queue
		 * is empty.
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
		 * Marks day as not loaded and replaces the queue with day plus the four cells after
		 * eventDay; callers pass eventDay itself.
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

		/**
		 * Drops pending requests, then posts the back-to-today state.
		 */
		public void gotoToday() {
			queue.clear();
			Message msg = new Message();
			msg.what = LOADSTATE_BACKTODAY;
			sendMessage(msg);
		}
	}

	/**
	 * One loader run, handling either the alarm fetch or one queued day. onPostExecute starts the
	 * next run while the queue has requests, so only the first run of a chain carries LOAD_PD or
	 * LOAD_PRORITY; follow-ups are LOAD_LIST.
	 */
	class HttpAsyncTask extends AsyncTask<String, String, String> {
		public static final int LOAD_LIST = 101;
		public static final int LOAD_INDEX = 102;
		public static final int LOAD_PRORITY = 103;
		public static final int LOAD_ALARM = 104;
		public static final int LOAD_PD = 100;
		HttpInfoForDay dayRequest;
		private boolean isLoadAlarm = false;
		private boolean isCalcPd = false;
		HttpQueue queue = HttpQueue.getInstance(CalendarDemoActivity.this);
		public int loadAction;

		/**
		 * An alarm run leaves loadAction at 0, so the day-load branches in onPostExecute never
		 * apply to it.
		 */
		public HttpAsyncTask(int loadAction) {
			if (loadAction == LOAD_ALARM) {
				isLoadAlarm = true;
				Log.v("TAG", "load_alerm = 2 = " + isLoadAlarm);
			} else {
				this.loadAction = loadAction;
				if (mainHandlerState == LOADSTATE_PRORITY) {

				}
			}
		}

		/**
		 * Alarm mode: fetches notices and replaces the stored ones only when the response is
		 * non-empty, so an empty result keeps the old data. Day mode: takes the next queued
		 * request and, on result 0 or 10002, marks the day done. It stores the day only when
		 * compareTime(today, day) is non-negative; by the ordering used in onResume, that means
		 * the day is not after today. Any exception makes the run return null, and the database is
		 * closed in every case.
		 */
		@Override
		protected String doInBackground(String... params) {
			DBManager db = new DBManager(CalendarDemoActivity.this);
			Log.v("TAG", "load_alerm = " + isLoadAlarm);
			try {
				if (isLoadAlarm) {
					Log.v("TAG", "load_alerm = 3");
					HttpAlarm http = new HttpAlarm(CalendarDemoActivity.this);
					http.oneKeyRequest();
					List<AlermNotice> alerms = http.getData();
					if (alerms != null && alerms.size() > 0) {
						db.clearAlerm();
						for (AlermNotice zx : alerms) {
							db.insertAlerm(zx);
						}
					}
					return "";
				}
				dayRequest = queue.getRequest();
				int doresult;
				if (dayRequest != null) {
					doresult = dayRequest.oneKeyRequest();
					Log.v("TAG", "request result = " + doresult);
					if (doresult == 0 || doresult == 10002) {
						dayRequest.getData().isLoadDone = true;
						if (TimeManager.compareTime(today.dayDescription, dayRequest.getData().dayDescription) >= 0) {
							db.insertDayCell(dayRequest.getData());
						}
					}
				}
				try {
					Thread.sleep(15);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				db.close();
			}
			return null;
		}

		/**
		 * Runs on the UI thread after each load. Alarm runs refresh today's notification and start
		 * a LOAD_LIST run. For day runs, a failed LOAD_LIST drops the whole queue and ends the
		 * chain. Otherwise the window is rebuilt around the fetched day, the action-specific
		 * follow-up is posted, and the chain continues or ends.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isLoadAlarm) {
				Log.v("TAG", "load_alerm = 4");
				today.noti = config.getTodayNoti();
				httpTask = new HttpAsyncTask(LOAD_LIST);
				httpTask.execute("");
			} else {
				Log.v("TAG", "loadAction = " + loadAction);
				if (dayRequest != null && !dayRequest.getData().isLoadDone && loadAction == LOAD_LIST) {
					queue.clear();
					if (toast != null) {
						toast.cancel();
					}
					try {
						toast = Toast.makeText(CalendarDemoActivity.this, "哎哟，网络不给力哟",
								Toast.LENGTH_LONG);
					} catch (Exception e) {
						LogUtil.d(e.getMessage());
						e.printStackTrace();
					}
					toast.show();
					Message message = new Message();
					message.what = LOADSTATE_ISNOLOAD;
					mainHandler.sendMessage(message);
				} else {
					if (dayRequest != null && loadAction != LOAD_PRORITY) {
						calcShow(dayRequest.getData());
						adapter.notifyDataSetChanged();
						for (int i = 0; i < listShow.size(); i++) {
							lv.expandGroup(i);
						}
						// Only an update in progress gets its day reselected and the "updated"
						// notice.
						if (mainHandlerState == LOADSTATE_UPDATE) {
							lv.setSelectedGroup(dayRequest.getData().showLocation);
							Message message = new Message();
							message.what = LOADSTATE_UPDATEDONE;
							mainHandler.sendMessage(message);
						}
					}
					if (loadAction == LOAD_PD) {
						Message message = new Message();
						message.what = LOADSTATE_DAYCLICK_NOEVENTDONE;
						mainHandler.sendMessage(message);
					}
					// History load: the window is rebuilt around the fetched day, and isSetScroll
					// suppresses syncing for the expansions and selection. A run that found no
					// queued day reports that the data is already current.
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
							lv.setSelectedGroup(dayRequest.getData().showLocation);

							Message message = new Message();
							message.what = LOADSTATE_PRORITYDONE;
							mainHandler.sendMessage(message);
						} else {
							mainHandlerState = LOADSTATE_PRORITYDONE;
							try {
								Toast.makeText(CalendarDemoActivity.this, "当前数据已为最新数据",
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								LogUtil.d(e.getMessage());
								e.printStackTrace();
							}
						}

					}
					// Continues the chain with LOAD_LIST while requests remain; otherwise it tells
					// the handler the chain ended.
					if (queue.hasRequest()) {
						httpTask = new HttpAsyncTask(LOAD_LIST);
						httpTask.execute("");
					} else {
						Log.v("TAG", "send message with request size = 0");
						Message message = new Message();
						message.what = LOADSTATE_ISNOLOAD;
						mainHandler.sendMessage(message);
					}
				}
			}
		}
	}

	public void startLoading(boolean switchs) {
		if (switchs) {
			vf.setDisplayedChild(1);
		} else {
			vf.setDisplayedChild(0);
		}
	}

	/**
	 * Self-restarting task: wait 2 s, send an HttpCodeInfo request for the first given holder, and
	 * wait 3 s more. With {null, null} it only waits and returns null. onPostExecute always starts
	 * the next task, so the loop runs until onStop cancels it.
	 */
	class HttpCodeInfoTask extends AsyncTask<CellListHolder, String, String> {

		@Override
		protected String doInBackground(CellListHolder... params) {
			String s = null;
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}

			if (params[0] != null) {
				HttpCodeInfo http = new HttpCodeInfo(CalendarDemoActivity.this, params);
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
			// A null result comes from an idle wait or an interrupted sleep; the next task starts
			// idle.
			if (result == null) {
				codeTask = new HttpCodeInfoTask();
				codeTask.execute(new CellListHolder[] { null, null });
			} else {
				codeTask = new HttpCodeInfoTask();
				// The target follows onResume's rule: today's window copy when eventDay is earlier
				// than today, otherwise eventDay's. It is used only when in the window with
				// non-null motifs, and the list is redrawn first, flagged so the refresh is not
				// synced.
				if (TimeManager.compareTime(eventDay.dayDescription, today.dayDescription) < 0) { // 选中的日期在今天之前，加载当天数据
					if (today.showLocation != -1) {
						Log.v("TAG", "today.showlocation = " + today.showLocation);
						if (listShow.get(today.showLocation).motifs != null) {
							isSetScroll = true;
							adapter.notifyDataSetChanged();
							codeTask.execute(new CellListHolder[] { listShow.get(today.showLocation) });
							return;
						}
					}
				} else {
					if (eventDay.showLocation != -1 && listShow.get(eventDay.showLocation).motifs != null) {
						isSetScroll = true;
						adapter.notifyDataSetChanged();
						codeTask.execute(new CellListHolder[] { listShow.get(eventDay.showLocation) });
						return;
					}
				}
				codeTask.execute(new CellListHolder[] { null, null });
			}

		}

	}

	/**
	 * The running code task. onStop cancels it, and onResume restarts it only when it is non-null
	 * and setup is done.
	 */
	HttpCodeInfoTask codeTask;
	
	/**
	 * Fetches alarm notices off the UI thread and replaces the stored ones. It returns before
	 * opening the database when nothing comes back.
	 */
	class HttpAlermNoticeTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HttpAlarm http = new HttpAlarm(CalendarDemoActivity.this);
			http.oneKeyRequest();
			List<AlermNotice> alerms = http.getData();
			if (alerms == null || alerms.size() <= 0)
				return null;
			DBManager db = new DBManager(CalendarDemoActivity.this);
			db.clearAlerm();
			for (AlermNotice zx : alerms) {
				db.insertAlerm(zx);
			}
			db.close();
			return null;
		}

	}
}
