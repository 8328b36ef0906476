package com.ralrazo.storm.myinterface;

import android.widget.AbsListView;

/**
 * Receives scroll state changes from a list view.
 */
public interface MyListViewCallBack {
	/**
	 * 
	 * @param view listview
	 * @param scrollState 状态
	 */
	void onScrollStateChange(AbsListView view, int scrollState);
}
