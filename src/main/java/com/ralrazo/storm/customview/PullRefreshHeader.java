package com.ralrazo.storm.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 下拉刷新列表的提示行（MyListView、MyExpandListView、SwipeListView 共用）：在列表顶部按下后
 * 向下拉时提示"下拉刷新"/"松开刷新"，拉够距离松开时进入刷新，直到 complete()
 */
public class PullRefreshHeader extends TextView {

	private static final int PULL_DISTANCE = 60;
	private float startY = -1;
	private boolean refreshing;

	public PullRefreshHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(0, 10, 0, 10);
		setVisibility(GONE);
	}

	/** 按下：列表在顶部时才开始下拉 */
	public void down(float y, boolean atTop) {
		startY = atTop ? y : -1;
	}

	public void move(float y) {
		move(y, ViewConfiguration.get(getContext()).getScaledTouchSlop());
	}

	/** 移动：下拉超过 minPull 时显示提示 */
	public void move(float y, float minPull) {
		if (startY >= 0 && !refreshing && y - startY > minPull) {
			setVisibility(VISIBLE);
			setText(y - startY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
		}
	}

	/** 抬起：拉够距离且有监听时进入刷新并返回 true，调用者随后通知监听 */
	public boolean up(float y, boolean hasListener) {
		boolean start = startY >= 0 && !refreshing && y - startY > PULL_DISTANCE && hasListener;
		if (start) {
			refreshing = true;
			setText("正在刷新...");
		} else if (!refreshing) {
			setVisibility(GONE);
		}
		startY = -1;
		return start;
	}

	/** 放弃这次下拉（如开始横向滑动） */
	public void cancel() {
		startY = -1;
		setVisibility(refreshing ? VISIBLE : GONE);
	}

	public void complete() {
		refreshing = false;
		setVisibility(GONE);
	}
}
