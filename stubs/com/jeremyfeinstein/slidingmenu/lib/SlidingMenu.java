/*
 * Small working replacement for the SlidingMenu library: a menu view ("behind") lies under the
 * content view ("above"). showMenu() shows the menu and moves the content aside so that
 * behindOffset pixels of it stay visible; showContent() puts the content back and hides the
 * menu; toggle() switches between the two. A tap on the visible content strip closes an open
 * menu. There is no dragging and no animation: OnOpenListener is called at once, and
 * OnOpenedListener / OnClosedListener on the main looper's next turn (the library calls them
 * when the slide has ended). Shadow, fade and touch-mode setters only store their values.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean menuShowing;
	private int behindOffset;
	private int shadowWidth;
	private int shadowDrawableRes;
	private float fadeDegree;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private OnOpenListener openListener;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the content view (used by SlidingActivity.setContentView). */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, view.getLayoutParams() != null ? view.getLayoutParams()
				: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the menu view (used by SlidingActivity.setBehindContentView). */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, view.getLayoutParams() != null ? view.getLayoutParams()
				: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		lp.rightMargin = offset;
		behind.setLayoutParams(lp);
		if (menuShowing)
			above.setTranslationX(openedContentX());
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawableRes = resId;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing)
			showContent();
		else
			showMenu();
	}

	public void showMenu() {
		if (menuShowing)
			return;
		menuShowing = true;
		if (openListener != null)
			openListener.onOpen();
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(openedContentX());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (menuShowing && openedListener != null)
					openedListener.onOpened();
			}
		});
	}

	public void showContent() {
		if (!menuShowing)
			return;
		menuShowing = false;
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!menuShowing && closedListener != null)
					closedListener.onClosed();
			}
		});
	}

	private float openedContentX() {
		return Math.max(0, getWidth() - behindOffset);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (menuShowing)
			above.setTranslationX(openedContentX());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return menuShowing && ev.getX() >= above.getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!menuShowing)
			return super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && ev.getX() >= above.getTranslationX())
			showContent();
		return true;
	}
}
