/*
 * Draws one day cell of a month grid onto a Canvas inside its bound rectangle, and answers hit
 * tests against that rectangle. The constructor, or buildTextSize later, sizes two paints from the
 * given text size and ConfigManager.densityDPI: mPaint for the day number and textPaint for a
 * smaller label above it. A caller picks draw, drawToday, drawSelect or drawFirstDay, and each
 * centers the day number with dx and dy, which only the constructor computes. todaySize is static,
 * so sizing any instance changes the label size used by every instance.
 */
package view.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.ralrazo.storm.CalendarDemoActivity;
import com.ralrazo.storm.bean.Cell;
import com.ralrazo.storm.manager.ConfigManager;

/**
 * Calendar cell controller class
 */
public class CellTableHolder extends Cell {

	private static int todaySize;

	/**
	 * When null, draw skips the background fill and paints only text and marker.
	 */
	protected Paint backgroundPaint;

	
	protected Rect mBound = null;
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	
	int testDyDistance;

	float textSize;

	int dx;

	int dy;

	public CellTableHolder() {

	}

	/**
	 * Example with textSize 48: below 320 dpi gives 40 and a label size of 28, below 480 gives 40
	 * and 16, and 480 or more gives 36 and 8.
	 */
	public CellTableHolder(int year, int month, int dayOfMon,
			Rect rect, float textSize, boolean bold) {
		super(year, month, dayOfMon);
		mBound = rect;
		
		// text sizes depend on screen density
		if (ConfigManager.densityDPI<320) {
			
			this.textSize = textSize-8;
			todaySize= (int) (this.textSize-12);

		} else if (ConfigManager.densityDPI<480){
			
			this.textSize = textSize-8;
			todaySize= (int) (this.textSize-24);
		
		}else if (ConfigManager.densityDPI>=480){
			
			this.textSize = textSize-12;
			todaySize= (int) (this.textSize-28);

		}		
			
		mPaint.setTextSize(this.textSize);
		
		
		textPaint.setTextSize(todaySize);
		textPaint.setColor(Color.rgb(255, 255, 255));
		
		if (bold) {
			mPaint.setFakeBoldText(true);
			textPaint.setFakeBoldText(true);
		}
		// Half the measured width of the day number, so subtracting it from centerX centers the
		// text horizontally; buildTextSize does not recompute it.
		dx = (int) mPaint.measureText(String.valueOf(mDayOfMonth)) / 2;
		// Uses the textSize parameter rather than the adjusted field, e.g. 48 gives 48/2-4 = 20
		// pixels below centerY for the baseline.
		dy = (int)textSize / 2 -4;
	}
	
	
	/**
	 * Repeats the constructor's density rule on an existing cell; colors, bold and dx/dy are left
	 * unchanged.
	 */
	public void buildTextSize(float textSize){
	
		if (ConfigManager.densityDPI<320) {
		
		this.textSize = textSize-8;
		todaySize= (int) (this.textSize-12);

		} else if (ConfigManager.densityDPI<480){
		
		this.textSize = textSize-8;
		todaySize= (int) (this.textSize-24);
	
		}else if (ConfigManager.densityDPI>=480){
		
		this.textSize = textSize-12;
		todaySize= (int) (this.textSize-28);
	
		}		
		
		mPaint.setTextSize(this.textSize);
		
		
		textPaint.setTextSize(todaySize);
	}
	
	
	public void setBackgroundPaint(Paint paint){
		this.backgroundPaint = paint;
	}

	public CellTableHolder(int year, int month, int dayOfMon,
			Rect rect, float textSize) {
		this(year, month, dayOfMon, rect, textSize, true);
	}

