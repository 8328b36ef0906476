package com.ralrazo.storm.activity.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.View;

import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.activity.calendar.adapter.CellListHolder;
import com.ralrazo.storm.bean.xrz1_2.Cell;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 一个月的日历：drawLines 行，每行 7 天。section 是它在六个月中的序号（0 为两个月前）。
 * 第一次测量时生成每天的 CellListHolder，按日期顺序接到 CalendarDemoActivity.list 后面。
 */
public class CalendarView extends View {

	public interface OnMonthChangeListener {
		void onMonthChanged();
	}

	public CellListHolder mTouchedCell;
	public CellListHolder mToday;
	public int mCellHeight;
	public int section = 2;

	private int drawLines;
	private MonthDisplayHelper mHelper;
	private ArrayList<CellListHolder> cells;
	private OnMonthChangeListener monthChangeListener;
	private Paint selectPaint = new Paint();
	private Paint todayPaint = new Paint();

	public CalendarView(Context context, AttributeSet attrs, int drawLines) {
		super(context, attrs);
		this.drawLines = drawLines;
		Calendar c = Calendar.getInstance();
		mHelper = new MonthDisplayHelper(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.getFirstDayOfWeek());
		selectPaint.setColor(Color.rgb(74, 144, 226));
		todayPaint.setColor(Color.rgb(230, 90, 60));
	}

	public void setMonthChangeListener(OnMonthChangeListener listener) {
		monthChangeListener = listener;
	}

	public void previousMonth() {
		mHelper.previousMonth();
		section--;
		monthChanged();
	}

	public void nextMonth() {
		mHelper.nextMonth();
		section++;
		monthChanged();
	}

	private void monthChanged() {
		if (monthChangeListener != null) {
			monthChangeListener.onMonthChanged();
		}
		invalidate();
	}

	public CellListHolder getmTouchedCell() {
		return mTouchedCell;
	}

	/**
	 * 点中的那天成为 mTouchedCell；不在任何一天上时为 null。
	 */
	public CellListHolder getCellAtPoint(int x, int y) {
		mTouchedCell = null;
		if (cells != null) {
			for (CellListHolder cell : cells) {
				if (cell.hitTest(x, y)) {
					mTouchedCell = cell;
				}
			}
		}
		return mTouchedCell;
	}

	/**
	 * 格子为正方形，宽度的七分之一。宽度第一次已知时生成格子（字号随格子大小）。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mCellHeight = width / 7;
		if (cells == null && width > 0) {
			buildCells();
		}
		for (int i = 0; cells != null && i < cells.size(); i++) {
			cells.get(i).getBound().set(i % 7 * width / 7, i / 7 * mCellHeight, (i % 7 + 1) * width / 7, (i / 7 + 1) * mCellHeight);
		}
		setMeasuredDimension(width, drawLines * mCellHeight);
	}

	private void buildCells() {
		cells = new ArrayList<CellListHolder>();
		Calendar c = Calendar.getInstance();
		String today = new Cell(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).dayDescription;
		for (int row = 0; row < drawLines; row++) {
			int[] digits = mHelper.getDigitsForRow(row);
			for (int column = 0; column < 7; column++) {
				// 不在本月的格子属于上个月（第一行）或下个月
				int month = mHelper.getYear() * 12 + mHelper.getMonth();
				boolean isCurrentMonth = mHelper.isWithinCurrentMonth(row, column);
				if (!isCurrentMonth) {
					month += row == 0 ? -1 : 1;
				}
				CellListHolder cell = new CellListHolder(month / 12, month % 12 + 1, digits[column], new Rect(), mCellHeight / 2f, isCurrentMonth);
				cell.setweekday((column + mHelper.getWeekStartDay() - 1) % 7);
				cell.mainView = this;
				if (cell.dayDescription.equals(today)) {
					mToday = cell;
					CalendarDemoActivity.today = cell;
				}
				if (CalendarDemoActivity.listData != null) {
					for (Cell flags : CalendarDemoActivity.listData) {
						if (cell.dayDescription.equals(flags.dayDescription)) {
							cell.hasShowM = flags.hasShowM;
							cell.hasShowP = flags.hasShowP;
							cell.hasShowD = flags.hasShowD;
							cell.hasShowS = flags.hasShowS;
							cell.hasShowE = flags.hasShowE;
							cell.hasShowT = flags.hasShowT;
							cell.hasShowF = flags.hasShowF;
						}
					}
				}
				cell.listLocation = CalendarDemoActivity.list.size();
				CalendarDemoActivity.list.add(cell);
				cells.add(cell);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cells == null) {
			return;
		}
		for (CellListHolder cell : cells) {
			if (cell == mToday) {
				canvas.drawRect(cell.getBound(), todayPaint);
				cell.drawToday(canvas);
			} else if (cell == mTouchedCell) {
				canvas.drawRect(cell.getBound(), selectPaint);
				cell.drawSelect(canvas);
			} else if (cell.mDayOfMonth == 1) {
				cell.drawFirstDay(canvas);
			} else {
				cell.draw(canvas);
			}
		}
	}
}
