/*
 * Checks the bean (仙豆) award and top-up screens against the local StormServer with a freshly
 * created user. setUp logs a new user in through Login and opens MainActivity's sliding menu.
 * openAward and openPay then follow the menu to the award screen and its top-up list, building
 * each activity from the intent the previous one started. Balances are checked on screen and on
 * the server through Login.serverBeans, starting from the 500 beans a new user has.
 */
package com.ralrazo.storm.research;

import static com.ralrazo.storm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alipay.android.app.sdk.AliPay;
import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.award.AwardActivity;
import com.ralrazo.storm.activity.award.PayActivity;
import com.ralrazo.storm.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AwardTest {

	/**
	 * Built anew in setUp for every test.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		Login.newUser(RuntimeEnvironment.getApplication());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The menu is shown and the looper idled before openAward clicks xiandou_memu in it.
		main.getSlidingMenu().showMenu();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 仙豆 in the menu opens the award screen; waits for the sign-in strip. */
	private AwardActivity openAward() {
		main.findViewById(R.id.xiandou_memu).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AwardActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the start, so the award screen is built here from the recorded
		// intent.
		AwardActivity award = Robolectric.buildActivity(AwardActivity.class, intent).setup().get();
		ViewFlipper vf = (ViewFlipper) award.findViewById(R.id.vf);
		waitFor(() -> vf.getDisplayedChild() == 0);
		return award;
	}

	/** "pay" on the award screen opens the top-up list; waits for the server's goods. */
	private PayActivity openPay() {
		AwardActivity award = openAward();
		award.findViewById(R.id.pay).performClick();
		Intent intent = shadowOf(award).getNextStartedActivity();
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		ListView list = (ListView) pay.findViewById(R.id.listview);
		// Three goods: position 0 is left unpaid, 1 is paid and 2 is off the shelf in the tests
		// below.
		waitFor(() -> list.getAdapter().getCount() == 3);
		return pay;
	}

	/** The message of the dialog PayActivity shows when a top-up ends. */
	private static String payDialogMessage(PayActivity pay) {
		// The dialog appears once the top-up finishes, so the fragment tagged custom-tag is
		// awaited before its message is read.
		waitFor(() -> pay.getSupportFragmentManager().findFragmentByTag("custom-tag") != null);
		DialogFragment f = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("custom-tag");
		return shadowOf((AlertDialog) f.getDialog()).getMessage().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void signingInAddsTheDaysBeansOnce() {
		AwardActivity award = openAward();
		// 第一天 10 仙豆：数字图片 a、1、0
		LinearLayout digits = (LinearLayout) ((LinearLayout) award.findViewById(R.id.bean_rule_1)).getChildAt(1);
		assertEquals(3, digits.getChildCount());
		assertEquals(R.drawable.number_blue_1, shadowOf(((ImageView) digits.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertTrue(award.findViewById(R.id.sign).isEnabled());

		award.findViewById(R.id.sign).performClick();
		waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(award.findViewById(R.id.sign).isEnabled());
		// A new user's 500 beans plus the first day's 10 gives 510.
		assertEquals(510, Login.serverBeans(award));

		// 同一天再签：服务器拒绝，仙豆不变
		award.findViewById(R.id.sign).performClick();
		// A second sign on the same day is refused, and the server still counts 510.
		waitFor(() -> "领取失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(510, Login.serverBeans(award));
		AwardActivity again = openAward();
		// A freshly opened award screen also shows sign disabled, so the state comes from the
		// loaded data and not only from the earlier click.
		assertFalse(again.findViewById(R.id.sign).isEnabled());
	}

	@Test
	public void unpaidTopUpChangesNoBalanceAndShowsItsMessage() {
		PayActivity pay = openPay();
		assertEquals("500", text(pay, R.id.tv_xiandou));
		ListView list = (ListView) pay.findViewById(R.id.listview);
		// No AliPay result is set first, so the payment ends with the cancel message and 500 beans
		// stay on screen and on the server.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("用户中途取消", payDialogMessage(pay));
		assertEquals("500", text(pay, R.id.tv_xiandou));
		assertEquals(500, Login.serverBeans(pay));
	}

	@Test
	public void paidTopUpShowsTheServersNewBalance() {
		PayActivity pay = openPay();
		ListView list = (ListView) pay.findViewById(R.id.listview);
		// Sets the result the next payment returns; with this string the screen treats the top-up
		// as paid.
		AliPay.setNextResult("resultStatus={9000};memo={};result={success=\"true\"}");
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// The goods at position 1 add 320 beans: 500 becomes 820 in the dialog, in tv_xiandou and
		// on the server.
		assertEquals("充值成功！当前仙豆数为：820仙豆", payDialogMessage(pay));
		assertEquals("820", text(pay, R.id.tv_xiandou));
		assertEquals(820, Login.serverBeans(pay));
	}

	@Test
	public void offShelfGoodsAreRefused() {
		PayActivity pay = openPay();
		ListView list = (ListView) pay.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		// The off-shelf goods are refused with a toast and the balance stays 500.
		waitFor(() -> "抱歉，该产品已经下架".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(500, Login.serverBeans(pay));
	}
}
