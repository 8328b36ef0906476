/*
 * Callback that receives an AbsListView and its new scroll state when scrolling changes.
 */
package com.ralrazo.storm.interfaces;

import android.widget.AbsListView;

public interface MyListViewCallBack {
	public void onScrollStateChange(AbsListView view, int scrollState) ;
}
