/*
 * Shows a swipeable list of motif beans in one of two modes, the user's personal picks
 * (R.id.radio_hot) or all motifs (R.id.radio_all), with four header columns that re-sort the list.
 * onCreateView opens the DAO, then builds the header, list and loading views; changeViewMode binds
 * the adapter to the right list and starts an UpdateDataAsnycTask. The task loads from cache or
 * network off the UI thread, then rebinds the adapter and switches a ViewFlipper between list,
 * spinner and failure page. Swiping a personal row away removes it from userData, the database and
 * the server. viewMode, userData, allData, http and isQueueRequest are shared by the UI callbacks
 * and the task.
 */
package com.ralrazo.storm.activity.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.main.adapter.IndexListAdapter;
import com.ralrazo.storm.activity.main.adapter.IndexListHolder;
import com.ralrazo.storm.activity.motifinfo.detail.TabActivity;
import com.ralrazo.storm.animation.RotateLoadingView;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.customview.swipelistview.BaseSwipeListViewListener;
import com.ralrazo.storm.customview.swipelistview.SwipeListView;
import com.ralrazo.storm.datacenter.DataCenter;
import com.ralrazo.storm.datacenter.MainData;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.http.xrz2_0.HttpMotifInfo;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.task.MotifFavorTask;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 主题列表页面，展示自选或全部主题
 */
@SuppressLint("ValidFragment")
public class IndexListCanvas extends Fragment implements View.OnClickListener,IndexListHolder.IndexListHolderDelegate{
	
	/** 传入的视图类型 */
	private int viewMode;
	/** 自选数据源 */
	private List<MotifInfoBean> userData;
	/** 全部数据源 */
	private List<MotifInfoBean> allData;
	/** 数据展示适配器 */
	private IndexListAdapter adapter;
	/** 展示列表 */
	private SwipeListView swipeListView;
	/** 更新数据线程 */
	UpdateDataAsnycTask http;
	
	/** 无数据后台加载时的进度条 */
	private ProgressBar pb;
	/** 页面加载列表控件 */
	private ViewFlipper vfcontent;
	/** 无数据后台加载时的转轮控件 */
	private RotateLoadingView loadingView;
	/** 无数据后台加载时的log文本 */
	private TextView tv_loading;
	
	/** 自选按钮 */
	private Button btn_changeList;
	/** 主页按钮 */
	private Button btn_home;
	/** 刷新按钮*/
	private Button btn_refresh;
	
	/** 列表标题栏 */
	private View layout_motifTtile,layout_weekIndex,layout_attentionNum,layout_forecast;
	/** 列表标题栏点击表示标志 */
	private View title_line,view_slidebar;
	/** 标题sliding影响箭头 */
	private ImageView iv_weekIndex,iv_attentionNum,iv_forecast;
	
	/** 是否是frangmentActivity排队请求 */
	private boolean isQueueRequest =false;

	/** 自选界面各列排序方式，取值0或1 */
	private int weekIndexSequence = 1,//数据按星期排序的方式
				attentionSequence,//数据按关注次数排序方式
				forecastSequence,//数据按预测未来一周走势方式
				motifTitleSequence;//标题排序方式
	/**当前排序方式，数据按星期排序的方式值为33  按关注次数为34  按预测未来一周为35  按标题排序的方式值为32*/
	private int sequenceMode = IndexListAdapter.SEQUENCEMODE_WEEKINDEX;
	
	/**
	 * Built in onCreateView. changeViewMode, updateUserDatas, the task and onDismiss all use
	 * motifDao, so none of them may run before the view is created; db is closed again in
	 * onDestroyView.
	 */
	private DaoMaster daoMaster ;
	private DaoSession daoSession ;
	private MotifInfoBeanDao motifDao;
	private SQLiteDatabase db;
	
