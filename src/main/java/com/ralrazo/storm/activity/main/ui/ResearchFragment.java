/*
 * Shows research reports in two tabs, free and common, loads their pages in the background, and
 * lets the user open or buy a report. Tab switches, pull-to-refresh, clicks on the title or
 * load-failed frame, closing the menu, and scrolling to the end each start a new HttpInit with
 * three arguments: anchor id, tab, and count. A count of 10 reloads the tab and -10 loads more.
 * When a request finishes, the tab's list is replaced and shown through the one shared adapter.
 * Buying goes from onLockClick through the balance check and buyDialog to BuyResearchTask, which
 * stores the server's bean count in the local user record. The database and DAOs opened in
 * onCreate are closed in onDestroy.
 */
package com.ralrazo.storm.activity.main.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.award.PayActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.main.ResearchReportActivity;
import com.ralrazo.storm.activity.main.adapter.ResearchAdapter;
import com.ralrazo.storm.activity.main.adapter.ResearchHolder;
import com.ralrazo.storm.animation.RotateLoadingView;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.bean.xrz2_0.ResearchUpdateBean;
import com.ralrazo.storm.bean.xrz2_0.research.ReportByPageListVo;
import com.ralrazo.storm.bean.xrz2_0.research.ReportByPageVo;
import com.ralrazo.storm.customview.MyListView;
import com.ralrazo.storm.customview.dialog.CustomDialog;
import com.ralrazo.storm.db.dao.AppUserVoDao;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.ResearchUpdateDao;
import com.ralrazo.storm.http.xrz2_0.HttpBuyReport;
import com.ralrazo.storm.http.xrz2_0.HttpResearch;
import com.ralrazo.storm.interfaces.MyListViewCallBack;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.manager.UserInfoManager;
import com.ralrazo.storm.utils.LogUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ResearchFragment extends Fragment implements MyListView.OnRefreshListener,
		SlidingMenu.OnClosedListener, View.OnClickListener, ResearchHolder.ResearchInterface,
		CompoundButton.OnCheckedChangeListener, MyListViewCallBack {
	/* Constants */
	private final static int REQUESTGET = 0;
	/**
	 * Minimum gap in ms between two accepted report clicks, checked against
	 * ConfigManager.AppConfig.LASTCLICKTIME, which onLockClick and onReportClick share.
	 */
	private final static int BETWEENLASTCLICKTIME = 800;// 最近2次点击之间的最小间隔
	/**
	 * Set to 7 in onCreate and passed as the source id when the home button asks cfDelegate to
	 * change fragment.
	 */
	private int id;
	/* Views */
	private ViewFlipper vf;// 界面翻页器
	/**
	 * Checking one of these starts a request for that tab and unchecks the other by hand.
	 */
	private RadioButton rb_free, rb_common;
	private ImageView iv_commonFlag, iv_freeFlag;
	/**
	 * Child 0 shows the list, child 1 the first-load animation, and child 2 the load-failed frame.
	 */
	private ViewFlipper vfcontent;// 内容界面翻页器
	private RotateLoadingView loadingView;
	private TextView tv_loading;

	/* date */
	private List<ReportByPageVo> commonData;
	/**
	 * Replaced by the result of http.getList after each successful free-tab request.
	 */
	private List<ReportByPageVo> freeData;
	/**
	 * One adapter serves both tabs; setData swaps in freeData or commonData.
	 */
	private ResearchAdapter currentAdapter;
	/**
	 * Chooses which tab a refresh or load-more request asks for.
	 */
	private int currentShowMode;// 0:free 1:common
	/* Brids */
	private MenuFragment menu;
	/**
	 * Must be set through setChangeFragmentInterface before the home button is clicked, since
	 * onClick calls it unguarded.
	 */
	private MenuFragment.ChangeFragmentInterface cfDelegate;
	private MyListView listView;

	/* tag */
	HttpInit http;
	/**
	 * Also turns off the minimum one-second wait in sleepTime and the full-screen fade handling in
	 * endloading.
	 */
	private boolean isInit = false;// 数据是否被初始化，true的话将不再显示加载动画

	/**
	 * onClosed calls menu.setBackground, so that path needs this constructor; the no-argument one
	 * leaves menu null.
	 */
	public ResearchFragment(MenuFragment mf) {
		this.menu = mf;
	}

	public ResearchFragment() {
	}

	public SlidingMenu.OnClosedListener closeListener = new SlidingMenu.OnClosedListener() {

		@Override
		public void onClosed() {
			// A null view makes updateFlag fall back to the fragment's root view.
			updateFlag(null);

		}
	};

	/**
	 * Buys one report in the background. The progress dialog is shown as soon as the task is
	 * constructed, so it must be created on the UI thread, and onPostExecute dismisses it.
	 */
	class BuyResearchTask extends AsyncTask<ReportByPageVo, String, Integer> {
		/**
		 * http for buying the report
		 */
		HttpBuyReport http;
		ReportByPageVo requestData;
		private int requestType;
		/**
		 * 购买时显示的进度框
		 */
		ProgressDialog progressDialog = ProgressDialog.show(
				ResearchFragment.this.getActivity(), "提示", "正在购买，请稍候...");

		public BuyResearchTask() {

		}

		@Override
		protected Integer doInBackground(ReportByPageVo... params) {
			// Only the first report passed to execute is bought.
			requestData = params[0];
			http = new HttpBuyReport(ResearchFragment.this.getActivity(),
					params[0].getId());
			int code = http.oneKeyRequest();
			return code;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// 结束loading动画
			progressDialog.dismiss();
			// On result 0 the report's remaining time is zeroed and the list redrawn, and the
			// cached user's bean count is replaced by the server's value.
			if (result == 0) {
				requestData.setRemaintime(0L);
				currentAdapter.notifyDataSetChanged();
				AppUserVo user = userDao.getUserInfo(config.getUserId());
				if (user != null) {
					user.setBeannum(http.getBeannum());
					userDao.addUserInfo(user);
				}
			} else if (result == 10008) {
				// Code 10008 means too few beans; the cached balance is still synced from the
				// server before the toast.
				AppUserVo user = userDao.getUserInfo(config.getUserId());
				if (user != null) {
					user.setBeannum(http.getBeannum());
					userDao.addUserInfo(user);
				}
				Toast.makeText(getActivity(), "购买失败，您的线都不足",
						Toast.LENGTH_SHORT).show();
			} else {
				// Any other code is shown as a network failure and changes nothing locally.
				Toast.makeText(ResearchFragment.this.getActivity(),
						"网络异常，请检查网络状况后重试", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 从网络获取数据项
	 * 
	 */
	class HttpInit extends AsyncTask<Integer, String, String> {
		/**
		 * http for requesting the init data
		 */
		HttpResearch http;
		ReportByPageListVo httpData;
		/**
		 * 请求条数（10代表初始化获取10条，-10代表加载更多）
		 */
		private int initType;
		/**
		 * 
		 * <p>
		 * The request type
		 * <p>
		 * requestType==0时<br>
		 * free<br>
		 * requestType==1时<br>
		 * common<br>
		 * 
		 */
		private int requestType;

		/**
		 * Calling startLoading here means constructing the task changes the UI at once, so it must
		 * run on the UI thread after setupCanvas has created the views and the adapter.
		 */
		public HttpInit() {
			super();
			startLoading();
		}

		/** 开始加载数据 */
		private void startLoading() {
			// The top flipper shows child 1 during every request and goes back to child 0 in
			// endloading.
			if (vf != null) {
				vf.setDisplayedChild(1);
			}
			// The full-screen animation and a random tip from array_loading appear only before the
			// first success and only while the adapter is empty.
			if (!isInit) {
				if (vfcontent != null
						&& currentAdapter.getDataSize() == 0) {
					vfcontent.setDisplayedChild(1);
					// 第一次进入等待界面动画
					loadingView.startAnimation();
					String[] resArray = getResources().getStringArray(
							R.array.array_loading);
					tv_loading.setText(resArray[new Random()
							.nextInt(resArray.length)]);

				}
			}
		}

		/**
		 * 
		 * @param time
		 *            时间小于等动画加载显示时间时，要求程序等待一段ms时间
		 */
		private void sleepTime(long time) {
			// Pads the first load to at least one second so the animation is seen. For example, a
			// 300 ms request sleeps 700 ms more; a request of 1000 ms or longer, or any request
			// after isInit, does not wait. This runs on the background thread.
			if (time < 1000L && !isInit) {
				try {
					Thread.sleep(1000L - time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected String doInBackground(Integer... params) {

			// 请求开始时间
			long currentTime = System.currentTimeMillis();

			// params[1]==0==>free
			requestType = params[1];
			// params holds the anchor id (0 or the adapter's last item id), then the tab (0 free,
			// 1 common), then the count.
			initType = params[2];
			http = new HttpResearch(ResearchFragment.this.getActivity(),
					params[0], params[1], params[2]);
			// A blocking network call; any code other than 0 makes this method return null, which
			// means failure.
			int doresult = http.oneKeyRequest();
			long distineTime = System.currentTimeMillis() - currentTime;
			// 小于loading动画显示时间之前要停下来
			sleepTime(distineTime);
			if (doresult == 0) {
				httpData = http.getData();

				// 如果是初始化项目，则将小红点去掉
				if (params[2] == 10) {
					// Only after a full reload does the tab store the server's newest time and
					// clear its red-dot flags, both in config and in the static MainActivity flags
					// that updateFlag reads.
					if (params[1] == 0) {

						config.setNewFreeTime(httpData.getNewtime());
						config.setHasResearchFree(false);
						MainActivity.HASRESEARCH_FREE = false;
					} else {

						config.setNewCommonTime(httpData.getNewtime());
						config.setHasResearchCommon(false);
						MainActivity.HASRESEARCH_COMMON = false;
					}
				}
				// Callers only check this for null, not its content.
				return "sucess";
			} else {

				return null;
			}

		}

		/**
		 * 停止动画/隐藏加载第一次进入的界面<br>
		 * （在初始化时，这里会在最后一次调用，界面一定会出现离线/正常的view；
		 * 而在刷新数据时，可能不会调用，此时仍显示原数据）<br>
		 * 
		 * @param result
		 *            可能的输入为null代表失败，或"sucess"代表成功
		 */
		private void endloading(String result) {
			// Runs on success and failure. Before the first success it restores the fade
			// animations and shows either the load-failed frame (2) or the list (0).
			if (vf != null) {
				vf.setDisplayedChild(0);
			}
			if (!isInit) {
				// 恢复vf的动画
				vfcontent.setInAnimation(getActivity(), android.R.anim.fade_in);
				vfcontent.setOutAnimation(getActivity(),
						android.R.anim.fade_out);
				if (result == null) {
					vfcontent.setDisplayedChild(2);
				} else {
					vfcontent.setDisplayedChild(0);

				}
				loadingView.endAnimation();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// 结束loading动画
			try {
				// Errors here are printed and do not stop the list update below.
				endloading(result);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// A cancelled task has still reset the loading views above but leaves the data and the
			// adapter untouched.
			if (!this.isCancelled()) {
				if (result == null) {
					try {
						listView.onRefreshComplete();

						Toast.makeText(ResearchFragment.this.getActivity(),
								"获取数据失败，请点击刷新按钮重试", Toast.LENGTH_SHORT).show();

					} catch (Exception e) {
						LogUtil.d(e.getMessage());
						e.printStackTrace();
					}

				} else {
					// The adapter is attached lazily, on the first successful load.
					if (listView.getAdapter() == null) {
						listView.setAdapter(currentAdapter);
					}
					listView.onRefreshComplete();
					// 第一次showdata之后isInit = true会触发listview开启动态添加数据机制
					isInit = true;
					if (requestType == 0) {
						// The previous list is handed to getList and the returned list replaces
						// it.
						freeData = http.getList(freeData);
						transUpdateList(freeData);
						currentAdapter.setData(freeData);
						currentShowMode = 0;
					} else if (requestType == 1) {
						commonData = http.getList(commonData);
						transUpdateList(commonData);
						currentAdapter.setData(commonData);
						currentShowMode = 1;
					}
					// This flag gates load-more in onScrollStateChange.
					currentAdapter.setCanDownLoad(http.isCanDownLoad());
					// 界面刷新
					if (!isCancelled()) {
						// Red dots are refreshed only after reloads, because only reloads clear
						// their flags.
						if (initType == 10) {
							updateFlag(null);
						}
						currentAdapter.notifyDataSetChanged();
						try {
							Toast.makeText(ResearchFragment.this.getActivity(),
									"数据更新成功", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							LogUtil.d(e.getMessage());
							e.printStackTrace();
						}

					}

				}

			}

		}

		/**
		 * Zeroes the update time of each item whose locally stored ResearchUpdateBean has the same
		 * update time, with null read as 0. For example, stored 1500 and item 1500 gives item 0,
		 * while item 1600 is kept. onReportClick clears the same value after a report is opened.
		 */
		private void transUpdateList(List<ReportByPageVo> list) {
			for (ReportByPageVo data : list) {
				ResearchUpdateBean bean = researchDao
						.queryResearchUpdateBeanById(data.getId());
				if (bean != null) {
					long beanUpdatetime = bean.getUpdateTime() == null ? 0
							: bean.getUpdateTime();
					long datUpdatetime = data.getUpdatetime() == null ? 0
							: data.getUpdatetime().longValue();
					if (beanUpdatetime == datUpdatetime) {
						LogUtil.d("bean = data");
						data.setUpdatetime(0l);
					}
				}
			}
		}
	}

	/**
	 * Home switches fragments with target 3. The title and load-failed frames log an analytics
	 * event and reload the current tab without cancelling a running task. The btn view opens
	 * PayActivity.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.home) {
			cfDelegate.changeFragment(this.id, 3, null);
		} else if (v.getId() == R.id.title_frame
				|| v.getId() == R.id.frame_loadFailed) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("from", "ZTYJ");
			params.put("action", "Click");
			MobclickAgent.onEvent(getActivity(), "Refresh", params);
			http = new HttpInit();
			if (currentShowMode == 0) {
				http.execute(0, 0, 10);
			} else {
				http.execute(0, 1, 10);
			}
		} else if (v.getId() == R.id.btn) {
			Intent i = new Intent(getActivity(), PayActivity.class);
			getActivity().startActivity(i);
		}
	}

	/**
	 * 更新界面上的小红点
	 */
	public void updateFlag(View view) {
		// If the fragment has no view yet, nothing is updated.
		if (view == null) {
			view = this.getView();
		}
		if (view != null) {
			// The overall dot is hidden only when all four static flags are false.
			if (!MainActivity.HASBASEINFO && !MainActivity.HASSELFCHECK
					&& !MainActivity.HASRESEARCH_COMMON
					&& !MainActivity.HASRESEARCH_FREE) {
				view.findViewById(R.id.all_update_flag).setVisibility(View.GONE);
			}else{
				view.findViewById(R.id.all_update_flag).setVisibility(View.VISIBLE);
			}
			if (MainActivity.HASRESEARCH_COMMON) {
				iv_commonFlag.setVisibility(View.VISIBLE);
			} else {
				iv_commonFlag.setVisibility(View.GONE);
			}
			if (MainActivity.HASRESEARCH_FREE) {
				iv_freeFlag.setVisibility(View.VISIBLE);
			} else {
				iv_freeFlag.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * cancel(false) lets the old request finish but skip its data update. The adapter shows the
	 * cached list for the new tab at once, and then a fresh reload starts.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == rb_free && isChecked) {
			if (http != null) {
				http.cancel(false);
			}
			currentShowMode = 0;
			currentAdapter.setData(freeData);
			currentAdapter.notifyDataSetChanged();
			http = new HttpInit();
			http.execute(REQUESTGET, 0, 10);
			rb_common.setChecked(false);

		}
		if (buttonView == rb_common && isChecked) {
			if (http != null) {
				http.cancel(false);
			}
			currentShowMode = 1;
			currentAdapter.setData(commonData);
			currentAdapter.notifyDataSetChanged();
			http = new HttpInit();
			http.execute(REQUESTGET, 1, 10);
			rb_free.setChecked(false);

		}
	}

	public void setChangeFragmentInterface(MenuFragment.ChangeFragmentInterface cfDelegate) {
		this.cfDelegate = cfDelegate;

	}

	private void setupActionBar(View parentView) {
		View btn_home = parentView.findViewById(R.id.home);
		btn_home.setOnClickListener(this);
	}

	/**
	 * Order matters only in that the adapter and loading views must exist before any HttpInit is
	 * constructed.
	 */
	private void setupCanvas(View parentView) {
		setupActionBar(parentView);
		setupRadioButton(parentView);
		setupContentView(parentView);
		setupLoadingView(parentView);
	}

	private void setupContentView(View parentView) {
		listView = (MyListView) parentView.findViewById(R.id.listview);
		// The adapter is created once and kept across view recreation, so loaded lists survive.
		// The mode is reset to free only at that point.
		if (currentAdapter == null) {
			currentAdapter = new ResearchAdapter(getActivity());
			currentAdapter.setResearchDelegate(this);
			currentShowMode = 0;
		}
		listView.setonRefreshListener(this);
		listView.setMyListViewCallBack(this);

	}

	private void setUpdateFlag(RadioButton rb) {
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
		// minimum size first.
		Drawable img = getResources().getDrawable(R.drawable.update_flag);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		rb.setCompoundDrawables(null, null, img, null);
	}

	private void setupLoadingView(View parentView) {
		vf = (ViewFlipper) parentView.findViewById(R.id.vf_top_refresh);
		vfcontent = (ViewFlipper) parentView.findViewById(R.id.vf);
		View titleFrame = parentView.findViewById(R.id.title_frame);
		titleFrame.setOnClickListener(this);
		View loadFailed = parentView.findViewById(R.id.frame_loadFailed);
		loadFailed.setOnClickListener(this);
		// 30dp in pixels, used as both coordinates of the rotation centre for the loading image.
		int centerLocation = DeviceManager.dip2px(getActivity(), 30);
		loadingView = new RotateLoadingView((ImageView) parentView
				.findViewById(R.id.iv_loading), centerLocation, centerLocation);
		tv_loading = (TextView) parentView.findViewById(R.id.tv_loading);
	}

	private void setupRadioButton(View view) {
		rb_free = (RadioButton) view.findViewById(R.id.radio_free);
		rb_common = (RadioButton) view.findViewById(R.id.radio_common);
		rb_common.setOnCheckedChangeListener(this);
		rb_free.setOnCheckedChangeListener(this);
		iv_commonFlag = (ImageView) view.findViewById(R.id.iv_commonFlag);
		iv_freeFlag = (ImageView) view.findViewById(R.id.iv_freeFlag);
	}

	/**
	 * 显示仙豆不足的提示框
	 * 
	 * @param userBean
	 * @param priceBean
	 */
	private void showDisableDialog(int userBean, int priceBean) {
		// Shortfall is price minus balance: a price of 50 and a balance of 20 shows 30.
		int distineBean = priceBean - userBean;
		String content = "您还差" + distineBean + "仙豆，每日通过分享和签到可获得更多仙豆！";
		String bean = "" + userBean;

		CustomDialog dialog = new CustomDialog(getActivity(), content, "去充值",
				bean, null);
		dialog.setDelegate(this);
		dialog.show();
	}

	private ConfigManager config;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private AppUserVoDao userDao;
	private SQLiteDatabase db;
	private ResearchUpdateDao researchDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The home button passes this id as the source when it changes fragment.
		id = 7;
		super.onCreate(savedInstanceState);
		config = new ConfigManager(getActivity());
		// A writable database opened here backs both DAOs, and onDestroy closes it.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		userDao = daoSession.getAppUserVoDao();
		researchDao = daoSession.getResearchUpdateDao();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View parentView = inflater.inflate(R.layout.fragment_research, null);
		setupCanvas(parentView);

		return parentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the latest request, then closes the database; any exception is only logged.
		try {
			if (http != null)
				http.cancel(false);
			LogUtil.d("colse database on destory");
			if (db.isOpen())
				db.close();
		} catch (Exception e) {
			Log.d("com.ralrazo.storm", "error in close database", e);
		}
	}

	@Override
	public void onLockClick(ReportByPageVo data) {
		// Clicks less than 800 ms after the last accepted one are dropped. For example, 1000 then
		// 1500 gives a gap of 500 and is ignored. abs also rejects a clock that moved backwards.
		long lastClickTime = System.currentTimeMillis();
		// 两次点击间隔过短时忽略
		if (Math.abs(lastClickTime
				- ConfigManager.AppConfig.LASTCLICKTIME) < BETWEENLASTCLICKTIME) {
			return;
		}
		ConfigManager.AppConfig.LASTCLICKTIME = lastClickTime;
		MobclickAgent.onEvent(getActivity(), "ZTYJ_Unlock_Report");
		// Users who are not logged in get a login prompt with request code 42 instead of a
		// purchase.
		if (!UserInfoManager.isLogin(getActivity())) {
			getActivity().setTheme(R.style.DialogStyleDark);
			SimpleDialogFragment
					.createBuilder(getActivity(),
							getActivity().getSupportFragmentManager())
					.setTitle("提示")
					.setMessage("您需要登录后，才能换购该文章，登录后您可以领取500仙豆")
					.setCancelable(false).setPositiveButtonText("去登录")
					.setNegativeButtonText("先看看").setRequestCode(42)
					.setTag("custom-tag").show();
		} else {
			// 余额是否足够
			AppUserVo user = userDao.getUserInfo(config.getUserId());
			// A non-zero privilege price takes precedence over the normal price. For example,
			// privilege 30, normal 50 and balance 40 opens the buy dialog at 30. The cached user
			// must exist here, since user is not null-checked.
			if (data.getPrivilegebean() != 0) {
				if (data.getPrivilegebean() > user.getBeannum()) {
					showDisableDialog(user.getBeannum(), data.getPrivilegebean());
				} else {
					buyDialog(data, user.getBeannum());
				}
			} else {
				if (data.getBeannum() > user.getBeannum()) {
					showDisableDialog(user.getBeannum(), data.getBeannum());
				} else {
					buyDialog(data, user.getBeannum());
				}
			}

		}
	}

	/**
	 * Shows the same price that onLockClick checked; confirming starts BuyResearchTask for this
	 * report.
	 */
	private void buyDialog(final ReportByPageVo data, int userBean) {
		String content = "您想以"
				+ (data.getPrivilegebean() != 0 ? data.getPrivilegebean() : data
						.getBeannum()) + "仙豆，换购文章《" + data.getTitle() + "》吗？";
		String bean = "" + userBean;
		CustomDialog dialog = new CustomDialog(getActivity(), content, "购买",
				bean, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new BuyResearchTask().execute(data);
					}
				});
		dialog.show();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", "ZTYJ");
		params.put("action", "Scroll");
		MobclickAgent.onEvent(getActivity(), "Refresh", params);
		http = new HttpInit();
		if (currentShowMode == 0) {
			http.execute(0, 0, 10);
		} else {
			http.execute(0, 1, 10);
		}
	}

	/**
	 * After the debounce, opens the report by id. If the item carries a non-zero update time, it
	 * is saved locally before being zeroed, so transUpdateList can match it on later loads.
	 */
	@Override
	public void onReportClick(ReportByPageVo data) {
		long lastClickTime = System.currentTimeMillis();
		// 两次点击间隔过短时忽略
		if (Math.abs(lastClickTime
				- ConfigManager.AppConfig.LASTCLICKTIME) < BETWEENLASTCLICKTIME) {
			return;
		}
		ConfigManager.AppConfig.LASTCLICKTIME = lastClickTime;
		MobclickAgent.onEvent(getActivity(), "ZTYJ_Select_Report");
		LogUtil.d("on reportClick");
		Intent i = new Intent(getActivity(), ResearchReportActivity.class);
		LogUtil.d("data.getId() = " + data.getId());
		i.putExtra("reportId", data.getId());
		startActivity(i);
		if (data.getUpdatetime() != null && data.getUpdatetime() != 0) {
			researchDao.updateResearchData(data);
			data.setUpdatetime(0l);
			currentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics page timer for this screen.
		MobclickAgent.onPageStart("ResearchFragment");
	}

	/**
	 * Loads more once the last visible position reaches the data size, for example position 10
	 * with 10 items. This happens only when scrolling stops and the server allowed more. The last
	 * item id is the anchor and -10 is the count.
	 */
	@Override
	public void onScrollStateChange(AbsListView view, int scrollState) {
		if (listView.getLastVisiblePosition() >= currentAdapter.getDatas()
				.size()) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& currentAdapter.isCanDownLoad()) {
				http = new HttpInit();
				if (currentShowMode == 0) {
					http.execute(currentAdapter.getLastItemId(), 0, -10);
				} else {
					http.execute(currentAdapter.getLastItemId(), 1, -10);
				}
			}
		}
	}

	/**
	 * Reattaches the adapter if data was loaded, otherwise starts the first reload. It then
	 * refreshes the red dots and sets the menu background to 7.
	 */
	@Override
	public void onClosed() {
		LogUtil.d("research's menu is on closed = " + isInit);
		if (isInit) {
			listView.setAdapter(currentAdapter);
		} else {
			http = new HttpInit();
			if (currentShowMode == 0) {
				http.execute(REQUESTGET, 0, 10);
			} else {
				http.execute(REQUESTGET, 1, 10);
			}
		}
		updateFlag(null);
		menu.setBackground(7);
	}
}
