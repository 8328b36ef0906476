package com.ralrazo.storm.activity.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 日程列表：顶部固定显示当前可见那天的标题（setHeaderView），下一天的标题到达时把它推上去。
 */
public class CalendarListView extends ExpandableListView {

	/**
	 * getCalendarHeaderState: 0 不显示，1 显示，2 正被下一天推上去。
	 */
	public interface CalendarHeaderAdapter {
		int getCalendarHeaderState(int groupPosition, int childPosition);

		void configureCalendarHeader(View header, int groupPosition, int nextSectionPosition, int alpha);
	}

	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public CalendarListView(Context context) {
		super(context);
	}

	public CalendarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	public int getHeaderHeight() {
		return mHeaderViewHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		configureHeaderView(getFirstVisiblePosition());
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	private void configureHeaderView(int position) {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		mHeaderViewVisible = false;
		if (mHeaderView == null || !(adapter instanceof CalendarHeaderAdapter) || adapter.getGroupCount() == 0) {
			return;
		}
		CalendarHeaderAdapter headerAdapter = (CalendarHeaderAdapter) adapter;
		long packed = getExpandableListPosition(position);
		int group = getPackedPositionGroup(packed);
		int state = headerAdapter.getCalendarHeaderState(group, getPackedPositionChild(packed));
		if (state == 0) {
			return;
		}
		int y = 0;
		View first = getChildAt(0);
		// 组的最后一行顶到标题时，标题随它上移并变淡
		if (state == 2 && first != null && first.getBottom() < mHeaderViewHeight) {
			y = first.getBottom() - mHeaderViewHeight;
		}
		int alpha = mHeaderViewHeight == 0 ? 255 : 255 * (mHeaderViewHeight + y) / mHeaderViewHeight;
		headerAdapter.configureCalendarHeader(mHeaderView, group, group + 1, alpha);
		if (mHeaderView.getTop() != y) {
			mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
		}
		mHeaderViewVisible = true;
	}
}
