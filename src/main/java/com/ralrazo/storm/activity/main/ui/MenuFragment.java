/*
 * Builds and runs the app's side menu, with its user header, counters, update badges and menu
 * items. onCreate opens the local database and the DAOs first, because onCreateView's setupCanvas
 * already reads user and motif data through them. Clicks on menu items either ask the host,
 * through ChangeFragmentInterface, to swap the content pane using an integer index, or start a
 * separate activity. setBackground highlights an item by the same index codes, onResume refreshes
 * counters and the header, and the database stays open until onDestroy.
 */
package com.ralrazo.storm.activity.main.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.AboutActivity;
import com.ralrazo.storm.activity.ShareLoginActivity;
import com.ralrazo.storm.activity.award.AwardActivity;
import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.transaction.TransactionActivity;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.db.PushMessageService;
import com.ralrazo.storm.db.dao.AppUserVoDao;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.manager.DialogManager;
import com.ralrazo.storm.manager.DownloadManager;
import com.ralrazo.storm.manager.UserInfoManager;
import com.ralrazo.storm.manager.UtilManager;
import com.ralrazo.storm.utils.DrawableUtil;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.HashMap;

/**
 * Serves as the click listener for its own menu views, as the dialog listener for simple dialogs,
 * and as the download callback for update downloads.
 */
