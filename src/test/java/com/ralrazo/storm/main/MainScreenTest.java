/*
 * Drives MainActivity under Robolectric against StormServer. The tests cover the gallery of
 * recommended motifs, ticking a card to make it a favourite, and the favourites and full lists
 * with swipe delete, column sorting and pull-to-refresh. They also cover the menu entries and the
 * back key. open() builds the activity into the controller field; close() tears it down after each
 * test and also closes the one database connection that dao() opens when first needed. Tests that
 * need a user call login() before open(), so the screen starts with those ids. Cards and rows are
 * read from their views' holder tags, so checks see what the adapters bound, and waitFor polls
 * until background loads end.
 */
package com.ralrazo.storm.main;

import static com.ralrazo.storm.TestSupport.server;
import static com.ralrazo.storm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.TextView;

import appserver.StormServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.AboutActivity;
import com.ralrazo.storm.activity.ShareLoginActivity;
import com.ralrazo.storm.activity.award.AwardActivity;
import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.main.adapter.IndexListHolder;
import com.ralrazo.storm.activity.main.adapter.MainGalleryHolder;
import com.ralrazo.storm.activity.main.ui.BaseInfoFragment;
import com.ralrazo.storm.activity.main.ui.FavourFragment;
import com.ralrazo.storm.activity.main.ui.IndexFragment;
import com.ralrazo.storm.activity.main.ui.MotifIndexFragment;
import com.ralrazo.storm.activity.main.ui.ResearchFragment;
import com.ralrazo.storm.activity.setting.SettingFragment;
import com.ralrazo.storm.activity.transaction.TransactionActivity;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.customview.swipelistview.SwipeListView;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.manager.ConfigManager;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Null until open() runs, so close() only tears down an activity that was built.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private String userId;
	/**
	 * Opened the first time dao() is called and closed in close(), so all reads in one test share
	 * this one connection.
	 */
	private SQLiteDatabase db;

	@Before
	@After
	public void setUp() {
		StormServer.ensureStarted();
		// ConfigManager keeps its preferences in a static: start and leave each test logged out
		ConfigManager config = new ConfigManager(RuntimeEnvironment.getApplication());
		config.setUserId(null);
		config.setOpenId(null);
	}

	/** The screen's tasks would otherwise end in the next test (same main looper and statics). */
	@After
	public void close() {
		// Pause, stop and destroy run in lifecycle order, ending the activity's background work
		// before the next test.
		if (controller != null)
			controller.pause().stop().destroy();
		if (db != null)
			db.close();
	}

	@Test
	public void galleryShowsTheRecommendedMotifs() {
		open();
		List<String> shown = new ArrayList<>();
		for (MotifInfoBean m : galleryItems()) shown.add(m.getName());
		List<String> expected = new ArrayList<>();
		// The expected names come from the server's type=1 motif list, in the server's order.
		for (Object m : server("main/getNewMotifInfo.json?type=1").getJSONArray("motifs"))
			expected.add(((JSONObject) m).getString("name"));
		assertEquals(expected, shown);
		// After idling, the counter reads "1 of N" for N cards. For example, five recommended
		// motifs give "1 of 5".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("1 of " + expected.size(), text(R.id.tv_currentShow));
	}

	@Test
	public void tickingAMotifLoggedInMakesItAFavouriteHereAndOnTheServer() {
		login();
		open();
		MotifInfoBean motif = galleryItems().get(1);
		// When logged in, the local favourite flag is set as soon as the box is clicked. The
		// server's motifids is updated in the background, so it is waited for, and it must then
		// hold exactly this one id.
		galleryCheckBox(1).performClick();
		assertTrue(dao().getMotifInfoBeanDao().isFavour(motif.getIid()));
		waitFor(() -> server("system/userDetail.json?userid=" + userId).getString("motifids")
				.equals(String.valueOf(motif.getIid())));
	}

	@Test
	public void tickingAMotifLoggedOutAsksToLogIn() {
		open();
		int motif = galleryItems().get(1).getIid();
		CheckBox box = galleryCheckBox(1);
		// When logged out, the click is undone: the box stays unticked, nothing is stored, and a
		// dialog asks the user to log in.
		box.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(box.isChecked());
		assertFalse(dao().getMotifInfoBeanDao().isFavour(motif));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button of that dialog must start the login screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShareLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void selfListShowsTheFavouritesAndSwipeDeleteRemovesOne() {
		login();
		open();
		// the local database starts with one favourite of its own (motif 1)
		int two = galleryItems().get(1).getIid(), three = galleryItems().get(2).getIid();
		// Ticking cards 1 and 2 adds two favourites to motif 1, so the list is expected to hold
		// three rows.
		galleryCheckBox(1).performClick();
		galleryCheckBox(2).performClick();
		// After this click, the index list shows the favourites, which the checks below count.
		activity.findViewById(R.id.radio_hot).performClick();
		// the rows come from the database at once; the list's server load then replaces its data
		waitFor(() -> loaded() && rows(m -> m.getIid()).size() == 3);
		assertTrue(rows(m -> m.getIid()).containsAll(Arrays.asList(1, two, three)));

		int gone = three;
		// A row's child index is the header count plus its position among the rows read by rows(),
		// which also starts counting after the headers.
		View row = list().getChildAt(list().getHeaderViewsCount() + rows(m -> m.getIid()).indexOf(gone));
		// The vertical middle of that row, so the gesture lands on it.
		int y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// A drag to the left from x 300 to x 150 over 40 ms swipes the row open.
		list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		list().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, y, 0));
		list().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 150, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// When swiped open, the front view is shifted left by the back view's width, within 1
		// pixel. For example, a back view 180 wide gives -180.
		assertEquals(-row.findViewById(R.id.back).getWidth(), row.findViewById(R.id.frontview).getTranslationX(), 1);
		// The delete button in the back view removes the favourite.
		row.findViewById(R.id.btn_deleteSelfCheck).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Three results are each awaited in turn, because they arrive at different times: the row
		// leaves the list, the local flag clears, and the server's motifids drops the id.
		waitFor(() -> rows(m -> m.getIid()).size() == 2 && !rows(m -> m.getIid()).contains(gone));
		assertFalse(dao().getMotifInfoBeanDao().isFavour(gone));
		waitFor(() -> !server("system/userDetail.json?userid=" + userId).getString("motifids")
				.contains(String.valueOf(gone)));
	}

	@Test
	public void allListSortsByEachColumnBothWays() {
		open();
		activity.findViewById(R.id.radio_all).performClick();
		// The row count must match the size of the server's type=2 list before any sorting is
		// checked.
		int all = server("main/getNewMotifInfo.json?type=2").getJSONArray("motifs").size();
		waitFor(() -> rows(m -> m.getIid()).size() == all);

		// The title key is the first letter of the name's first character's first pinyin reading,
		// as a double. For example, 中 reads "zhong1", giving 'z'.
		Function<MotifInfoBean, Double> initial = m -> (double) PinyinHelper.toHanyuPinyinStringArray(m.getName().charAt(0))[0].charAt(0);
		// Each column is clicked twice, and the direction expected for each click follows the
		// order the screen toggles in: title goes descending first, week index ascending first,
		// attention descending first and forecast ascending first.
		assertSorted(R.id.layout_motifTitle, initial, -1);
		assertSorted(R.id.layout_motifTitle, initial, 1);
		assertSorted(R.id.layout_weekIndex, m -> m.getWeekIndex(), 1);
		assertSorted(R.id.layout_weekIndex, m -> m.getWeekIndex(), -1);
		assertSorted(R.id.layout_attentionNum, m -> (double) m.getCollectNum(), -1);
		assertSorted(R.id.layout_attentionNum, m -> (double) m.getCollectNum(), 1);
		assertSorted(R.id.layout_forecast, m -> (double) m.getMotifAdvance(), 1);
		assertSorted(R.id.layout_forecast, m -> (double) m.getMotifAdvance(), -1);
	}

	@Test
	public void pullingTheListDownReloadsItFromTheServer() {
		open();
		activity.findViewById(R.id.radio_all).performClick();
		// Motif 4 has to be on screen before its collect count can be read.
		waitFor(() -> rows(m -> m.getIid()).contains(4));
		// Reads motif 4's collect count from the bound rows. Every other row maps to null and is
		// filtered out.
		int before = rows(m -> m.getIid() == 4 ? m.getCollectNum() : null).stream().filter(n -> n != null).findFirst().get();
		// A user id built from two clock readings favourites motif 4 on the server, so the
		// server's count becomes one higher than the list shows.
		server("motif/collectMotif.json?type=1&motifIds=4&userId=other" + SystemClock.uptimeMillis() + System.nanoTime());

		SwipeListView list = list();
		long t = SystemClock.uptimeMillis();
		// A downward drag from y 10 to y 150 over 100 ms pulls the list down to reload it.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 150, 0));
		// Only a reload from the server can show the count plus one, and the latest toast must
		// then be the refresh message.
		waitFor(() -> rows(m -> m.getIid() == 4 ? m.getCollectNum() : null).contains(before + 1));
		assertEquals("内容已刷新", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachMenuEntryOpensItsScreenAndSwitchingBackAndForthWorks() {
		login();
		open();
		// Entries are visited in an order that reopens some of them, including middle2 twice in a
		// row. This checks that both switching back and reselecting the current entry leave the
		// expected fragment. The top mymotif button leads back to IndexFragment.
		menu(R.id.layout_middle2, MotifIndexFragment.class);
		menu(R.id.layout_middle3, BaseInfoFragment.class);
		menu(R.id.layout_middle10, ResearchFragment.class);
		menu(R.id.btn_bottom1, FavourFragment.class);
		menu(R.id.layout_middle7, SettingFragment.class);
		menu(R.id.layout_middle2, MotifIndexFragment.class);
		menu(R.id.layout_middle2, MotifIndexFragment.class);
		menu(R.id.layout_middle1, IndexFragment.class);
		menu(R.id.layout_middle3, BaseInfoFragment.class);
		menu(R.id.btn_menu_top_mymotif, IndexFragment.class);

		// These entries start activities instead of replacing the content fragment.
		started(R.id.btn_bottom2, CalendarDemoActivity.class);
		started(R.id.btn_bottom3, TransactionActivity.class);
		started(R.id.layout_middle6, AboutActivity.class);
		started(R.id.xiandou_memu, AwardActivity.class);
	}

	@Test
	public void aNotificationBackToTheIndexKeepsTheMenuSwitchingRight() {
		open();
		menu(R.id.layout_middle2, MotifIndexFragment.class);
		// A broadcast carrying the list's fragment id under "to" is handed straight to the
		// receiver, and it must bring back IndexFragment.
		Intent push = new Intent("action_main").putExtra("to", IndexFragment.FRAGMENTID_LIST);
		new MainActivity.NotificationReceiver().onReceive(activity, push);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(content() instanceof IndexFragment);
		// the list writes the loaded favourites from a task: leaving before it ends closes its database under it
		waitFor(this::loaded);
		// After the index has loaded, the menu still switches to MotifIndexFragment.
		menu(R.id.layout_middle2, MotifIndexFragment.class);
	}

	@Test
	public void backOpensTheMenuThenAsksToExitAndTheMenuRefreshesTheUser() {
		login();
		JSONObject detail = server("system/userDetail.json?userid=" + userId);
		int beans = detail.getIntValue("beannum");
		AppUserVo user = JSON.toJavaObject(detail, AppUserVo.class);
		// The local row starts with beannum 1, and the wait below holds once the menu's refresh
		// has written the server's value in its place.
		user.setBeannum(1);
		dao().getAppUserVoDao().addUserInfo(user);
		open();

		// The first back press opens the sliding menu and starts the user refresh.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		waitFor(() -> dao().getAppUserVoDao().getUserInfo(userId).getBeannum() == beans);
		// Closing and reopening the menu, then idling, makes the bean count read after the
		// refresh.
		activity.getSlidingMenu().toggle();
		activity.getSlidingMenu().toggle();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.valueOf(beans), text(R.id.xiandou));

		// The second back press, with the menu open, shows the exit dialog, and confirming it
		// finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	// ---- helpers

	private void open() {
		// setup() takes the activity through create, start and resume. The 500 ms idle lets tasks
		// posted at startup run before any view is read.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** A platform login: the app counts a user with both ids as logged in; the server makes the user on first use. */
	private void login() {
		// A user id unique to each call, so server-side favourites from other tests are never
		// counted.
		userId = "main" + System.nanoTime();
		ConfigManager config = new ConfigManager(RuntimeEnvironment.getApplication());
		config.setUserId(userId);
		config.setOpenId("open-" + userId);
	}

	/** A new session (no cached rows) on the test's one connection. */
	private DaoSession dao() {
		// Opened on the first call only, so every session in a test uses the same connection.
		if (db == null)
			db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null).getWritableDatabase();
		return new DaoMaster(db).newSession();
	}

	/** The index screen's progress bar: shown while its gallery or list loads, hidden when the load ends. */
	private boolean loaded() {
		return activity.findViewById(R.id.pd_loading).getVisibility() != View.VISIBLE;
	}

	private Gallery gallery() {
		return (Gallery) activity.findViewById(R.id.gallery);
	}

	/** The cards the gallery's adapter binds, in order. */
	private List<MotifInfoBean> galleryItems() {
		// The gallery loads from the server, so this waits until its adapter exists and holds at
		// least one card.
		waitFor(() -> gallery().getAdapter() != null && gallery().getAdapter().getCount() > 0);
		List<MotifInfoBean> items = new ArrayList<>();
		// getView without a recycled view builds a new card, whose tag holds the bound motif.
		for (int i = 0; i < gallery().getAdapter().getCount(); i++)
			items.add(((MainGalleryHolder) gallery().getAdapter().getView(i, null, gallery()).getTag()).data);
		return items;
	}

	/** Scrolls card i into the middle and returns its check box. */
	private CheckBox galleryCheckBox(int i) {
		galleryItems();
		gallery().setSelection(i);
		// A short idle lets the selection lay out. The position check then confirms that card i
		// really is the selected one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		View card = gallery().getSelectedView();
		assertEquals(i, gallery().getPositionForView(card));
		return (CheckBox) card.findViewById(R.id.cb_selfCheck);
	}

	private SwipeListView list() {
		Fragment index = content();
		return (SwipeListView) index.getView().findViewById(R.id.listView);
	}

	private <T> List<T> rows(Function<MotifInfoBean, T> f) {
		List<T> out = new ArrayList<>();
		SwipeListView list = list();
		// Returns an empty list while the list is absent or hidden, so waits on a row count keep
		// polling instead of failing.
		if (list == null || !list.isShown())
			return out;
		// Only children that are laid out are read, starting after the headers, so rows scrolled
		// off screen aren't included.
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++)
			out.add(f.apply(((IndexListHolder) list.getChildAt(i).getTag()).data));
		return out;
	}

	/** Clicks a column title and checks the rows are in order: 1 ascending, -1 descending. */
	private void assertSorted(int column, Function<MotifInfoBean, Double> key, int direction) {
		activity.findViewById(column).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<Double> keys = rows(key);
		// Each key is compared with the one before it and the result is multiplied by direction.
		// For example, keys 3 then 5 with direction -1 give -1, which fails.
		for (int i = 1; i < keys.size(); i++)
			assertTrue(column + " " + keys, Double.compare(keys.get(i), keys.get(i - 1)) * direction >= 0);
		// The first and last keys must differ, so a column whose keys are all equal can't pass as
		// sorted. The cast makes != compare values rather than Double objects.
		assertTrue(keys.get(0) != (double) keys.get(keys.size() - 1));
	}

	private Fragment content() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private void menu(int entry, Class<? extends Fragment> screen) {
		activity.findViewById(entry).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The content must be exactly this fragment class, not a subclass.
		assertEquals(screen, content().getClass());
	}

	private void started(int entry, Class<? extends Activity> screen) {
		activity.findViewById(entry).performClick();
		// The entry must start this activity rather than change the content fragment.
		assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
