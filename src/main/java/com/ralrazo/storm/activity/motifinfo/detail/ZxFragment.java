/*
 * Shows the news items of one motif in a pull-to-refresh list, loading them in the background
 * through HttpInit, which tries the cache first and then the network. Pulling down or tapping the
 * failure frame fetches newer items anchored on the first item's id. Scrolling to the bottom while
 * idle fetches older ones anchored on the last item's id, but only while needDownLoad allows it. A
 * local database opened in onCreateView and closed in onDestroyView keeps the read flags that the
 * adapter shows.
 */
package com.ralrazo.storm.activity.motifinfo.detail;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.baseinfo.BaseInfoActivity;
import com.ralrazo.storm.activity.motifinfo.MarketStockActivity;
import com.ralrazo.storm.activity.motifinfo.adapter.ZxAdapter;
import com.ralrazo.storm.activity.motifinfo.adapter.ZxListHolder;
import com.ralrazo.storm.customview.MyListView;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.ZxReadedDao;
import com.ralrazo.storm.http.xrz2_0.HttpInfoZxListNew;
import com.ralrazo.storm.interfaces.MyListViewCallBack;
import com.ralrazo.storm.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.Random;

public class ZxFragment extends FragmentWithTopMenu
		implements
			MyListViewCallBack,
			MyListView.OnRefreshListener,
			AdapterView.OnItemClickListener,
			ZxListHolder.ZxListEventDelegate,View.OnClickListener {
	/**
	 * Created only once and kept when the view is rebuilt; updateCanvas gives it the current
	 * zxList, because doInBackground swaps that field for a new list.
	 */
	private ZxAdapter adapter;
	private MyListView lv;
	/**
	 * Set only by DOWNLOAD-type loads; it gates further bottom-of-list loads and drives the
	 * adapter's loading row.
	 */
	private boolean needDownLoad;
	private boolean isLoadDone;

	private String motifId = "0";
	private ViewFlipper vf_title;
	private ViewFlipper vf_body;
	private int firstZx = -1;
	private ArrayList<ZxListHolder> zxList = new ArrayList<ZxListHolder>();
	private TextView tv_loading;
	private ImageButton ib_loading;

	/**
	 * Becomes true after the first successful load; after that, a rebuilt view shows the kept list
	 * instead of loading from the cache again.
	 */
	private boolean isInit = false;

	/**
	 * Opened anew in each onCreateView and closed in onDestroyView, so the DAO fields are valid
	 * only between those two calls.
	 */
	private SQLiteDatabase db;
	private DaoMaster.DevOpenHelper helper;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private ZxReadedDao zxReadedDao;

	
	/**
	 * Binds the list, the loading views and the retry frame; both flippers start on child 1, the
	 * loading state, until HttpInit's endloading switches them.
	 */
	private void initCanvas(View v) {
		if (adapter == null) {
			adapter = new ZxAdapter(getActivity(), zxList);
		}
		
		
		lv = (MyListView) v.findViewById(R.id.list);
		adapter.setZxListEventDelegate(this);

		
		lv.setAdapter(adapter);
		lv.setonRefreshListener(this);
		lv.setMyListViewCallBack(this);
		lv.setOnItemClickListener(this);

		tv_loading = (TextView) v.findViewById(R.id.tv_loading);
		tv_loading.setText("正在加载数据");

		vf_body = (ViewFlipper) v.findViewById(R.id.vf);
		vf_body.setDisplayedChild(1);

		vf_title = (ViewFlipper) v.findViewById(R.id.vf_top_refresh);
		vf_title.setDisplayedChild(1);

		ib_loading = (ImageButton) v.findViewById(R.id.ib_loading);
		
		View failedFrame = v.findViewById(R.id.frame_loadFailed);
		failedFrame.setOnClickListener(this);
		
		// Read here rather than at field setup, so motifId stays "0" until a view has been
		// created.
		motifId = getMotifId();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v("TAG", "on activity create");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v("TAG", "on attach");
	}

	@Override
	public void onClick(View v) {
		// A retry or title tap always asks for newer items over the network, skipping the cache.
		if(v.getId() == R.id.title_frame||v.getId()==R.id.frame_loadFailed ){
			new HttpInit(HttpInit.REQUEST_LOADWEB).execute(HttpInfoZxListNew.ZXLISTTYPE_UPLOAD);
	}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("TAG", "on create");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.frament_tabdetail_zx, null);
		
		// The DAO chain must exist before the code below, since the isInit branch calls
		// updateCanvas, which uses zxReadedDao.
		helper = new DaoMaster.DevOpenHelper(getActivity(), null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		zxReadedDao = daoSession.getZxReadedDao();
		
		initCanvas(v);
		initCheckButton(v);
		addFavourChangeListener(v);
		addBackClickListener(v);
		addRefreshClickListener(v);
		setMotifNameTitle(v);

		// A fresh fragment loads from the cache first; the DOWNLOAD type makes the request anchor
		// on the last item, or on "0" when the list is empty.
		if (!isInit) {
			new HttpInit(HttpInit.REQUEST_LOADCACHE).execute(HttpInfoZxListNew.ZXLISTTYPE_DOWNLOAD);
		} else {
			vf_body.setDisplayedChild(0);
			updateCanvas();
		}

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("TAG", "on destroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closing failures are only logged, so tearing down the view never throws from here.
		try {
			LogUtil.d("colse database on destory");
			if (db.isOpen())
				db.close();
		} catch (Exception e) {
			Log.d("com.ralrazo.storm", "error in close database", e);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.v("TAG", "onDetach");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent i = new Intent(getActivity(), BaseInfoActivity.class);
		// List positions are offset by one from zxList, so position 1 maps to index 0; the read
		// flag is stored both in the database and on the holder.
		Integer id = zxList.get(arg2 - 1).getBaseInfoId();
		zxReadedDao.setReaded(id);
		zxList.get(arg2 - 1).setIsRead(true);
		i.putExtra("zxId", zxList.get(arg2 - 1).getBaseInfoId());
		getActivity().startActivity(i);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ZxFragment");
	}

	@Override
	public void onRefresh() {
		LogUtil.d("refresh");
		new HttpInit(HttpInit.REQUEST_LOADWEB).execute(HttpInfoZxListNew.ZXLISTTYPE_UPLOAD);
		vf_title.setDisplayedChild(1);
		tv_loading.setText("正在加载数据");
	}

	@Override
	public void onResume() {
		
		LogUtil.d("onResume");
		super.onResume();
		// Redraws rows so that items marked read in onItemClick show their new state after
		// returning from the detail screen.
		adapter.notifyDataSetChanged();
		MobclickAgent.onPageStart("ZxFragment"); 
	}

	@Override
	public void onScrollStateChange(AbsListView view, int scrollState) {
		// Since positions run one ahead of zxList, the last item sits at position size(); for
		// example, with 20 items the bottom is reached when position 20 is visible, and scroll
		// state 0 means idle.
		boolean isBottom = lv.getLastVisiblePosition() >= zxList.size();
		if (isBottom && 0 == scrollState) {
			Log.v("TAG", "needDownLoad = " + needDownLoad);
			if (needDownLoad)
				new HttpInit(HttpInit.REQUEST_LOADWEB).execute(HttpInfoZxListNew.ZXLISTTYPE_DOWNLOAD);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v("TAG", "onStart");
	}

	@Override
	public void onStockClickEvent(Integer stockId, String stockCode,
			String stockName) {
		Intent i = new Intent(getActivity(), MarketStockActivity.class);
		i.putExtra("stockName", stockName);
		// The id is passed as a string; a null stockId becomes the text "null".
		i.putExtra("stockId", "" + stockId);
		i.putExtra("stockCode", stockCode);
		startActivity(i);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v("TAG", "onStop");
	}

	@Override
	void refresh() {
		// Same network request for newer items as a pull-down, but it leaves the loading text
		// unchanged.
		new HttpInit(HttpInit.REQUEST_LOADWEB).execute(HttpInfoZxListNew.ZXLISTTYPE_UPLOAD);
	}

	public void updateCanvas() {
		// Hides the title flipper, then has zxReadedDao.queryInfoIsRead work on the list before
		// the adapter receives it.
		vf_title.setVisibility(View.INVISIBLE);

		if (zxList != null) {
			zxReadedDao.queryInfoIsRead(zxList);
			adapter.setData(zxList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each instance runs once; the requestType chooses cache-then-network or network only, and the
	 * Integer argument chooses newer or older items.
	 */
	class HttpInit extends AsyncTask<Integer, String, String> {
		public int requestType;
		public static final int REQUEST_LOADCACHE = 100;
		public static final int REQUEST_LOADWEB = 101;
		int loadCount;
		/**
		 * Item count taken before the request; onPostExecute compares it with the new size to tell
		 * whether anything was added.
		 */
		int dataSize;

		public HttpInit(int requestType) {
			this.requestType = requestType;
			// Runs on the thread that creates the task, before execute, so the loading views
			// switch at once.
			startLoading();
		}

		@Override
		protected String doInBackground(Integer... s) {
			dataSize = zxList.size();
			
			HttpInfoZxListNew http = null;
				// Newer items are anchored on the first item's id and work on zxList itself.
				if (s[0] == HttpInfoZxListNew.ZXLISTTYPE_UPLOAD) {
					http = new HttpInfoZxListNew(zxList, motifId, ""
							+ (zxList.size() == 0 ? 0
									: zxList.get(0).getBaseInfoId()),
							getActivity(), s[0]);
				} else {
					// Older items work on a copy of the list and are anchored on the last item's
					// id.
					http = new HttpInfoZxListNew(new ArrayList<ZxListHolder>(zxList), motifId, ""
							+ (zxList.size() == 0 ? 0 : zxList.get(
									zxList.size() - 1).getBaseInfoId()),
							getActivity(), s[0]);
				}
			// Stays null unless a request returns 0; a non-null result carries the request type as
			// text.
			String result = null;
			// a failed cache load falls back to the network request
			if (REQUEST_LOADCACHE == requestType && http.cacheRequest() == 0) {
				setMotifName(http.getMotifName());
				zxList = (ArrayList<ZxListHolder>) http.getData();
				if (s[0] == HttpInfoZxListNew.ZXLISTTYPE_UPLOAD) {
					isLoadDone = http.getIsLoadDone();
				} else {
					needDownLoad = http.needDownLoad();
				}
				firstZx = http.getFirstZxIndex();
				loadCount = http.getLoadCount();

				result = "" + s[0];
			} else if (http.oneKeyRequest() == 0) {
				setMotifName(http.getMotifName());
				zxList = (ArrayList<ZxListHolder>) http.getData();
				if (s[0] == HttpInfoZxListNew.ZXLISTTYPE_UPLOAD) {
					isLoadDone = http.getIsLoadDone();
				} else {
					needDownLoad = http.needDownLoad();
				}
				firstZx = http.getFirstZxIndex();
				loadCount = http.getLoadCount();

				result = "" + s[0];
			}
			return result;
		}

		private void endloading(String result) {
			if (vf_title != null)
				vf_title.setDisplayedChild(0);

			// Only a body still on the loading child is switched: to child 2 on failure or to the
			// list on success, so an existing list is not replaced by the failure view.
			if (vf_body.getDisplayedChild() == 1) {
				vf_body.setInAnimation(getActivity(), android.R.anim.fade_in);
				vf_body.setOutAnimation(getActivity(), android.R.anim.fade_out);
				if (result == null)
					vf_body.setDisplayedChild(2);
				else
					vf_body.setDisplayedChild(0);

			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Errors while switching views are printed but do not stop the result handling below.
			try {
				endloading(result);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {

				if (result == null) {
					lv.onRefreshComplete();

				} else {
					// The loading row changes here, on the main thread, and the list is told of it.
					adapter.setIsLoad(needDownLoad);
					adapter.notifyDataSetChanged();
					setMotifNameTitle(getView());

					isInit = true;
					// The refresh header is completed here only for the result "1324"; other
					// successful results leave it as it is.
					if (result.equals("1324"))
						lv.onRefreshComplete();
					
					// An unchanged count shows a "no new items" notice and skips updateCanvas, so
					// the adapter keeps its current data.
					if(zxList.size()==dataSize){
						Crouton.makeText(getActivity(), "该主题下暂无新资讯",
						CroutonUtil.createCroutonStyle(), R.id.alternate_view_group).setConfiguration(CroutonUtil.CONFIGURATION_SHOT).show();
					}else{
						updateCanvas();
						if (getData().getZxNum() > 0)
							Crouton.makeText(getActivity(),
									"更新了" + getData().getZxNum() + "条资讯",
									CroutonUtil.createCroutonStyle(), R.id.alternate_view_group).setConfiguration(CroutonUtil.CONFIGURATION_SHOT).show();
						((TabActivity) getActivity())
								.updateNum(TabActivity.TABID_ZX_NUM);
						
					}
				}
			} catch (Exception e) {
				// On any error the refresh header is still completed, so the list does not stay
				// stuck in its refreshing state.
				if (lv != null)
					lv.onRefreshComplete();
				e.printStackTrace();
				LogUtil.d("exception = " + e.getMessage());
			}

		}

		private void startLoading() {
			if (vf_title != null)
				vf_title.setDisplayedChild(1);

			// The full-body loading screen appears only when the adapter is empty; a filled list
			// stays visible while it updates.
			if (vf_body != null && adapter != null
					&& adapter.getCount() == 0) {
				vf_body.setDisplayedChild(1);
				String[] strs = getActivity().getResources().getStringArray(
						R.array.array_loading);
				// Picks one of the loading texts at random; with three entries, nextInt(3) returns
				// 0, 1 or 2.
				tv_loading.setText(strs[new Random().nextInt(strs.length)]);
			}
		}
	}

}
