/*
 * Holds one row's widgets and paints a GdBean into them: the date, the comment text, and a weather
 * label and icon chosen by mAdvance. setupCanvas must run on the inflated view before
 * updateCanvas.
 */
package com.ralrazo.storm.activity.motifinfo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.GdBean;

public class GdHolder{
	public View frame1,frame2;
	public GdBean data;
	public ImageView iv_weather;
	public TextView tv_time,tv_gd,tv_weather;
	
	public void setupCanvas(View v){
		tv_time=(TextView)v.findViewById(R.id.tv_time);
		tv_gd=(TextView)v.findViewById(R.id.tv_title);
		tv_weather=(TextView)v.findViewById(R.id.tv_weather);
		iv_weather=(ImageView)v.findViewById(R.id.iv_weather);
		frame1=v.findViewById(R.id.frame_content);
		frame2=v.findViewById(R.id.frame_loading);
	}
	
	public void updateCanvas(){
		// With null data the widgets keep whatever a previous bind left in them.
		if(data!=null){
			tv_time.setText(data.date);
			tv_gd.setText(data.mcomment);
			if (data.mAdvance == 1) {
				tv_weather.setText("晴");
				iv_weather.setBackgroundResource(R.drawable.advance1);
			}else if (data.mAdvance == 2) {
				tv_weather.setText("多云");
				iv_weather.setBackgroundResource(R.drawable.advance2);
			}else if (data.mAdvance == 3) {
				tv_weather.setText("阴");
				iv_weather.setBackgroundResource(R.drawable.advance3);
			}else if (data.mAdvance == 4) {
				tv_weather.setText("小雨");
				iv_weather.setBackgroundResource(R.drawable.advance4);
			}else {
				tv_weather.setText("雷雨");
				iv_weather.setBackgroundResource(R.drawable.advance5);
			}
		}
	}
	
}
