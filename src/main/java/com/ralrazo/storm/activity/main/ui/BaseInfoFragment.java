/*
 * Shows a pull-to-refresh list of info items and keeps it current through the inner HttpInit task,
 * which each trigger (pull, title or failure-frame tap, sliding-menu close, scrolling to the
 * bottom) creates afresh and stores in http. Each task takes an item id to page from, a count of
 * 25 for a refresh or -25 for older items, and the stored last info id. Results go into the shared
 * adapter, and read flags come from a SQLite database opened in onCreateView and closed in
 * onDestroyView. The isInit flag stays false until the first successful load and changes how
 * loading screens end and how long the first request takes.
 */
package com.ralrazo.storm.activity.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.baseinfo.BaseInfoActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.main.adapter.BaseInfoAdapter;
import com.ralrazo.storm.activity.main.adapter.BaseInfoHolder;
import com.ralrazo.storm.activity.motifinfo.MarketStockActivity;
import com.ralrazo.storm.activity.motifinfo.detail.CroutonUtil;
import com.ralrazo.storm.activity.motifinfo.detail.TabActivity;
import com.ralrazo.storm.animation.RotateLoadingView;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.bean.xrz2_0.baseinfo.InfoNewInfoVo;
import com.ralrazo.storm.bean.xrz2_0.baseinfo.InfoNewInfoVoList;
import com.ralrazo.storm.bean.xrz2_0.baseinfo.MotifVo;
import com.ralrazo.storm.customview.MyListView;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.ZxReadedDao;
import com.ralrazo.storm.http.xrz2_0.HttpInfoList;
import com.ralrazo.storm.interfaces.MyListViewCallBack;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.utils.LogUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.HashMap;
import java.util.Random;