	Handler handler = new Handler();
	/**
	 * Re-applies the stored viewMode through changeViewMode, which rebinds the adapter and also
	 * starts a cache load.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			changeViewMode(viewMode);
		}
	};
	
	/**
	 * viewMode stays 0 here until onCreate restores it from the saved state.
	 */
	public IndexListCanvas(){
		super();
	}
	public IndexListCanvas(int viewMode){
		super();
		// -1 selects personal mode: new IndexListCanvas(-1) stores R.id.radio_hot, and any other
		// value is kept unchanged.
		viewMode = viewMode == -1 ? R.id.radio_hot : viewMode;//自选模式、全部模式
		this.viewMode = viewMode;
	}
	/**
	 * 改变当前界面自选、全部列表展示
	 * @param viewMode 主题列表模式 自选或全部  R.id.radio_all或者R.id.radio_hot
	 */
	public void changeViewMode(int viewMode){
		// Needs swipeListView, adapter and motifDao to exist. setupListView first calls it after
		// creating the adapter but before setAdapter.
		this.viewMode = viewMode;
		LogUtil.d("viewMode:"+(viewMode==R.id.radio_all));
		//注意如果为全部主题展示模式则  禁止滑动
		if(viewMode==R.id.radio_all){
			swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
			adapter.setViewMode(allData,viewMode);
		}else{
			// Below API 14 personal rows cannot be swiped, so delete-by-swipe is only offered on
			// 14 and up.
			if (android.os.Build.VERSION.SDK_INT<14){//API14以下禁止滑动删除选项事件 14+开启
				swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
			}else{
				swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
			}
			// Replaces userData with a fresh query of the saved favourites; the log below allows
			// for the query returning null.
			userData = motifDao.queryAllPersonalMotifs();
			LogUtil.d("userdata size:"+(userData == null?"nodata":userData.size()));
			adapter.setViewMode(userData,viewMode);
		}
		//执行数据加载
		http=new UpdateDataAsnycTask(UpdateDataAsnycTask.REQUEST_LOADCACHE);
		http.execute("");
	}
	