	/**
	 * draw cell date
	 * 
	 * @param canvas
	 *            Canvas
	 */
	protected void draw(Canvas canvas) {
		
		if (backgroundPaint != null) {
			canvas.drawRect(mBound, backgroundPaint);
		}
		
		// The marker bitmap is added only when ConfigManager.compareShow accepts this cell and
		// isShowAll is false.
		if(ConfigManager.compareShow(this) && ConfigManager.isShowAll==false ){
		
			if (ConfigManager.densityDPI==240) {
			int Dx = CalendarDemoActivity.bmpPoint.getWidth()/2;
			int Dy = CalendarDemoActivity.bmpPoint.getHeight();
	
				canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx, mBound.centerY()+dy, mPaint);
				// Bitmap is centered horizontally with its bottom edge 5 pixels above the cell
				// bottom at 240 dpi.
				canvas.drawBitmap(CalendarDemoActivity.bmpPoint, mBound.centerX()-Dx, mBound.bottom-Dy-5, mPaint);
			}else{
			
				int Dx = CalendarDemoActivity.bmpPoint.getWidth()/2;
				int Dy = CalendarDemoActivity.bmpPoint.getHeight();
				
					canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx, mBound.centerY()+dy, mPaint);
					// Other densities lift the marker 9 pixels above the cell bottom.
					canvas.drawBitmap(CalendarDemoActivity.bmpPoint, mBound.centerX()-Dx, mBound.bottom-Dy-9, mPaint);
			}
		
		}else{
			
			canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx, mBound.centerY()+dy, mPaint);
		
		}
	}

	/**
	 * draw date for today
	 * 
	 * @param canvas
	 *            Canvas
	 */
	protected void drawToday(Canvas canvas) {
		int totalHeight = (int)(todaySize + textSize);
		// Label baseline sits above center, number below, e.g. centerY 100, todaySize 16, textSize
		// 40 gives drawy 90, label at 89, number at 132.
		int drawy = mBound.centerY() - (todaySize) / 2 - 2;
		int todayX = (int) textPaint.measureText("今天") / 2;
		canvas.drawText("今天", mBound.centerX() - todayX, drawy - 1,
				textPaint);
		canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx,
				drawy + textSize + 2, mPaint);
	}

	protected void drawSelect(Canvas canvas) {
		int totalHeight = (int)(todaySize + textSize);
		int drawy = mBound.centerY() - (todaySize) / 2 - 2;
		// Month number followed by the month character, e.g. month 3 gives "3月".
		String drawString = String.valueOf(month) + "月";
		int todayX = (int) textPaint.measureText(drawString) / 2;
		// Resets to white because drawFirstDay recolors the same textPaint, and that color
		// otherwise persists into later calls.
		textPaint.setColor(Color.rgb(255, 255, 255));
		canvas.drawText(drawString, mBound.centerX() - todayX, drawy - 1,
				textPaint);
		canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx,
				drawy + textSize + 2, mPaint);
	}

	protected void drawFirstDay(Canvas canvas) {
		int totalHeight = (int)(todaySize + textSize);
		int drawy = mBound.centerY() - (todaySize) / 2 - 2;

		Log.v("TAG", "draw month = " + month);
		String drawString = String.valueOf(month) + "月";

		Log.v("TAG", "draw month = " + drawString);

		int todayX = (int) textPaint.measureText(drawString) / 2;
		// The month label takes the day number's color and keeps it in textPaint until drawSelect
		// resets it.
		textPaint.setColor(mPaint.getColor());

		canvas.drawText(drawString, mBound.centerX() - todayX, drawy - 1,
				textPaint);
		canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx,
				drawy + textSize + 2, mPaint);
		
		
		if(ConfigManager.compareShow(this) && ConfigManager.isShowAll==false){
			
			if (ConfigManager.densityDPI==240) {
			int Dx = CalendarDemoActivity.bmpPoint.getWidth()/2;
			int Dy = CalendarDemoActivity.bmpPoint.getHeight();			
			// Both density branches place the marker 2 pixels above the cell bottom.
			canvas.drawBitmap(CalendarDemoActivity.bmpPoint, mBound.centerX()-Dx, mBound.bottom-Dy-2, mPaint);
			}else{			
			int Dx = CalendarDemoActivity.bmpPoint.getWidth()/2;
			int Dy = CalendarDemoActivity.bmpPoint.getHeight();					
			canvas.drawBitmap(CalendarDemoActivity.bmpPoint, mBound.centerX()-Dx, mBound.bottom-Dy-2, mPaint);
			}
		
		}
	}

	public boolean hitTest(int x, int y) {
		// Rect.contains counts left and top edges but not right and bottom; needs mBound set,
		// which the no-argument constructor leaves null.
		return mBound.contains(x, y);
	}

	public Rect getBound() {
		return mBound;
	}

	@Override
	public String toString() {
		return String.valueOf(mDayOfMonth) + "(" + mBound.toString() + ")";
	}
}