@SuppressWarnings("deprecation")
public class MenuFragment extends Fragment implements View.OnClickListener, ISimpleDialogListener,
		DownloadManager.DownloadEvent {
	private View btn_top1, btn_top2;

	/**
	 * btn_middle4 is bound to the layout_middle10 view in setupMiddleView, so the fields do not
	 * line up one-to-one with view ids.
	 */
	private View btn_middle1, btn_middle2, btn_middle3, btn_middle4,
			btn_middle5, btn_middle6, btn_middle7;

	private View btn_bottom1, btn_bottom2, btn_bottom3;

	private TextView tv_xiandou;

	private TextView tv_userMotif;

	private TextView tv_days;
	/**
	 * Holds the menu item whose content is showing; btn_top1 stores btn_middle1 here because both
	 * open index 1.
	 */
	private View lastBtn;
	/**
	 * The badge background for update counts of 10 or more; smallD, the circular one, is used for
	 * counts from 1 to 9.
	 */
	private Drawable bigD;
	private Drawable smallD;

	private ConfigManager configManager; // 获取及保存本地用户配置信息

	private PushMessageService pushMessageService; // 推送服务

	private AppUserVoDao userdDao;

	private MotifInfoBeanDao motifDao;

	private Button btn_about;

	int index = -1;

	/**
	 * Set by setChangeFragmentInterface, and it must be set before any item that calls
	 * changeFragment is clicked.
	 */
	private ChangeFragmentInterface cfDelegate;

	/**
	 * The host swaps the content pane: currentDisplay gets this menu's id (2), index picks the
	 * page, and tag picks between the two index-1 fragments, "galleryFragment" and "listFragment".
	 */
	public static interface ChangeFragmentInterface {
		public void changeFragment(int currentDisplay, int index, String tag);
	}

	/**
	 * The xiandou entry gets its own listener class because it branches on login state instead of
	 * on which view was clicked.
	 */
	public void bindEvent(View v) {
		v.findViewById(R.id.xiandou_memu).setOnClickListener(
				new AwardMenuOnclickListener());
	}

	/**
	 * Shows a one-button informational alert, which the confirm button simply dismisses.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("功能开发中");
		builder.setIcon(R.drawable.icon);// 设置图标，图片id即可
		builder.setTitle("提示");// 设置标题
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Retry builds a new DownloadManager with this fragment as delegate, so another failure comes
	 * back here, and the retry offer repeats until the user declines.
	 */
	@Override
	public void failedDownload(int stateCode) {
		DialogManager.showConfirmAndCancelDialog(getActivity(), "提示",
				"网络异常，下载失败！", "重新下载", "下次再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DownloadManager down = new DownloadManager(
								getActivity());
						down.setDownloadDelegate(MenuFragment.this);
						down.startDownload("正在下载，请稍候...", updateUrl);
					}

				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
	}

	/**
	 * Builds both badge backgrounds once per view creation, before setupCanvas draws the first
	 * badge with them.
	 */
	private void initDrawable(View v) {
		smallD = DrawableUtil.createDrawableCircle(getActivity(),
				R.drawable.update_num_1);
		bigD = DrawableUtil.createDrawable(getActivity(),
				R.drawable.update_num_2);
	}

	/**
	 * Dispatches by comparing the clicked view with the stored fields, so the setup methods must
	 * have filled those fields first. The index codes match setBackground: clicking btn_middle3
	 * calls changeFragment(2, 5, null), and setBackground(5) highlights that same item.
	 */
	@Override
	public void onClick(View v) {
		LogUtil.d("on click event");
		if (v == btn_middle5) { // 意见反馈
			FeedbackAgent agent = new FeedbackAgent(getActivity());
			agent.startFeedbackActivity();
		}
		else if (v == btn_middle1) {
			MobclickAgent.onEvent(getActivity(), "Menu_Click_ZTYL");
			cfDelegate.changeFragment(id, 1, "galleryFragment");
			lastBtn = v;
		}
		else if (v == btn_middle2) {
			MobclickAgent.onEvent(getActivity(), "Menu_Click_ZTHQ");
			cfDelegate.changeFragment(id, 4, null);
			lastBtn = v;
		}
		else if (v == btn_middle3) { // 主题资讯
			MobclickAgent.onEvent(getActivity(), "Menu_Click_ZTZX");
			cfDelegate.changeFragment(id, 5, null);
			lastBtn = v;

			// Opening the info page clears its pending update counter.
			pushMessageService.removeAllInfoUpdateNumber(getActivity());
		}
		else if (v == btn_middle4) { // 主题研究
			MobclickAgent.onEvent(getActivity(), "Menu_Click_ZTYJ");
			cfDelegate.changeFragment(id, 7, null);
			lastBtn = v;
		}
		else if (v == btn_middle6) { // 关于
			MobclickAgent.onEvent(getActivity(), "Menu_Click_About");
			Intent i = new Intent(getActivity(), AboutActivity.class);
			startActivity(i);
		}
		else if (v == btn_middle7) {
			cfDelegate.changeFragment(id, 8, null);
			lastBtn = v;
		}
		else if (v == btn_top1) { // 我的主题
			MobclickAgent.onEvent(getActivity(), "Menu_Click_ZXZT");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("btn_top1", "changeUserMotif");
			cfDelegate.changeFragment(id, 1, "listFragment");
			lastBtn = btn_middle1;
		}
		else if (v == btn_bottom2) {
			MobclickAgent.onEvent(getActivity(), "Menu_Click_TZRL");
			Intent intent = new Intent(getActivity(), CalendarDemoActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);// 去掉Activity切换生硬的转场
		}
		else if (v == btn_bottom3) { // 委托交易
			MobclickAgent.onEvent(getActivity(), "Menu_Click_WTJY");
			Intent i = new Intent(getActivity(), TransactionActivity.class);
			startActivity(i);
		}
		else if (v.getId() == R.id.login_click1) {
			Intent i = new Intent(getActivity(), ShareLoginActivity.class);
			startActivity(i);
			getActivity().finish();
		}
		else if ((v == btn_bottom1)) {// 主题收藏
			MobclickAgent.onEvent(getActivity(), "Menu_Click_ShouCang");
			cfDelegate.changeFragment(id, 6, null);
		}
		else if (v.getId() == R.id.layout_middle10) {
		}
	}

	/**
	 * All of this must run before onCreateView, since setupCanvas queries daoSession at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configManager = new ConfigManager(getActivity());
		helper = new DaoMaster.DevOpenHelper(getActivity(), null);
		pushMessageService = new PushMessageService();
		// The writable database stays in db for the fragment's lifetime and is closed in
		// onDestroy.
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		motifDao = daoSession.getMotifInfoBeanDao();
		userdDao = daoSession.getAppUserVoDao();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_menu, null);
		// The drawables are built before setupCanvas because updateDynamicInfo picks a badge
		// background from them.
		initDrawable(v);
		setupCanvas(v, inflater);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes only an open database; any exception is logged and swallowed so the destroy
		// sequence goes on.
		try {
			LogUtil.d("colse database on destory");
			if (db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			Log.d("com.ralrazo.storm", "error in close database", e);
		}
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page span that onResume starts.
		MobclickAgent.onPageEnd("MenuFragment");
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Any positive click delivered here starts the update download through update.
		LogUtil.d("check update to update");
		update(updateUrl);// 点击更新
	}

	@Override
	public void onResume() {
		super.onResume();

		// Null makes the method use getView(), which is set by the time the fragment resumes.
		updateDynamicInfo(null);// 动态消息数据更新
		refreshUserPic();

		MobclickAgent.onPageStart("MenuFragment");
		Log.v("TAG", "menu is On resume");
	}

	/**
	 * Redraws the header only while it still shows the logged-out "点击登录" label that
	 * updateUserNameAndPic sets, for example after a login elsewhere; a header that already shows
	 * a user is left alone.
	 */
	public void refreshUserPic() {
		if ("点击登录".equals(((TextView) (getView().findViewById(R.id.tv_userName))).getText())) {
			updateUserNameAndPic(null);
		}
	}

	/**
	 * Gives the menu_list_bg01 background to the item for the index and menu_list_bg to the other
	 * four middle items. For example, 7 highlights btn_middle4; 6 highlights none; unlisted
	 * indices change nothing.
	 */
	public void setBackground(int index) {
		View v = getView();
		LogUtil.d("index:" + index);
		switch (index) {
		case 1:
			btn_middle1.setBackgroundResource(R.drawable.menu_list_bg01);
			btn_middle2.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle3.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle4.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle7.setBackgroundResource(R.drawable.menu_list_bg);
			break;
		case 4:
			btn_middle2.setBackgroundResource(R.drawable.menu_list_bg01);
			btn_middle1.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle3.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle4.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle7.setBackgroundResource(R.drawable.menu_list_bg);
			break;
		case 5:
			btn_middle3.setBackgroundResource(R.drawable.menu_list_bg01);
			btn_middle1.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle2.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle4.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle7.setBackgroundResource(R.drawable.menu_list_bg);
			break;
		case 6:
			btn_middle3.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle1.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle2.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle4.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle7.setBackgroundResource(R.drawable.menu_list_bg);
			break;
		case 7:
			btn_middle4.setBackgroundResource(R.drawable.menu_list_bg01);
			btn_middle3.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle1.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle2.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle7.setBackgroundResource(R.drawable.menu_list_bg);
			break;
		case 8:
			btn_middle4.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle3.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle1.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle2.setBackgroundResource(R.drawable.menu_list_bg);
			btn_middle7.setBackgroundResource(R.drawable.menu_list_bg01);
			break;
		default:
			break;
		}
	}

	/**
	 * Called by the host so that menu clicks can swap its content pane.
	 */
	public void setChangeFragmentInterface(ChangeFragmentInterface cfi) {
		cfDelegate = cfi;
	}

	private void setupBottemView(View v, LayoutInflater inflater) {
		btn_bottom1 = v.findViewById(R.id.btn_bottom1);
		btn_bottom1.setOnClickListener(this);

		btn_bottom2 = v.findViewById(R.id.btn_bottom2);
		btn_bottom2.setOnClickListener(this);

		btn_bottom3 = v.findViewById(R.id.btn_bottom3);
		btn_bottom3.setOnClickListener(this);
	}
	/**
	 * The header comes first because it binds btn_top1; the counters read the database next, and
	 * the item listeners and award entry follow.
	 */
	private void setupCanvas(View v, LayoutInflater inflater) {
		updateUserNameAndPic(v);
		updateDynamicInfo(v);

		setupMiddleView(v, inflater);
		setupBottemView(v, inflater);
		bindEvent(v);
	}
	private void setupMiddleView(View v, LayoutInflater inflater) {
		btn_middle1 = v.findViewById(R.id.layout_middle1);
		// The first item starts highlighted, matching index 1 in setBackground.
		btn_middle1.setBackgroundResource(R.drawable.menu_list_bg01);
		btn_middle2 = v.findViewById(R.id.layout_middle2);
		btn_middle3 = v.findViewById(R.id.layout_middle3);
		btn_middle4 = v.findViewById(R.id.layout_middle10);
		btn_middle5 = v.findViewById(R.id.layout_middle5);
		btn_middle6 = v.findViewById(R.id.layout_middle6);
		btn_middle7 = v.findViewById(R.id.layout_middle7);
		
		// layout_middle10 is the same view stored in btn_middle4, so both registrations set this
		// fragment as its listener, and its clicks take the btn_middle4 branch of onClick.
		v.findViewById(R.id.layout_middle10).setOnClickListener(this);
		btn_middle1.setOnClickListener(this);
		btn_middle2.setOnClickListener(this);
		btn_middle3.setOnClickListener(this);
		btn_middle4.setOnClickListener(this);
		btn_middle5.setOnClickListener(this);
		btn_middle6.setOnClickListener(this);
		btn_middle7.setOnClickListener(this);
	}

	@Override
	public void sucessDownload(int stateCode) {

	}

	public void update(String url) {
		// Starts the download only when a network is present; otherwise it shows a toast, and any
		// exception from that is logged and swallowed.
		if (DeviceManager.hasNetwork(getActivity())) {
			DownloadManager down = new DownloadManager(getActivity());
			down.setDownloadDelegate(this);
			down.startDownload("正在下载，请稍候...", updateUrl);
		} else {
			try {
				Toast.makeText(getActivity(), "网络异常，请检查您的网络状况后重试！",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				LogUtil.d(e.getMessage());
				e.printStackTrace();
			}
		}
	}

	public void updateCanvas() {
		// Refreshes the counters 500 ms later. Because run reads getView() when it fires, a
		// fragment that has lost its view by then is skipped, since updateDynamicInfo ignores a
		// null view.
		handler.postDelayed(run, 500);
	}

	/**
	 * Created with the fragment, so posted runnables run on the looper of the thread that
	 * constructed it.
	 */
	Handler handler = new Handler();

	Runnable run = new Runnable() {
		@Override
		public void run() {
			updateDynamicInfo(getView());
		}
	};

	/**
	 * 更新动态信息：仙豆等
	 */
	public void updateDynamicInfo(View v) {
		// Runs only when a view is available, whether passed in or taken from getView().
		if (v == null)
			v = getView();
		if (v != null) {
			tv_xiandou = (TextView) v.findViewById(R.id.xiandou);
			tv_userMotif = (TextView) v.findViewById(R.id.personal_motif_num);

			daoSession.clear();// 用户信息可能已在别处（同步、签到）更新：丢掉缓存重读
			// u is null when there is no stored row for the user id; the bean count then keeps its
			// earlier text while logged in.
			AppUserVo u = userdDao.getUserInfo(configManager.getUserId());
			if (u != null) {
				LogUtil.d("beanNum:" + u.getBeannum());
				tv_xiandou
						.setText(u.getBeannum() == null ? "0" : String.valueOf(u
								.getBeannum()));
			}
			
			// A null motif count is shown as "0".
			tv_userMotif
					.setText(motifDao.queryCountOfMotifs() == null ? "0"
							: String.valueOf(motifDao.queryCountOfMotifs()));
			// Being logged in means both the user id and the open id are non-empty, the same test
			// used by updateUserNameAndPic and the award listener.
			if (StringUtil.isNotEmpty(configManager.getUserId())
					&& StringUtil.isNotEmpty(configManager.getOpenId())) {
				((TextView) v.findViewById(R.id.tv_days)).setText("已连续登录"
						+ (u == null ? 0 : u.getSignday()) + "天");
				// The award marker shows only when the stored user can sign today; while logged
				// out, updateUserNameAndPic makes it visible instead.
				if (u != null && u.getCansign()) {
					v.findViewById(R.id.get_award).setVisibility(View.VISIBLE);
				}
				else {
					v.findViewById(R.id.get_award).setVisibility(View.GONE);
				}
			}
			else {
				tv_xiandou.setText("0");
				((TextView) v.findViewById(R.id.tv_days)).setText("登录后可每日领仙豆");
			}
			// 主题消息推送更新提示
			int num = motifDao.getAllUpdateCount();
			LogUtil.d("all updateinfo = " + num);
			TextView tv = (TextView) v
					.findViewById(R.id.personal_motif_update_flag);

			// The displayed count is capped at 99: 5 shows "5" on smallD, 150 shows "99" on bigD,
			// and 0 or below hides the badge.
			if (num > 0) {
				tv.setTypeface(null, Typeface.BOLD);
				tv.setText(String.valueOf(num > 99 ? 99 : num));
				tv.setVisibility(View.VISIBLE);
				tv.setBackgroundDrawable(num > 9 ? bigD : smallD);
			}
			else {
				tv.setVisibility(View.GONE);
			}
			
			// 主题——基本资料补充更新提示
			View v1 = v.findViewById(R.id.motif_info_update_flag);
			// Static flags on MainActivity are read at every refresh; nothing in this fragment
			// clears them.
			if (MainActivity.HASBASEINFO) {
				v1.setVisibility(View.VISIBLE);
			}
			else {
				v1.setVisibility(View.GONE);
			}
			// 主题研究更新提示
			v1 = v.findViewById(R.id.motif_research_update_flag);
			if (MainActivity.HASRESEARCH_COMMON || MainActivity.HASRESEARCH_FREE) {
				v1.setVisibility(View.VISIBLE);
			}
			else {
				v1.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Re-finds btn_top1 on every call so that onClick's identity check follows the current view.
	 * While logged out it shows the placeholder photo and label; while logged in it shows the
	 * cropped user photo, if one is returned, and the stored name, or an empty label when there is
	 * none.
	 */
	public void updateUserNameAndPic(View v) {
		if (v == null)
			v = getView();
		if (v != null) {
			btn_top1 = v.findViewById(R.id.btn_menu_top_mymotif);
			btn_top1.setOnClickListener(this);
			if (StringUtil.isEmpty(configManager.getUserId())
					|| StringUtil.isEmpty(configManager.getOpenId())) {
				v.findViewById(R.id.login_click1).setOnClickListener(this);
				v.findViewById(R.id.get_award).setVisibility(View.VISIBLE);
				v.findViewById(R.id.login_click1).setClickable(true);
				v.findViewById(R.id.iv_userPhoto).setBackgroundResource(
						R.drawable.menu_picture);
				((TextView) v.findViewById(R.id.tv_userName)).setText("点击登录");
			} else {
				v.findViewById(R.id.login_click1).setClickable(false);
				Bitmap bmp = UserInfoManager.getUserPic(getActivity());
				bmp = UtilManager.getCroppedBitmap(bmp);

				// Without a bitmap, the photo keeps whatever background it already had.
				if (bmp != null) {
					Log.v("TAG", bmp.toString());
					Drawable drawable = new BitmapDrawable(bmp);
					v.findViewById(R.id.iv_userPhoto).setBackgroundDrawable(
							drawable);
				}
				String userName = UserInfoManager.getUserName(getActivity());
				if (StringUtil.isNotEmpty(userName)) {
					((TextView) v.findViewById(R.id.tv_userName))
							.setText(userName);
				} else {
					((TextView) v.findViewById(R.id.tv_userName)).setText("");
				}
			}
		}
	}

	/**
	 * Logged-out users get a non-cancelable simple dialog with request code 42, and logged-in
	 * users go straight to AwardActivity.
	 */
	class AwardMenuOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getActivity(), "Menu_Click_Xiandou");
			if (StringUtil.isEmpty(configManager.getUserId())
					|| StringUtil.isEmpty(configManager.getOpenId())) {
				getActivity().setTheme(R.style.DialogStyleDark);
				SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment
						.createBuilder(getActivity(), getFragmentManager())
						.setTitle("提示").setMessage("请先登录，500仙豆等您领取")
						.setCancelable(false).setPositiveButtonText("去登录")
						.setNegativeButtonText("先看看").setRequestCode(42)
						.setTag("custom-tag");
				builder.show();
			} else {
				Intent intent = new Intent(getActivity(),
						com.ralrazo.storm.activity.award.AwardActivity.class);
				getActivity().startActivity(intent);
			}
		}

	}

	/**
	 * Passed as currentDisplay in every changeFragment call.
	 */
	private int id = 2;
	/**
	 * The address handed to startDownload both by update and by the retry in failedDownload.
	 */
	private String updateUrl;
	private DaoMaster daoMaster;
	/**
	 * A single session serves both DAOs; updateDynamicInfo clears its cache before each read so it
	 * picks up changes written elsewhere.
	 */
	private DaoSession daoSession;
	private SQLiteDatabase db;
	private DaoMaster.DevOpenHelper helper;

}
