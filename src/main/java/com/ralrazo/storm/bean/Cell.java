/*
 * Holds one day slot of a calendar: its normalized year, month and day, a zero-padded date string,
 * a week name, lunar and description text, and the motif and notice lists shown for that day. The
 * three-argument constructor corrects month 0 and months above 12 before it builds dayDescription,
 * so for those inputs the string matches the stored year and month. The hasShow flags and
 * isLoadDone are plain state that callers set; the no-argument constructor leaves mDayOfMonth at 1
 * and dayDescription null.
 */
package com.ralrazo.storm.bean;

import android.util.Log;

import java.util.List;

import view.list.MotifListHolder;

/**
 * 日历中一个cell 
 */
public class Cell {

	public int day;
	public int year;
	public int month;
	public int mDayOfMonth = 1;
	public String lunar;
	public String describe;
	public boolean hasShowM = false;
	public boolean hasShowE = false;
	public boolean hasShowT = false;
	public boolean hasShowD = false;
	public boolean hasShowP = false;
	public boolean hasShowF = false;
	public boolean hasShowS = false;
	public boolean isLoadDone;
	
    public int getYear() 
	{
		return year;
	}
	public int getMonth() 
	{
		return month;
	}
    public int getDayOfMonth() 
    {
        return mDayOfMonth;
    }
    public String weekDescription;
    public String dayDescription;
    public List<MotifListHolder> motifs;
    public List<Zx> noti;
 
    public Cell() {
    	
    }
    
    public Cell(int year, int month, int dayOfMonth) {
    	this.year = year;
    	this.month = month;
    	// 月份为0表示上一年的12月
    	if(this.month == 0) {
    		this.month = 12;
    		--this.year;
    	}
        mDayOfMonth = dayOfMonth;
        // Months above 12 roll over into the following year(s), e.g. 13 gives January of the next year.
        if(this.month>12) {
        	// Worked example: year Y with month 25 gives year Y + 24/12 = Y+2 and month 24 % 12 +
        	// 1 = 1, so January two years on.
        	this.year += (this.month - 1) / 12;
        	this.month = (this.month - 1) % 12 + 1;
			Log.v("TAG", "month = "+this.month);
        }
        
        // Month and day are padded to two digits, so month 3 with day 7 yields Y-03-07. The day
        // itself is never range-checked.
        String mReal = "";
        if(this.month<10) {
        	mReal = "0"+this.month;
        } else {
        	mReal = ""+this.month;
        }
        
        String dReal = "";
        if(mDayOfMonth<10) {
        	dReal = "0"+mDayOfMonth;
        } else {
        	dReal = ""+mDayOfMonth;
        }
        this.dayDescription = this.year+"-"+mReal+"-"+dReal;
    }
	
	/**
	 * Stores the raw value in day and picks the Chinese weekday name, with 0 as Sunday. Any value
	 * outside 0 to 5, including 6 and negatives, falls to the default and becomes Saturday.
	 */
	public void setweekday(int weekday) {
		this.day = weekday;
		switch(weekday) {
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
