/*
 * Robolectric tests for the motif board (reached from the main activity's menu) and the quote
 * screen, checked against the data the stub server returns. Before each test the server is
 * started. openBoard and openQuote then build an activity and poll with waitFor until server data
 * shows up. idle moves the main looper's clock forward so that posted and delayed work runs.
 * Assertions read on-screen texts through text() and read chart addresses from the URL the first
 * WebView in the chart flipper last loaded. MotifDetailTest reuses openQuote, and this file uses
 * its pull gesture.
 */
package com.ralrazo.storm.market;

import static com.ralrazo.storm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.motifinfo.MarketStockActivity;
import com.ralrazo.storm.activity.motifinfo.detail.TabActivity;
import com.ralrazo.storm.activity.transaction.TransactionActivity;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.StormServer;

/** 主题行情 (MotifIndexFragment, opened from the menu) and the quote screen MarketStockActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w400dp-h1800dp")
public class MarketBoardTest {

	/**
	 * Runs before every test, so every activity the test builds has a server to answer its
	 * requests.
	 */
	@Before
	public void server() {
		StormServer.ensureStarted();
	}

	/**
	 * Throws if the view is missing (null) or is not a TextView, so a wrong id fails the test at
	 * once.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Moves the main looper's clock forward by ms and runs every main-thread task due within that
	 * span, including delayed posts.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens the menu, picks 主题行情 and waits until the board shows the server's data. */
	static MainActivity openBoard() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.sm.showMenu();
		// Gives the menu a short tick to open before its item is clicked.
		idle(10);
		main.findViewById(R.id.layout_middle2).performClick();
		// The board counts as loaded only when both parts are on screen. The third index frame
		// must carry the expected title, and the sixth motif tile must exist, so both index and
		// tile data have arrived.
		waitFor(() -> main.findViewById(R.id.frame3) != null && "创业板指".equals(text(main.findViewById(R.id.frame3), R.id.tv_topframe_title))
				&& main.findViewById(R.id.motifindex_middle_frame6) != null);
		// Lets any work posted by the data callbacks finish before the caller reads views.
		idle(10);
		return main;
	}

	/** The quote screen as the app opens it, loaded from the server. */
	static MarketStockActivity openQuote(Intent intent) {
		MarketStockActivity a = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().get();
		// An empty price means the quote request has not come back yet, so a non-empty one marks
		// the screen as loaded.
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.market_price).length() > 0);
		return a;
	}

	/**
	 * Reads the first flipper child on every call, because a reload replaces that WebView with a
	 * new one.
	 */
	static String chartUrl(MarketStockActivity a) {
		ViewGroup charts = (ViewGroup) a.findViewById(R.id.market_webview_flipper);
		return shadowOf((WebView) charts.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void boardShowsIndexesMotifTilesAndMotifList() {
		MainActivity main = openBoard();
		assertEquals("上证指数", text(main.findViewById(R.id.frame1), R.id.tv_topframe_title));
		assertEquals("3021.45", text(main.findViewById(R.id.frame1), R.id.tv_topframe_indexnum));
		assertEquals("-0.21%", text(main.findViewById(R.id.frame2), R.id.tv_topframe_index));
		// The tiles are checked in layout order against the motif names, so a change in the
		// server's order fails here.
		int[] tiles = { R.id.motifindex_middle_frame1, R.id.motifindex_middle_frame2, R.id.motifindex_middle_frame3,
				R.id.motifindex_middle_frame4, R.id.motifindex_middle_frame5, R.id.motifindex_middle_frame6 };
		String[] motifs = { "宏观大势", "人工智能", "半导体", "白酒", "光伏", "创新药" };
		for (int i = 0; i < 6; i++)
			assertEquals(motifs[i], text(main.findViewById(tiles[i]), R.id.tv_title));
		assertEquals("上汽集团", text(main.findViewById(R.id.motifindex_middle_frame1), R.id.tv_stock));
		// Only list children that contain a frame view count as motif rows, and each must follow
		// the tile order. Exactly six must be found, which relies on the tall screen from the
		// class qualifiers to lay out every row at once.
		ViewGroup list = (ViewGroup) main.findViewById(R.id.list);
		int rows = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i).findViewById(R.id.frame);
			if (row != null) assertEquals(motifs[rows++], text(row, R.id.tv_title));
		}
		assertEquals(6, rows);

		// Clearing the toast first means an earlier toast cannot satisfy the wait that follows.
		ShadowToast.reset();
		main.findViewById(R.id.title_frame).performClick();
		waitFor(() -> "数据成功更新".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		// A drag down the list also triggers a refresh with the same toast.
		MotifDetailTest.pull(list);
		waitFor(() -> "数据成功更新".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tilesOpenTheIndexQuoteAndTheMotifDetail() {
		MainActivity main = openBoard();
		main.findViewById(R.id.motifindex_middle_frame2).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(TabActivity.class.getName(), detail.getComponent().getClassName());
		// The tile passes its motif as a parcelable under "data"; the second tile carries iid 2.
		assertEquals(2, ((MotifInfoBean) detail.getParcelableExtra("data")).getIid().intValue());

		main.findViewById(R.id.frame1).performClick();
		Intent quote = shadowOf(main).getNextStartedActivity();
		assertEquals(MarketStockActivity.class.getName(), quote.getComponent().getClassName());
		MarketStockActivity a = openQuote(quote);
		View v = a.getWindow().getDecorView();
		assertEquals("上证指数", text(v, R.id.market_title_text));
		assertEquals("3021.45", text(v, R.id.market_price));
		assertEquals("+0.41%", text(v, R.id.market_priceDiffScale));
		// The change amount on the quote screen must match the figure the board showed for the
		// same index.
		assertEquals(text(main.findViewById(R.id.frame1), R.id.tv_topframe_price), text(v, R.id.market_priceDiff));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.rate).getVisibility());
		// an index belongs to no motif
		assertEquals(1, ((ViewFlipper) a.findViewById(R.id.market_motif_list_flipper)).getDisplayedChild());
	}

	@Test
	public void stockQuoteShowsItsRelatedMotifsAndOpensThem() {
		// Builds the intent the way the app does for a stock, naming it by name, code and id.
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MarketStockActivity.class);
		i.putExtra("stockName", "宁德时代");
		i.putExtra("stockCode", "300750");
		i.putExtra("stockId", "1002");
		MarketStockActivity a = openQuote(i);
		View v = a.getWindow().getDecorView();
		assertEquals("182.60", text(v, R.id.market_price));
		ViewGroup related = (ViewGroup) a.findViewById(R.id.market_motif_list);
		// The list's first child is not a motif entry. Motifs start at index 1, and index 2 stays
		// invisible because this stock has only one related motif.
		assertEquals("宏观大势", ((TextView) ((ViewGroup) related.getChildAt(1)).getChildAt(0)).getText().toString());
		assertEquals(View.INVISIBLE, related.getChildAt(2).getVisibility());

		related.getChildAt(1).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(TabActivity.class.getName(), detail.getComponent().getClassName());
		MotifInfoBean motif = detail.getParcelableExtra("data");
		assertEquals(1, motif.getIid().intValue());
		assertEquals("宏观大势", motif.getName());

		// The trade button opens the transaction screen without waiting for anything.
		a.findViewById(R.id.tradeButton).performClick();
		assertEquals(TransactionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void periodRadioLoadsTheKLinePageOfThatPeriod() {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MarketStockActivity.class);
		i.putExtra("stockName", "贵州茅台");
		i.putExtra("stockCode", "600519");
		MarketStockActivity a = openQuote(i);
		// Only the prefix up to "tm=" is compared; everything after that parameter is ignored.
		// Here g=0 and sc carries the stock code, while a motif's chart uses g=1 and its iid.
		String base = System.getProperty("storm.server") + "/xrz-finance-web/market_v1.0/kIndex.html?sc=600519&g=0";
		// Kept so the test can prove that the title click installs a new WebView rather than
		// reusing this one.
		WebView first = (WebView) ((ViewGroup) a.findViewById(R.id.market_webview_flipper)).getChildAt(0);
		assertTrue(chartUrl(a), chartUrl(a).startsWith(base + "&tm="));

		// the title refreshes the quote and reloads the chart of the checked period (分时 at first)
		a.findViewById(R.id.market_title).performClick();
		// 400 ms is enough for the delayed chart reload to run.
		idle(400);
		assertTrue(first != ((ViewGroup) a.findViewById(R.id.market_webview_flipper)).getChildAt(0));
		assertTrue(chartUrl(a), chartUrl(a).startsWith(base + "&tm="));

		// Each period radio adds its own t value before "tm=": t=d, then t=w, then t=m.
		a.findViewById(R.id.rk).performClick();
		idle(400);
		assertTrue(chartUrl(a), chartUrl(a).startsWith(base + "&t=d&tm="));
		a.findViewById(R.id.zk).performClick();
		idle(400);
		assertTrue(chartUrl(a), chartUrl(a).startsWith(base + "&t=w&tm="));
		a.findViewById(R.id.yk).performClick();
		idle(400);
		assertTrue(chartUrl(a), chartUrl(a).startsWith(base + "&t=m&tm="));
		}
}
