/*
 * Checks the 研究 report list reached from MainActivity's menu: its free and common tabs, opening an
 * unlocked report, and buying a locked one as a user or as a guest. fragment() finds the
 * ResearchFragment and also stores its ListView in list, which adapter(), row() and shownTitles()
 * read, so fragment() has to be called first. Rows are built from the adapter at position i + 1
 * because of the refresh header. Taps go through tap(), which moves the clock past the fragment's
 * gap between taps.
 */
package com.ralrazo.storm.research;

import static com.ralrazo.storm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.award.PayActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.main.ResearchReportActivity;
import com.ralrazo.storm.activity.main.adapter.ResearchAdapter;
import com.ralrazo.storm.activity.main.ui.ResearchFragment;
import com.ralrazo.storm.bean.xrz2_0.research.ReportByPageVo;
import com.ralrazo.storm.customview.dialog.CustomDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ResearchTest {

	private MainActivity main;
	/**
	 * Set only by fragment(), once the fragment's view exists.
	 */
	private ListView list;

	@Before
	public void setUp() {
		// Every screen here loads from StormServer, so it is started before any activity.
		appserver.StormServer.ensureStarted();
	}

	/** Opens 研究 from the menu and waits for the free tab's first page. */
	private void openResearch() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSlidingMenu().showMenu();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.layout_middle10).performClick();
		// The order of the && matters: fragment() fills list before adapter() reads it, and the
		// wait ends only once the free tab's first page has rows.
		waitFor(() -> fragment() != null && adapter() != null && adapter().getDatas() != null
				&& !adapter().getDatas().isEmpty());
	}

	private ResearchFragment fragment() {
		Object f = main.getSupportFragmentManager().findFragmentById(R.id.content);
		// null until the content container holds a ResearchFragment whose view exists, so waitFor
		// can keep polling.
		if (!(f instanceof ResearchFragment) || ((ResearchFragment) f).getView() == null) {
			return null;
		}
		list = (ListView) ((ResearchFragment) f).getView().findViewById(R.id.listview);
		return (ResearchFragment) f;
	}

	private ResearchAdapter adapter() {
		if (list.getAdapter() == null) {
			return null;
		}
		// The ListView wraps the adapter to add its header; the wrapped ResearchAdapter holds the
		// reports.
		return (ResearchAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The row the list shows for a report (position 0 is the pull-to-refresh header). */
	private View row(String title) {
		List<ReportByPageVo> data = adapter().getDatas();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getTitle().equals(title)) {
				// Data index i is list position i + 1, so the first report is at position 1.
				return list.getAdapter().getView(i + 1, null, list);
			}
		}
		throw new AssertionError("no row " + title);
	}

	private List<String> shownTitles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter().getDatas().size(); i++) {
			// Titles are read from freshly built rows, so they are the texts the list would show.
			View row = list.getAdapter().getView(i + 1, null, list);
			titles.add(((TextView) row.findViewById(R.id.research_tv_title)).getText().toString());
		}
		return titles;
	}

	/** A user's tap, a moment after the last one (the fragment drops taps closer than 800 ms). */
	private void tap(View v) {
		// One second is more than the 800 ms the fragment needs between taps, so back-to-back taps
		// in a test all count.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		v.performClick();
	}

	private void openCommonTab() {
		fragment().getView().findViewById(R.id.radio_common).performClick();
		// Done when the common tab's data includes its top report.
		waitFor(() -> adapter().getDatas() != null && shownTitles().contains("深度挑战：新能源车产业链"));
	}

	@Test
	public void bothTabsShowTheServersReports() {
		openResearch();
		assertEquals("[投资晚课：如何看主题轮动, 投资晚课：读懂财报]", shownTitles().toString());
		openCommonTab();
		// the top report first, then the rest newest first
		assertEquals("[深度挑战：新能源车产业链, 深度挑战：算力投资地图, 深度挑战：创新药出海全景, 深度挑战：白酒估值复盘]", shownTitles().toString());
		assertTrue(((RadioButton) fragment().getView().findViewById(R.id.radio_common)).isChecked());
		assertTrue(!((RadioButton) fragment().getView().findViewById(R.id.radio_free)).isChecked());
	}

	@Test
	public void unlockedReportOpensWithItsContent() {
		openResearch();
		tap(row("投资晚课：读懂财报").findViewById(R.id.research_frame_main));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ResearchReportActivity.class.getName(), intent.getComponent().getClassName());
		ResearchReportActivity report = Robolectric.buildActivity(ResearchReportActivity.class, intent).setup().get();
		ViewFlipper vf = (ViewFlipper) report.findViewById(R.id.vf);
		waitFor(() -> vf.getDisplayedChild() == 0);
		WebView web = (WebView) report.findViewById(R.id.webview);
		// The report body is loaded into the WebView as data; the test looks for one phrase of it.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("三张表的要点与常见陷阱"));
	}

	@Test
	public void buyingALockedReportUnlocksItAndLowersTheBalance() {
		Login.newUser(org.robolectric.RuntimeEnvironment.getApplication());
		openResearch();
		openCommonTab();
		View lock = row("深度挑战：新能源车产业链").findViewById(R.id.frame_lock);
		assertEquals(View.VISIBLE, lock.getVisibility());
		tap(row("深度挑战：新能源车产业链").findViewById(R.id.research_frame_main));
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		// A new user has 500 beans, shown in the purchase dialog.
		assertEquals("500", ((TextView) dialog.findViewById(R.id.dialog_tv_userbean)).getText().toString());
		dialog.findViewById(R.id.btn).performClick();
		waitFor(() -> row("深度挑战：新能源车产业链").findViewById(R.id.frame_lock).getVisibility() == View.GONE);
		// Once the row's lock is gone the server holds 400, so this report cost 100 beans.
		assertEquals(400, Login.serverBeans(main));
		// 回到菜单：菜单上的仙豆数随之减少
		fragment().getView().findViewById(R.id.home).performClick();
		TextView beans = (TextView) main.findViewById(R.id.xiandou);
		waitFor(() -> "400".contentEquals(beans.getText()));
	}

	@Test
	public void lockedReportAsksAGuestToLogIn() {
		openResearch();
		openCommonTab();
		// No user is logged in here, so the tap asks for login through a dialog fragment instead
		// of the purchase CustomDialog.
		tap(row("深度挑战：新能源车产业链").findViewById(R.id.research_frame_main));
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment login = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("custom-tag");
		assertTrue(shadowOf((AlertDialog) login.getDialog()).getMessage().toString().startsWith("您需要登录后"));
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof CustomDialog));
	}

	@Test
	public void tooFewBeansOffersTopUp() {
		Login.newUser(org.robolectric.RuntimeEnvironment.getApplication());
		openResearch();
		openCommonTab();
		tap(row("深度挑战：创新药出海全景").findViewById(R.id.research_frame_main));
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		// The balance is 500 and the dialog reports 300 short, so this report costs 800 and the
		// button offers a top-up instead.
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_tv_content)).getText().toString().contains("您还差300仙豆"));
		TextView btn = (TextView) dialog.findViewById(R.id.btn);
		assertEquals("去充值", btn.getText().toString());
		btn.performClick();
		assertEquals(PayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Starting the top-up screen spends nothing.
		assertEquals(500, Login.serverBeans(main));
	}
}
