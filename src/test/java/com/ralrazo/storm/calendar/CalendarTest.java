package com.ralrazo.storm.calendar;

import static com.ralrazo.storm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.ULocale;
import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.baseinfo.BaseInfoActivity;
import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.activity.calendar.adapter.CellListHolder;
import com.ralrazo.storm.activity.calendar.filter.FilterHolder;
import com.ralrazo.storm.activity.calendar.filter.SetFilterAdapter;
import com.ralrazo.storm.activity.calendar.view.CalendarLayout;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.splash.SplashActivity;
import com.ralrazo.storm.bean.xrz1_2.Zx;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.HttpQueue;
import com.ralrazo.storm.manager.TimeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import appserver.StormServer;

/** The investment calendar, opened as the menu opens it, against the server replacement (a tall screen shows a whole day). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
public class CalendarTest {

	private ActivityController<CalendarDemoActivity> controller;
	private CalendarDemoActivity activity;

	@Before
	public void setUp() {
		StormServer.ensureStarted();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop();
			// the day requests wait in the shared HttpQueue and the tasks run one after another:
			// let this screen's tasks end before it closes and the next test starts
			HttpQueue.getInstance(activity).clear();
			for (int i = 0; i < 3; i++) {
				boolean[] done = { false };
				AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
				waitFor(() -> done[0]);
			}
			controller.destroy();
		}
	}

	/** MenuFragment: new Intent(activity, CalendarDemoActivity.class); the window then gets focus. */
	private void open() {
		controller = Robolectric.buildActivity(CalendarDemoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CalendarDemoActivity.class)).setup();
		controller.windowFocusChanged(true);
		activity = controller.get();
	}

	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static CellListHolder shown(CellListHolder day) {
		return day.showLocation == -1 ? null : CalendarDemoActivity.listShow.get(day.showLocation);
	}

	private static CellListHolder cell(int offset) {
		return CalendarDemoActivity.list.get(CalendarDemoActivity.today.listLocation + offset);
	}

	/** Texts of the list rows now laid out. */
	private List<String> rowTexts() {
		List<String> out = new ArrayList<String>();
		collect(activity.findViewById(R.id.list), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static void tap(View v, int x, int y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void opensOnTodaysMonthAndSixMonthsFromTwoBackToThreeAhead() {
		open();
		Calendar now = Calendar.getInstance();
		CellListHolder today = CalendarDemoActivity.today;
		assertEquals(day(0), today.dayDescription);
		assertEquals(today, today.mainView.mToday);
		assertEquals(now.get(Calendar.MONTH) + 1, today.month);
		// the calendar is scrolled to today's row
		ScrollView sv = (ScrollView) activity.findViewById(R.id.ScrollView);
		int top = (today.mainView.section == 0 ? 0 : CalendarDemoActivity.totalDrawHeight[today.mainView.section - 1])
				+ today.getBound().top - sv.getScrollY();
		assertTrue(top >= 0 && top + today.mainView.mCellHeight <= sv.getHeight());
		// the month views follow in date order without gaps, from the first day the range starts on
		List<CellListHolder> list = CalendarDemoActivity.list;
		assertEquals(TimeManager.getFirstTimeWithFormat(), list.get(0).dayDescription);
		for (int i = 1; i < list.size(); i++) {
			assertEquals(1, TimeManager.compareTime(list.get(i).dayDescription, list.get(i - 1).dayDescription));
			assertEquals(i, list.get(i).listLocation);
		}
		int[] ids = { R.id.mycalendar1, R.id.mycalendar2, R.id.mycalendar3, R.id.mycalendar4, R.id.mycalendar5, R.id.mycalendar6 };
		for (int k = 0; k < 6; k++) {
			Calendar m = Calendar.getInstance();
			m.set(Calendar.DAY_OF_MONTH, 15);
			m.add(Calendar.MONTH, k - 2);
			CalendarLayout layout = (CalendarLayout) activity.findViewById(ids[k]);
			assertEquals(k, layout.mainView.section);
			CellListHolder mid = null;
			for (CellListHolder c : list) {
				if (c.mainView == layout.mainView && c.mDayOfMonth == 15) {
					mid = c;
				}
			}
			assertEquals(m.get(Calendar.MONTH) + 1, mid.month);
			assertEquals(TimeManager.calcDrawLine(k - 2) * layout.mainView.mCellHeight, layout.mainView.getHeight());
		}
		// the grid draws the day numbers (and 今天) in their cells
		assertTrue(hasText(today));
		assertTrue(hasText(cell(1)));
		// the mask over today's month names it
		assertEquals(today.month + "月", ((TextView) activity.findViewById(R.id.mask3)).getText().toString());
	}

	private static Bitmap drawn(CellListHolder day) {
		Bitmap bitmap = Bitmap.createBitmap(day.mainView.getWidth(), day.mainView.getHeight(), Bitmap.Config.ARGB_8888);
		day.mainView.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Anything drawn over the day cell's background. */
	private static boolean hasText(CellListHolder day) {
		Bitmap bitmap = drawn(day);
		Rect r = day.getBound();
		for (int y = r.top; y < r.bottom; y++) {
			for (int x = r.left; x < r.right; x++) {
				if (bitmap.getPixel(x, y) != bitmap.getPixel(r.left, r.top)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The event dot of a day cell: drawn in the colour of R.drawable.eventpoint. */
	private static boolean hasDot(CellListHolder day) {
		Bitmap bitmap = drawn(day);
		Rect r = day.getBound();
		for (int y = r.centerY(); y < r.bottom; y++) {
			for (int x = r.left; x < r.right; x++) {
				if (bitmap.getPixel(x, y) == 0xFFFF6F00) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startUpFlagsTheDaysWithEventsAndTheCalendarDotsThemUnderATypeFilter() {
		try {
			// the start-up screen fetches the day flags, then opens the main screen
			ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
			waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
			assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
			// dots are drawn while a type filter is set (not "all"), as the filter screen sets it
			ConfigManager.isShowAll = false;
			open();
			// server articles fall on days -6, -5, -3, -2, -1, 0 .. 3 (one of type 4, 投资经验, yesterday)
			for (int k = -6; k <= 5; k++) {
				boolean events = k != -4 && k < 4;
				assertEquals("day " + k, events, ConfigManager.compareShow(cell(k)));
				if (k != 0) {
					assertEquals("dot on day " + k, events, hasDot(cell(k)));
				}
			}
			assertTrue(cell(-1).hasShowE);
			assertFalse(cell(-1).hasShowM);
			// with every type shown no day is dotted
			ConfigManager.isShowAll = true;
			assertFalse(hasDot(cell(-1)));
		} finally {
			ConfigManager.isShowAll = true;
		}
	}

	@Test
	public void aRecycledFilterRowShowsItsOwnFilter() {
		List<FilterHolder> filters = new ArrayList<FilterHolder>();
		filters.add(new FilterHolder("主题", R.drawable.icon));
		filters.add(new FilterHolder("政策", R.drawable.icon));
		SetFilterAdapter adapter = new SetFilterAdapter(RuntimeEnvironment.getApplication(), filters, new CheckBox[2]);
		View row = adapter.getView(0, null, null);
		View recycled = adapter.getView(1, row, null);
		assertEquals("政策", ((TextView) recycled.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void listShowsTodaysMotifsWithTheirNewsAndStocks() {
		open();
		// today on the server: 大模型应用发布会 (人工智能, 宏观大势; stock 科大讯飞) and 创新药海外授权 (创新药; 恒瑞医药)
		waitFor(() -> shown(CalendarDemoActivity.today) != null && CalendarDemoActivity.today.isLoadDone);
		waitFor(() -> rowTexts().contains("创新药海外授权"));
		List<String> texts = rowTexts();
		assertTrue(texts.toString(), texts.contains("人工智能"));
		assertTrue(texts.contains("宏观大势"));
		assertTrue(texts.contains("大模型应用发布会"));
		assertTrue(texts.toString(), texts.contains("创新药"));
		assertTrue(texts.toString(), texts.stream().anyMatch(s -> s.startsWith("科大讯飞")));
		// the pinned header names today, and its lunar date under it
		CellListHolder today = CalendarDemoActivity.today;
		assertTrue(texts.contains(today.month + "月" + today.mDayOfMonth + "日 " + today.weekDescription));
		String lunar = DateFormat.getDateInstance(DateFormat.LONG, new ULocale("zh@calendar=chinese")).format(new Date());
		assertTrue(lunar + " " + texts, texts.stream().anyMatch(s -> lunar.endsWith("年" + s)));
		// 人工智能 is down 0.63 % (server: -0.0063): value and unit in green
		View motif = null;
		for (View v : activity.findViewById(R.id.list).getTouchables()) {
			TextView title = (TextView) v.findViewById(R.id.motif_title);
			if (title != null && "人工智能".equals(title.getText().toString())) {
				motif = v;
			}
		}
		assertEquals("-0.63", ((TextView) motif.findViewById(R.id.subtitle)).getText().toString());
		TextView unit = (TextView) motif.findViewById(R.id.subTitlePresent);
		assertEquals("%", unit.getText().toString());
		assertEquals(Color.rgb(50, 185, 0), unit.getCurrentTextColor());
	}

	@Test
	public void tappingAnotherDayLoadsThatDayFromTheServer() {
		open();
		// the day before yesterday has 白酒节前动销调研 (白酒) on the server
		CellListHolder target = cell(-2);
		assertFalse(target.isLoadDone);
		CalendarLayout layout = (CalendarLayout) target.mainView.getParent();
		tap(layout, target.getBound().centerX(), target.getBound().centerY());
		assertEquals(target, CalendarDemoActivity.eventDay);
		waitFor(() -> target.isLoadDone && shown(target) != null && shown(target).motifs != null);
		assertEquals("白酒", shown(target).motifs.get(0).title);
		assertEquals("白酒节前动销调研", shown(target).motifs.get(0).baseMotifs.get(0).getMotifTitle());
		waitFor(() -> rowTexts().contains("白酒节前动销调研"));
	}

	@Test
	public void newsRowOpensTheArticleAndMarksItRead() {
		open();
		waitFor(() -> rowTexts().contains("创新药海外授权"));
		View row = null;
		for (View v : activity.findViewById(R.id.list).getTouchables()) {
			TextView title = (TextView) v.findViewById(R.id.tv_title1);
			if (v.getId() == R.id.motif_content1 && title != null && "创新药海外授权".equals(title.getText().toString())) {
				row = v;
			}
		}
		assertNotNull(row);
		row.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaseInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getIntExtra("zxId", 0));
		// a fresh copy of the day reads the mark back from ZxReadedDao
		activity.calcShow(CalendarDemoActivity.today);
		CellListHolder copy = shown(CalendarDemoActivity.today);
		boolean read = false;
		for (com.ralrazo.storm.activity.calendar.adapter.MotifListHolder m : copy.motifs) {
			if (m.baseMotifs.get(0).getBaseInfoId() == 7) {
				read = m.baseMotifs.get(0).getIsRead();
			}
		}
		assertTrue(read);
	}

	@Test
	public void reminderSetOnAnArticleShowsOnItsDay() {
		// as NotifyActivity stores it: the article's alarm starts tomorrow, remind one day before
		Zx zx = new Zx(0, "电池新技术发布", day(1), 8);
		zx.setStartTime(day(1));
		zx.setEndTime(day(2));
		zx.setStartNotiTime(-1);
		zx.setEndNotiTime(0);
		zx.setIsShowAlarm(true);
		zx.setMotifId(1);
		new ConfigManager(RuntimeEnvironment.getApplication()).setZxForId(8, zx);
		open();
		waitFor(() -> rowTexts().contains("电池新技术发布"));
		assertEquals(1, CalendarDemoActivity.today.noti.stream().filter(z -> z.getBaseInfoId() == 8).count());
		// tapping it goes to the article's day
		View row = null;
		for (View v : activity.findViewById(R.id.list).getTouchables()) {
			if (v.getId() == R.id.noti_content1) {
				row = v;
			}
		}
		row.performClick();
		assertEquals(cell(1), CalendarDemoActivity.eventDay);
	}
}
