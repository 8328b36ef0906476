/*
 * Robolectric tests for news against the server stub: the news list in the main activity, the
 * article screen (likes, favourites, reminders, images, sharing, pushes) and the favourites list.
 * setUp stores a fresh user id in preferences before any activity is built. openNewsList and menu
 * drive the sliding menu and keep the built MainActivity in main, which content() then reads.
 * openArticle and its variants build a BaseInfoActivity and poll until its title and any extra
 * condition appear. row and layout scroll the list and settle it so rows can be read.
 */
package com.ralrazo.storm.news;

import static com.ralrazo.storm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.baseinfo.BaseInfoActivity;
import com.ralrazo.storm.activity.baseinfo.ImageActivity;
import com.ralrazo.storm.activity.baseinfo.NotifyActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.main.adapter.BaseInfoAdapter;
import com.ralrazo.storm.activity.motifinfo.MarketStockActivity;
import com.ralrazo.storm.activity.motifinfo.detail.TabActivity;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.db.dao.AppUserVoDao;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.manager.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 资讯：列表、详情（顶、收藏、提醒、图片、分享）与收藏列表，对着服务器替身 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * Set by openNewsList or directly by a test; menu and content read it, so one of these must
	 * run first.
	 */
	private MainActivity main;
	private String userId;

	@Before
	public void setUp() {
		appserver.StormServer.ensureStarted();
		// nanoTime makes every test's user new to the server, so likes, favourites and rewards
		// from earlier runs do not carry over.
		userId = "news" + System.nanoTime();
		new ConfigManager(RuntimeEnvironment.getApplication()).setUserId(userId);
	}

	@Test
	public void listShowsServerArticlesAndPagesOlderOnes() {
		ListView list = openNewsList();
		BaseInfoAdapter adapter = newsAdapter(list);
		// The first page holds 25 articles, newest first.
		waitFor(() -> adapter.getData().size() == 25);
		assertEquals("盘面快讯20", adapter.getData().get(0).getTitle());
		assertEquals("大模型应用发布会", titleOfRow(list, 21));

		// 滚到底部停下：请求更早的一页
		list.setSelection(adapter.getCount());
		// Lays the list out at the bottom before the list, which is its own scroll listener, is
		// told the scroll went idle (state 0).
		layout();
		((android.widget.AbsListView.OnScrollListener) list).onScrollStateChanged(list, 0);
		// 25 + 2 older articles = 27. The load flag must then be cleared.
		waitFor(() -> adapter.getData().size() == 27);
		assertFalse(adapter.getIsLoad());
		assertEquals("新能源车月销量创新高", titleOfRow(list, 26));

		// 点开一条：打开详情并记为已读
		row(list, 21).findViewById(R.id.contentframe).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(BaseInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(6, started.getIntExtra("zxId", 0));
		// The click sets the adapter's read flag for that row straight away.
		assertEquals(Integer.valueOf(1), adapter.getData().get(21).getReaded());

		// 再次打开资讯列表：已读标记来自数据库
		BaseInfoAdapter again = newsAdapter(openNewsList());
		// A new main activity and adapter are built, so the read flag on row 21 can only come from
		// storage, while row 20 stays unread.
		waitFor(() -> again.getData().size() == 25);
		assertEquals(Integer.valueOf(1), again.getData().get(21).getReaded());
		assertFalse(Integer.valueOf(1).equals(again.getData().get(20).getReaded()));
	}

	@Test
	public void articleShowsTitleTimeMotifsAndStocks() {
		BaseInfoActivity a = openArticle(6);
		assertEquals("大模型应用发布会", text(a, R.id.tv_title));
		assertEquals("今天", text(a, R.id.tv_time));
		assertEquals("人工智能", text(a, R.id.tv_motif1));
		assertEquals("宏观大势", text(a, R.id.tv_motif2));
		// The article has two motifs, so the third slot is hidden.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_motif3).getVisibility());

		a.findViewById(R.id.tv_motif1).performClick();
		Intent tab = shadowOf(a).getNextStartedActivity();
		assertEquals(TabActivity.class.getName(), tab.getComponent().getClassName());
		assertEquals("人工智能", ((MotifInfoBean) tab.getParcelableExtra("data")).getName());

		GridView grid = (GridView) a.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		// The grid adapter builds the cell with a null convertView, and clicking that cell opens
		// the quote for its stock code.
		View stock = grid.getAdapter().getView(0, null, grid);
		assertEquals("科大讯飞", ((TextView) stock).getText().toString());
		stock.performClick();
		Intent quote = shadowOf(a).getNextStartedActivity();
		assertEquals(MarketStockActivity.class.getName(), quote.getComponent().getClassName());
		assertEquals("002230", quote.getStringExtra("stockCode"));

		// 字号：切换后保存并让页面缩放
		float before = new ConfigManager(a).getBaseInfoFontSize();
		// One click switches to another font size and saves it. The new value is then passed to
		// the page as a doZoom call.
		a.findViewById(R.id.btn_setSize).performClick();
		float after = new ConfigManager(a).getBaseInfoFontSize();
		assertTrue(before != after);
		assertEquals("javascript:doZoom(" + after + ")", shadowOf((WebView) a.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	@Test
	public void likeRaisesTheCountOnTheServer() {
		BaseInfoActivity a = openArticle(7);
		int before = Integer.parseInt(text(a, R.id.tv_favourNum));
		a.findViewById(R.id.btn_favour).performClick();
		assertEquals(String.valueOf(before + 1), text(a, R.id.tv_favourNum));

		// Reopening waits until the server reports the raised count. A second like then only shows
		// a toast and leaves the count unchanged.
		BaseInfoActivity again = openArticleWhen(7, b -> Integer.parseInt(text(b, R.id.tv_favourNum)) == before + 1);
		again.findViewById(R.id.btn_favour).performClick();
		assertEquals("您已顶过", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(before + 1), text(again, R.id.tv_favourNum));
	}

	@Test
	public void favouriteIsListedAndTakenOutAgain() {
		BaseInfoActivity a = openArticle(3);
		a.findViewById(R.id.btn_save).performClick();
		assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());

		// The controller is kept so the main activity can be paused while the article is open and
		// resumed afterwards.
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		main = mc.get();
		menu(R.id.btn_bottom1);
		ListView list = (ListView) content().getView().findViewById(R.id.listview);
		layout();
		View row = rowWithTitle(list, "半导体设备招标回暖");
		row.findViewById(R.id.frame_content).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(3, open.getIntExtra("zxId", 0));

		mc.pause();
		BaseInfoActivity b = openArticleWith(open);
		b.findViewById(R.id.btn_save).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		// On resume the favourites list reloads. With the only favourite removed, the empty view
		// shows and the wrapped adapter holds 0 rows.
		mc.resume();
		layout();
		assertEquals(View.VISIBLE, content().getView().findViewById(R.id.frame_nonefavour).getVisibility());
		assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void reminderIsSavedAndReadBackWhenTheArticleIsReopened() {
		// 日历打开未来的资讯（两天后开始）
		BaseInfoActivity a = openArticle(9);
		a.findViewById(R.id.alarm).performClick();
		// The reminder screen is started for a result so the article can read back the chosen
		// setting.
		Intent noti = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(NotifyActivity.class.getName(), noti.getComponent().getClassName());

		NotifyActivity n = Robolectric.buildActivity(NotifyActivity.class, noti).setup().get();
		assertEquals("芯片展会开幕", text(n, R.id.tv_subtitle));
		n.findViewById(R.id.cb_switch).performClick();
		Spinner start = (Spinner) n.findViewById(R.id.sp_startNoti);
		// This article starts two days ahead, so the start spinner offers two choices; the second
		// is picked.
		assertEquals(2, start.getCount());
		start.setSelection(1);
		n.findViewById(R.id.back).performClick();
		// Leaving through back returns result code 1, which marks the reminder as saved.
		assertEquals(1, shadowOf(n).getResultCode());
		a.finish();

		BaseInfoActivity again = openArticle(9);
		// The reopened article shows the alarm01 background, which the test treats as a saved
		// reminder, and the reminder screen reads back the switch and spinner choice.
		assertEquals(R.drawable.alarm01, shadowOf(again.findViewById(R.id.alarm).getBackground()).getCreatedFromResId());
		again.findViewById(R.id.alarm).performClick();
		NotifyActivity n2 = Robolectric.buildActivity(NotifyActivity.class, shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
		assertTrue(((android.widget.CheckBox) n2.findViewById(R.id.cb_switch)).isChecked());
		assertEquals(1, ((Spinner) n2.findViewById(R.id.sp_startNoti)).getSelectedItemPosition());
	}

	@Test
	public void imageBridgeOpensImageActivityWithTheImageUrl() throws Exception {
		BaseInfoActivity a = openArticle(2);
		WebView web = (WebView) a.findViewById(R.id.wv_content);
		// Takes the image URL from the onclick handler in the HTML that was loaded with a base
		// URL.
		Matcher m = Pattern.compile("onclick=\"window.demo.onClick\\('([^']+)'\\)").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertTrue(m.find());
		Object demo = shadowOf(web).getJavascriptInterface("demo");
		Method onClick = demo.getClass().getMethod("onClick", String.class);
		// The bridge object's class may not be public, so reflection needs access turned on before
		// invoke.
		onClick.setAccessible(true);
		onClick.invoke(demo, m.group(1));

		Intent image = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
		ImageActivity i = Robolectric.buildActivity(ImageActivity.class, image).setup().get();
		// The image screen must load exactly the URL the page passed to the bridge.
		assertEquals(m.group(1), shadowOf((WebView) i.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void buttonsOfAnArticleThatFailedToLoadDoNothing() {
		// The server has no article 999, so loading fails with a toast. The buttons are then
		// clicked only to show they neither throw nor fill the like count.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BaseInfoActivity.class).putExtra("zxId", 999);
		BaseInfoActivity a = Robolectric.buildActivity(BaseInfoActivity.class, i).setup().get();
		waitFor(() -> "网络访问失败".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.share).performClick();
		a.findViewById(R.id.btn_favour).performClick();
		a.findViewById(R.id.btn_save).performClick();
		assertEquals("", text(a, R.id.tv_favourNum));
	}

	@Test
	public void shareAddsTheServersBeanReward() {
		AppUserVo user = new AppUserVo();
		user.setUserid(userId);
		user.setBeannum(500);
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null);
		AppUserVoDao dao = new DaoMaster(helper.getWritableDatabase()).newSession().getAppUserVoDao();
		// Seeds the local user with 500 beans so the reward can be measured.
		dao.addUserInfo(user);

		BaseInfoActivity a = openArticle(5);
		a.findViewById(R.id.share).performClick();
		waitFor(() -> "分享成功，奖励您20个仙豆!".equals(ShadowToast.getTextOfLatestToast()));
		AppUserVoDao fresh = new DaoMaster(helper.getWritableDatabase()).newSession().getAppUserVoDao();
		// 500 seeded + 20 from the share reward = 520, read through a new session so no cached
		// entity is returned.
		assertEquals(Integer.valueOf(520), fresh.getUserInfo(userId).getBeannum());
	}

	@Test
	public void pushWithAnArticleOpenOpensThePushedArticle() {
		openArticle(6);
		// While one article is open, a push for article 7 must start another article screen
		// through the application context.
		new BaseInfoActivity.NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("action_baseinfo").putExtra("zxId", 7));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BaseInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(7, started.getIntExtra("zxId", 0));
	}

	// ---- helpers

	private ListView openNewsList() {
		// Builds a new main activity on every call, replacing main.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu(R.id.layout_middle3);
		return (ListView) content().getView().findViewById(R.id.listview);
	}

	private void menu(int id) {
		// The menu is shown only when hidden, so the click always reaches a visible menu item.
		if (!main.getSlidingMenu().isMenuShowing()) {
			main.getSlidingMenu().showMenu();
		}
		main.findViewById(id).performClick();
		layout();
	}

	private Fragment content() {
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private static BaseInfoAdapter newsAdapter(ListView list) {
		waitFor(() -> list.getAdapter() != null);
		// The list has a header, so its adapter is a HeaderViewListAdapter and the news adapter
		// sits inside it.
		return (BaseInfoAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private BaseInfoActivity openArticle(int zxId) {
		return openArticleWhen(zxId, a -> true);
	}

	/**
	 * Polls until the title is filled and cond also holds, so a caller can wait for server state
	 * such as a raised like count.
	 */
	private BaseInfoActivity openArticleWhen(int zxId, java.util.function.Predicate<BaseInfoActivity> cond) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BaseInfoActivity.class).putExtra("zxId", zxId);
		BaseInfoActivity a = Robolectric.buildActivity(BaseInfoActivity.class, i).setup().get();
		waitFor(() -> text(a, R.id.tv_title).length() > 0 && cond.test(a));
		return a;
	}

	private BaseInfoActivity openArticleWith(Intent i) {
		BaseInfoActivity a = Robolectric.buildActivity(BaseInfoActivity.class, i).setup().get();
		waitFor(() -> text(a, R.id.tv_title).length() > 0);
		return a;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void layout() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** 数据第 p 条所在的行（列表的第 0 行是下拉刷新的表头） */
	private static View row(ListView list, int p) {
		// Position p + 1 skips the header, and the child index is counted from the first visible
		// row. For example, p = 21 gives position 22, which is child 0 when 22 is first on screen.
		list.setSelection(p + 1);
		layout();
		return list.getChildAt(p + 1 - list.getFirstVisiblePosition());
	}

	private static String titleOfRow(ListView list, int p) {
		return ((TextView) row(list, p).findViewById(R.id.tv_title)).getText().toString();
	}

	/**
	 * Only rows currently laid out are searched; if none matches, the test fails with an
	 * AssertionError.
	 */
	private static View rowWithTitle(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
			if (t != null && title.contentEquals(t.getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}
}
