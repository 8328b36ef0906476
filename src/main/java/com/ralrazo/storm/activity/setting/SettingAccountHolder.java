/*
 * Holds the three text views of one account row and copies the bean's title, subtitle and state
 * into them. setupCanvas must run on the row view before updateCanvas, and while data is null
 * updateCanvas leaves the views unchanged.
 */
package com.ralrazo.storm.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.setting.SettingAccountBean;

public class SettingAccountHolder {
	
	public SettingAccountBean data;
	
	private TextView tv_title,tv_subtitle,tv_state;
	
	public void setupCanvas(View convertView){
		tv_title=(TextView) convertView.findViewById(R.id.tv_title);
		tv_subtitle=(TextView) convertView.findViewById(R.id.tv_subtitle);
		// The state text goes into the view with id tv_description.
		tv_state=(TextView) convertView.findViewById(R.id.tv_description);
	}
	
	public void updateCanvas(){
		if (data!=null){
			tv_title.setText(data.getTitle());
			tv_subtitle.setText(data.getSubTitle());
			tv_state.setText(data.getState());
		}
	}
}
