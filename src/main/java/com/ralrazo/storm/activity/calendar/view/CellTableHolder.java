/*
 * Draws one day cell of a month calendar grid onto a Canvas inside a bounding Rect, extending
 * Cell, which supplies the date fields mDayOfMonth and month. The constructor or buildTextSize
 * derives a day-number size and a smaller label size from the screen density and applies them to
 * two paints. draw, drawToday, drawSelect and drawFirstDay then use those sizes and the centering
 * offsets dx and dy to place the text. A marker bitmap from CalendarDemoActivity is added near the
 * bottom when ConfigManager.compareShow accepts this cell and ConfigManager.isShowAll is false.
 */
package com.ralrazo.storm.activity.calendar.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.bean.xrz1_2.Cell;
import com.ralrazo.storm.manager.ConfigManager;

public class CellTableHolder extends Cell {

	/**
	 * Cell area in view coordinates, read by every draw method, hitTest and toString, so it must
	 * be set through a bounded constructor before any of them runs; the no-argument constructor
	 * leaves it null.
	 */
	protected Rect mBound = null;
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint backgroundPaint;
	float textSize;
	/**
	 * Static, so each construction or buildTextSize call sets the label size for every cell, not
	 * just this one.
	 */
	private static int todaySize;
	int dx;
	int dy;
	int testDyDistance;

	public CellTableHolder() {
		super();
	}

	public CellTableHolder(int year, int month, int dayOfMon, Rect bound, float textSize, boolean isCurrentMonth) {
		super(year, month, dayOfMon);

		mBound = bound;
		// Example: densityDPI 320 with textSize 40 fails the first test and takes the second
		// branch, giving this.textSize 32 and todaySize 8; at 480 or above the same input gives 28
		// and 0.
		if(ConfigManager.DeviceConfig.densityDPI < 320) {
			this.textSize = textSize - 8f;
			todaySize = (int) (this.textSize - 12);
		} else if(ConfigManager.DeviceConfig.densityDPI < 480) {
			this.textSize = textSize - 8f;
			todaySize = (int) (this.textSize - 24);
		} else if(ConfigManager.DeviceConfig.densityDPI >= 480) {
			this.textSize = textSize - 12f;
			todaySize = (int) (this.textSize - 28);
		}
		mPaint.setTextSize(this.textSize);
		textPaint.setTextSize(todaySize);
		textPaint.setColor(Color.rgb(255, 255, 255));
		if (isCurrentMonth) {
			mPaint.setFakeBoldText(true);
			textPaint.setFakeBoldText(true);
		}
		// Measured after the size and bold flag are applied, since both change the width;
		// buildTextSize does not recompute dx.
		dx = (int) mPaint.measureText(String.valueOf(mDayOfMonth)) / 2;
		// Uses the textSize parameter, not the reduced field, and the cast applies before
		// dividing, so 40f gives 40/2 - 4 = 16.
		dy = (int) textSize / 2 - 4;
	}

	public CellTableHolder(int year, int month, int dayOfMon, Rect bound, float textSize) {
		this(year, month, dayOfMon, bound, textSize, true);
	}

	public void buildTextSize(float textSize) {
		if(ConfigManager.DeviceConfig.densityDPI < 320) {
			this.textSize = textSize - 8f;
			todaySize = (int) (this.textSize - 12);
		} else if(ConfigManager.DeviceConfig.densityDPI < 480) {
			this.textSize = textSize - 8f;
			todaySize = (int) (this.textSize - 24);
		} else if(ConfigManager.DeviceConfig.densityDPI >= 480) {
			this.textSize = textSize - 12f;
			todaySize = (int) (this.textSize - 28);
		}
		mPaint.setTextSize(this.textSize);
		textPaint.setTextSize(todaySize);
	}

