/*
 * Drives the app's push receivers under Robolectric by broadcasting the intents JPush and Baidu
 * Frontia deliver, then checks the notifications and screens that follow. JPush messages go
 * through jpushAll or jpush, which return what the notification manager holds. assertShows
 * inflates a notification's custom view to read its three texts. open replays the tap's broadcast
 * and returns the activity start it caused. Every broadcast is followed by idling the main looper,
 * so the receiver's work is done before anything is asserted.
 */
package com.ralrazo.storm.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import appserver.StormServer;

import cn.jpush.android.api.JPushInterface;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.baseinfo.BaseInfoActivity;
import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.manager.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Push messages sent as the push services broadcast them, through the receivers in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The Robolectric application; broadcasts, the notification manager and the package manager
	 * are all reached through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** As in a fresh process: no screen open (their static instances outlive a test in the sandbox). */
	@Before
	public void setUp() {
		for (Class<?> screen : new Class<?>[] { MainActivity.class, BaseInfoActivity.class, CalendarDemoActivity.class })
			ReflectionHelpers.setStaticField(screen, "instance", null);
	}

	@Test
	public void anArticleMessageOpensThatArticle() {
		// A type of "0" leads to the article screen, and the id field arrives there as the int
		// extra zxId, 12 here.
		Notification n = jpush("{\"type\":\"0\",\"title\":\"快讯\",\"text\":\"新能源车销量创新高\",\"time\":\"2026-12-15 08:30\",\"id\":\"12\"}");
		assertShows(n, "快讯", "新能源车销量创新高", "2026-12-15 08:30");
		Intent opened = open(n);
		assertEquals(BaseInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(12, opened.getIntExtra("zxId", 0));
	}

	@Test
	public void aCalendarMessageOpensTheCalendarOnItsDay() {
		// Here type is a JSON number while the other messages give it as a string, so both forms
		// are accepted; without a time field the time view stays empty.
		Notification n = jpush("{\"type\":1,\"title\":\"日历提醒\",\"text\":\"明日解禁\",\"date\":\"2026-12-16\"}");
		assertShows(n, "日历提醒", "明日解禁", "");
		Intent opened = open(n);
		assertEquals(CalendarDemoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2026-12-16", opened.getStringExtra("date"));
	}

	@Test
	public void aMainMessageOpensTheMainScreenOnTheGallery() {
		// Type "2" sends the main screen the fragment name galleryFragment in its to extra.
		Notification n = jpush("{\"type\":\"2\",\"title\":\"今日主题\",\"text\":\"光伏\"}");
		assertShows(n, "今日主题", "光伏", "");
		Intent opened = open(n);
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("galleryFragment", opened.getStringExtra("to"));
	}

	@Test
	public void anUpdatedFavouriteMotifPostsTheFavouritesUpdate() {
		favour(5, "光伏");

		// jpushAll returns every notification posted so far, so zero after each of these messages
		// means neither posted one, and the jpush below finds exactly one in all.
		assertEquals(0, jpushAll("0@5,2,1@3").size()); // toNotify 0
		assertEquals(0, jpushAll("1@4,2,1#6,1,0@3").size()); // no favourite updated
		// Unlike the second message, this one lists the favoured iid 5; its text names the
		// favourite 光伏 and the time view shows 8:00.
		Notification n = jpush("1@4,1,0#5,2,1@3");
		assertShows(n, "自选更新", "您的自选主题光伏等有3条更新", "8:00");
		Intent opened = open(n);
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("listFragment", opened.getStringExtra("to"));
	}

	@Test
	public void withTheMainScreenOpenTheFavouritesUpdateSwitchesItToTheFavouritesList() throws Exception {
		// The main screen is built here, so StormServer is started before it.
		StormServer.ensureStarted();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Running the main looper 500 ms ahead lets the main screen's delayed start-up work
		// finish, leaving radio_recommand checked before the push arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(((RadioButton) main.findViewById(R.id.radio_recommand)).isChecked());
		favour(4, "白酒");
		// Favouring iid 4 first makes this message, which lists 4, post the favourites update.
		Intent opened = open(jpush("1@4,0,2@0"));
		// the open main screen is brought forward (one instance) and shows the favourites
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(opened.getComponent(), 0).launchMode);
		// After another 500 ms of looper time the same main instance has moved its checked tab
		// from radio_recommand to radio_hot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(((RadioButton) main.findViewById(R.id.radio_hot)).isChecked());
	}

	@Test
	public void aBaiduBindAndUnbindSetAndClearTheBindState() {
		ConfigManager config = new ConfigManager(app);
		// A bind with a nonzero error code leaves the state unbound; only error code 0 binds, and
		// an unbind with code 0 clears it again.
		baidu(FrontiaPushMessageReceiver.METHOD_BIND, 1);
		assertFalse(config.getIsBindPush());
		baidu(FrontiaPushMessageReceiver.METHOD_BIND, 0);
		assertTrue(config.getIsBindPush());
		baidu(FrontiaPushMessageReceiver.METHOD_UNBIND, 0);
		assertFalse(config.getIsBindPush());
	}

	/**
	 * Stores a favourite motif straight through the DAO, so a favourites message has an entry to
	 * match without going through any screen.
	 */
	private void favour(int iid, String name) {
		MotifInfoBean motif = new MotifInfoBean();
		motif.setIid(iid);
		motif.setName(name);
		new DaoMaster(new DaoMaster.DevOpenHelper(app, null).getWritableDatabase()).newSession()
				.getMotifInfoBeanDao().addFavour(motif, true);
	}

	private void baidu(String method, int errorCode) {
		Intent i = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		i.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, method);
		i.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, errorCode);
		app.sendBroadcast(i);
		// Idling runs the receiver before the caller reads the bind state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A JPush custom message; returns the notifications posted so far. */
	private List<Notification> jpushAll(String message) {
		Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		i.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		app.sendBroadcast(i);
		// Idling the main looper runs the receiver and whatever it posts before the notifications
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private Notification jpush(String message) {
		List<Notification> all = jpushAll(message);
		// Counts all notifications, not new ones, so this fails if any earlier message in the test
		// already posted one.
		assertEquals(1, all.size());
		return all.get(0);
	}

	private void assertShows(Notification n, String title, String text, String time) {
		// Applying the RemoteViews to a throwaway parent inflates the notification's layout, whose
		// push_title, push_text and push_time views are then read.
		View v = n.contentView.apply(app, new FrameLayout(app));
		assertEquals(title, ((TextView) v.findViewById(R.id.push_title)).getText().toString());
		assertEquals(text, ((TextView) v.findViewById(R.id.push_text)).getText().toString());
		assertEquals(time, ((TextView) v.findViewById(R.id.push_time)).getText().toString());
	}

	/** Taps the notification: its broadcast goes to the screen's receiver, which starts the screen. */
	private Intent open(Notification n) {
		// The saved intent of the contentIntent is sent as a broadcast, as the tap would send it.
		app.sendBroadcast(shadowOf(n.contentIntent).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity takes the intent off the queue, so each call returns only a start
		// made since the previous one.
		return shadowOf(app).getNextStartedActivity();
	}
}
