/*
 * Shows a market-index screen: three top tiles of index quotes above an expandable list fed by
 * MotifIndexAdapter. Every load runs through the inner AsyncTask HttpInit, stored in the shared
 * http field. It is started from cache on the first menu close, from the web on pull, tap or
 * retry, and on a timer while the fragment is resumed. A successful result sets isInit, fills the
 * adapter and topData, and redraws the tiles. Later loads then skip the full-page loading view.
 * Taps on tiles, list items and search log an analytics event and open another activity.
 */
package com.ralrazo.storm.activity.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.main.adapter.MotifIndexAdapter;
import com.ralrazo.storm.activity.main.adapter.MotifIndexBottomHolder;
import com.ralrazo.storm.activity.main.adapter.MotifIndexMiddleHolder;
import com.ralrazo.storm.activity.motifinfo.MarketStockActivity;
import com.ralrazo.storm.activity.motifinfo.detail.TabActivity;
import com.ralrazo.storm.activity.search.MotifStockSearchActivity;
import com.ralrazo.storm.animation.RotateLoadingView;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.bean.xrz2_0.motifindex.CommonIndexPriceDto;
import com.ralrazo.storm.bean.xrz2_0.motifindex.MotifAndFirstStockPriceDto;
import com.ralrazo.storm.bean.xrz2_0.motifindex.MotifFinanceVo;
import com.ralrazo.storm.bean.xrz2_0.motifindex.MotifPriceDto;
import com.ralrazo.storm.customview.MyExpandListView;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.http.xrz2_0.HttpMotifIndex;
import com.ralrazo.storm.manager.AutoRefreshManager;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.manager.UtilManager;
import com.ralrazo.storm.utils.LogUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Lint's ValidFragment warning is silenced for the one-argument constructor; a fragment built
 * through the no-argument constructor has a null menu.
 */
@SuppressLint("ValidFragment")
public class MotifIndexFragment extends Fragment implements MotifIndexMiddleHolder.MotifIndexMiddleEvent,MotifIndexBottomHolder.MotifIndexBottomEvent,View.OnClickListener,SlidingMenu.OnClosedListener, ExpandableListView.OnGroupClickListener {
	/**
	 * Created only when null in onCreateView, so the same adapter and its data survive view
	 * recreation.
	 */
	private MotifIndexAdapter adapter;
	/**
	 * Must be set through setChangeFragmentInterface before the home button is tapped, since
	 * onClick calls it without a null check.
	 */
	private MenuFragment.ChangeFragmentInterface cfDelegate;
	/**
	 * Used only in onClosed, to call setBackground(4) before the first load.
	 */
	private MenuFragment menu;
	/**
	 * The three top tiles; frame1, frame2 and frame3 show topData entries 0, 1 and 2.
	 */
	View frame1;
	View frame2;
	View frame3;
	/**
	 * Made visible by startLoading and hidden again by endloading.
	 */
	ProgressBar pb;

	public MotifIndexFragment() {
	}
	
	public MotifIndexFragment(MenuFragment menu) {
		this.menu = menu;
	}
	
	private ImageView searchBut;
	/**
	 * Stays false until the first successful load; onClosed, startLoading, endloading and
	 * sleepTime all branch on it.
	 */
	private boolean isInit = false;
	/**
	 * 列表类
	 */
	private MyExpandListView listView;

	private RotateLoadingView loadingView;
	private ViewFlipper vf;
	private ViewFlipper vfcontent;
	private TextView tv_loading;
	private Button btn_refresh;
	/**
	 * Set to 4 in onCreateView and passed to changeFragment as the first argument.
	 */
	private int id;
	
	/**
	 * Opened in onCreate and closed in onDestroy; motifDao comes from a session on it and is
	 * handed to getData after each load.
	 */
	SQLiteDatabase db;
	MotifInfoBeanDao motifDao;

	/**
	 * Unlike this fragment's own onClosed, this listener only refreshes the update flag and never
	 * starts a load.
	 */
	public SlidingMenu.OnClosedListener closeListener = new SlidingMenu.OnClosedListener() {
		@Override
		public void onClosed() {
			updateFlag(null);
		}
	};

	@Override
	public void onBottomListClick(MotifPriceDto bean) {
		HashMap<String, String> statMap = new HashMap<String, String>();
		statMap.put("name", bean.getName());
		MobclickAgent.onEvent(getActivity(), "ZTHQ_Click_All",statMap);
		Intent i = new Intent(getActivity(), TabActivity.class);
		// Only name and iid are copied into the bean sent to TabActivity under the "data" key.
		MotifInfoBean data = new MotifInfoBean();
		data.setName(bean.getName());
		data.setIid(bean.getId());
		i.putExtra("data", data);
		getActivity().startActivity(i);
	}

