/*
 * Robolectric tests of the broker list in `TransactionActivity`. Before each test the server is
 * started, the activity is built and its `ExpandableListView` is kept. Group and child views are
 * rendered from the adapter to read their titles, and a child is clicked through its inner frame
 * view. One test registers an installed package with a launcher activity and expects that activity
 * to be started. The other confirms the download dialog for a broker that is not installed, waits
 * for the install intent, and compares the saved file byte for byte with the apk the server
 * serves.
 */
package com.ralrazo.storm.setting;

import static com.ralrazo.storm.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.transaction.TransactionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import appserver.StormServer;

/** 委托交易：券商列表、已安装券商的启动、未安装券商的下载 */
@RunWith(RobolectricTestRunner.class)
public class TransactionTest {

	private TransactionActivity activity;
	private ExpandableListView list;

	@Before
	public void open() {
		StormServer.ensureStarted();
		activity = Robolectric.buildActivity(TransactionActivity.class).setup().get();
		list = (ExpandableListView) activity.findViewById(R.id.list);
	}

	private void clickBroker(int group, int child) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The click goes to the row's `R.id.frame` view, not to the list item, on a fresh child
		// view built with a null `convertView`.
		adapter.getChildView(group, child, false, null, list).findViewById(R.id.frame).performClick();
	}

	private String text(android.view.View row) {
		return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void showsTheBrokersInGroups() {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder shown = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Every group must already be expanded when the screen opens.
			assertTrue(list.isGroupExpanded(g));
			shown.append(text(adapter.getGroupView(g, true, null, list))).append(':');
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				shown.append(text(adapter.getChildView(g, c, false, null, list))).append(' ');
		}
		// Each group's letter is followed by a colon, and each broker title by a space, which is
		// why the expected text ends in a space.
		assertEquals("A:安信证券 D:东方证券 G:国金证券 国泰君安 广发证券 H:海通证券 S:申银万国 X:兴业证券 ", shown.toString());
	}

	@Test
	public void launchesAnInstalledBrokersApp() {
		// Taken from the app's own string resource, so the package registered below is the one the
		// activity looks up for this broker.
		String pkg = activity.getString(R.string.anxin_packagename);
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// With a MAIN/LAUNCHER filter on this component, the package manager has a launch activity
		// to resolve for the package.
		pm.addIntentFilterForActivity(main, launcher);

		// Group 0, child 0 is 安信证券, the broker whose package was installed above.
		clickBroker(0, 0);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(main, started.getComponent());
	}

	@Test
	public void downloadsTheApkOfABrokerNotInstalled() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Group 1, child 0 is 东方证券, which no package is registered for, so a download dialog
		// appears instead.
		clickBroker(1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("东方证券"));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		byte[] served;
		// The same resource the server serves for this broker; equal bytes show that the whole apk
		// was written to the file the install intent points at.
		try (InputStream in = StormServer.class.getResourceAsStream("/appserver/broker_dongfang.apk")) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(new File(started[0].getData().getPath()).toPath()));
	}
}
