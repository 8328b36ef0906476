/*
 * Checks the motif and stock search screen opened from the main screen's search button, typing on
 * the screen's own letter and number keys. Results come first from the bundled search database;
 * the server's newer rows appear once the background sync has written them. synced() waits for
 * that, and as the @After method it also keeps a test from ending while the sync still writes.
 * type() clicks keys and idles after each, rows() reads the names the list shows, and tap() clicks
 * a row and returns the activity it started.
 */
package com.ralrazo.storm.search;

import static com.ralrazo.storm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import appserver.StormServer;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.motifinfo.MarketStockActivity;
import com.ralrazo.storm.activity.motifinfo.detail.TabActivity;
import com.ralrazo.storm.activity.search.MotifStockSearchActivity;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.bean.xrz2_0.search.MotifStockBean;
import com.ralrazo.storm.db.dao.StockDaoMaster;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search screen as IndexFragment's search button opens it, on a fresh install (the bundled search database). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Built from the intent the main screen started, with its input box already clicked.
	 */
	private MotifStockSearchActivity search;

	@Before
	public void setUp() {
		StormServer.ensureStarted();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the main screen's delayed start-up work run before its search button is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		main.findViewById(R.id.search_but).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(MotifStockSearchActivity.class.getName(), opened.getComponent().getClassName());
		search = Robolectric.buildActivity(MotifStockSearchActivity.class, opened).setup().get();
		search.findViewById(R.id.smartbox_search_inputbox).performClick();
	}

	/** The sync brings the server's rows newer than the bundled ones (data.json: 6 motifs, 8 A-share stocks and 1 former name in all). */
	@After
	public void synced() {
		// Polls the row count of the search database's MotifStockBean table until all 15 are
		// there.
		waitFor(() -> new StockDaoMaster(new StockDaoMaster.StockDbOpenHelper(RuntimeEnvironment.getApplication(), null)
				.getReadableDatabase()).newSession().getMotifStockBeanDao().count() == 15);
	}

	@Test
	public void theBundledStocksAreFoundAtOnceAndTheServersAfterTheSync() {
		// rows of the bundled database (motifs 1-4, stocks 1-5): the sync brings newer ids only
		type(R.id.eng_key_K, R.id.eng_key_D);
		// KD matches one bundled stock before any sync.
		assertEquals(Arrays.asList("科大讯飞(002230)"), rows());
		// eng_key_123 switches to the number keys and num_key_clear empties the input, so 0009 is
		// then matched against the start of the codes.
		type(R.id.eng_key_123, R.id.num_key_clear, R.id.num_key_000, R.id.num_key_9);
		assertEquals(Arrays.asList("浪潮信息(000977)"), rows());
		synced();
		type(R.id.num_key_clear, R.id.num_key_600);
		// After the sync, 600 matches three stocks, and adding 5 to make 6005 leaves only 600519.
		assertEquals(Arrays.asList("上汽集团(600104)", "恒瑞医药(600276)", "贵州茅台(600519)"), rows());
		type(R.id.num_key_5);
		assertEquals(Arrays.asList("贵州茅台(600519)"), rows());
	}

	@Test
	public void lettersListMotifsAndStocksByPinyinInitials() {
		synced();
		type(R.id.eng_key_G);
		// One letter matches a motif, shown with its initials GF, and a stock.
		assertEquals(Arrays.asList("光伏(GF)", "贵州茅台(600519)"), rows());
		type(R.id.eng_key_Del, R.id.eng_key_N, R.id.eng_key_D);
		// ND matches code 300750 twice: the current name and a former name, whose row is marked
		// 曾用.
		assertEquals(Arrays.asList("宁德时代(300750)", "宁德新能(300750)"), rows());
		assertEquals("曾用", ((TextView) row(1).findViewById(R.id.type)).getText().toString());
	}

	@Test
	public void aStockOpensItsQuoteAndAMotifItsDetailAndBothBecomeHistory() {
		synced();
		type(R.id.eng_key_G, R.id.eng_key_Z);
		// A stock row starts MarketStockActivity with its id and code as string extras and
		// fromSearch set.
		Intent quote = tap(0);
		assertEquals(MarketStockActivity.class.getName(), quote.getComponent().getClassName());
		assertEquals("1006", quote.getStringExtra("stockId"));
		assertEquals("600519", quote.getStringExtra("stockCode"));
		assertTrue(quote.getBooleanExtra("fromSearch", false));

		type(R.id.eng_key_Del, R.id.eng_key_F);
		// A motif row starts TabActivity with the motif as the parcelable data extra and
		// fromSearch set.
		Intent detail = tap(0);
		assertEquals(TabActivity.class.getName(), detail.getComponent().getClassName());
		MotifInfoBean motif = detail.getParcelableExtra("data");
		assertEquals("光伏", motif.getName());
		assertEquals(5, (int) motif.getIid());
		assertTrue(detail.getBooleanExtra("fromSearch", false));

		// Closing the search bar empties the input, so the list shows the history of both items
		// just opened.
		type(R.id.smartbox_searchbar_closebutton);
		assertEquals(Arrays.asList("光伏(GF)", "贵州茅台(600519)"), rows());
		assertEquals("以下为历史查询记录", tips().getText().toString());
	}

	@Test
	public void theSearchKeyOpensTheFirstResult() {
		// The search key starts the first result without a row tap; for B that is the motif 半导体.
		type(R.id.eng_key_B, R.id.eng_key_Search);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals("半导体", ((MotifInfoBean) detail.getParcelableExtra("data")).getName());
	}

	@Test
	public void anInputThatMatchesNothingShowsTheTips() {
		// With no history yet the tip says so before anything is typed.
		assertEquals("暂无历史搜索记录", tips().getText().toString());
		type(R.id.eng_key_Q, R.id.eng_key_Search);
		assertEquals(0, rows().size());
		assertEquals(View.VISIBLE, tips().getVisibility());
		assertEquals("没有找到相关主题及股票", tips().getText().toString());
		// With no result the search key starts nothing.
		assertEquals(null, shadowOf(search).getNextStartedActivity());
	}

	private void type(int... keys) {
		for (int key : keys) {
			search.findViewById(key).performClick();
			// Idling after each key lets that key's search update the list before the next key.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private ListView list() {
		return (ListView) search.findViewById(R.id.searchbox_stock_list_view);
	}

	private TextView tips() {
		return (TextView) search.findViewById(R.id.searchbox_tips_textview);
	}

	private View row(int i) {
		return list().getAdapter().getView(i, null, list());
	}

	private List<String> rows() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list().getAdapter().getCount(); i++)
			names.add(((TextView) row(i).findViewById(R.id.name)).getText().toString());
		return names;
	}

	/** Taps a result row as the user does; returns the screen it starts. */
	private Intent tap(int i) {
		MotifStockBean bean = (MotifStockBean) list().getAdapter().getItem(i);
		// The bean's id is passed as the row id, as the ListView passes it on a real tap.
		list().performItemClick(row(i), i, bean.getId());
		return shadowOf(search).getNextStartedActivity();
	}
}
