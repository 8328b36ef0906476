/*
 * Drives the start-up and login screens under Robolectric against the local StormServer: guest,
 * phone with an SMS code, ShareSDK platform logins, and the splash screen's update check.
 * loggedOut runs before and after every test, so each one starts and ends with no user id or open
 * id in the preferences. A login screen only records the intent it starts, so the tests hand that
 * intent on themselves: afterSplash builds the SplashActivity from it and returns the class it
 * opens next, and phone results go back through receiveResult. storedUser then checks that the
 * user row reached the local database.
 */
package com.ralrazo.storm.login;

import static com.ralrazo.storm.TestSupport.server;
import static com.ralrazo.storm.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.ShareLoginActivity;
import com.ralrazo.storm.activity.login.PhoneLoginActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.splash.SplashActivity;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;

import appserver.StormServer;

/** 启动与登录：游客、手机号、新浪/QQ 登录，检查更新，同步用户，进入主界面 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Reassigned by loggedOut before each test, so every test reads the preferences through a
	 * fresh ConfigManager.
	 */
	private Application app;
	private ConfigManager config;

	@Before
	@After
	public void loggedOut() {
		StormServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		config = new ConfigManager(app);
		config.setUserId(null);
		config.setOpenId(null);
	}

	/**
	 * setup() runs create, start and resume, so the buttons are laid out and clickable when this
	 * returns.
	 */
	private ShareLoginActivity openLogin() {
		return Robolectric.buildActivity(ShareLoginActivity.class).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so the polled value is kept in the
	 * one-element array instead of being asked for twice.
	 */
	private static Intent waitForStarted(FragmentActivity activity) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The splash screen the login opened: update check and user sync, then the screen it opens. */
	private static String afterSplash(Intent splash) {
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		// Robolectric does not launch a started activity, so the splash is built from the very
		// intent the login screen produced; its own next start is the screen it ends on.
		return waitForStarted(Robolectric.buildActivity(SplashActivity.class, splash).setup().get()).getComponent().getClassName();
	}

	private AppUserVo storedUser(String userid) {
		// The session is only needed for this one lookup; closing in finally leaves no open
		// database handle whether or not the query throws.
		SQLiteDatabase db = new DaoMaster.DevOpenHelper(app, null).getWritableDatabase();
		try {
			return new DaoMaster(db).newSession().getAppUserVoDao().getUserInfo(userid);
		} finally {
			db.close();
		}
	}

	/**
	 * Idles the main looper first so a dialog shown through a posted fragment transaction is
	 * attached; returns null while no fragment tagged "custom-tag" exists.
	 */
	private static AlertDialog shownDialog(FragmentActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("custom-tag");
		return f == null ? null : (AlertDialog) f.getDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void aGuestLoginReachesMainWithTheUserIdStored() {
		ShareLoginActivity login = openLogin();
		login.findViewById(R.id.login_no_login).performClick();
		// The guest button starts the splash screen at once, before the server has answered.
		Intent splash = shadowOf(login).getNextStartedActivity();

		// The user id is written only when the guest login answer arrives.
		waitFor(() -> StringUtil.isNotEmpty(config.getUserId()));
		assertNotNull(storedUser(config.getUserId()));
		// The first intent was already consumed, so any second start would show up here.
		assertNull(shadowOf(login).getNextStartedActivity()); // the splash screen opens once
		assertEquals(MainActivity.class.getName(), afterSplash(splash));
	}

	@Test
	public void aGuestWithFavouritesWhoseLoginAnswersAfterTheScreenClosedIsLoggedIn() {
		// Registers a guest directly on the server and syncs one favourite (infoids=1) for it, so
		// the login below is for a guest that already has favourites.
		String guest = server("system/userLogin.json?logintype=0").getString("userid");
		server("system/userDetail.json?issynch=1&infoids=1&userid=" + guest);
		config.setUserId(guest);
		ActivityController<ShareLoginActivity> login = Robolectric.buildActivity(ShareLoginActivity.class).setup();
		login.get().findViewById(R.id.login_no_login).performClick();
		// The screen is destroyed before the login answer can arrive.
		login.pause().stop().destroy();

		// The log line from onPostExecute proves the task finished after the screen closed; the
		// stored id must still be the guest's.
		waitFor(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("onPostExecute getUserId:" + guest)));
		assertEquals(guest, config.getUserId());
	}

	private PhoneLoginActivity codeSentTo(String phone, Intent intent) {
		PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
		screen.findViewById(R.id.btn_next).performClick();
		ViewFlipper state = (ViewFlipper) screen.findViewById(R.id.vf_state);
		// Child 1 of the flipper is the code-entry page; it appears only after the server accepted
		// the number.
		waitFor(() -> state.getDisplayedChild() == 1);
		return screen;
	}

	private static String newPhone() {
		// nextInt(90000000) gives 0 to 89999999, so the suffix is always 8 digits, e.g. 5 gives
		// "13910000005", an 11-digit number that differs from call to call.
		return "139" + (10000000 + new Random().nextInt(90000000));
	}

	@Test
	public void aPhoneLoginWithTheSentCodeLogsThatPhonesUserIn() {
		ShareLoginActivity login = openLogin();
		login.findViewById(R.id.phone_login).performClick();
		Intent toPhone = shadowOf(login).getNextStartedActivity();
		String phone = newPhone();
		PhoneLoginActivity screen = codeSentTo(phone, toPhone);

		((EditText) screen.findViewById(R.id.et_checkcode)).setText(StormServer.smsCode(phone));
		screen.findViewById(R.id.btn_confirm).performClick();
		assertTrue(screen.isFinishing());
		ShadowActivity result = shadowOf(screen);
		// The phone screen's result is passed back by hand, since Robolectric does not deliver
		// results between activities.
		shadowOf(login).receiveResult(toPhone, result.getResultCode(), result.getResultIntent());

		Intent splash = waitForStarted(login);
		assertEquals(phone, config.getOpenId());
		assertEquals(ConfigManager.AppConfig.LOGINTYPE_PHONE, config.getLoginType());
		// Masking keeps the first 3 and last 4 digits: 13912345678 becomes "139****5678".
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), config.getUserNamePhone());
		assertNotNull(storedUser(config.getUserId()));
		assertEquals(MainActivity.class.getName(), afterSplash(splash));
	}

	@Test
	public void theButtonsComeBackWhenThePhoneScreenIsLeftOrItsLoginRefused() {
		ShareLoginActivity login = openLogin();
		View buttons = login.findViewById(R.id.login_middle);
		login.findViewById(R.id.phone_login).performClick();
		// The buttons stay hidden while the phone screen is open.
		assertEquals(View.INVISIBLE, buttons.getVisibility());
		// RESULT_OK with no data is the phone screen left without logging in.
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, buttons.getVisibility());

		login.findViewById(R.id.phone_login).performClick();
		// Result code 1 carries a phone and code; "000000" was never sent for this new number, so
		// binding is refused.
		Intent refused = new Intent().putExtra("phonenumber", newPhone()).putExtra("nickname", "").putExtra("code", "000000");
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), 1, refused);
		waitFor(() -> shownDialog(login) != null);
		assertEquals("账号绑定失败，请重试", message(shownDialog(login)));
		assertEquals(View.VISIBLE, buttons.getVisibility());
	}

	@Test
	public void aWrongCodeIsRefused() {
		String phone = newPhone();
		PhoneLoginActivity screen = codeSentTo(phone, new Intent());
		EditText code = (EditText) screen.findViewById(R.id.et_checkcode);
		// Picks whichever of two codes the server did not send, so the code is always wrong.
		code.setText("000000".equals(StormServer.smsCode(phone)) ? "111111" : "000000");
		shadowOf(screen).setCurrentFocus(code);
		screen.findViewById(R.id.btn_confirm).performClick();

		assertEquals("您输入的验证码错误，请重新输入", message(shownDialog(screen)));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void nextNeedsAWholePhoneNumberThatTheServerAccepts() {
		PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
		EditText phone = (EditText) screen.findViewById(R.id.et_phone);
		Button next = (Button) screen.findViewById(R.id.btn_next);
		assertFalse(next.isEnabled());
		// Seven digits keep Next disabled; exactly eleven enable it, and clearing the field
		// disables it again.
		phone.setText("1390012");
		assertFalse(next.isEnabled());
		phone.setText("23900123456");
		assertTrue(next.isEnabled());
		phone.setText("");
		assertFalse(next.isEnabled());

		// Eleven digits pass the local length check but the server rejects the number, so a toast
		// appears and the flipper stays on the phone page.
		phone.setText("23900123456");
		next.performClick();
		waitFor(() -> "手机号不符合规范".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ViewFlipper) screen.findViewById(R.id.vf_state)).getDisplayedChild());
	}

	@Test
	public void aSinaLoginWithTheStandInsAccountStoresItsOpenidAndReachesMain() {
		Platform sina = ShareSDK.getPlatform(app, SinaWeibo.NAME);
		// nanoTime makes the open id unique per run, so the login creates a new user rather than
		// finding an old one.
		String openid = "sina" + System.nanoTime();
		// Filling the platform's account store lets the login use this account without the
		// platform's own sign-in.
		sina.getDb().putUserId(openid);
		sina.getDb().putUserName("微博用户");
		sina.getDb().putUserIcon(System.getProperty("storm.server") + "/xrz-app-web/img/m1.png");
		try {
			ShareLoginActivity login = openLogin();
			login.findViewById(R.id.sina_login).performClick();

			Intent splash = waitForStarted(login);
			assertEquals(openid, config.getOpenId());
			assertEquals(SinaWeibo.NAME, config.getLoginType());
			assertNotNull(storedUser(config.getUserId()));
			assertEquals(MainActivity.class.getName(), afterSplash(splash));
		} finally {
			// Removing the account in finally keeps it from reaching later tests even when an
			// assertion fails.
			sina.removeAccount();
		}
	}

	@Test
	public void aQqLoginWithoutAnAccountFailsAndShowsTheButtonsAgain() {
		// With no QQ account stored, the login cannot succeed.
		ShareSDK.getPlatform(app, QZone.NAME).removeAccount();
		ShareLoginActivity login = openLogin();
		View buttons = login.findViewById(R.id.login_middle);
		login.findViewById(R.id.qq_login).performClick();
		assertEquals(View.INVISIBLE, buttons.getVisibility());

		waitFor(() -> buttons.getVisibility() == View.VISIBLE);
		assertEquals("登录失败，请重试", message(shownDialog(login)));
		// A failed login stores no user id and opens no other screen.
		assertTrue(StringUtil.isEmpty(config.getUserId()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aNewerVersionOffersTheUpdateAndDownloadsTheApk() throws Exception {
		// The installed version is saved so the finally block can restore the server's answer for
		// later tests.
		String current = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// The server now reports 9.0.0; the test expects the splash to offer it as an update.
		StormServer.setVersion("9.0.0");
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			waitFor(() -> shownDialog(splash) != null);
			AlertDialog dialog = shownDialog(splash);
			assertTrue(message(dialog).contains("9.0.0"));
			// Confirming the dialog downloads the package and then asks to install it.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

			Intent install = waitForStarted(splash);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			byte[] served;
			try (InputStream in = StormServer.class.getResourceAsStream("/appserver/storm.apk")) {
				served = in.readAllBytes();
			}
			// The downloaded file must match the served resource byte for byte.
			assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		} finally {
			StormServer.setVersion(current);
		}
	}
}
