/*
 * Shows one stock's quote screen: price fields, up to three related topics and a chart page loaded
 * in a WebView. onCreate builds the views, loads the default chart URL and starts an InitAsyncTask
 * that fetches the quote in the background and fills the screen in updateCanvas. Manual refresh,
 * timed auto refresh and the chart radio buttons all reload through loadMarketGraph, which
 * replaces child 0 of the chart container with a new WebView. The vf_top_refresh flipper shows
 * child 1 while loading and is set back to child 0 by stopRefresh. The task field http always
 * holds the most recent request, which onStop cancels.
 */
package com.ralrazo.storm.activity.motifinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.motifinfo.detail.MotifOnClickListener;
import com.ralrazo.storm.activity.transaction.TransactionActivity;
import com.ralrazo.storm.bean.xrz2_0.FinInfoListVo;
import com.ralrazo.storm.bean.xrz2_0.FinMoreInfoVo;
import com.ralrazo.storm.bean.xrz2_0.MotifPriceVo;
import com.ralrazo.storm.http.xrz2_0.HttpFinanceInfo;
import com.ralrazo.storm.manager.AutoRefreshManager;
import com.ralrazo.storm.utils.NumberUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MarketStockActivity extends ActivityWithTopMenu {
	
	/**
	 * Shared by the four chart radio buttons; it reacts only to the button becoming checked, so
	 * the button losing its check in the same group switch does not trigger a second load.
	 */
	class MarketRadioButtonClickListener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			Log.v("ischecked", String.valueOf(isChecked));
			if (isChecked) {
				loadMarketGraph(v.getId());
			}
			
		}
	
	}
	/**
	 * 异步任务执行器
	 */
	InitAsyncTask http;
	/**
	 * 自动刷新数据界面
	 */
	private AutoRefreshManager refreshManager;

	/**
	 * Runs the quote request off the main thread; requestType only changes what onPostExecute does
	 * for timed refreshes.
	 */
	class InitAsyncTask extends AsyncTask<Object, Object, FinInfoListVo> {
		public int requestType;
		public static final int REQUEST_LOADCACHE = 100;
		public static final int REQUEST_LOADWEB = 101;
		public static final int REQUEST_AUTO = 102;
		
		/**
		 * A task built without a type is treated as a normal web load.
		 */
		public InitAsyncTask(){
			requestType =  REQUEST_LOADWEB;
		}

		public InitAsyncTask(int requestType){
			this.requestType =  requestType;
		}
		
		@Override
		protected FinInfoListVo doInBackground(Object... arg0) {
			// Reads stockId, stockCode and fromSearch from the activity at run time, so it uses
			// whatever values the activity holds when the task starts.
			HttpFinanceInfo httpFinanceInfo = new HttpFinanceInfo(MarketStockActivity.this,HttpFinanceInfo.REQUEST_TYPE_STOCK,stockId,stockCode,fromSearch);
			int err = httpFinanceInfo.oneKeyRequest();
			// Any nonzero code from the request is treated as failure and reported as a null
			// result.
			if (err == 0){
				return httpFinanceInfo.getData();			
			} else {
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(FinInfoListVo result) {
			// A timed request re-arms the auto-update manager whether or not it succeeded, so one
			// failure does not stop later timed refreshes.
			if(requestType==REQUEST_AUTO){//自动更新
				refreshManager.resetAutoUpdate();
			}
			// A null result shows a network-failure toast and still ends the refresh indicator.
			if(result == null){
				try{
				Toast.makeText(MarketStockActivity.this, "刷新失败，请查看网络状况后重试", Toast.LENGTH_SHORT).show();
				stopRefresh();
				}catch(Exception e){
					e.printStackTrace();
				}
			} else {
				super.onPostExecute(result);
				if(MarketStockActivity.this != null){
					updateCanvas(result);
					stopRefresh();
				}
			}
		}
		
		/**
		 * 刷新结束
		 */
		private void stopRefresh(){
			// The flipper is looked up now, but switched back to its idle child only after 600 ms,
			// so the loading state stays visible briefly even on a fast response.
			final ViewFlipper refresh =  (ViewFlipper)findViewById(R.id.vf_top_refresh);
			Log.v("test", "test");
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					refresh.setDisplayedChild(0);
					
				}}, 600);
		}
		
	}
	
	public interface OnCallback{
		void onArticleSelected(Uri uri);
	}

	OnCallback callback;
	/**
	 * Handed to the refresh manager in onResume; each run triggers a timed refresh.
	 */
	Runnable autoRefresh = new Runnable() {
		
		@Override
		public void run() {
			autoRefresh( );
		}
	};
	/**
	 * 由URL加载股票图形
	 * @param curFragmentId 当前控件ID
	 */
	public void loadMarketGraph(final int curFragmentId){
		// Child 0 of this container is the current chart WebView; the loading text sits in the
		// same container and stays while a page loads.
		final RelativeLayout webviewLayout = (RelativeLayout)findViewById(R.id.market_webview_flipper);
		TextView loading = (TextView)findViewById(R.id.market_loading);
		loading.setText(getResources().getString(R.string.market_loading_text));
		loading.setVisibility(View.VISIBLE);
		// The swap is delayed by 300 ms, so the loading text is shown before the old page is torn
		// down.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				WebView oldMarketWebView = null;
				// Only a WebView at position 0 is removed and destroyed; if an error already
				// removed it, a new one is simply inserted.
				if(webviewLayout.getChildAt(0)!=null&&webviewLayout.getChildAt(0) instanceof WebView){
					oldMarketWebView = (WebView)webviewLayout.getChildAt(0);
				}
				
				if(oldMarketWebView!=null){
					webviewLayout.removeViewAt(0);
					oldMarketWebView.destroy();
				}
				
				WebView marketWebView = createWebView();
				webviewLayout.addView(marketWebView,0);
				Log.v("count", String.valueOf(webviewLayout.getChildCount()));
				HashMap<String,String> datas = new HashMap<String,String>();
				datas.put("from", "GGHQ");
				// Each button adds its own t value to the same base URL, and the fs case uses no
				// t, matching the default page loaded in onCreate. The tm timestamp makes every
				// request URL different. An id outside the four cases loads no page, but the
				// analytics event is still sent without a who value.
				switch(curFragmentId) {
				case R.id.fs:
					datas.put("who", "f");
					Log.v("TAG", com.ralrazo.storm.http.BaseHttp.kIndexUrl + "?sc=" + stockCode + "&g=0&tm=" + System.currentTimeMillis());
					marketWebView.loadUrl(com.ralrazo.storm.http.BaseHttp.kIndexUrl + "?sc=" + stockCode + "&g=0&tm=" + System.currentTimeMillis());
					break;
				case R.id.rk:
					datas.put("who", "d");
					Log.v("TAG", com.ralrazo.storm.http.BaseHttp.kIndexUrl + "?sc=" + stockCode + "&g=0&t=d&tm=" + System.currentTimeMillis());
					marketWebView.loadUrl(com.ralrazo.storm.http.BaseHttp.kIndexUrl + "?sc=" + stockCode + "&g=0&t=d&tm=" + System.currentTimeMillis());
					break;
				case R.id.zk:
					datas.put("who", "w");
					Log.v("TAG", com.ralrazo.storm.http.BaseHttp.kIndexUrl + "?sc=" + stockCode + "&g=0&t=w&tm=" + System.currentTimeMillis());
					marketWebView.loadUrl(com.ralrazo.storm.http.BaseHttp.kIndexUrl + "?sc=" + stockCode + "&g=0&t=w&tm=" + System.currentTimeMillis());
					break;
				case R.id.yk:
					datas.put("who", "m");
					Log.v("TAG", com.ralrazo.storm.http.BaseHttp.kIndexUrl + "?sc=" + stockCode + "&g=0&t=m&tm=" + System.currentTimeMillis());
					marketWebView.loadUrl(com.ralrazo.storm.http.BaseHttp.kIndexUrl + "?sc=" + stockCode + "&g=0&t=m&tm=" + System.currentTimeMillis());
					break;
				}
				MobclickAgent.onEvent(MarketStockActivity.this, "CLICK_HangQing", datas);
			}
		}, 300);
	}
	/**
	 * 创建WebView
	 */
	private WebView createWebView(){
		// Each chart gets a fresh WebView with JavaScript on and scrollbars hidden, filling its
		// container.
		final WebView marketWebView = new WebView(MarketStockActivity.this);
		marketWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		marketWebView.setBackgroundColor(getResources().getColor(R.color.market_background));
		marketWebView.setScrollbarFadingEnabled(false);
		marketWebView.setHorizontalScrollBarEnabled(false);
		marketWebView.setVerticalScrollBarEnabled(false);
		marketWebView.getSettings().setJavaScriptEnabled(true);
		marketWebView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.v("TAG", "page finish");
				super.onPageFinished(view, url);
				// Returns early when the chart container is gone from the current layout.
				if(MarketStockActivity.this == null || MarketStockActivity.this.findViewById(R.id.market_webview_flipper) == null){
					return;
				}
				RelativeLayout webRoot = (RelativeLayout)MarketStockActivity.this.findViewById(R.id.market_webview_flipper);
				Log.v("test:", webRoot.getChildCount()+","+ (webRoot.getChildAt(1) == marketWebView));
				// The loading text is hidden 300 ms after the page finishes, and only if it can
				// still be found.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						View loading = MarketStockActivity.this.findViewById(R.id.market_loading);
						if(loading != null){
							loading.setVisibility(View.GONE);
						}
						
					}
				}, 300);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.v("TAG", "page load start");
			}
			
			@Override 
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { 
				Log.v("TAG", "page receive error");
				if(MarketStockActivity.this == null || MarketStockActivity.this.findViewById(R.id.market_webview_flipper) == null){
					return;
				}
				// On a load error, the loading text is switched to the error message and left
				// visible, and the WebView at position 0 is destroyed, so the error text is what
				// remains on screen until the next load.
				RelativeLayout webRoot = (RelativeLayout)MarketStockActivity.this.findViewById(R.id.market_webview_flipper);
				TextView loading = (TextView)MarketStockActivity.this.findViewById(R.id.market_loading);
				loading.setText(getResources().getString(R.string.market_load_error_text));
				if (webRoot.getChildAt(0)!=null && webRoot.getChildAt(0) instanceof WebView ) {
					WebView webView = (WebView) webRoot.getChildAt(0);
					webRoot.removeViewAt(0);
					webView.destroy();
				}
				loading.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl); 
		    } 
			
		});
		return marketWebView;
	}
	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("createView", "createView");
		// 判断机型
		if (Build.MODEL.equals("M040") || Build.MODEL.indexOf("Nexus") >= 0) {
			setContentView(R.layout.activity_market_stock_mz);
		}else{
			setContentView(R.layout.activity_market_stock);
			
		}
		// Created before the try block, so onPause and onResume can rely on it even if view setup
		// fails.
		refreshManager = new AutoRefreshManager(this);
		try{
			// Reads the stock identity from the intent first, because the checks and URLs below
			// use stockName and stockCode.
			setStockNameTitle();
			// Hides the rate view only when the name matches one of three listed index names.
			if("上证指数".equals(stockName)||"深圳成指".equals(stockName)||"创业板指".equals(stockName)){
				
				findViewById(R.id.rate).setVisibility(View.INVISIBLE);
			}
			findViewById(R.id.market_relative_3).setVisibility(View.VISIBLE);
			findViewById(R.id.market_motif_add_but).setVisibility(View.INVISIBLE);
			setText(findViewById(R.id.top_market_text1), getResources().getString(R.string.top_market_text12));
			setText(findViewById(R.id.top_market_text2), getResources().getString(R.string.top_market_text22));
			
			((ViewFlipper)findViewById(R.id.vf_top_refresh)).setDisplayedChild(1);
			((ViewFlipper)findViewById(R.id.market_motif_list_flipper)).setDisplayedChild(0);
			
			MarketRadioButtonClickListener listener =  new MarketRadioButtonClickListener();
			((RadioButton) findViewById(R.id.fs)).setOnCheckedChangeListener(listener);
			((RadioButton) findViewById(R.id.rk)).setOnCheckedChangeListener(listener);
			((RadioButton) findViewById(R.id.zk)).setOnCheckedChangeListener(listener);
			((RadioButton) findViewById(R.id.yk)).setOnCheckedChangeListener(listener);
			
			findViewById(R.id.tradeButton).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View paramView) {
					HashMap<String,String> data = new HashMap<String,String>();
					data.put("from", "GGHQ");
					MobclickAgent.onEvent(MarketStockActivity.this, "Click_WTJY", data);
					//点击进入交易页面
					Intent intent = new Intent(MarketStockActivity.this, TransactionActivity.class);
					startActivity(intent);
				}
			});
			
			addBackClickListener();
			addRefreshClickListener();
			
			RelativeLayout webviewLayout = (RelativeLayout)findViewById(R.id.market_webview_flipper);
			WebView oldMarketWebView = null;
			// If the layout already holds more than the loading text, child 0 is treated as an
			// earlier WebView and destroyed before the new one is inserted at position 0.
			if(webviewLayout.getChildCount()>1){
				oldMarketWebView = (WebView)webviewLayout.getChildAt(0);
				webviewLayout.removeViewAt(0);
				oldMarketWebView.destroy();
			}
			WebView marketWebView = createWebView();
			webviewLayout.addView(marketWebView,0);
			// Loads the same URL as the fs chart, without waiting for a radio button change.
			marketWebView.loadUrl(com.ralrazo.storm.http.BaseHttp.kIndexUrl + "?sc=" + stockCode + "&g=0&tm=" + System.currentTimeMillis());
			
			http = new InitAsyncTask();
			http.execute("");
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Timed refresh stops while the screen is in the background and restarts in onResume with
		// the same runnable.
		refreshManager.closeAutoUpdate();
		MobclickAgent.onPageEnd("MarketStockActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshManager.startAutoUpdate(autoRefresh);
		MobclickAgent.onPageStart("MarketStockActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels only the latest task without interrupting it; once cancelled, AsyncTask skips
		// onPostExecute, so no views are updated after the screen stops.
		if(http!=null)http.cancel(false);
	}

	/**
	 * 格式化股票价格，若为正数，在其前面加上‘+’
	 * @param isPlus 是否是正数
	 * @param price 股票价格
	 * @return 格式化的价格
	 */
	private String parsePriceText(boolean isPlus, Double price){
		// The sign is decided by the caller, e.g. isPlus true with 1.5 gives "+" followed by the
		// formatted value; for zero or negatives nothing is prepended.
		if(isPlus){
			return "+"+NumberUtil.formatPrice(price);
		}else{
			return NumberUtil.formatPrice(price);
		}
	}
	
	/**
	 * 顶部刷新按钮在刷新过程时调用本方法
	 */
	@Override
	void refresh(){
		// Puts the indicator in its loading state and resets the topic flipper to the list before
		// reloading, so an earlier "no topics" state is cleared.
		final ViewFlipper refresh =  (ViewFlipper)findViewById(R.id.vf_top_refresh);
		refresh.setDisplayedChild(1);
		ViewFlipper f2 = (ViewFlipper)findViewById(R.id.market_motif_list_flipper);
		f2.setDisplayedChild(0);
		
		http = new InitAsyncTask();
		http.execute("");
		final RadioGroup nav = (RadioGroup)findViewById(R.id.market_nav_radio_group);
		// Reloads the chart for whichever radio button is checked now, so the chart type the user
		// picked is kept.
		final int curFragmentId = nav.getCheckedRadioButtonId();
		loadMarketGraph(curFragmentId);		
	}
	
	/**
	 * 定时自动刷新
	 */
	private void autoRefresh( ){
		final ViewFlipper refresh =  (ViewFlipper)findViewById(R.id.vf_top_refresh);
		refresh.setDisplayedChild(1);
		ViewFlipper f2 = (ViewFlipper)findViewById(R.id.market_motif_list_flipper);
		f2.setDisplayedChild(0);
		
		// Same steps as refresh(), but tagged REQUEST_AUTO so onPostExecute re-arms the timer.
		http = new InitAsyncTask(InitAsyncTask.REQUEST_AUTO);
		http.execute("");
		final RadioGroup nav = (RadioGroup)findViewById(R.id.market_nav_radio_group);
		final int curFragmentId = nav.getCheckedRadioButtonId();
		loadMarketGraph(curFragmentId);		
	}
	
	/**
	 * 将股票信息设置到画面上，若无相关题材则切换题材列表的显示
	 * @param result 股票信息
	 */
	private void updateCanvas(FinInfoListVo result){
		Log.v("findata:", result!=null&&result.getInfo()!=null?result.getInfo().getName():"null");
		if(result != null){
			if(result != null && result.getInfo()!=null){
				// Stores the server's name and code, then re-runs setStockNameTitle so a screen
				// opened from search shows them.
				stockNameFromInterface = result.getInfo().getName();
				stockCodeFromInterface = result.getInfo().getCode();
				setStockNameTitle();
				// Color follows the sign of the index: 0.0123 gives market_up and "+1.23%" after
				// the ×100, -0.02 gives market_down, and exactly 0 gives market_normal with no
				// "+".
				int color = result.getInfo().getIndex() > 0?R.color.market_up:(result.getInfo().getIndex() < 0 ?R.color.market_down : R.color.market_normal);
				boolean isUp =result.getInfo().getIndex() > 0;
				FinMoreInfoVo vo = result.getInfo();
				setText(R.id.market_price, NumberUtil.formatPrice(vo.getPrice()), color);
				setText(R.id.market_priceDiff, parsePriceText(isUp, vo.getAddprice()), color);
				setText(R.id.market_priceDiffScale, parsePriceText(isUp, vo.getIndex()*100)+"%", color);
				setText(R.id.market_open, NumberUtil.formatPrice(vo.getOpenprice()));
				setText(R.id.market_preCloseText,NumberUtil.formatPrice(vo.getPrecloseprice()));
				// Volume is divided by 1,000,000 before formatting, e.g. 25,000,000 shows as 25
				// with the unit suffix; turnover rate is multiplied by 100 for a percentage.
				setText(R.id.market_up_days,NumberUtil.formatPrice(vo.getVolume()/1000000.0)+"万手");
				setText(R.id.market_up_num,NumberUtil.formatPrice(vo.getTorate()*100.0)+"%");
			}
			ViewFlipper f2 = (ViewFlipper)findViewById(R.id.market_motif_list_flipper);
			if(result != null && (result.getRelateinfo() != null) && result.getRelateinfo().size()>0 ){				
				LinearLayout listContainer = (LinearLayout)findViewById(R.id.market_motif_list);
				
				// Topic rows start at child 1 of the list container; child 0 is never filled here.
				int i = 1;
				for(MotifPriceVo motif:result.getRelateinfo()){
					// At most three topics fill rows 1 to 3; any more are ignored.
					if(i>3)break;//只显示前3个
					Log.v("num",String.valueOf(listContainer.getChildCount()));
					// Each row must be a LinearLayout with at least four TextView children: name,
					// price, change and day count.
					LinearLayout layout = (LinearLayout)listContainer.getChildAt(i);
					int color = motif.getIndex() > 0?R.color.market_up:(motif.getIndex() < 0?R.color.market_down:R.color.market_normal);
					setText(layout.getChildAt(0), motif.getName());
					setText(layout.getChildAt(1), NumberUtil.formatPrice(motif.getPrice()),color);
					setText(layout.getChildAt(2), parsePriceText(motif.getIndex()>0,motif.getIndex()*100)+"%", color);
					setText(layout.getChildAt(3), getResources().getString(R.string.market_up_days, motif.getDaynum()));
					listContainer.getChildAt(i).setVisibility(View.VISIBLE);
					//增加事件
					layout.setOnClickListener(new MotifOnClickListener(motif.getId(), motif.getName(),MarketStockActivity.this,false));
					i++;
				}
				// Rows after the last filled one are hidden, e.g. with two topics, rows 1 and 2
				// show and row 3 onward is made invisible.
				for(int j=i;j<listContainer.getChildCount();j++){
					listContainer.getChildAt(j).setVisibility(View.INVISIBLE);
				}
			}else{
				// With no related topics, the flipper switches to child 1 instead of the list.
				f2.setDisplayedChild(1);
			}
			// Trading status and date are set whether or not quote info or topics were present.
			setText(R.id.tradeText, result.getCurstatus());
			setText(R.id.tradeTime, result.getCurdate());
		}
	}
}
