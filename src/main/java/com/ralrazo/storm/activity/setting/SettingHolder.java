/*
 * Binds one settings row: setupCanvas finds the title and description views, and updateCanvas
 * fills them from the bean, doing nothing while data is null.
 */
package com.ralrazo.storm.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.setting.SettingBean;

public class SettingHolder {
	
	public SettingBean data;
	
	private TextView tv_title,tv_description;
	
	public void setupCanvas(View convertView){
		tv_title=(TextView) convertView.findViewById(R.id.tv_title);
		tv_description=(TextView) convertView.findViewById(R.id.tv_description);
	}
	
	public void updateCanvas(){
		if (data!=null){
			tv_title.setText(data.getTitle());
			if (data.getDescription()==null){
				// INVISIBLE keeps the description's space in the layout, and the VISIBLE branch
				// undoes it when the same holder later gets a bean with a description.
				tv_description.setVisibility(View.INVISIBLE);
			}else{
				tv_description.setVisibility(View.VISIBLE);
				tv_description.setText(data.getDescription());
			}
		}
	}
}