	public void onAttach(Activity activity) {
		LogUtil.d("onAttach");
		super.onAttach(activity);
	}
	public void onClick(View v) {
		// The retry view on the failure page asks for a network load. Any other click comes from
		// one of the four header columns.
		int id = v.getId();
		//加载失败后点击重试
		if (id==R.id.frame_loadFailed) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("from", "ZTYL_"+(viewMode == R.id.radio_hot?"ZiXuan":"ALL"));
			MobclickAgent.onEvent(getActivity(), "Click_ERROR", map);
			http =new UpdateDataAsnycTask(UpdateDataAsnycTask.REQUEST_LOADWEB);
			http.execute("");
		}else{//否则是要改变列表排序
			HashMap<String, String>  map= new HashMap<String, String>();
			//进行友盟统计点击主题分组样式
			map.put("from", viewMode==R.id.radio_hot?"ZIXUAN":"ALL");
			if (v==layout_motifTtile) {
				map.put("who", "title");
				MobclickAgent.onEvent(getActivity(), "ZTYL_Click_Sort", map);
				
				// Each column keeps its own 0/1 direction, so clicking a column again flips only
				// that column. The title column uses view_slidebar as its arrow instead of an
				// ImageView.
				motifTitleSequence = motifTitleSequence==1?0:1;
				view_slidebar.setBackgroundResource(motifTitleSequence==0?R.drawable.indexlist_arrow :R.drawable.indexlist_arrow_reserve);
				iv_weekIndex.setVisibility(View.INVISIBLE);
				iv_attentionNum.setVisibility(View.INVISIBLE);
				iv_forecast.setVisibility(View.INVISIBLE);
				view_slidebar.setVisibility(View.VISIBLE);
				// Column indexes for setLine are 0 title, 1 week index, 2 attention, 3 forecast,
				// matching the children of title_line.
				setLine(0);
				sequenceMode = IndexListAdapter.SEQUENCEMODE_MOTIFTILE;
				adapter.setSequence(sequenceMode,motifTitleSequence);
			}else if(v==layout_weekIndex){
				map.put("who", "WeekIndex");
				MobclickAgent.onEvent(getActivity(), "ZTYL_Click_Sort", map);
				
				// weekIndexSequence starts at 1, so the first click on this column gives 0 and the
				// plain arrow. The other columns start at 0, so their first click gives 1 and the
				// reversed arrow.
				weekIndexSequence = weekIndexSequence==1?0:1;
				iv_weekIndex.setBackgroundResource(weekIndexSequence==0?R.drawable.indexlist_arrow:R.drawable.indexlist_arrow_reserve);
				iv_weekIndex.setVisibility(View.VISIBLE);
				setLine(1);
				iv_attentionNum.setVisibility(View.INVISIBLE);
				iv_forecast.setVisibility(View.INVISIBLE);
				view_slidebar.setVisibility(View.INVISIBLE);
				sequenceMode = IndexListAdapter.SEQUENCEMODE_WEEKINDEX;
				adapter.setSequence(sequenceMode,weekIndexSequence);
			}else if(v==layout_attentionNum){
				map.put("who", "AttentionNum");
				MobclickAgent.onEvent(getActivity(), "ZTYL_Click_Sort", map);
				
				attentionSequence = attentionSequence==1?0:1;
				iv_attentionNum.setBackgroundResource(attentionSequence==0?R.drawable.indexlist_arrow:R.drawable.indexlist_arrow_reserve);
				iv_weekIndex.setVisibility(View.INVISIBLE);
				iv_attentionNum.setVisibility(View.VISIBLE);
				setLine(2);
				iv_forecast.setVisibility(View.INVISIBLE);
				view_slidebar.setVisibility(View.INVISIBLE);
				sequenceMode = IndexListAdapter.SEQUENCEMODE_ATTENTION;
				adapter.setSequence(sequenceMode,attentionSequence);
			}else if(v==layout_forecast){
				map.put("who", "forecast");
				MobclickAgent.onEvent(getActivity(), "ZTYL_Click_Sort", map);
				
				LogUtil.d("sequenceMode = "+sequenceMode);
				forecastSequence = forecastSequence==1?0:1;
				iv_forecast.setBackgroundResource(forecastSequence==0?R.drawable.indexlist_arrow:R.drawable.indexlist_arrow_reserve);
				iv_weekIndex.setVisibility(View.INVISIBLE);
				iv_attentionNum.setVisibility(View.INVISIBLE);
				iv_forecast.setVisibility(View.VISIBLE);
				setLine(3);
				view_slidebar.setVisibility(View.INVISIBLE);
				sequenceMode = IndexListAdapter.SEQUENCEMODE_FORECAST;
				adapter.setSequence(sequenceMode,forecastSequence);
			}
			// Replays the list's layout animation after each re-sort.
			swipeListView.startLayoutAnimation();
			if (ConfigManager.AppConfig.isTrade) {
				// The two-argument constructor executes the task itself, and does nothing if an
				// earlier request of that kind is still running.
				new UpdateDataAsnycTask(UpdateDataAsnycTask.REQUEST_LOADWEB,true);
			}
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the mode when the fragment is recreated through the no-argument
			// constructor.
			viewMode = savedInstanceState.getInt("viewMode", viewMode);
		}
		// Starts with empty lists, so the adapter and userData.indexOf never see null before the
		// first load.
		allData = new ArrayList<MotifInfoBean>();
		userData=new ArrayList<MotifInfoBean>();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		super.onCreateView(inflater, container, savedInstanceState);
		View view=inflater.inflate(R.layout.fragment_index_list, null);
		// Opens a writable database each time the view is created; onDestroyView closes it.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		motifDao = daoSession.getMotifInfoBeanDao();
		// Must come after motifDao is set, because setupListView calls changeViewMode, which
		// queries the DAO.
		setupCanvas(view);
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("viewMode", viewMode);
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 取消更新数据线程并关闭数据库
	 */
	public void onDestroyView() {
		super.onDestroyView();
		// cancel(false) lets doInBackground finish, but AsyncTask then calls onCancelled instead
		// of onPostExecute. Any failure while cancelling or closing is only logged.
		try {
			if(http != null){
				http.cancel(false);
			}
			// 关闭数据库
			LogUtil.d("colse database on destory");
			if (db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			Log.d("com.ralrazo.storm", "error in close database",e);
		}
	}
	public void onDetach() {
		LogUtil.d("onDetach");
		super.onDetach();
	}
	
	@Override
	public void onFrontViewClick(MotifInfoBean data) {
		//点击到了背景区域
		HashMap<String, String>  map= new HashMap<String, String>();
		//进行点击日志统计  主题样式及主题名
		map.put("from", viewMode==R.id.radio_hot?"ZIXUAN":"ALL");
		map.put("name", data.getName());
		MobclickAgent.onEvent(getActivity(), "ZTYL_Select_ZhuTi", map);
		
		// Opens the detail screen with the tapped bean as the "data" extra.
		Intent i= new Intent(getActivity() ,TabActivity.class);
		i.putExtra("data",data);
		getActivity().startActivity(i);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//友盟统计页面进出
        MobclickAgent.onPageEnd("indexListCanvas");
	}
	
	@Override
	public void onResume() {
		// Reloads the personal list from the database each time the page becomes visible.
		super.onResume();
		//数据更新
		updateUserDatas();
		//友盟统计页面进出
		MobclickAgent.onPageStart("indexListCanvas");
	}
	
	@Override
	public void onSelfCheckDelete(MotifInfoBean data) {
		//点击到了checked区域
		HashMap<String, String>  map= new HashMap<String, String>();
		//进行点击日志统计  主题样式及主题名
		map.put("name", data.getName());
		map.put("action", "delete");
		map.put("from", "ZTYL");
		map.put("who", viewMode==R.id.radio_hot?"ZIXUAN":"ALL");
		MobclickAgent.onEvent(getActivity(), "Manage_Zixuan", map);
		
		//通过列表动画移除，数据在onDismiss中删除
		int pos = userData.indexOf(data);
		LogUtil.d("on self check = "+pos);
		if (pos!=-1) {
			swipeListView.setAnimationTime(250);
			swipeListView.dismissOpenItem(pos+1);
		}
	}
	
	BaseSwipeListViewListener swipeListViewListener =new BaseSwipeListViewListener(){
		// Position of the one row whose menu is open, or -1 when none is open.
		private int lastOpenPos = -1;
		@Override
		public void onClosed(int position, boolean fromRight) {
			//反复进行数据刷新触发刷新
			adapter.notifyDataSetChanged();
		}
		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			super.onDismiss(reverseSortedPositions);
			//移除数据源
			for (int pos : reverseSortedPositions) {
				LogUtil.d("on dissmiss = "+pos);
				MotifInfoBean info = userData.get(pos-1);
				userData.remove(pos-1);
				info.setIsFavour(false);//设置为非关注
				motifDao.deleteFavour(info);
				//网络提交
				try {
					// The server update is sent per item. If starting it throws, the error is only
					// logged and the local delete stands.
					new MotifFavorTask(getActivity(),-1,String.valueOf(info.getIid())).execute();
				} catch (Exception e) {
					LogUtil.d(e.getMessage());
				}
			}
			//触发数据刷新
			adapter.notifyDataSetChanged();
			//重置标识符
			lastOpenPos = -1;
		}
		@Override
		public void onOpened(int position, boolean toRight) {
			LogUtil.v("onOpened pos = "+position);
			LogUtil.v("onOpened lastOpenPos = "+lastOpenPos);
			super.onOpened(position, toRight);
			//关闭其他操作
			if (lastOpenPos != -1 && lastOpenPos != position) {
				LogUtil.v("onOpened close = "+position);
				swipeListView.closeAnimate(lastOpenPos);
			}
			//触发重新布局
			adapter.notifyDataSetChanged();
			lastOpenPos = position;
		}
	};
	