// BaseInfoFragment is the class to list InfoList
@SuppressLint("ValidFragment")
public class BaseInfoFragment extends Fragment implements MyListView.OnRefreshListener, MyListViewCallBack,
		AdapterView.OnItemClickListener, BaseInfoHolder.BaseInfoListEvent,
		SlidingMenu.OnClosedListener, View.OnClickListener {

	private MyListView listView;
	private BaseInfoAdapter adapter;
	private RotateLoadingView loadingView;
	private ViewFlipper vf;
	private ViewFlipper vfcontent;
	/**
	 * Set to 5 in onCreate and passed as the first argument of changeFragment when the home button
	 * is tapped.
	 */
	private int id;
	private MenuFragment.ChangeFragmentInterface cfDelegate;
	private ConfigManager config;
	private MenuFragment menu;
	private TextView tv_loading;

	public BaseInfoFragment() {
	}

	/**
	 * onClosed calls menu.setBackground, so a fragment that will receive onClosed has to be built
	 * with this constructor rather than the empty one.
	 */
	public BaseInfoFragment(MenuFragment menu) {
		this.menu = menu;
	}

	/**
	 * Built in onCreateView; db is closed in onDestroyView, so each new view gets a fresh
	 * connection.
	 */
	private DaoMaster.DevOpenHelper helper;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private ZxReadedDao zxReadedDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		id = 5;
		super.onCreate(savedInstanceState);
		config = new ConfigManager(getActivity());
	}

	/**
	 * Becomes true after the first successful load; until then sleepTime pads web requests to one
	 * second and endloading always swaps the content flipper.
	 */
	private boolean isInit = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		helper = new DaoMaster.DevOpenHelper(getActivity(), null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		zxReadedDao = daoSession.getZxReadedDao();
		View view = inflater.inflate(R.layout.fragment_baseinfo, null);
		setupCanvas(view);
		return view;
	}

	/**
	 * Separate from this fragment's own onClosed: this listener only refreshes the update badge
	 * and starts no request.
	 */
	public SlidingMenu.OnClosedListener closeListener = new SlidingMenu.OnClosedListener() {
		/*
		 * updateFlag:更新封面显示状态。
		 */
		@Override
		public void onClosed() {
			updateFlag(null);
			LogUtil.d("close");
		}
	};

	public void setChangeFragmentInterface(
			MenuFragment.ChangeFragmentInterface cfDelegate) {
		this.cfDelegate = cfDelegate;
	}

	// 为这个Fragment设置Action Bar
	private void setupActionBar(View rootView) {
		View btn_home = rootView.findViewById(R.id.home);
		btn_home.setOnClickListener(this);
	}

	// 初始化Fragment的页面布局
	private void setupCanvas(View rootView) {
		setupActionBar(rootView);
		setupContentView(rootView);
		setupLoadingView(rootView);
	}

	// 初始化Fragment主体
	private void setupContentView(View rootView) {
		listView = (MyListView) rootView.findViewById(R.id.listview);
		// The adapter survives view recreation, so loaded data is kept and only the listener
		// wiring is redone on the new list view.
		if (adapter == null) {
			adapter = new BaseInfoAdapter(getActivity());
		}
		adapter.setBaseInfoListEventListener(this);
		listView.setonRefreshListener(BaseInfoFragment.this);
		listView.setOnItemClickListener(BaseInfoFragment.this);
		listView.setMyListViewCallBack(BaseInfoFragment.this);
	}

	@Override
	public void onRefresh() {

		// Logs a Scroll refresh event, then asks for 25 items paged from the adapter's first item
		// id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", "ZTZX");
		params.put("action", "Scroll");
		MobclickAgent.onEvent(getActivity(), "Refresh", params);

		http = new HttpInit(HttpInit.REQUEST_LOADWEB);
		http.execute(adapter.getFirstItemId(), 25,
				config.getLastBaseInfoId());
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	// 初始化loading动画
	private void setupLoadingView(View parentView) {
		vf = (ViewFlipper) parentView.findViewById(R.id.vf_top_refresh);
		vfcontent = (ViewFlipper) parentView.findViewById(R.id.vf);
		View titleFrame = parentView.findViewById(R.id.title_frame);
		titleFrame.setOnClickListener(this);
		View loadFailed = parentView.findViewById(R.id.frame_loadFailed);
		loadFailed.setOnClickListener(this);

		int centerLocation = DeviceManager.dip2px(getActivity(), 30);
		loadingView = new RotateLoadingView((ImageView) parentView.findViewById(R.id.iv_loading),
				centerLocation, centerLocation);
		tv_loading = (TextView) parentView.findViewById(R.id.tv_loading);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Read flags are re-applied from the database because an item opened in BaseInfoActivity
		// may have been marked read; a database error is only logged and the list is still
		// redrawn.
		updateFlag(null);
		try {
			zxReadedDao.queryInfoIsReadVo(adapter.getData());
		} catch (Exception e) {
			Log.e("com.ralrazo.storm", "error in use db", e);
		}
		adapter.notifyDataSetChanged();
		MobclickAgent.onPageStart("BaseInfoFragment");
	}

	@Override
	public void onClosed() {
		LogUtil.d("onclosed..................................");
		// When the first load has succeeded but the list has no adapter yet, the existing data is
		// attached without a request; in every other case a load of 25 from id 0 runs, from the
		// web when MainActivity.HASBASEINFO is set and from the cache otherwise.
		if (isInit && listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		} else {
			if (MainActivity.HASBASEINFO) {
				http = new HttpInit(HttpInit.REQUEST_LOADWEB);
			} else {
				http = new HttpInit(HttpInit.REQUEST_LOADCACHE);
			}
			http.execute(0, 25, config.getLastBaseInfoId());
		}
		updateFlag(null);
		menu.setBackground(5);
	}

	// 事件监听
	@Override
	public void onClick(View v) {
		// The home button asks the delegate to switch fragments, passing this fragment's id and 3.
		if (v.getId() == R.id.home) {
			cfDelegate.changeFragment(id, 3, null);
		} else if (v.getId() == R.id.title_frame
				|| v.getId() == R.id.frame_loadFailed) {
			// With nothing listed, the tap reloads from id 0 without an analytics event; otherwise
			// it behaves like a pull refresh from the first item id and logs a Click refresh.
			if (adapter == null || adapter.getData() == null
					|| adapter.getData().size() == 0) {
				http = new HttpInit(HttpInit.REQUEST_LOADWEB);
				http.execute(0, 25,
						config.getLastBaseInfoId());
			} else {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("from", "ZTZX");
				params.put("action", "Click");
				MobclickAgent.onEvent(getActivity(), "Refresh", params);

				http = new HttpInit(HttpInit.REQUEST_LOADWEB);
				http.execute(adapter.getFirstItemId(), 25,
						config.getLastBaseInfoId());
			}
		}
	}

	HttpInit http;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			LogUtil.d("colse database on destory");
			// cancel(false) only flags the task without interrupting doInBackground.
			if (http != null) {
				http.cancel(false);
			}
			// Failures while closing are only logged; the next onCreateView reopens the database.
			if (db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			Log.d("com.ralrazo.storm", "error in close database", e);
		}
	}

	/**
	 * 从缓存或网络加载资讯列表，缓存读取失败时改为网络请求。
	 */
	class HttpInit extends AsyncTask<Integer, String, String> {
		/**
		 * A cache request that fails is turned into a web request inside doInBackground, so
		 * onPostExecute then sees REQUEST_LOADWEB.
		 */
		public static final int REQUEST_LOADCACHE = 100;
		public static final int REQUEST_LOADWEB = 101;
		public int requestType;
		/**
		 * data holds the result for onPostExecute; loadType keeps the count argument so
		 * onPostExecute can tell a -25 load of older items from a refresh.
		 */
		InfoNewInfoVoList data;
		int loadType;

		public HttpInit(int requestType) {
			this.requestType = requestType;
			// Runs on the thread that creates the task, so the loading frames are shown before
			// execute is called.
			startLoading();
		}

		@Override
		protected String doInBackground(Integer... params) {
			long distineTime;
			long currentTime = System.currentTimeMillis();
			loadType = params[1];
			HttpInfoList http = new HttpInfoList(getActivity(), params[0],
					params[1], params[2]);
			// A cacheRequest result of 0 means the cached list is used at once with no delay; any
			// other value falls through to oneKeyRequest. If the web request fails too, the method
			// reaches the final return null.
			if (requestType == REQUEST_LOADCACHE) {
				if (http.cacheRequest() != 0) {
					requestType = REQUEST_LOADWEB;
					int doresult = http.oneKeyRequest();
					
					// Elapsed time covers only the web request, and sleepTime pads it before the
					// result is read.
					distineTime = System.currentTimeMillis() - currentTime;
					sleepTime(distineTime);
					if (doresult == 0) {
						data = http.getData();
						// Only a -25 load tells the adapter, through getNeedDown, whether more
						// pages exist; onScrollStateChange reads this back with getIsLoad.
						if (params[1] == -25) {
							adapter.setIsLoad(http.getNeedDown());
							LogUtil.d("baseinfo fragment need load done = "
									+ http.getNeedDown());
						}
						return "sucess";
					}
				} else {
					data = http.getData();
					if (params[1] == -25) {
						adapter.setIsLoad(http.getNeedDown());
						LogUtil.d("baseinfo fragment need load done = "
								+ http.getNeedDown());
					}
					return "sucess";
				}
			} else {
				int doresult = http.oneKeyRequest();
				distineTime = System.currentTimeMillis() - currentTime;
				sleepTime(distineTime);
				if (doresult == 0) {
					data = http.getData();
					if (params[1] == -25) {
						adapter.setIsLoad(http.getNeedDown());
						LogUtil.d("baseinfo fragment need load done = "
								+ http.getNeedDown());
					}
					return "sucess";
				}
			}
			// null signals failure to onPostExecute; the success string is only ever compared with
			// null.
			return null;
		}

		private void startLoading() {
			if (vf != null) {
				vf.setDisplayedChild(1);
			}
			// The full-screen loader, animation and a random line from array_loading appear only
			// when the adapter is empty; with items listed only the top flipper switches to child
			// 1.
			if (vfcontent != null && adapter.getDataSize() == 0) {
				vfcontent.setDisplayedChild(1);
				loadingView.startAnimation();
				String[] resArray = getResources().getStringArray(
						R.array.array_loading);
				tv_loading.setText(resArray[new Random().nextInt(resArray.length)]);
			}

		}

		private void endloading(String result) {
			if (vf != null) {
				vf.setDisplayedChild(0);
			}

			// Applies until the first successful load sets isInit, or whenever the full-screen
			// loader is showing. Child 2 is the failure frame and child 0 is the list.
			if (!isInit || (vfcontent != null && vfcontent.getDisplayedChild() == 1)) {
				vfcontent.setInAnimation(getActivity(),
						android.R.anim.fade_in);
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
			try {
				// endloading sits in its own try and runs before the cancellation check, so an
				// exception there is printed and the method goes on.
				endloading(result);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (isCancelled()) {
				return;
			}
			LogUtil.d("baseinfo on postExecute");
			// A failure ends the pull header and shows a toast; the listed data is left unchanged.
			if (result == null) {
				try {
					listView.onRefreshComplete();
					Toast.makeText(getActivity(), "获取数据失败，请点击刷新按钮重试",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					LogUtil.d(e.getMessage());
					e.printStackTrace();
				}
			} else {
				isInit = true;
				if (listView.getAdapter() == null) {
					listView.setAdapter(adapter);
				}
				// For a refresh, the first returned item's id becomes the stored last info id that
				// later requests pass as their third argument, and the pending-info flag is
				// cleared in MainActivity and config. Example: a refresh whose first item has id
				// 812 stores 812.
				if (loadType != -25) {
					listView.onRefreshComplete();
					if (data.getInfos().size() > 0) {
						int lastBaseInfoId = data.getInfos().get(0).getId();
						LogUtil.d("last BaseInfoId = " + lastBaseInfoId);
						LogUtil.d("last BaseInfoTitle = "
								+ data.getInfos().get(0).getTitle());
						config.setLastBaseInfoId(lastBaseInfoId);
						MainActivity.HASBASEINFO = false;
						config.setHasBaseInfoMsg(false);
						updateFlag(null);

						// 获取当前的数据，然后根据数据库里是否读取，给读取值置true
						try {
							zxReadedDao.queryInfoIsReadVo(data.getInfos());
						} catch (Exception e) {
							Log.e("com.ralrazo.storm", "error in use db", e);
						}
					}
				}
				// setData receives loadType so the adapter can treat a -25 result differently from
				// a refresh.
				adapter.setData(data,loadType);
				adapter.notifyDataSetChanged();
				try {
					// Only web results show a notice: an update count above 0 gives the count
					// message, otherwise the no-update message; cache results show nothing.
					if(requestType == REQUEST_LOADWEB){
					if (data.getUpdatenum().intValue() > 0) {
						Crouton.makeText(
								getActivity(),
								"更新了" + data.getUpdatenum() + "条资讯",
								CroutonUtil.createCroutonStyle(),
								R.id.alternate_view_group)
								.setConfiguration(CroutonUtil.CONFIGURATION_SHOT)
								.show();
					} else {
						Crouton.makeText(getActivity(), "暂无可更新的数据",
								CroutonUtil.createCroutonStyle(),
								R.id.alternate_view_group)
								.setConfiguration(CroutonUtil.CONFIGURATION_SHOT)
								.show();
					}
					}
				} catch (Exception e) {
					
					e.printStackTrace();
					LogUtil.d("exception = " + e.getMessage());
				}
			}
		}

		// 这个方法主要用来兼容第一次请求数据花费时间小于1000ms的这个情况
		private void sleepTime(long time) {
			// Pads only the time before the first success: a first request taking 300 ms sleeps
			// 700 ms more on the background thread, while 1000 ms or more, or any request after
			// isInit, sleeps not at all.
			if (time < 1000 && !isInit) {
				try {
					Thread.sleep(1000-time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/* 实现一些事件监听者的接口 */
	@Override
	public void onInfoClickEvent(InfoNewInfoVo data) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", "ZTZX");
		MobclickAgent.onEvent(getActivity(), "Click_ZiXun", params);

		// Marked read both in the database and in memory, so the row shows as read on return even
		// before onResume reloads flags.
		zxReadedDao.setReaded(data.getId());
		data.setReaded(1);

		Intent i = new Intent(getActivity(), BaseInfoActivity.class);
		i.putExtra("zxId", data.getId());
		getActivity().startActivity(i);
	}

	@Override
	public void onMotifInfoClickEvent(MotifVo data) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", data.getName());
		MobclickAgent.onEvent(getActivity(), "ZTZX_Click_ZhuTi", params);
		// TabActivity receives a MotifInfoBean extra named data that holds only the motif's name
		// and id.
		Intent i = new Intent(getActivity(), TabActivity.class);
		MotifInfoBean motifInfo = new MotifInfoBean();
		motifInfo.setName(data.getName());
		motifInfo.setIid(data.getId());
		i.putExtra("data", motifInfo);
		getActivity().startActivity(i);
	}

	@Override
	public void onStockClickEvent(InfoNewInfoVo data) {
		Intent i = new Intent(getActivity(), MarketStockActivity.class);
		// Concatenating with an empty string makes each extra a String; a null field becomes the
		// text null.
		i.putExtra("stockName", "" + data.getStockname());
		i.putExtra("stockCode", "" + data.getStockcode());
		i.putExtra("stockId", "" + data.getStockid());
		startActivity(i);
	}

	@Override
	public void onScrollStateChange(AbsListView view, int scrollState) {
		// Loads older items only when scrolling has stopped, the last visible position has reached
		// the data size (e.g. position 25 with 25 items) and the adapter allows more pages.
		if ((listView.getLastVisiblePosition() >= adapter.getData().size())
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& adapter.getIsLoad()) {
			http = new HttpInit(HttpInit.REQUEST_LOADWEB);
			http.execute(adapter.getLastItemId(), -25,
					null);

		}

	}

	/**
	 * 更新封面状态
	 * 
	 * @param view
	 */
	public void updateFlag(View view) {
		// With no view passed the fragment's own view is used; with no view at all nothing is
		// updated.
		if (view == null) {
			view = getView();
		}
		if (view != null) {
			// The badge stays visible while any of the four MainActivity flags is set, so clearing
			// HASBASEINFO alone hides it only if the others are false.
			if (MainActivity.HASBASEINFO || MainActivity.HASSELFCHECK
					|| MainActivity.HASRESEARCH_COMMON
					|| MainActivity.HASRESEARCH_FREE) {
				view.findViewById(R.id.all_update_flag).setVisibility(
						View.VISIBLE);
			} else {
				view.findViewById(R.id.all_update_flag)
						.setVisibility(View.GONE);
			}
		}
	}
}