	@Override
	public void onClick(View v) {
		// Home and the load-failed frame are matched by id, while the tiles and the search icon
		// are matched by identity.
		if (v.getId() == R.id.home) {
			cfDelegate.changeFragment(id, 3, null);
		}else if(v==frame1){
			// topData stays null until a load succeeds, so a tap before then only shows a toast.
			if (topData==null || topData.get(0)==null) {
				try {
					Toast.makeText(getActivity(), "请检查网络状况后重试", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					LogUtil.d(e.getMessage());
					e.printStackTrace();
				}
				return;
			}
			HashMap<String, String> statMap = new HashMap<String, String>();
			statMap.put("name", topData.get(0).getName());
			MobclickAgent.onEvent(getActivity(), "ZTHQ_Click_ZhiShu",statMap);
			Intent i = new Intent(getActivity(), MarketStockActivity.class);
			LogUtil.d(topData.get(0).getName()+","+topData.get(0).getCode());
			i.putExtra("stockName", topData.get(0).getName());
			i.putExtra("stockCode", topData.get(0).getCode());
			startActivity(i);
		}else if(v==frame2){
			if (topData==null||topData.get(1)==null) {
				try {
					Toast.makeText(getActivity(), "请检查网络状况后重试", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					LogUtil.d(e.getMessage());
					e.printStackTrace();
				}
				return;
			}
			HashMap<String, String> statMap = new HashMap<String, String>();
			statMap.put("name", topData.get(1).getName());
			MobclickAgent.onEvent(getActivity(), "ZTHQ_Click_ZhiShu",statMap);
			LogUtil.d(topData.get(1).getName()+","+topData.get(1).getCode());
			Intent i = new Intent(getActivity(), MarketStockActivity.class);
			i.putExtra("stockName", topData.get(1).getName());
			i.putExtra("stockCode", topData.get(1).getCode());
			startActivity(i);
		}else if(v==frame3){
			// The third tile also checks that topData holds at least three entries.
			if (topData==null||topData.size()<3||topData.get(2)==null) {
				try {
					Toast.makeText(getActivity(), "请检查网络状况后重试", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					LogUtil.d(e.getMessage());
					e.printStackTrace();
				}
				return;
			}
			HashMap<String, String> statMap = new HashMap<String, String>();
			statMap.put("name", topData.get(2).getName());
			MobclickAgent.onEvent(getActivity(), "ZTHQ_Click_ZhiShu",statMap);
			LogUtil.d(topData.get(2).getName()+","+topData.get(2).getCode());
			Intent i = new Intent(getActivity(), MarketStockActivity.class);
			i.putExtra("stockName", topData.get(2).getName());
			i.putExtra("stockCode", topData.get(2).getCode());
			startActivity(i);
		}else if(v == searchBut){
			HashMap<String, String> statMap = new HashMap<String, String>();
			statMap.put("from", "ZTHQ");
			MobclickAgent.onEvent(getActivity(), "Click_Search",statMap);
			Intent intent = new Intent(getActivity(), MotifStockSearchActivity.class);
			startActivity(intent);

		}else if (v.getId() == R.id.frame_loadFailed) {
			// Retries straight from the web; the field is overwritten with the new task.
			http = new HttpInit(HttpInit.REQUEST_LOADWEB);
			http.execute("");
		}
	}

	@Override
	public void onClosed() {
		// After the first load, reattaches the adapter and reopens groups 0 and 1; before it,
		// starts the first load from cache.
		if (isInit) {
			listView.setAdapter(adapter);
			listView.expandGroup(0);
			listView.expandGroup(1);
		} else {
			if (menu != null) {
				menu.setBackground(4);
			}
			// With REQUEST_LOADCACHE, doInBackground reads the cache first and goes to the network
			// only when cacheRequest returns nonzero.
			http = new HttpInit(HttpInit.REQUEST_LOADCACHE);
			http.execute("");
		}
		updateFlag(null);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the DAO chain helper, database, master, session, then motifDao; it must run
		// before any load reaches getData.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), null);
	   db = helper.getWritableDatabase();
	   DaoMaster daoMaster = new DaoMaster(db);
	   DaoSession daoSession = daoMaster.newSession();
	   motifDao = daoSession.getMotifInfoBeanDao();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		id = 4;
		// Inflated with a null root, so the layout is not attached here and the framework adds the
		// returned view.
		View view = inflater.inflate(R.layout.fragment_motifindex, null);
		setupCanvas(view);
		listView = (MyExpandListView) view.findViewById(R.id.list);
		listView.setOnGroupClickListener(this);
		// Pull-to-refresh runs a web load; onPostExecute ends the refresh animation through
		// onRefreshComplete.
		listView.setonRefreshListener(new MyExpandListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				http = new HttpInit(HttpInit.REQUEST_LOADWEB);
				http.execute("");
			}
		});
		// A new manager for each view; onResume starts it and onPause stops it.
		refreshManager =new AutoRefreshManager(getActivity());
		if(adapter==null){
			adapter = new MotifIndexAdapter(
					getActivity());
			adapter.setMotifIndexBottomEvent(this);
			adapter.setMotifIndexMiddleEvent(this);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			LogUtil.d("colse database on destory");
			if(http!=null){
				// cancel(false) does not interrupt the background thread, but AsyncTask then calls
				// onCancelled instead of onPostExecute, so the result is not applied to a
				// destroyed view.
				http.cancel(false);
			}
		} catch (Exception e) {
			Log.d("com.ralrazo.storm","error in close database",e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The database is closed here, not in onDestroyView, to match onCreate, where it was
			// opened.
			if (db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			Log.d("com.ralrazo.storm","error in close database",e);
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes the click, so this manual toggle replaces the list's default
		// expand and collapse.
		if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
		} else {
			parent.expandGroup(groupPosition);
		}
		return true;
	}

	@Override
	public void onMiddleFrameClick(MotifAndFirstStockPriceDto bean) {
		HashMap<String, String> statMap = new HashMap<String, String>();
		statMap.put("name", bean.getMotifname());
		MobclickAgent.onEvent(getActivity(), "ZTHQ_Click_TuiJian",statMap);
		Intent i = new Intent(getActivity(), TabActivity.class);
		MotifInfoBean data = new MotifInfoBean();
		data.setName(bean.getMotifname());
		// Same hand-off as onBottomListClick, using the motif name and motif id of the recommended
		// entry.
		data.setIid(bean.getMotifid());
		i.putExtra("data", data);
		getActivity().startActivity(i);
	}
	
	AutoRefreshManager refreshManager;
	/**
	 * Fired by AutoRefreshManager; REQUEST_AUTO loads update the screen quietly, and onPostExecute
	 * calls resetAutoUpdate.
	 */
	Runnable autoUpdateDelegate = new Runnable() {
		@Override
		public void run() {
			http = new HttpInit(HttpInit.REQUEST_AUTO);
			http.execute("");
		}
	};
	@Override
	public void onPause() {
		super.onPause();
		// Stops timed loads while the fragment is not resumed; onResume restarts them.
		refreshManager.closeAutoUpdate();
		MobclickAgent.onPageEnd("MotifIndexFragment"); 
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshManager.startAutoUpdate(autoUpdateDelegate);
		MobclickAgent.onPageStart("MotifIndexFragment");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void setChangeFragmentInterface(MenuFragment.ChangeFragmentInterface cfInterface) {
		cfDelegate = cfInterface;
	}

	private void setupActionBar(View convertView) {
		View btn_home = convertView.findViewById(R.id.home);
		btn_home.setOnClickListener(this);
		pb = (ProgressBar) convertView.findViewById(R.id.pb_loading);
		pb.setVisibility(View.VISIBLE);
		searchBut = (ImageView) convertView.findViewById(R.id.search_but);
		searchBut.setOnClickListener(this);

	}

	private void setupCanvas(View view) {
		setupActionBar(view);
		setupTopFrame(view);
		setupLoadingView(view);
	}

	private void setupLoadingView(View parentView) {
		vf = (ViewFlipper) parentView.findViewById(R.id.vf_top_refresh);
		vfcontent = (ViewFlipper) parentView.findViewById(R.id.vf);
		View loadFailed = parentView.findViewById(R.id.frame_loadFailed);
		loadFailed.setOnClickListener(this);
		btn_refresh = (Button) parentView.findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> statMap = new HashMap<String, String>();
				statMap.put("from", "ZTHQ");
				statMap.put("action", "Click");
				MobclickAgent.onEvent(getActivity(), "Refresh",statMap);
				http = new HttpInit(HttpInit.REQUEST_LOADWEB);
				http.execute("");
			}
		});
		parentView.findViewById(R.id.title_frame).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.d("on title_frame click");
				HashMap<String, String> statMap = new HashMap<String, String>();
				statMap.put("from", "ZTHQ");
				statMap.put("action", "Click");
				MobclickAgent.onEvent(getActivity(), "Refresh",statMap);
				http = new HttpInit(HttpInit.REQUEST_LOADWEB);
				http.execute("");
			}
		});
		
		int centerLocation = DeviceManager.dip2px(getActivity(), 30);
		loadingView = new RotateLoadingView((ImageView) parentView.findViewById(R.id.iv_loading),centerLocation, centerLocation);
		tv_loading = (TextView) parentView.findViewById(R.id.tv_loading);
	}

	private void setupTopFrame(View view) {
		frame1 = view.findViewById(R.id.frame1);
		frame2 = view.findViewById(R.id.frame2);
		frame3 = view.findViewById(R.id.frame3);
		frame1.setOnClickListener(this);
		frame2.setOnClickListener(this);
		frame3.setOnClickListener(this);
	}

	public void updateFlag(View view) {
		// A null argument means the fragment's own view, and nothing happens if that view does not
		// exist yet. The flag is shown when any of the four MainActivity flags is true.
		if (view == null) {
			view = this.getView();
		}
		if (view != null) {
			if (MainActivity.HASBASEINFO||MainActivity.HASSELFCHECK||MainActivity.HASRESEARCH_COMMON||MainActivity.HASRESEARCH_FREE) {
				view.findViewById(R.id.all_update_flag).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.all_update_flag).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Replaced after each successful load by the top info of the new MotifFinanceVo.
	 */
	List<CommonIndexPriceDto> topData;
	protected void updateTopFrame() {
		updateTopframeChild(frame1,0);
		updateTopframeChild(frame2,1);
		updateTopframeChild(frame3,2);
	}
	private void updateTopframeChild(View view,int pos){
		// Positions past the end of topData are skipped, so with two entries frame3 keeps whatever
		// it showed before.
		if (pos>=topData.size() ||pos<=-1) {
			return;
		}
		CommonIndexPriceDto data = topData.get(pos);
		try {
			TextView tv_title = (TextView) view.findViewById(R.id.tv_topframe_title);
			tv_title.setText(data.getName());

			TextView tv_indexNum = (TextView) view.findViewById(R.id.tv_topframe_indexnum);
			ImageView iv_index = (ImageView) view.findViewById(R.id.iv_topframe_indexnum);
			// A negative addprice gives the down icon and green text; zero or positive gives the
			// up icon and red text.
			if (data.getAddprice()<0) {
				iv_index.setBackgroundResource(R.drawable.changedown);
				tv_indexNum.setTextColor(Color.rgb(0, 255, 0));
			}else{
				iv_index.setBackgroundResource(R.drawable.changeup);
				tv_indexNum.setTextColor(Color.rgb(255, 0, 0));
			}
			tv_indexNum.setText(""+UtilManager.reNum((data.getPrice().doubleValue())));

			TextView tv_index = (TextView) view.findViewById(R.id.tv_topframe_index);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_topframe_price);
			// The index string is scaled by 100, so "0.0123" becomes 1.23 and is shown as "+1.23%"
			// after reNum. The plus sign is added only when d > 0, and it is also put on addprice,
			// so that sign follows the index, not the price change.
			double d = Double.parseDouble(data.getIndex());
			if(d>0){
				tv_index.setText("+"+UtilManager.reNum(d*100)+"%");
				tv_price.setText("+"+data.getAddprice());
			}else{
				tv_index.setText(""+UtilManager.reNum(d*100)+"%");
				tv_price.setText(""+data.getAddprice());
			}
		} catch (Exception e) {
			LogUtil.e("error = "+e.getMessage());
		}
	}

	/**
	 * Holds the most recently started task; onDestroyView cancels only this one.
	 */
	HttpInit http;

	/**
	 * The constructor calls startLoading, which touches views, so a task must be built on the main
	 * thread. A non-null result means success and null means failure.
	 */
	class HttpInit extends AsyncTask<String, String, String>{
		public static final int REQUEST_LOADCACHE = 100;
		public static final int REQUEST_LOADWEB = 101;
		public static final int REQUEST_AUTO = 102;
		public int requestType;
		private HttpMotifIndex http;
		public HttpInit(int requestType){
			this.requestType = requestType;
			startLoading();
		}
		@Override
		protected String doInBackground(String... params) {
			String result;
			// The start time is taken before HttpMotifIndex is built, so sleepTime counts
			// construction too.
			long currentTime = System.currentTimeMillis();
			http = new HttpMotifIndex(getActivity());
			if (requestType==REQUEST_LOADCACHE && http.cacheRequest()==0) {
				result = "sucess";
			}else{
				int doresult = http.oneKeyRequest();
				long distineTime = System.currentTimeMillis()-currentTime;
				// Pads the first load to at least one second: a 300 ms request sleeps 700 ms. Once
				// isInit is true there is no padding.
				sleepTime(distineTime);
				if (doresult==0) {
					result="sucess";
				}else {
					result = null;
				}
			}
			return result;
		}
		private void endloading(String result) {
			// Always swaps the progress bar back for the refresh button. Before the first success,
			// the content flipper fades to child 2 on failure or child 0 on success, and the
			// spinner stops.
			if (pb!=null) {
				pb.setVisibility(View.INVISIBLE);
				btn_refresh.setVisibility(View.VISIBLE);
			}
			if (!isInit) {
				vfcontent.setInAnimation(getActivity(), android.R.anim.fade_in);
				vfcontent.setOutAnimation(getActivity(), android.R.anim.fade_out);
				if (result==null) {
					vfcontent.setDisplayedChild(2);
				}else{
					vfcontent.setDisplayedChild(0);
				}
				loadingView.endAnimation();
			}
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Wrapped so that a view error while ending the loading state still lets the
				// result be applied.
				endloading(result);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			LogUtil.d("baseinfo on postExecute");
			// Returns when the fragment is detached, the task was cancelled or the view is gone,
			// since everything below needs them.
			if(getActivity()==null || isCancelled()){
				return;
			}
			if (getView()==null) {
				LogUtil.d("getView = null");
				return;
			}
			if (requestType==REQUEST_AUTO) {
				// The auto timer is reset whether or not the request worked.
				refreshManager.resetAutoUpdate();
			}

			if(result == null){
				try{
					// A failed auto refresh only toasts; a manual failure also ends the
					// pull-to-refresh state.
					if (requestType==REQUEST_AUTO) {
						Toast.makeText(getActivity(), "网络异常，自动刷新失败", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getActivity(), "获取数据失败，请检查网络状况后重试", Toast.LENGTH_SHORT).show();
						listView.onRefreshComplete();
					}
				}catch (Exception e) {
					LogUtil.d(e.getMessage());
					e.printStackTrace();
				}
				return ;
			}
			// Set before the data is applied, so even a failure below leaves later loads without
			// the full-page loading view.
			isInit = true;
			MotifFinanceVo data = http.getData(motifDao);
			adapter.setData(data);

			topData = data.getTopinfo();
			updateTopFrame();
			try{
				// Auto refreshes leave the adapter binding and group expansion as they are and
				// show no toast; other loads reattach the adapter and reopen groups 0 and 1.
				if (requestType!=REQUEST_AUTO) {
					Toast.makeText(getActivity(), "数据成功更新", Toast.LENGTH_SHORT).show();
					listView.setAdapter(adapter);
					listView.expandGroup(0);
					listView.expandGroup(1);
					listView.onRefreshComplete();
				}
			}catch (Exception e) {
				LogUtil.d(e.getMessage());
				e.printStackTrace();
			}
			// Runs for every successful load, including auto refreshes, which rely on it alone to
			// redraw the list.
			adapter.notifyDataSetChanged();
		}
		private void sleepTime(long time) {
			// Reads isInit from the background thread; after the first success no sleep happens.
			if (time<1000 && !isInit) {
				try {
					Thread.sleep(1000-time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		private void startLoading() {
			if (pb!=null) {
				pb.setVisibility(View.VISIBLE);
				btn_refresh.setVisibility(View.GONE);
			}
			// Before onCreateView, vfcontent is null, and after the first success only the
			// progress bar is shown; otherwise it shows loading child 1, starts the spinner and
			// picks a loading text.
			if (vfcontent==null || isInit) {
				return;
			}
			vfcontent.setDisplayedChild(1);
			loadingView.startAnimation();
			String[] resArray = getResources().getStringArray(R.array.array_loading);
			// nextInt(length) picks an index from 0 to length - 1, so any entry of the array can
			// be shown.
			tv_loading.setText(resArray[new Random().nextInt(resArray.length)]);
		}
	}
}
