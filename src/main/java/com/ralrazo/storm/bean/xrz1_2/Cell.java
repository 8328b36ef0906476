/*
 * Holds one calendar day. The constructor normalises year and month and builds a zero-padded
 * yyyy-MM-dd key in dayDescription. setweekday picks a weekday label, and the public lists and
 * flags are left for other code to fill.
 */
package com.ralrazo.storm.bean.xrz1_2;

import android.util.Log;

import com.ralrazo.storm.activity.calendar.adapter.MotifListHolder;

import java.util.List;

public class Cell {

	/**
	 *@uml.property  name="year"
	 */
	public int year;

	/**
	 *@uml.property  name="month"
	 */
	public int month;

	public int day;

	public String weekDescription;

	public String dayDescription;

	public String describe;

	/**
	 *@uml.property  name="mDayOfMonth"
	 */
	public int mDayOfMonth = 1;
	public boolean hasShowM = false;
	public boolean hasShowE = false;
	public boolean hasShowD = false;
	public boolean hasShowT = false;
	public boolean hasShowP = false;
	public boolean hasShowF = false;

	/**
	 *@uml.property  name="hasShowS"
	 */
	public boolean hasShowS = false;

	public boolean isLoadDone;

	// TODO ？用枚举+图片显示
	public String lunar;

	public List<MotifListHolder> motifs;
	public List<Zx> noti;

	public Cell() {
	}

	/**
	 * Month 0 is read as December of the previous year. Months above 12 roll over into the
	 * following year(s).
	 */
	public Cell(int year_, int month_, int date_) {
		year = year_;
		month = month_;
		if (month == 0) {
			month = 12;
			year = year_ - 1;
		}
		mDayOfMonth = date_;

		// Month 0 was already turned into December above, so only values above 12 reach this
		// branch. Example: year 2020, month 14 gives year 2020 + 13/12 = 2021 and month 13 % 12 +
		// 1 = 2.
		if (month > 12) {
			year = year + (month - 1) / 12;
			month = (month - 1) % 12 + 1;
			Log.v("TAG", "month = " + month);
		}

		// Padding single digits makes month 3, day 5 of 2021 come out as 2021-03-05.
		String monthString = "";
		if (month < 10)
			monthString = "0" + month;
		else
			monthString = month + "";
		String dayString = "";
		if (mDayOfMonth < 10)
			dayString = "0" + mDayOfMonth;
		else
			dayString = mDayOfMonth + "";

		dayDescription = year + "-" + monthString + "-" + dayString;// yyyy-MM-dd
	}

	/**
	 * Return current day of month.
	 * 
	 * @return
	 */
	public int getDayOfMonth() {
		return mDayOfMonth;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	public void setweekday(int i) {
		day = i;
		// 0 maps to the Sunday label and 1 through 5 to Monday through Friday; any other value,
		// such as 6, 7 or a negative, falls to the Saturday label.
		switch (i) {
		case 0:
			weekDescription = "星期日";
			break;
		case 1:
			weekDescription = "星期一";
			break;
		case 2:
			weekDescription = "星期二";
			break;
		case 3:
			weekDescription = "星期三";
			break;
		case 4:
			weekDescription = "星期四";
			break;
		case 5:
			weekDescription = "星期五";
			break;
		default:
			weekDescription = "星期六";
			break;
		}
	}
}