	public void onStart() {
		LogUtil.v("onStart");
		super.onStart();
	}
	
	private void setLine(int index){
		LinearLayout v = (LinearLayout) title_line;
		// Shows only the child at index and hides every other child; an index beyond the child
		// count hides all of them.
		for(int i = 0 ;i < v.getChildCount() ;i++ ){
			v.getChildAt(i).setVisibility(index == i ?View.VISIBLE:View.INVISIBLE);
		}
	}
	
	public void setProgressBar(ProgressBar pb){
		// An outside progress bar that is optional: startLoading and endloading both skip it when
		// it is null.
		this.pb = pb;
	}
	
	/**
	 * 列表布局动画
	 */
	private LayoutAnimationController setupAnimation(){
		//动画集合
		AnimationSet set = new AnimationSet(true);
		//动画1 透明
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		//动画2
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(200);
		set.addAnimation(animation);
		//base 0.5
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		return controller;
	}
	
	/**
	 * 总绘图控件加载方法
	 * @param showView
	 */
	public void setupCanvas(View showView){
		//listview标题栏
		setupListTitle(showView);
		//listview
		setupListView(showView);
		//数据为空时加载
		setupLoadingView(showView);
	}

	/**
	 * 标题栏初始化区域
	 * @param view
	 */
	private void setupListTitle(View view) {
		layout_motifTtile = view.findViewById(R.id.layout_motifTitle);
		layout_weekIndex = view.findViewById(R.id.layout_weekIndex);
		layout_attentionNum = view.findViewById(R.id.layout_attentionNum);
		layout_forecast = view.findViewById(R.id.layout_forecast);
		title_line=view.findViewById(R.id.title_line);
		layout_motifTtile.setOnClickListener(this);
		layout_weekIndex.setOnClickListener(this);
		layout_attentionNum.setOnClickListener(this);
		layout_forecast.setOnClickListener(this);
		iv_weekIndex = (ImageView) view.findViewById(R.id.iv_weekIndex_arrow);
		iv_attentionNum = (ImageView) view.findViewById(R.id.iv_attentionNum_arrow);
		iv_forecast = (ImageView) view.findViewById(R.id.iv_forecast_arrow);
		view_slidebar = view.findViewById(R.id.view_slidebar);
	}

