/*
 * Starts the app the way a launcher would: it asks the package manager for the package's one
 * MAIN/LAUNCHER activity and checks that it is ShareLoginActivity. It then builds that activity
 * from the launch intent and checks that the four login buttons are shown. Both ids are cleared
 * first so the screen opens logged out, and the labels of the shown buttons are printed.
 */
package com.ralrazo.storm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.ShareLoginActivity;
import com.ralrazo.storm.manager.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import appserver.StormServer;

/** 启动：按清单的 MAIN/LAUNCHER 找到启动页并打开（README 的启动命令） */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void theLauncherOpensTheLoginScreen() throws Exception {
		StormServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		ConfigManager config = new ConfigManager(app);
		// Clearing both ids makes the app count the user as logged out before launch.
		config.setUserId(null);
		config.setOpenId(null);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
		// There must be exactly one launcher entry, so the activity to start is unambiguous.
		assertEquals(1, found.size());
		ActivityInfo info = found.get(0).activityInfo;
		assertEquals(ShareLoginActivity.class.getName(), info.name);
		// Setting the resolved component makes the activity receive the same explicit intent a
		// launcher sends.
		launch.setClassName(info.packageName, info.name);
		// The class is loaded by the resolved name, so the activity built is the one the manifest
		// declares.
		Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();

		StringBuilder shown = new StringBuilder("Started " + info.name + ", showing:");
		for (int id : new int[] { R.id.phone_login, R.id.sina_login, R.id.qq_login, R.id.login_no_login }) {
			View button = screen.findViewById(id);
			// isShown is true only when the button and all of its parents are visible.
			assertTrue(button.isShown());
			shown.append(" [").append(((TextView) button).getText()).append(']');
		}
		// Prints, for example, "Started <activity>, showing: [label] [label] [label] [label]".
		System.out.println(shown);
	}
}
