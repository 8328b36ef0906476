package com.ralrazo.storm.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 首页轮播：每次滑动只翻一页
 */
@SuppressWarnings("deprecation")
public class GuideGallery extends Gallery {

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode = e1 != null && e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}
}
