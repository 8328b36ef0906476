package com.ralrazo.storm.db;

import static com.ralrazo.storm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appserver.StormServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.baseinfo.BaseInfoActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.main.adapter.BaseInfoAdapter;
import com.ralrazo.storm.activity.search.MotifStockSearchActivity;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.bean.xrz2_0.ZxFavorite;
import com.ralrazo.storm.bean.xrz2_0.search.MotifStockBean;
import com.ralrazo.storm.bean.xrz2_0.search.StockUpdateResultVo;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.db.dao.MotifStockBeanDao;
import com.ralrazo.storm.db.dao.StockDaoMaster;
import com.ralrazo.storm.manager.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The local databases as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	@Before
	public void setUp() {
		StormServer.ensureStarted();
	}

	@Test
	public void anArticleSavedAsFavouriteIsListedUnderFavouritesAndSavingAgainRemovesIt() {
		JSONObject info = server("info/getnewdetail.json?infoId=2").getJSONObject("info");
		BaseInfoActivity article = Robolectric.buildActivity(BaseInfoActivity.class,
				new Intent().putExtra("zxId", 2)).setup().get();
		waitFor(() -> info.getString("title").equals(((TextView) article.findViewById(R.id.tv_title)).getText().toString()));
		article.findViewById(R.id.btn_save).performClick();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSlidingMenu().toggle();
		main.findViewById(R.id.btn_bottom1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ListView list = (ListView) content(main).getView().findViewById(R.id.listview);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ZxFavorite) titles.add(((ZxFavorite) item).getMotifTitle());
		}
		assertEquals(List.of(info.getString("title")), titles);

		article.findViewById(R.id.btn_save).performClick();
		assertEquals(null, dao().getZxFavoriteDao().queryFavoriteInfoById(2));
	}

	@Test
	public void anOpenedArticleShowsAsReadWhenTheListIsLoadedAgain() {
		MainActivity main = openNews();
		BaseInfoAdapter adapter = newsAdapter(main);
		int id = adapter.getData().get(1).getId();
		ListView list = newsList(main);
		list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.contentframe).performClick();

		BaseInfoAdapter again = newsAdapter(openNews());
		for (int i = 0; i < again.getData().size(); i++)
			assertEquals(again.getData().get(i).getId() == id, Integer.valueOf(1).equals(again.getData().get(i).getReaded()));
	}

	@Test
	public void theMenuBadgeSumsTheUpdateCountsOfTheFavouriteMotifsOnly() {
		String userId = "db" + System.nanoTime();
		ConfigManager config = new ConfigManager(RuntimeEnvironment.getApplication());
		config.setUserId(userId);
		config.setOpenId("open-" + userId);
		server("motif/collectMotif.json?type=1&motifIds=1,2&userId=" + userId);
		MotifInfoBeanDao motifs = dao().getMotifInfoBeanDao();
		for (int iid : new int[] { 1, 2, 3 }) {
			MotifInfoBean m = new MotifInfoBean();
			m.setIid(iid);
			m.setGdNum(iid == 3 ? 50 : 0);
			motifs.addFavour(m, iid != 3);
		}
		JSONObject user = server("system/userDetail.json?userid=" + userId);
		dao().getAppUserVoDao().addUserInfo(user.toJavaObject(AppUserVo.class));
		int total = user.getIntValue("totalnum");
		int news1 = user.getJSONArray("motifinfo").getJSONObject(0).getIntValue("infonum");
		assertTrue(news1 > 0);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> dao().getMotifInfoBeanDao().queryMotifById(1).getZxNum() == news1);
		main.getSlidingMenu().toggle();
		main.getSlidingMenu().toggle();
		shadowOf(Looper.getMainLooper()).idle();
		TextView badge = (TextView) main.findViewById(R.id.personal_motif_update_flag);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(String.valueOf(total), badge.getText().toString());
	}

	@Test
	public void searchFindsStocksByCodePrefixAndStocksAndMotifsByPinyinInitials() {
		MotifStockBeanDao stocks = new StockDaoMaster(new StockDaoMaster.StockDbOpenHelper(RuntimeEnvironment.getApplication(), null)
				.getWritableDatabase()).newSession().getMotifStockBeanDao();
		StockUpdateResultVo all = JSON.parseObject(get("system/stockAndMotifList.json?oneid=0&twoid=0"), StockUpdateResultVo.class);
		for (MotifStockBean m : all.getMotifs()) { m.setType(0); stocks.addStock(m); }
		for (MotifStockBean s : all.getStocks()) { s.setType(1); stocks.addStock(s); }

		MotifStockSearchActivity search = Robolectric.buildActivity(MotifStockSearchActivity.class).setup().get();
		assertEquals(List.of("600519 贵州茅台"), shown(search, "6005"));
		assertEquals(List.of("600519 贵州茅台"), shown(search, "GZm"));
		assertEquals(List.of(" 白酒"), shown(search, "bj"));
	}

	// ---- helpers

	/** Types the key into the search box and returns the listed rows as "code name". */
	private static List<String> shown(MotifStockSearchActivity search, String key) {
		((EditText) search.findViewById(R.id.smartbox_search_inputbox)).setText(key);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) search.findViewById(R.id.searchbox_stock_list_view);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MotifStockBean b = (MotifStockBean) list.getAdapter().getItem(i);
			out.add(b.getCode() + " " + b.getName());
		}
		return out;
	}

	private static MainActivity openNews() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSlidingMenu().toggle();
		main.findViewById(R.id.layout_middle3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> newsList(main).getAdapter() != null && newsAdapter(main).getData().size() > 1
				&& newsList(main).getChildCount() > newsList(main).getHeaderViewsCount() + 1);
		return main;
	}

	private static ListView newsList(MainActivity main) {
		return (ListView) content(main).getView().findViewById(R.id.listview);
	}

	private static BaseInfoAdapter newsAdapter(MainActivity main) {
		android.widget.ListAdapter a = newsList(main).getAdapter();
		return (BaseInfoAdapter) (a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	private static Fragment content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private static DaoSession dao() {
		return new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null).getWritableDatabase()).newSession();
	}

	private static JSONObject server(String path) {
		return JSON.parseObject(get(path));
	}

	private static String get(String path) {
		try (InputStream in = new URL(System.getProperty("storm.server") + "/xrz-app-web/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
