/*
 * Opens the motif detail TabActivity with a MotifInfoBean extra and checks its five tabs (quote,
 * viewpoints, description, stocks, news), favourites and unread badges against StormServer data.
 * start builds and resumes the activity; open also waits for the quote price and runs 400 ms of
 * main-looper time so delayed work has run. The main looper runs only when the test idles it: idle
 * advances its clock, while backgroundOnly sleeps the test thread so background requests finish
 * but their main-thread results stay queued. rows and text read the shown texts, pull fakes a
 * pull-down drag, and motifDao and userMotifs read favourites locally and on the server.
 */
package com.ralrazo.storm.market;

import static com.ralrazo.storm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.TestSupport;
import com.ralrazo.storm.activity.ShareLoginActivity;
import com.ralrazo.storm.activity.baseinfo.BaseInfoActivity;
import com.ralrazo.storm.activity.motifinfo.MarketStockActivity;
import com.ralrazo.storm.activity.motifinfo.detail.MarketFragment;
import com.ralrazo.storm.activity.motifinfo.detail.TabActivity;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.manager.ConfigManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.StormServer;

/** The motif detail TabActivity and its five tabs, opened as the gallery opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w400dp-h1800dp")
public class MotifDetailTest {

	@Before
	public void server() {
		// Starts the shared server if an earlier test class has not.
		StormServer.ensureStarted();
	}

	static ActivityController<TabActivity> start(int iid, String name) {
		// Only the iid and name are set; the screen loads everything else from the server.
		MotifInfoBean bean = new MotifInfoBean();
		bean.setIid(iid);
		bean.setName(name);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class);
		i.putExtra("data", bean);
		return Robolectric.buildActivity(TabActivity.class, i).setup();
	}

	/** Opens the motif and waits until its 行情 tab has loaded (quote and chart). */
	static TabActivity open(int iid, String name) {
		TabActivity a = start(iid, name).get();
		// The price view may not exist until the quote tab's fragment is attached, so its presence
		// is checked before its text.
		waitFor(() -> a.findViewById(R.id.market_price) != null && text(a.getWindow().getDecorView(), R.id.market_price).length() > 0);
		// Runs work the quote tab posts with a delay of up to 400 ms, such as the chart load.
		idle(400);
		return a;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void idle(long ms) {
		// Runs every main-looper task due within the next ms milliseconds, advancing the looper's
		// clock by that much.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets a request finish on its background thread while the main thread does not run. */
	static void backgroundOnly(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupted sleep fails the test instead of silently cutting the wait short.
			throw new AssertionError(e);
		}
	}

	static void tab(TabActivity a, int radio) {
		a.findViewById(radio).performClick();
		// The 10 ms idle lets the fragment switch triggered by the click run.
		idle(10);
	}

	/** The texts of one view id in the list's rows, top to bottom. */
	static String rows(ViewGroup list, int id) {
		// Idles first so rows added by a just-finished request are laid out before they are read.
		idle(10);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			// Only shown views count, joined by "|", e.g. "科大讯飞|浪潮信息"; rows without the id or with
			// it hidden are skipped.
			if (v != null && v.isShown()) b.append(b.length() == 0 ? "" : "|").append(((TextView) v).getText());
		}
		return b.toString();
	}

	static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		// Down at y=10, move to y=300 and up within 100 ms: a 290-pixel downward drag from the
		// top, which the list takes as a pull to refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	static MotifInfoBeanDao motifDao() {
		// A new session on each call, so every read goes to the database rather than to an earlier
		// session's cache.
		return new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null).getWritableDatabase())
				.newSession().getMotifInfoBeanDao();
	}

	@Test
	public void marketTabShowsTheMotifQuoteChartAndRelatedMotifs() {
		TabActivity a = open(2, "人工智能");
		View v = a.getWindow().getDecorView();
		assertEquals("人工智能", text(v, R.id.market_title_text));
		assertEquals("876.45", text(v, R.id.market_price));
		assertEquals("-0.63%", text(v, R.id.market_priceDiffScale));
		assertEquals("30天", text(v, R.id.market_up_days));
		assertEquals("1只上涨", text(v, R.id.market_up_num));
		ViewGroup related = (ViewGroup) a.findViewById(R.id.market_motif_list);
		// Child 0 of the related list is not a motif row; children 1 and 2 are the related motifs
		// in server order.
		assertEquals("宏观大势", ((TextView) ((ViewGroup) related.getChildAt(1)).getChildAt(0)).getText().toString());
		assertEquals("半导体", ((TextView) ((ViewGroup) related.getChildAt(2)).getChildAt(0)).getText().toString());
		ViewGroup charts = (ViewGroup) a.findViewById(R.id.market_webview_flipper);
		String url = shadowOf((WebView) charts.getChildAt(0)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(System.getProperty("storm.server") + "/xrz-finance-web/market_v1.0/kIndex.html?sc=2&g=1&tm="));
		// Changing the chart period reloads the same WebView with a t=d parameter.
		a.findViewById(R.id.rk).performClick();
		idle(400);
		url = shadowOf((WebView) charts.getChildAt(0)).getLastLoadedUrl();
		assertTrue(url, url.contains("?sc=2&g=1&t=d&tm="));

		// A related motif opens a new TabActivity for iid 3 and finishes this one rather than
		// stacking.
		related.getChildAt(2).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(3, ((MotifInfoBean) next.getParcelableExtra("data")).getIid().intValue());
		assertTrue(a.isFinishing());
	}

	@Test
	public void leavingRightAfterChangingTheChartPeriodIsSafe() {
		// start, not open: the period is changed before the quote has loaded.
		ActivityController<TabActivity> c = start(2, "人工智能");
		waitFor(() -> c.get().findViewById(R.id.rk) != null);
		c.get().findViewById(R.id.rk).performClick();
		// The activity is destroyed right away; the 400 ms idle then runs any delayed work, and
		// the test passes if none of it throws.
		c.pause().stop().destroy();
		idle(400);
	}

	@Test
	public void viewpointsOfAMotifTheServerNoLongerHasShowTheFailurePage() {
		// iid 99 does not exist on the server.
		TabActivity a = start(99, "旧主题").get();
		tab(a, R.id.radio_gd);
		View body = a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView().findViewById(R.id.vf);
		// Child 2 of the viewpoint flipper is the failure page.
		waitFor(() -> ((ViewFlipper) body).getDisplayedChild() == 2);
	}

	@Test
	public void descriptionTabShowsTheMotifAnalysis() {
		TabActivity a = open(3, "半导体");
		tab(a, R.id.radio_ms);
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_describe).length() > 0);
		assertEquals("设计、制造、封测与设备材料。", text(a.getWindow().getDecorView(), R.id.tv_describe));
		assertEquals("国产替代持续推进。", text(a.getWindow().getDecorView(), R.id.tv_analysisDesc));
		// The description tab's radio becomes checked and the quote tab's is cleared.
		assertTrue(((RadioButton) a.findViewById(R.id.radio_ms)).isChecked());
		assertFalse(((RadioButton) a.findViewById(R.id.radio_hq)).isChecked());
	}

	@Test
	public void viewpointsLoadNewerOnPullAndOlderOnScroll() {
		// With the 30 added the motif has 31 viewpoints; the first page holds the 30 newest.
		StormServer.addViews(5, 30); // 31 viewpoints: the first page holds the 30 newest
		TabActivity a = open(5, "光伏");
		tab(a, R.id.radio_gd);
		ListView list = (ListView) a.findViewById(R.id.list);
		// The request finishes in the background, but the count stays at 1 (the header) until the
		// main looper delivers the page.
		backgroundOnly(1500);
		assertEquals(1, list.getAdapter().getCount()); // the list takes the first page on the main thread only
		// 32 rows: the header, 30 viewpoints and a loading row, since an older page remains.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 32); // header + 30 + the loading row
		assertTrue(rows(list, R.id.tv_title).startsWith("新观点30|新观点29|"));

		StormServer.addViews(5, 1);
		pull(list);
		// One more viewpoint on the server and a pull give 33: header, 31 viewpoints and the
		// loading row.
		waitFor(() -> list.getAdapter().getCount() == 33);
		String newer = rows(list, R.id.tv_title);
		assertTrue(newer, newer.startsWith("新观点31|新观点30|"));

		list.setSelection(list.getAdapter().getCount() - 1);
		idle(10);
		// Reaching the last row and reporting scroll state 0 (idle) through the list's own
		// listener asks for the older page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
		waitFor(() -> rows(list, R.id.tv_title).endsWith("新观点1|组件价格企稳。"));
		// 33 again: the header and all 32 viewpoints, with the loading row dropped because nothing
		// older remains.
		assertEquals(33, list.getAdapter().getCount()); // header + 32, no loading row
	}

	@Test
	public void stocksTabShowsBothGroupsWithPricesAndOpensAQuote() {
		TabActivity a = open(2, "人工智能");
		tab(a, R.id.radio_gg);
		ViewGroup list = (ViewGroup) a.findViewById(R.id.list);
		waitFor(() -> rows(list, R.id.tv_title).contains("英伟达"));
		// Three stocks in two groups; A-share prices use "￥", the overseas one "$ ", and "--"
		// stands where no change is shown.
		assertEquals("科大讯飞|浪潮信息|英伟达", rows(list, R.id.tv_title));
		assertEquals("A股成分股|海外龙头股", rows(list, R.id.title));
		assertEquals("￥45.18|￥33.70|$ 480.22", rows(list, R.id.tv_price));
		assertEquals("-1.02%|--|+1.76%", rows(list, R.id.tv_precent));
		View v = a.getWindow().getDecorView();
		assertEquals("0", text(v, R.id.tv_up));
		assertEquals("1", text(v, R.id.tv_down));
		assertEquals("1", text(v, R.id.tv_piece));

		pull(list);
		// A pull on the stock list refreshes it and confirms with a toast.
		waitFor(() -> "成分股指数已更新".equals(ShadowToast.getTextOfLatestToast()));

		View row = null;
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.tv_title) != null && "浪潮信息".equals(text(list.getChildAt(i), R.id.tv_title))) row = list.getChildAt(i);
		// The click target is the row's background view, not the row itself.
		row.findViewById(R.id.background).performClick();
		Intent quote = shadowOf(a).getNextStartedActivity();
		assertEquals(MarketStockActivity.class.getName(), quote.getComponent().getClassName());
		// The quote screen receives the stock id as a string extra.
		assertEquals("1004", quote.getStringExtra("stockId"));
	}

	@Test
	public void newsTabOpensTheArticleMarksItReadAndOpensTheStockQuote() {
		// Keeps the controller so the return from the article can be replayed with pause and
		// resume.
		ActivityController<TabActivity> c = start(2, "人工智能");
		TabActivity a = c.get();
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.market_price).length() > 0);
		idle(400);
		tab(a, R.id.radio_zx);
		ListView list = (ListView) a.findViewById(R.id.list);
		waitFor(() -> rows(list, R.id.tv_title).length() > 0);
		assertEquals("大模型应用发布会|算力中心建设提速", rows(list, R.id.tv_title));
		assertEquals("科大讯飞|浪潮信息", rows(list, R.id.tv_stock));

		int read = a.getResources().getColor(R.color.unreaded_content);
		// Child 0 is the header, so the first article is at child 1 and item position 1.
		View first = list.getChildAt(1);
		assertFalse(((TextView) first.findViewById(R.id.tv_title)).getCurrentTextColor() == read);
		list.performItemClick(first, 1, 0);
		Intent article = shadowOf(a).getNextStartedActivity();
		assertEquals(BaseInfoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(6, article.getIntExtra("zxId", 0));
		// Returning to the screen recolours the opened article's title in the read colour.
		c.pause().resume(); // back from the article
		idle(10);
		assertEquals(read, ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getCurrentTextColor());

		// Tapping a row's stock name opens that stock's quote instead of the article.
		list.getChildAt(2).findViewById(R.id.tv_stock).performClick();
		Intent quote = shadowOf(a).getNextStartedActivity();
		assertEquals("1004", quote.getStringExtra("stockId"));
		MarketStockActivity q = MarketBoardTest.openQuote(quote);
		// The quote screen shows the same price the stocks tab listed for id 1004.
		assertEquals("33.70", text(q.getWindow().getDecorView(), R.id.market_price));
	}

	@Test
	public void favouriteBoxAsksGuestsToLogInAndKeepsFavouritesLocallyAndOnTheServer() throws Exception {
		TabActivity a = open(4, "白酒");
		// The user id is cleared after the screen opened, so the favourite click sees a guest.
		new ConfigManager(a).setUserId(null);
		CheckBox box = (CheckBox) a.findViewById(R.id.market_motif_add_but);
		box.performClick();
		idle(10);
		// A guest's click is undone, shows the login prompt and stores nothing.
		assertFalse(box.isChecked());
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您需要登录之后才能使用自选功能，登录后您可以领取500仙豆", shadowOf(login).getMessage().toString());
		assertFalse(motifDao().isFavour(4));
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		Intent toLogin = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareLoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The login screen is told it was opened from another screen.
		assertTrue(toLogin.getBooleanExtra("loginFromOther", false));

		// A user id unique to this run, with a matching open id, so the box sees a logged-in user.
		String user = "market" + System.nanoTime();
		new ConfigManager(a).setUserId(user);
		new ConfigManager(a).setOpenId("qq" + user);
		TabActivity b = open(4, "白酒");
		CheckBox box2 = (CheckBox) b.findViewById(R.id.market_motif_add_but);
		box2.performClick();
		assertTrue(box2.isChecked());
		assertTrue(motifDao().isFavour(4));
		// The server is updated asynchronously, so its motif list is polled until it reads "4".
		waitFor(() -> userMotifs(user).equals("4"));

		box2.performClick();
		assertFalse(motifDao().isFavour(4));
		waitFor(() -> userMotifs(user).isEmpty());
		// Cleared here because the preferences outlive the test.
		new ConfigManager(b).setUserId(null); // the preferences outlive the test
		new ConfigManager(b).setOpenId(null);
	}

	static String userMotifs(String user) {
		// The comma-free "4" or "" it returns is the server's motif id list for that user, e.g.
		// "4" after motif 4 is added and "" once it is removed.
		return TestSupport.server("system/userDetail.json?os=android&version=1&userid=" + user).getString("motifids");
	}

	@Test
	public void macroMotifBlocksStocksAndDescription() {
		TabActivity a = open(1, "宏观大势");
		// under the dark theme that this motif switches to, the top bar's back button shows "返回" whole
		assertEquals(1, ((TextView) a.findViewById(R.id.market_back_but)).getLineCount());
		for (int radio : new int[] { R.id.radio_gg, R.id.radio_ms }) {
			tab(a, radio);
			assertEquals("宏观大势中不支持该功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertFalse(((RadioButton) a.findViewById(radio)).isChecked());
			// A refused tab leaves the quote tab checked and its fragment in place.
			assertTrue(((RadioButton) a.findViewById(R.id.radio_hq)).isChecked());
			assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof MarketFragment);
		}
		tab(a, R.id.radio_gd);
		// Viewpoints stay allowed for this motif; the fragment is found by its "gd" tag.
		assertEquals("gd", a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getTag());
	}

	@Test
	public void unreadBadgesComeFromTheStoredMotifAndClearWhenSeen() {
		MotifInfoBean row = new MotifInfoBean();
		row.setIid(6);
		row.setName("创新药");
		row.setGdNum(5);
		row.setZxNum(12);
		// The badge counts come from this stored favourite row, written before the screen opens.
		motifDao().addFavour(row, true);
		TabActivity a = open(6, "创新药");
		assertEquals("5", text(a.getWindow().getDecorView(), R.id.gd_update_num));
		assertEquals("12", text(a.getWindow().getDecorView(), R.id.zx_update_num));
		assertEquals(View.VISIBLE, a.findViewById(R.id.gd_update_num).getVisibility());

		tab(a, R.id.radio_gd);
		// Opening the viewpoints tab hides its badge and zeroes the stored count, while the news
		// count and badge stay.
		waitFor(() -> a.findViewById(R.id.gd_update_num).getVisibility() == View.GONE);
		assertEquals(0, motifDao().queryMotifById(6).getGdNum().intValue());
		assertEquals(12, motifDao().queryMotifById(6).getZxNum().intValue());
		assertEquals(View.VISIBLE, a.findViewById(R.id.zx_update_num).getVisibility());
	}
}
