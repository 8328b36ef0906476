/*
 * A day cell for the list form of the calendar. It reuses the date fields inherited from
 * CellTableHolder. Once ListAdapter.getGroupView hands it a row's three TextViews, updateCanvas
 * writes the date line, lunar text and description into them.
 */
package com.ralrazo.storm.activity.calendar.adapter;

import android.graphics.Rect;
import android.widget.TextView;

import com.ralrazo.storm.activity.calendar.view.CalendarView;
import com.ralrazo.storm.activity.calendar.view.CellTableHolder;

public class CellListHolder extends CellTableHolder {

	public CalendarView mainView;
	TextView title;// 数字日期
	TextView subTitle;
	TextView tv_describe;

	public int listPosition;// 在list中的位置
	public int listLocation;// 在list的子集子中的位置

	public int showPosition = -1;// list显示在第几项
	public int showLocation = -1;// list显示第几项的第几个元素
	
	public CellListHolder(int year, int month, int dayOfMon, Rect rect,
			float textSize, boolean bold) {

		super(year, month, dayOfMon, rect, textSize, bold);

	}
	
	public CellListHolder(int year, int month, int dayOfMon, Rect rect,
			float textSize) {

		super(year, month, dayOfMon, rect, textSize);

	}

	public CellListHolder(){
		super();
	}

	/**
	 * Does nothing until title is bound; getGroupView binds subTitle and tv_describe together with
	 * title. A null lunar or describe clears its view, because a recycled row can still hold
	 * another day's text. Example: month 3, day 5 and weekDescription 周二 give "3月5日 周二".
	 */
	public void updateCanvas() {
		if (title != null) {
			String tString = month + "月" + mDayOfMonth + "日 " + weekDescription;
			title.setText(tString);

			if (lunar != null) {
				subTitle.setText(lunar);
			} else {
				subTitle.setText("");
			}
			if (describe != null) {
				tv_describe.setText(describe);
			} else {
				tv_describe.setText("");
			}
		}
	}

}
