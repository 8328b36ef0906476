/*
 * Binds one settings row to a SettingRefreshBean. setupCanvas must run first to find the title and
 * arrow views. updateCanvas then copies the bean's title and shows the arrow only when the bean is
 * checkable.
 */
package com.ralrazo.storm.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.setting.SettingRefreshBean;

public class SettingRefreshHolder {

	private TextView tv_title;
	private ImageView iv_arrow;

	public SettingRefreshBean data;

	
    public void setupCanvas(View convertView) {
		
		tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
	}
	
	public void updateCanvas() {
		
		// With no bean assigned, the row keeps whatever it last showed.
		if (data != null) {
			
			tv_title.setText(data.getTitle());
			
			if (!data.getCheckable()) {
				iv_arrow.setVisibility(View.INVISIBLE);
			} else {
				iv_arrow.setVisibility(View.VISIBLE);
			}
		}
	}
}
