/*
 * Base screen for stock pages with a shared top bar. It wires the back, search and refresh
 * controls to fixed view ids and reads the stock id, code and name from the launching intent into
 * protected fields that subclasses reuse. Subclasses must implement refresh(), which the title-bar
 * refresh listener calls after logging an analytics event. For screens opened from search, a
 * subclass must fill stockNameFromInterface and stockCodeFromInterface before calling
 * setStockNameTitle(), or the title is not set.
 */
package com.ralrazo.storm.activity.motifinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.search.MotifStockSearchActivity;
import com.ralrazo.storm.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 基于顶部横条布局
 *
 */
public abstract class ActivityWithTopMenu extends Activity{

	/**
	 * 股票ID
	 */
	protected String stockId = "";
	/**
	 * 股票代码
	 */
	protected String stockCode = "";
	/**
	 * 股票名称
	 */
	protected String stockName = "";
	/**
	 * 是否从搜索页面传递过来，直接从后台接口获取数据
	 */
	protected boolean fromSearch;
	/**
	 * 由接口返回的股票名称
	 */
	protected String stockNameFromInterface;
	/**
	 * 由接口返回的股票代码
	 */
	protected String stockCodeFromInterface;
	
	/**
	 * 为指定的View加入OnClickListener，查询时会做非空判断
	 * @param viewId
	 * @param clickListener
	 */
	protected void addOnClickListener(int viewId,OnClickListener clickListener){
		// A view missing from the current layout is skipped silently, so subclasses with different
		// layouts can share these helpers.
		View view = findViewById(viewId);
		if(view!=null){
			findViewById(viewId).setOnClickListener(clickListener);
		}
	}
	
	/**
	 * 加入返回button的ClickListener
	 */
	protected void addBackClickListener(){
		addOnClickListener(R.id.market_back_but,new OnBackClickListener());
	}
	/**
	 * 加入搜索button的ClickListener
	 */
	protected void addSearchClickListener(){
		// Unlike addOnClickListener, this lookup has no null check, so the layout must contain
		// search_but.
		findViewById(R.id.search_but).setVisibility(View.VISIBLE);
		addOnClickListener(R.id.search_but,new OnSearchClickListener());
	}
	/**
	 * 加入刷新的ClickListener
	 */
	protected void addRefreshClickListener(){
		// The title view itself acts as the refresh trigger.
		addOnClickListener(R.id.market_title, new OnRefreshClickListener());
	}

	/**
	 * 顶部刷新按钮在刷新过程时调用本方法
	 */
	abstract void refresh();
	
	/**
	 * 从bundle中读取stockId,stockCode与stockName，并设置到相应的textView上；
	 * 若是从搜索界面跳转而来，则使用接口返回的名称和代码
	 */
	protected void setStockNameTitle(){
		// Requires the launching intent to carry extras; a null bundle throws here.
		Bundle bundle = getIntent().getExtras();
		stockName = bundle.getString("stockName");
		stockId = bundle.getString("stockId");
		stockCode = bundle.getString("stockCode");
		fromSearch = getIntent().getBooleanExtra("fromSearch",false);
		Log.v("TAG", "setText:"+stockName);
		String stockCodeTmp = stockCode;
		// Shows at most six characters of the code, e.g. "1234567890" becomes "123456"; shorter or
		// empty codes pass through unchanged.
		if(!TextUtils.isEmpty(stockCodeTmp)&&stockCodeTmp.length()>6){
			stockCodeTmp = stockCodeTmp.substring(0,6);
		}
		// When opened from search, the intent's name is ignored and only values returned by the
		// server are shown, truncated the same way.
		if(fromSearch){
			// While the server values are still empty, the title views are left as they are; a
			// later call after data arrives fills them.
			if(StringUtil.isNotEmpty(stockCodeFromInterface)){
				stockCodeTmp = stockCodeFromInterface;
				if(stockCodeTmp.length()>6){
					stockCodeTmp = stockCodeTmp.substring(0, 6);
				}
				setText(findViewById(R.id.market_title_text), stockNameFromInterface);
				setText(findViewById(R.id.market_title_code), stockCodeTmp);
			}
		}else{
			setText(findViewById(R.id.market_title_text), stockName);
			setText(findViewById(R.id.market_title_code), stockCodeTmp);
		}
	}

	/**
	 * 调用setText()给指定的textView赋值
	 * @param TextViewId
	 * @param text
	 */
	protected void setText(int TextViewId, String text){
		// The id must resolve to a TextView in the current layout, or the cast or call fails.
		TextView textView = (TextView)findViewById(TextViewId);
		textView.setText(text);
	}
	
	/**
	 * 调用setText()给指定的textView赋值和设置颜色
	 * @param TextViewId
	 * @param text
	 * @param color
	 */
	protected void setText(int TextViewId, String text, int color) {
		TextView textView = (TextView)findViewById(TextViewId);
		textView.setText(text);
		// color is a color resource id, resolved through the resources before being applied.
		textView.setTextColor(getResources().getColor(color));
	}
	
	/**
	 * 调用setText()给指定的textView赋值
	 * @param view
	 * @param text
	 */
	protected void setText(View view, String text){
		TextView textView = (TextView)view;
		textView.setText(text);
	}
	
	/**
	 * 调用setText()给指定的textView赋值和设置颜色
	 * @param view
	 * @param text
	 * @param color
	 */
	protected void setText(View view, String text, int color){
		TextView textView = (TextView)view;
		textView.setText(text);
		textView.setTextColor(getResources().getColor(color));
	}
	
	class OnBackClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
	class OnSearchClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ActivityWithTopMenu.this,MotifStockSearchActivity.class);
			startActivity(intent);
		}
	}


	/**
	 * 股票详情顶部的刷新按钮
	 */
	class OnRefreshClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// The analytics event is sent before refresh() runs, so every tap is counted even if
			// the refresh fails.
			HashMap<String,String> data = new HashMap<String,String>();
			data.put("from", "GGHQ");
			data.put("action" , "Click");
			MobclickAgent.onEvent(ActivityWithTopMenu.this,"Refresh",data);
			refresh();
		}
		
	}

}
