/*
 * Binds one topic row. The constructor builds two badge backgrounds, setupCanvas finds the row's
 * views, registers clicks on the front view and the delete button and adds press highlighting, and
 * updateCanvas paints the entry in data. The view mode fixed at construction decides whether the
 * update-count badge may appear. Clicks reach the delegate with the currently bound entry.
 */
package com.ralrazo.storm.activity.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.manager.UtilManager;
import com.ralrazo.storm.utils.DrawableUtil;
import com.ralrazo.storm.utils.LogUtil;

/**
 *指数表控件
 */
public class IndexListHolder implements View.OnClickListener {
	private TextView tv_motifTitle;
	private TextView tv_attenionNum;
	private TextView tv_weather;
	private TextView tv_weekIndex;
	private ImageView iv_weather;
	private TextView motifUpdateNum;
	private View frame_forecast;
	private View frontView;
	private Drawable smallD;
	private Drawable bigD;	
	
	public MotifInfoBean data;
	private IndexListHolderDelegate delegate;
	private int viewMode;

	// 单击事件
	public interface IndexListHolderDelegate {
		public void onFrontViewClick(MotifInfoBean data);

		public void onSelfCheckDelete(MotifInfoBean data);
	}
	
	/**
	 * smallD backs update counts up to 9, bigD counts above that.
	 */
	public IndexListHolder(Context context, int viewMode){
		this.viewMode = viewMode;
		smallD = DrawableUtil.createDrawableCircle(context, R.drawable.update_num_1);
		bigD =  DrawableUtil.createDrawable(context, R.drawable.update_num_2);		
	}
	
	@Override
	public void onClick(View v) {
		Log.v("TAG", "on self check delete0");
		// Only the front view and the delete button are registered, so the other branches serve
		// the delete button: above API level 10 it asks the delegate to delete, on older levels it
		// acts as a front-view click. Build.VERSION.SDK holds the level as a string, parsed here.
		if(v.getId()==R.id.frontview){
			Log.v("TAG", "on click");
			if (delegate != null) {
				delegate.onFrontViewClick(data);
			}
		}else if (Integer.parseInt(Build.VERSION.SDK) > 10) {
				if (delegate != null) {
					Log.v("TAG", "on self check delete1");
					delegate.onSelfCheckDelete(data);
				}
		} else{
			if (delegate != null) {
				delegate.onFrontViewClick(data);
			}
		}
	}

	protected void setIndexListHolderEventListener(IndexListHolderDelegate delegate) {
		this.delegate = delegate;
	}
	
	//初始化画布
	public void setupCanvas(View convertView) {
		tv_motifTitle = (TextView) convertView.findViewById(R.id.tv_motifTitle);
		tv_weather = (TextView) convertView.findViewById(R.id.tv_weather);
		tv_attenionNum = (TextView) convertView.findViewById(R.id.tv_attenionNum);
		tv_weekIndex = (TextView) convertView.findViewById(R.id.tv_weekIndex);
		iv_weather = (ImageView) convertView.findViewById(R.id.iv_weather);
		motifUpdateNum = (TextView)convertView.findViewById(R.id.personal_motif_update_num);
		frame_forecast = convertView.findViewById(R.id.layout_forecast);
		Button btn = (Button)convertView.findViewById(R.id.btn_deleteSelfCheck);
		btn.setOnClickListener(this);
		frontView = convertView.findViewById(R.id.frontview);
		frontView.setOnClickListener(this);
		
		// Darkens the front view and the forecast frame on press and restores them on release;
		// returning false leaves the event to the view's own handling, so onClick still fires.
		frontView.setOnTouchListener(new View.OnTouchListener() {
			boolean isRelease;
			float posX;
			float posY;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					frame_forecast.setBackgroundColor(Color.rgb(44, 47, 50));
					v.setBackgroundColor(Color.rgb(44, 47, 50));
				}else if (event.getAction() == MotionEvent.ACTION_MOVE){
				}else if (event.getAction() == MotionEvent.ACTION_UP){
					frame_forecast.setBackgroundColor(Color.rgb(24, 25, 27));
					v.setBackgroundColor(Color.rgb(24, 25, 27));
				}
				return false;
			}
		}); 
	}

	//更新画布
	public int updateCanvas() {
		// Returns -1 with nothing drawn when data is null, else 0.
		int result = -1;
		if (data == null) {
			result = -1;
		} else {
			if(data.getIsFavour()){
				tv_motifTitle.setTextColor(Color.rgb(15, 154, 230));
			}else{
				tv_motifTitle.setTextColor(Color.WHITE);
			}
		
			// Resets the pressed highlight on every bind, since a recycled row may still carry the
			// dark colour.
			frame_forecast.setBackgroundColor(Color.rgb(24, 25, 27));
			frontView.setBackgroundColor(Color.rgb(24, 25, 27));
			tv_attenionNum.setText((data.getCollectNum() == null ? "--" : String.valueOf(data.getCollectNum())));
			// Advance values 1 to 5 each set a label and an icon; null or any other value leaves
			// both as they were.
			if (data.getMotifAdvance() != null) {
				if (data.getMotifAdvance() == 1) {
					tv_weather.setText("晴");
					iv_weather
							.setBackgroundResource(R.drawable.advance1);
				} else if (data.getMotifAdvance() == 2) {
					tv_weather.setText("多云");
					iv_weather
							.setBackgroundResource(R.drawable.advance2);
				} else if (data.getMotifAdvance() == 3) {
					tv_weather.setText("阴");
					iv_weather
							.setBackgroundResource(R.drawable.advance3_small);
				} else if (data.getMotifAdvance() == 4) {
					tv_weather.setText("小雨");
					iv_weather
							.setBackgroundResource(R.drawable.advance4);
				} else if (data.getMotifAdvance() == 5) {
					tv_weather.setText("雷雨");
					iv_weather
							.setBackgroundResource(R.drawable.advance5);
				}
			}
			tv_motifTitle.setText(data.getName());
			LogUtil.d("updateName:"+data.getName()+"\t\tdataUpdateNumber:"+data.getUpdateNumber());
			// The badge appears only for a positive count in self-check mode; a count of 12 uses
			// bigD, a count of 3 smallD.
			if(data.getUpdateNumber()>0 && viewMode==IndexListAdapter.VIEWMODE_SELFCHECK){
				motifUpdateNum.setVisibility(View.VISIBLE);
				motifUpdateNum.setText(String.valueOf(data.getUpdateNumber()));
				motifUpdateNum.setBackgroundDrawable(data.getUpdateNumber()>9 ? bigD: smallD);
			} else {
				motifUpdateNum.setVisibility(View.GONE);
			}
			// A negative weekly index shows green, zero or positive red. The value is scaled by
			// 100 and formatted by UtilManager.reNum with a percent sign, plus a leading plus sign
			// when non-negative, so 0.034 is passed as roughly 3.4. A null index leaves the label
			// untouched.
			if (data.getWeekIndex() != null) {
				if (data.getWeekIndex() < 0) {
					tv_weekIndex.setTextColor(Color.rgb(0, 255, 0));
				} else {
					tv_weekIndex.setTextColor(Color.rgb(255, 0, 0));
				}
				Log.v("TAG", "data.getWeekIndex() = " + data.getWeekIndex());
				if (data.getWeekIndex() >= 0) {
					tv_weekIndex.setText("+"+UtilManager.reNum(data.getWeekIndex() * 100) + "%");
				} else {
					tv_weekIndex.setText(UtilManager.reNum(data.getWeekIndex() * 100) + "%");
				}
			}
			result = 0;
		}
		return result;
	}
}
