/*
 * Drives the app's screens under Robolectric and reads the local database through DaoMaster and
 * DaoSession to check what those screens stored or show. The first test logs in with the QQ
 * button, using an account whose favourites were set on the server. It waits until the user id and
 * two favourite rows are stored, then opens the favourites list from the sliding menu and compares
 * its titles with the server's. The second test writes favourite motifs and a user straight into
 * the database, presses back on the main screen to open the menu, and checks the number on the
 * menu badge.
 */
package com.ralrazo.storm.db;

import static com.ralrazo.storm.TestSupport.server;
import static com.ralrazo.storm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import appserver.StormServer;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.alibaba.fastjson.JSONObject;
import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.ShareLoginActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.bean.xrz2_0.ZxFavorite;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.manager.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The local database as the app's screens use it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	@Before
	public void setUp() {
		// Runs before every test, because both tests query server(...) directly and also drive
		// screens that send their own requests.
		StormServer.ensureStarted();
	}

	@Test
	public void favouritesKeptOnTheServerAreListedAfterSigningInWithThatAccount() {
		// nanoTime keeps this openid apart from earlier runs' openids, so favourites set for
		// another account under an older openid can't be counted here.
		String openId = "qq" + System.nanoTime();
		String userId = server("system/userLogin.json?logintype=1&openid=" + openId).getString("userid");
		// Sets info ids 2 and 3 as this user's favourites on the server. The count of 2 waited for
		// below and the titles of 2 and 3 compared at the end both come from this list.
		server("system/userDetail.json?issynch=1&infoids=2,3&userid=" + userId);
		// The QQ click below logs in with the account stored for the QZone platform, so that
		// account's id has to be the openid used for the server login above.
		ShareSDK.getPlatform(RuntimeEnvironment.getApplication(), QZone.NAME).getDb().putUserId(openId);

		ShareLoginActivity login = Robolectric.buildActivity(ShareLoginActivity.class).setup().get();
		login.findViewById(R.id.qq_login).performClick();
		// The login finishes in the background. The test waits both for the user id to be saved
		// and for the two synced favourites to reach the database, because the list below is read
		// after that.
		waitFor(() -> userId.equals(new ConfigManager(login).getUserId()) && dao().getZxFavoriteDao().count() == 2);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opening the menu comes first, so that the bottom button clicked next can switch the
		// content to the favourites list.
		main.getSlidingMenu().toggle();
		main.findViewById(R.id.btn_bottom1).performClick();
		// Runs the pending work on the main looper so the content fragment and its list exist
		// before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) content(main).getView().findViewById(R.id.listview);
		Set<String> titles = new HashSet<>();
		// Only ZxFavorite items are counted, so any other kind of adapter item is ignored.
		// Collecting into a set makes the check ignore order and duplicates.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ZxFavorite) titles.add(((ZxFavorite) item).getMotifTitle());
		}
		assertEquals(Set.of(title(2), title(3)), titles);
	}

	@Test
	public void theMenuBadgeSumsTheUpdateCountsOfTheFavouriteMotifsOnly() {
		// A user id the server hasn't seen before. Setting both ids below makes the app count this
		// user as logged in.
		String userId = "db" + System.nanoTime();
		ConfigManager config = new ConfigManager(RuntimeEnvironment.getApplication());
		config.setUserId(userId);
		config.setOpenId("open-" + userId);
		// On the server, this user's favourites are motifs 1 and 2.
		server("motif/collectMotif.json?type=1&motifIds=1,2&userId=" + userId);
		MotifInfoBeanDao motifs = dao().getMotifInfoBeanDao();
		// Motifs 1 and 2 are stored with addFavour's flag true and gdNum 0. Motif 3 is stored with
		// the flag false and gdNum 50, so the badge must leave out that 50 to match totalnum.
		for (int iid : new int[] { 1, 2, 3 }) {
			MotifInfoBean m = new MotifInfoBean();
			m.setIid(iid);
			m.setGdNum(iid == 3 ? 50 : 0);
			motifs.addFavour(m, iid != 3);
		}
		// The server's detail for this user. Its totalnum is the number the badge must show, and
		// the first entry of motifinfo gives motif 1's infonum.
		JSONObject user = server("system/userDetail.json?userid=" + userId);
		dao().getAppUserVoDao().addUserInfo(user.toJavaObject(AppUserVo.class));
		int total = user.getIntValue("totalnum");
		int news1 = user.getJSONArray("motifinfo").getJSONObject(0).getIntValue("infonum");
		// A positive infonum makes the wait below depend on the menu's refresh having written
		// motif 1's zxNum.
		assertTrue(news1 > 0);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Back on the main screen opens the menu, and motif 1's zxNum then changes to the server's
		// infonum, which the next line waits for.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> dao().getMotifInfoBeanDao().queryMotifById(1).getZxNum() == news1);
		// The badge is read only after the menu is closed, reopened and the looper is idled, so it
		// shows the counts the refresh stored rather than those from the first opening.
		main.getSlidingMenu().toggle();
		main.getSlidingMenu().toggle();
		shadowOf(Looper.getMainLooper()).idle();
		TextView badge = (TextView) main.findViewById(R.id.personal_motif_update_flag);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(String.valueOf(total), badge.getText().toString());
	}

	// ---- helpers

	private static Fragment content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private static String title(int infoId) {
		// The title of an info item as the server reports it, used as the expected text in the
		// list.
		return server("info/getnewdetail.json?infoId=" + infoId).getJSONObject("info").getString("title");
	}

	private static DaoSession dao() {
		// Each call builds a new helper and session, so every read goes to the database rather
		// than to an earlier session's cached rows.
		return new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null).getWritableDatabase()).newSession();
	}
}