	protected void draw(Canvas canvas) {
		if (backgroundPaint != null) {
			canvas.drawRect(mBound, backgroundPaint);
		}
		if(ConfigManager.compareShow(this) && !ConfigManager.isShowAll) {
			// The marker is centered horizontally with its bottom 5 pixels above the cell bottom
			// at 240 dpi and 9 pixels above it otherwise.
			if(ConfigManager.DeviceConfig.densityDPI == 240) {
				int tmpDx = CalendarDemoActivity.bmpPoint.getWidth() / 2;
				int tmpDy = CalendarDemoActivity.bmpPoint.getHeight();
				canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx, mBound.centerY() + dy, mPaint);
				canvas.drawBitmap(CalendarDemoActivity.bmpPoint, mBound.centerX() - tmpDx, mBound.bottom - tmpDy - 5, mPaint);
			} else {
				int tmpDx = CalendarDemoActivity.bmpPoint.getWidth() / 2;
				int tmpDy = CalendarDemoActivity.bmpPoint.getHeight();
				canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx, mBound.centerY() + dy, mPaint);
				canvas.drawBitmap(CalendarDemoActivity.bmpPoint, mBound.centerX() - tmpDx, mBound.bottom - tmpDy - 9, mPaint);
			}
		}else{
			canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx, mBound.centerY() + dy, mPaint);
		}
	}

	/**
	 * Draws the month followed by "月" above the day number, both in orange, then restores only
	 * mPaint's color; textPaint stays orange until drawSelect sets it white again.
	 */
	protected void drawFirstDay(Canvas canvas) {
		int i = (int) (todaySize + textSize);
		// Example: centerY 50, todaySize 8 and textSize 32 give drawy 44, the label baseline at 43
		// and the day number baseline at 44 + 32 + 2 = 78.
		int drawy = mBound.centerY() - todaySize / 2 - 2;
		Log.v("TAG", "draw month = " + month);
		String drawString = String.valueOf(month) + "月";
		Log.v("TAG", "draw month = " + drawString);
		int todayX = (int) (textPaint.measureText(drawString) / 2);
		
		// 设置为橘色
		int c = mPaint.getColor();
		mPaint.setColor(Color.rgb(255, 213, 110));
		textPaint.setColor(mPaint.getColor());
		canvas.drawText(drawString, mBound.centerX() - todayX, drawy - 1, textPaint);
		canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx, drawy + textSize + 2, mPaint);
		mPaint.setColor(c);
		
		// 画标记点
		if(ConfigManager.compareShow(this) && !ConfigManager.isShowAll) {
			if(ConfigManager.DeviceConfig.densityDPI == 240) {
				int tmpDx = CalendarDemoActivity.bmpPoint.getWidth() / 2;
				int tmpDy = CalendarDemoActivity.bmpPoint.getHeight();
				canvas.drawBitmap(CalendarDemoActivity.bmpPoint, mBound.centerX() - tmpDx, mBound.bottom - tmpDy - 2, mPaint);
			} else {
				final int tmpDx = CalendarDemoActivity.bmpPoint.getWidth() / 2;
				final int tmpDy = CalendarDemoActivity.bmpPoint.getHeight();
				canvas.drawBitmap(CalendarDemoActivity.bmpPoint, mBound.centerX() - tmpDx, mBound.bottom - tmpDy - 2, mPaint);
			}
		}
	}
	
	protected void drawSelect(Canvas canvas) {
		int i = (int) (todaySize + textSize);
		int drawy = mBound.centerY() - todaySize / 2 - 2;
		String drawString = String.valueOf(month) + "月";
		int todayX = (int) (textPaint.measureText(drawString) / 2);
		textPaint.setColor(Color.rgb(255, 255, 255));
		canvas.drawText(drawString, mBound.centerX() - todayX, drawy - 1, textPaint);
		canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx, drawy + textSize + 2, mPaint);
	}
	
	protected void drawToday(Canvas canvas) {
		int i = (int) (todaySize + textSize);
		int drawy = mBound.centerY() - todaySize / 2 - 2;
		String drawString = "今天";
		int todayX = (int) (textPaint.measureText(drawString) / 2);
		canvas.drawText(drawString, mBound.centerX() - todayX, drawy - 1, textPaint);
		canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx, drawy + textSize + 2, mPaint);
	}

	public Rect getBound() {
		return mBound;
	}

	/**
	 * Rect.contains counts the left and top edges but not the right and bottom ones, so adjacent
	 * cells never both claim a point.
	 */
	public boolean hitTest(int x, int y) {
		return mBound.contains(x, y);
	}

	public void setBackgroundPaint(Paint paint) {
		backgroundPaint = paint;
	}

	public String toString() {
		return String.valueOf(mDayOfMonth) + "(" + mBound.toString() + ")";
	}
}
