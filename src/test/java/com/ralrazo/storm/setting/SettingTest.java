package com.ralrazo.storm.setting;

import static com.ralrazo.storm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.AboutActivity;
import com.ralrazo.storm.activity.ShareLoginActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.setting.SettingAccountActivity;
import com.ralrazo.storm.activity.setting.SettingFragment;
import com.ralrazo.storm.activity.setting.SettingRefreshActivity;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.bean.xrz2_0.ZxFavorite;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import appserver.StormServer;

/** 设置：从菜单打开设置，各项入口、行情刷新频率、注销、检测新版本 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private ConfigManager config;
	private MainActivity main;
	private SettingFragment setting;

	@Before
	public void start() {
		StormServer.ensureStarted();
		config = new ConfigManager(RuntimeEnvironment.getApplication());
		// 启动页（SplashActivity）读入的版本信息
		ConfigManager.DeviceConfig.init(RuntimeEnvironment.getApplication());
	}

	/** 主界面的菜单里点“设置” */
	private void openSettings() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_middle7).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		setting = (SettingFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
		shadowOf(main).clearNextStartedActivities();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
	}

	private static void click(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	private ListView settingList(int id) {
		return (ListView) setting.getView().findViewById(id);
	}

	private String nextStarted() {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	private static AlertDialog shownDialog(FragmentActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("custom-tag");
		return f == null ? null : (AlertDialog) f.getDialog();
	}

	@Test
	public void eachRowOpensWhatItSays() {
		openSettings();
		ListView account = settingList(R.id.listview1), others = settingList(R.id.listview2);
		assertEquals("账号管理", title(row(account, 0)));
		click(account, 0);
		assertEquals(SettingAccountActivity.class.getName(), nextStarted());

		assertEquals("行情刷新频率", title(row(others, 0)));
		click(others, 0);
		assertEquals(SettingRefreshActivity.class.getName(), nextStarted());

		assertEquals("意见反馈", title(row(others, 1)));
		click(others, 1);
		assertEquals(1, ShadowLog.getLogsForTag("FeedbackAgent").size());

		assertEquals("关于我们", title(row(others, 3)));
		click(others, 3);
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("仙人掌 V" + ConfigManager.DeviceConfig.versionName,
				((TextView) aboutScreen.findViewById(R.id.tv_title)).getText().toString());
		aboutScreen.findViewById(R.id.back).performClick();
		assertTrue(aboutScreen.isFinishing());
	}

	private static int checkedRow(ListView list) {
		int checked = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (row(list, i).findViewById(R.id.iv_arrow).getVisibility() == View.VISIBLE)
				checked = checked == -1 ? i : -2;
		return checked;
	}

	@Test
	public void aChosenRefreshIntervalIsSavedAndReadBack() {
		SettingRefreshActivity screen = Robolectric.buildActivity(SettingRefreshActivity.class).setup().get();
		ListView edge = (ListView) screen.findViewById(R.id.listview1), wifi = (ListView) screen.findViewById(R.id.listview2);
		click(edge, 2);
		click(wifi, 1);
		assertEquals(2, checkedRow(edge));
		assertEquals(15000, config.getEdgeRefreshTime());
		assertEquals(5000, config.getWifiRefreshTime());

		screen = Robolectric.buildActivity(SettingRefreshActivity.class).setup().get();
		assertEquals(2, checkedRow((ListView) screen.findViewById(R.id.listview1)));
		assertEquals(1, checkedRow((ListView) screen.findViewById(R.id.listview2)));
		click((ListView) screen.findViewById(R.id.listview1), 0);
		assertEquals(0, config.getEdgeRefreshTime());
	}

	@Test
	public void logoutClearsTheUserAndFavouritesAndTheMenuShowsLoggedOut() {
		config.setUserId("u-logout");
		config.setOpenId("13900001111");
		config.setLoginType(ConfigManager.AppConfig.LOGINTYPE_PHONE);
		config.setUserNamePhone("139****1111");
		SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null).getWritableDatabase();
		DaoSession session = new DaoMaster(db).newSession();
		ZxFavorite news = new ZxFavorite();
		news.setBaseInfoId(7);
		news.setMotifTitle("收藏的资讯");
		session.getZxFavoriteDao().setFavourite(news);
		MotifInfoBean motif = new MotifInfoBean();
		motif.setIid(2);
		motif.setName("人工智能");
		session.getMotifInfoBeanDao().addFavour(motif, true);
		db.close();

		openSettings();
		TextView userName = (TextView) main.findViewById(R.id.tv_userName);
		assertEquals("139****1111", userName.getText().toString());
		click(settingList(R.id.listview1), 0);
		SettingAccountActivity account = Robolectric.buildActivity(SettingAccountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) account.findViewById(R.id.listview);
		assertEquals("139****1111", title(row(list, 0)));
		click(list, 0);
		AlertDialog dialog = shownDialog(account);
		assertEquals("是否注销登录？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(StringUtil.isEmpty(config.getUserId()));
		assertTrue(StringUtil.isEmpty(config.getOpenId()));
		db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null).getWritableDatabase();
		session = new DaoMaster(db).newSession();
		assertTrue(session.getZxFavoriteDao().queryFavoriteInfo().isEmpty());
		assertEquals(false, session.getMotifInfoBeanDao().isFavour(2));
		db.close();
		assertEquals("点击登录", userName.getText().toString());
		assertEquals("未登录", title(row(list, 0)));

		click(list, 0);
		Intent login = shadowOf(account).getNextStartedActivity();
		assertEquals(ShareLoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("loginFromOther", false));
	}

	@Test
	public void theUpdateCheckOffersANewerVersionAndSaysWhenUpToDate() {
		String current = ConfigManager.DeviceConfig.versionName;
		openSettings();
		ListView others = settingList(R.id.listview2);
		assertEquals(current, ((TextView) row(others, 2).findViewById(R.id.tv_description)).getText().toString());
		StormServer.setVersion(current);
		click(others, 2);
		waitFor(() -> "当前版本已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		StormServer.setVersion("9.0.0");
		try {
			click(others, 2);
			waitFor(() -> shownDialog(main) != null);
			AlertDialog dialog = shownDialog(main);
			assertTrue(shadowOf(dialog).getMessage().toString().contains("9.0.0"));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Intent[] install = new Intent[1];
			waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
			assertEquals("application/vnd.android.package-archive", install[0].getType());
		} finally {
			StormServer.setVersion(null);
		}
	}
}
