/*
 * Group-row TextView cache, kept in the row's tag by ListAdapter.getGroupView.
 */
package com.ralrazo.storm.activity.calendar.adapter;

import android.widget.TextView;

public class CellListHolder_s {

	public TextView title;// 数字日期
	public TextView subTitle;
	public TextView tv_describe;

}
