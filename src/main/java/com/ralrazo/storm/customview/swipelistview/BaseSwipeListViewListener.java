package com.ralrazo.storm.customview.swipelistview;

/**
 * SwipeListView的事件回调，按需覆盖。位置均为列表位置（含第一行刷新提示）
 */
public class BaseSwipeListViewListener {

	/** 某行被滑开，toRight为向右滑开 */
	public void onOpened(int position, boolean toRight) {
	}

	/** 某行被关闭 */
	public void onClosed(int position, boolean fromRight) {
	}

	/** 某些行被移除，位置从大到小 */
	public void onDismiss(int[] reverseSortedPositions) {
	}
}
