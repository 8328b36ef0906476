/*
 * Adds row views to a Filter's title and image resource; updateCanvas copies both into those
 * views, which must be set first.
 */
package com.ralrazo.storm.activity.calendar.filter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.bean.xrz1_2.Filter;

public class FilterHolder extends Filter {
	CheckBox cb;
	TextView tv_title;
	ImageView imageView;

	public FilterHolder(String title, int res) {
		super(title, res);
	}

	public void updateCanvas() {
		tv_title.setText(this.title);
		imageView.setImageResource(this.res);
	}

}
