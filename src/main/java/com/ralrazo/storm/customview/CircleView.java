/*
 * Draws a red progress ring: a thick arc from the top whose clockwise sweep is (100 -
 * drawProgress) * 3.6 degrees, framed by two thin translucent circles. onMeasure stores the
 * measured size minus the offsets for drawQpath to use as bounds. setProgress jumps to a value at
 * once, while setProgressWithReDraw sets only the target and starts a Handler loop that reruns
 * run() every 33 ms, stepping drawProgress up by one until it reaches progress. One of the two
 * setters must run before the first draw, because they create paint.
 */
package com.ralrazo.storm.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;

public class CircleView extends View implements Runnable {

	/**
	 * Static, so switching to 5 on a 240 dpi device changes every instance; the same value also
	 * sets the ring bounds.
	 */
	private static float STROKEWIDTH = 7;
	private Paint paint;
	private Canvas canvas;
	private boolean flag = false;
	/**
	 * progress is the target percentage; drawProgress is what gets drawn and only moves upward
	 * toward progress.
	 */
	private double progress = 0, drawProgress;
	private Handler handler = new Handler();

	// 控件宽高
	private int widthSize;
	private int heightSize;

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleView(Context context) {
		super(context);
	}

	private int offsetX = 3;
	private int offsetY = 3;

	private void clearCanvas(Canvas canvas) {
		Paint _paint = new Paint();
		_paint.setAntiAlias(true);
		_paint.setStyle(Paint.Style.STROKE);
		_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(_paint);
	}

	/**
	 * 绘制弧形 progress：圆的百分比
	 */
	public void drawQpath(Canvas canvas) {
		if (ConfigManager.DeviceConfig.densityDPI == 240) {
			STROKEWIDTH = 5;
		}
		paint.setColor(Color.rgb(0xdc, 0x2e, 0x0a));
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setAntiAlias(true); // 消除锯齿
		paint.setStrokeWidth(STROKEWIDTH); // 设置圆环的宽度

		RectF oval_1 = new RectF(STROKEWIDTH / 2 + offsetX, STROKEWIDTH / 2
				+ offsetY, widthSize - STROKEWIDTH / 2, heightSize
				- STROKEWIDTH / 2); // 用于定义的圆弧的形状和大小的界限

		// Sweep is the share not yet reached: drawProgress 25 gives (100 - 25) * 3.6 = 270 degrees
		// clockwise from -90, the top.
		float rate = (float) ((100 - drawProgress) * 3.6);

		LogUtil.d("draw progress = " + rate);
		canvas.drawArc(oval_1, -90, rate, false, paint); // 根据进度画圆弧

		paint.setColor(Color.argb(0x65, 0xdc, 0x2e, 0x0a));
		if (ConfigManager.DeviceConfig.densityDPI == 240) {
			paint.setStrokeWidth(2);
		} else {
			paint.setStrokeWidth(3);
		}

		RectF oval_2 = new RectF(offsetX, offsetY, widthSize, heightSize); // 用于定义的圆弧的形状和大小的界限
		canvas.drawArc(oval_2, 0, 360, false, paint);
		// oval_2 and oval_3 follow the outer and inner edges of the thick arc, because the arc's
		// stroke spans from offset to offset + STROKEWIDTH.
		RectF oval_3 = new RectF(STROKEWIDTH + offsetX, STROKEWIDTH + offsetY,
				widthSize - STROKEWIDTH, heightSize - STROKEWIDTH); // 用于定义的圆弧的形状和大小的界限
		canvas.drawArc(oval_3, 0, 360, false, paint);
	}

	/**
	 * 处理逻辑
	 */
	private void logic() {
		// A fractional target overshoots by up to one: from 49 toward 50.5 it draws 50, then 51,
		// and the next tick clears flag.
		if (drawProgress < progress) {
			drawProgress += 1;
			if (drawProgress > 100) {
				drawProgress = 100;
			}
		} else {
			flag = false;
		}
	}

	/**
	 * 绘图函数
	 */
	private void myDraw(Canvas canvas) {
		// ------绘制区域中心弧
		drawQpath(canvas);
	}

	/*
	 * draw 函数必备，直接在此函数中绘制图形以及设置即可
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		myDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		this.widthSize = widthSpecSize - offsetX;
		this.heightSize = heightSpecSize - offsetY;
	}

	/*
	 * run函数必备，刷新view
	 */
	@Override
	public void run() {
		LogUtil.d("run flag = " + flag);
		// The tick that clears flag still reposts once; that last call finds flag false and ends
		// the loop.
		if (flag) {
			invalidate();
			logic();
			handler.postDelayed(this, 33); // 当flag为false停止刷新界面
		}
	}

	/**
	 * Target and drawn value become equal, so a running loop stops on its next tick.
	 */
	public void setProgress(int progress) {
		if (paint == null) {
			paint = new Paint();
		}
		this.progress = progress;
		this.drawProgress = progress;
		invalidate();
	}

	public void setProgressWithReDraw(double progress) {
		this.progress = progress;
		if (paint == null) {
			paint = new Paint();
		}
		// Starts a loop only when none is running, so repeated calls just move the target.
		if (true != flag) {
			flag = true;
			handler.postDelayed(this, 33); // 当flag为false停止刷新界面
		}
	}
}