	/**
	 * 列表ListView初始化区域
	 * @param view
	 */
	private void setupListView(View view) {
		//由于viewmode未固定使用滚动+改变dataset数据源
		swipeListView =(SwipeListView) view.findViewById(R.id.listView);
		// Starts on allData; changeViewMode swaps in the list for the real mode right away. The
		// task's startLoading reads adapter.getDataSize, so the adapter must exist first.
		adapter = new IndexListAdapter(allData, getActivity());
		//设置数据加载监听
		adapter.setIndexListHolderDelegate(this);
		//第一次绑定数据
		changeViewMode(viewMode);
		swipeListView.setAdapter(adapter);
		//设置调用数据刷新实现
		swipeListView.setSwipeListViewListener(swipeListViewListener);
		swipeListView.setonRefreshListener(new SwipeListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				//友盟统计下拉刷新统计
				HashMap<String, String> map=new HashMap<String, String>();
				//进行点击日志统计  主题样式及主题名
				map.put("from", "ZTYL_"+(viewMode==R.id.radio_hot?"Zixuan":"All"));
				map.put("action", "Scroll");
    			MobclickAgent.onEvent(getActivity(), "Refresh", map);
    			
    			// Pull-to-refresh always asks for network data and keeps the task in http so that
    			// onDestroyView can cancel it.
    			http =new UpdateDataAsnycTask(UpdateDataAsnycTask.REQUEST_LOADWEB);
    			http.execute("");
			}
		});
		//设置滑动情景监听  防止用户快速滑动的时候，menu view会出现还未滑到顶部的时候就消失
		//防止 当向上滚动的时候  menu 不再跟随view滚动  menu直接展示出来了
		swipeListView.setOnScrollListener(new SwipeListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Redraws rows once scrolling stops, so swipe menus line up with their rows again.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	/**
	 * 初始化没有数据时加载图
	 * @param showView
	 */
	private void setupLoadingView(View showView){
		vfcontent = (ViewFlipper) showView.findViewById(R.id.vf);
		View loadFailed = showView.findViewById(R.id.frame_loadFailed);
		loadFailed.setOnClickListener(this);
		
		// 30 dp in pixels, used as both pivot coordinates of the spinner image.
		int centerLocation = DeviceManager.dip2px(getActivity(), 30);
		loadingView = new RotateLoadingView(((ImageView) showView.findViewById(R.id.iv_loading)),centerLocation, centerLocation);
		tv_loading = (TextView) showView.findViewById(R.id.tv_loading);
	}

	/**
	 * 设置当前ViewMode，用于数据刷新的时候使用
	 * @param viewMode
	 */
	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}
	
	/**
	 * 更新自选主题数据源 为了避免frangment控制凌乱，切换时更新此数据源
	 */
	public void updateUserDatas(){
		//清除缓存
        daoSession.clear();
		// Only personal mode is reloaded; in all mode the adapter keeps its current data. If the
		// query fails the error is printed and the adapter is left unchanged.
		int viewMode = this.viewMode;
		try {
			if (viewMode == R.id.radio_hot) {
				userData = motifDao.queryAllPersonalMotifs();
				for(MotifInfoBean mb : userData){
					LogUtil.d("i am update:"+mb.getName()+"\t\tgdNum:"+mb.getGdNum());
				}
				adapter.setViewMode(userData, this.viewMode);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 主列表加载数据，具备队列操作
	 */
	private class UpdateDataAsnycTask extends AsyncTask<String, String, String>{
		/**先从缓存获取数据*/
		public static final int REQUEST_LOADCACHE = 100;
		/**先从网络获取数据*/
		public static final int REQUEST_LOADWEB = 101;
		/**请求类型*/
		public int requestType;
		/**
		 * startLoading runs when the task is constructed, on the UI thread, before execute.
		 * Trading mode forces a web request whatever type was asked for.
		 */
		public UpdateDataAsnycTask(int requestType) {
			startLoading();
			if (ConfigManager.AppConfig.isTrade) {
				this.requestType = REQUEST_LOADWEB;
			}else {
				this.requestType = requestType; 
			}
		}
		public UpdateDataAsnycTask(int requestType,boolean test) {
			// Only this constructor checks and sets isQueueRequest, and it executes the task
			// itself, so callers must not call execute() again. While one such request is running,
			// further ones build an idle task that never runs. The flag is cleared only in
			// endloading.
			if (isQueueRequest != true) {//同一时间内只允许有一个运行请求，其他拒绝
				isQueueRequest = true;
				startLoading();
				if (ConfigManager.AppConfig.isTrade) {
					this.requestType = REQUEST_LOADWEB;
				}else {
					this.requestType = requestType; 
				}
				this.execute();
			}
		}
		@Override
		protected String doInBackground(String... params) {
			// null means failure, "none" means the user has no personal motifs, and "sucess" means
			// data was loaded. onPostExecute only checks for null and "none".
			String result =null;
			try {
				if (viewMode==R.id.radio_all) {
					HttpMotifInfo motifInfo= new HttpMotifInfo(getActivity(), HttpMotifInfo.REQUESTTYPE_ALL,null);
					// A cache request that does not return 0 falls through to oneKeyRequest, so a
					// cache miss becomes a network load. For a web request, cacheRequest is never
					// called. Either way, allData, the shared MainData list, the favourite flags
					// and isTrade are all refreshed.
					if (requestType == REQUEST_LOADCACHE && motifInfo.cacheRequest() ==0) {
						DataCenter.getInstance().getMainData().setAllDatas((ArrayList<MotifInfoBean>)(allData=motifInfo.getData()));
						//设置收藏列表
						motifDao.setFavourToMotifList(allData);
						result="sucess";
						ConfigManager.AppConfig.isTrade = motifInfo.getIsTrade();
					}else if(motifInfo.oneKeyRequest()==0){
						DataCenter.getInstance().getMainData().setAllDatas((ArrayList<MotifInfoBean>)(allData=motifInfo.getData()));
						//设置收藏列表
						motifDao.setFavourToMotifList(allData);
						result="sucess";
						ConfigManager.AppConfig.isTrade = motifInfo.getIsTrade();
					}					
				}else if(viewMode==R.id.radio_hot){//登陆模式
					// An empty id string ends with "none" and makes no network call.
					String ids=motifDao.queryAllPersonalMotifIds();//得到所有用户选择的主题id字符串
					if (StringUtil.isEmpty(ids)) {
						result="none";
					}else {
						if (!StringUtil.isEmpty(ids)) {
							HttpMotifInfo motifInfo=new HttpMotifInfo(getActivity(), HttpMotifInfo.REQUESTTYPE_ALL,ids);
							// Both a 0 return and non-null data are needed before userData is
							// replaced and the favourites are written back.
							if (motifInfo.oneKeyRequest()==0 && motifInfo.getData()!=null) {
								Log.v("TAG", "login add motiflist to personal,count:"+motifInfo.getData().size());
								motifDao.updateFavour((ArrayList<MotifInfoBean>)(userData=motifInfo.getData()));
								result="sucess";
								//设置是否支持交易
								ConfigManager.AppConfig.isTrade = motifInfo.getIsTrade();
							}
						}
					}
				}
			} catch (Exception e) {
				// An exception leaves result null, which the UI reports as a failed refresh.
				e.printStackTrace();
			}
			return result;
		}
		/**
		 * 启动数据加载，无数据时显示加载转轮
		 */
		private void startLoading(){
			if (pb != null) {//加载进度条显示
				pb.setVisibility(View.VISIBLE);
			}
			LogUtil.d("startLoading adapterSize = "+adapter.getDataSize());
			//无原始数据时显示加载转轮
			if (vfcontent != null && adapter.getDataSize() == 0) {
				LogUtil.d("startLoading1");
				vfcontent.setDisplayedChild(1);
				loadingView.startAnimation();
				// Needs the fragment to be attached, because getActivity supplies the resources
				// for the random loading text.
				String[] resArray =getActivity().getResources().getStringArray(R.array.array_loading);
				tv_loading.setText(resArray[new Random().nextInt(resArray.length)]);
			}
		}
		/**
		 * 结束数据加载，无数据时显示失败页或列表页
		 */
		private void endloading(String result){
			if (pb != null) {//加载进度条隐藏
				pb.setVisibility(View.INVISIBLE);
			}
			
			//无论哪种请求模式，到达这里都会有个结果，遂可以队列控制，去除
			isQueueRequest = false;
			// Runs before onPostExecute rebinds the adapter. On a first load that succeeds, the
			// adapter is still empty, so the flipper moves to the list (child 0); a null result
			// shows the failure page (child 2).
			if (adapter.getDataSize() > 0) {
				return;
			}
			
			vfcontent.setInAnimation(getActivity(),android.R.anim.fade_in);
			vfcontent.setOutAnimation(getActivity(),android.R.anim.fade_out);
			if (result == null) {
				vfcontent.setDisplayedChild(2);
			}else {
				vfcontent.setDisplayedChild(0);
			}
			loadingView.endAnimation();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			LogUtil.d("viewMode:"+viewMode);
			try {
				endloading(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// endloading has already run, but rebinding, the toasts and onRefreshComplete are
			// skipped once the fragment is detached or the task is cancelled. A toast length of 0
			// is LENGTH_SHORT.
			if (getActivity() !=null && ! isCancelled()) {
				try {
					if (result !=null) {//数据装载,包括网络数据成功 自选主题为空，均显示listview
						if (result.equals("none")) {
							Toast.makeText(getActivity(), "暂无自选主题", 0).show();
							swipeListView.onRefreshComplete();
						}else {
					    	if (viewMode==R.id.radio_all) {
					    		//反映到视图层
					    		adapter.setViewMode(allData,R.id.radio_all);
							}else if (viewMode==R.id.radio_hot) {
								adapter.setViewMode(userData,R.id.radio_hot);
							}
					    	swipeListView.onRefreshComplete();
					    	Toast.makeText(getActivity(), "内容已刷新", 0).show();
						}						
					}else {//请求失败
						swipeListView.onRefreshComplete();
						Toast.makeText(getActivity(), "刷新失败，请查看网络状况后重试", 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.d("onpostexecute error:"+e.getMessage());
				}
			}
		}
	}
}
