/*
 * Hosts a CalendarView built with a draw-line value from TimeManager.calcDrawLine, applied to this
 * layout's tag read as an integer. Each touch gesture is consumed; on release the point goes to
 * the view's getCellAtPoint and then the day-click listener is notified, and each touch event
 * requests a redraw.
 */
package com.ralrazo.storm.activity.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.TimeManager;

public class CalendarLayout extends FrameLayout {
	public CalendarView mainView ;

	private static final String TAG = "CalendarLayout";

	private static final int SWIPE_MIN_DISTANCE = 60;
	private static final int SWIPE_THRESHOLD_VELOCITY = 180;

	private OnDayClickListener dayClickListener;
	private boolean isAnimationStarted = false;

	private boolean hasmoved;

	public CalendarLayout(Context context) {
		this(context, null);
		// The tag must hold a numeric string when the constructor runs; Integer.parseInt throws
		// otherwise.
		String day = (String) getTag();
		int drawline = TimeManager.calcDrawLine(Integer.parseInt(day));
		mainView = new CalendarView(context, null, drawline);
		mainView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.addView(mainView);
	}

	public CalendarLayout(Context context, AttributeSet atrs) {
		super(context, atrs);
		String day = (String) getTag();
		int drawline = TimeManager.calcDrawLine(Integer.parseInt(day));
		mainView = new CalendarView(context, null, drawline);
		mainView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.addView(mainView);
	}

	public interface OnDayClickListener {
		void onDayClick(CalendarLayout gridView);
	}

	/**
	 * Drops the highlighted cell and schedules a redraw; postInvalidate may be called from any
	 * thread.
	 */
	public void clearInvalidate() {
		mainView.mTouchedCell = null;
		mainView.postInvalidate();
	}

	public void moveInvalidate() {
	}

	@Override
	public void draw(Canvas canvas) {
		
		// Zero means the density was never read; it is fetched from resources on the first draw,
		// and later draws skip this block.
		if (ConfigManager.DeviceConfig.densityDPI == 0) {
			new DisplayMetrics();
			ConfigManager.DeviceConfig.densityDPI = getResources().getDisplayMetrics().densityDpi;
			Log.e("TAG", "ConfigManager.densityDPI == 0");
		}
		super.draw(canvas);
	}

	public CalendarView getMainView() {
		return mainView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			hasmoved = false;
			break;
		case MotionEvent.ACTION_UP:
			mainView.getCellAtPoint(x, y);
			// A listener must be set with setDayClickListener before the first release, as it is
			// called without a null check.
			dayClickListener.onDayClick(CalendarLayout.this);
			break;
		case MotionEvent.ACTION_MOVE:
			hasmoved = true;
			break;
		default:
			break;
		}
		mainView.postInvalidate();
		// Returning true keeps the rest of the gesture, including ACTION_UP, coming to this view.
		return true;
	}

	public void setDayClickListener(OnDayClickListener listener) {
		this.dayClickListener = listener;
	}

}
