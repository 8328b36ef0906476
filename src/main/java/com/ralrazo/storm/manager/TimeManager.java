/*
 * Computes the layout and date range of a scrolling calendar covering six months, from two months
 * before the current month to three after it, using MonthDisplayHelper's grid of six seven-day
 * rows per month. calcDrawLine decides how many rows one month takes. getDrawHeight and
 * getDrawTotalCell add those counts up into pixel offsets and cell offsets. getFirstTime*,
 * getLastTimeWithFormat, format and compareTime give the dates of the edge cells and convert dates
 * to and from yyyy-MM-dd strings. Every method is static and builds its helper from the current
 * clock, so results change when the month does.
 */
package com.ralrazo.storm.manager;

import android.util.Log;
import android.util.MonthDisplayHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeManager {

    /**
     * Returns the row count for the month distineMonth away from the current one (negative means
     * earlier). The count is 5, or 4 when the month's fifth row is the same week as the next
     * month's first row, so that week is drawn once, under the following month.
     */
    public static int calcDrawLine(int distineMonth){
        int maxLine = 5;
        Calendar c = Calendar.getInstance();
        MonthDisplayHelper mHelper = new MonthDisplayHelper(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.getFirstDayOfWeek());
        int currentMonth = mHelper.getMonth();
        int currentYear = mHelper.getYear();
        if (distineMonth < 0){
            for (int i = 0; i < Math.abs(distineMonth); i++) {
                mHelper.previousMonth();
            }
        }else {
            for (int i = 0; i < Math.abs(distineMonth); i++) {
                mHelper.nextMonth();
            }
        }
        // If the target month is at least three months after today's, counting across years,
        // it keeps all five rows without the overlap check.
        if ((mHelper.getYear() - currentYear) * 12 + mHelper.getMonth() - currentMonth >= 3){
            return maxLine;
        }else {
            // a month needs one line less when its fifth row already starts the next month
            int[] n = mHelper.getDigitsForRow(4);
            mHelper.nextMonth();
            int[] d = mHelper.getDigitsForRow(0);
            // The two first cells show the same day only when both rows are one week, for example
            // when row 4 and the next month's row 0 both open on day 27.
            if (n[0] == d[0]) {
                return  maxLine - 1;
            }
        }
        return maxLine;
    }

    /**
     * Returns the cumulative bottom edge in pixels for months -2 to +3: entry i sums
     * calcDrawLine(j) * mCellHeight for j from -2 to i-2. Row counts 5, 4, 5 and a height of 100
     * give 500, 900, 1400; month +3 always adds five rows because of the three-month check.
     */
    public static int[] getDrawHeight(int mCellHeight){
        int drawheight[] = new int[6];
        int lastHeight = 0;
        int j = -2;
        for (int i = 0; i < drawheight.length ; i++) {
            drawheight[i] = lastHeight + calcDrawLine(j) * mCellHeight;
            lastHeight = drawheight[i];
            j++;
        }
        return drawheight;
    }


    /**
     * Returns the first cell index of months -2 to +3: entry 0 is 0, and entry i adds seven cells
     * per row of month i-3. Counts 5 and 4 give 0, 35, 63.
     */
    public static int[] getDrawTotalCell(){
        int drawTotalCell[] = new int[6];
        drawTotalCell[0] = 0;
        int lastCount = 0;
        int j = -2;
        for (int i = 1; i < drawTotalCell.length ; i++) {
            drawTotalCell[i] = lastCount + calcDrawLine(j) * 7;
            lastCount = drawTotalCell[i];
            j++;
        }
        return drawTotalCell;
    }

    /**
     * Returns the date as yyyy-MM-dd in the default time zone, or null for a null date or a
     * formatting failure.
     */
    public static String format(Date date){
        if (date == null){
            Log.v("TAG","date = null");
            return null;
        }else {
            Log.v("TAG","date = " +  date.getDate());
            try {
                SimpleDateFormat df =new SimpleDateFormat("yyyy-MM-dd");
                String result = df.format(date);
                Log.v("TAG","date = " + result);
                return  result;
            }catch (Exception e) {
                Log.e("TAG", "e.getMessage = " + e.getMessage());
                return null;
            }
        }
    }
    /**
     * Like the one-argument form, but with a caller-given pattern; a null or invalid pattern
     * throws in the constructor, is caught and gives null.
     */
    public static String format(Date date,String format){
        if (date == null){
            Log.v("TAG","date = null");
            return null;
        }else {
            Log.v("TAG","date = " +  date.getDate());
            try {
                SimpleDateFormat df =new SimpleDateFormat(format);
                String result = df.format(date);
                Log.v("TAG","date = " + result);
                return  result;
            }catch (Exception e) {
                Log.e("TAG", "e.getMessage = " + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Returns whole days from targetTime to srcTime, both yyyy-MM-dd: a source one day later gives
     * 1, and one three days earlier gives -3. Null or unparsable input gives the sentinel
     * -1234567.
     */
    public static int compareTime(String srcTime,String targetTime){
        if (srcTime != null && targetTime != null){
            SimpleDateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // At midnight UTC every day is exactly 24 hours long, so daylight-saving changes
            // cannot make the division come out one short.
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date d1 = df.parse(srcTime + " 00:00:00");
                Date d2 = df.parse(targetTime + " 00:00:00");
                int days = (int) ((d1.getTime() - d2.getTime()) / (24 * 60 * 60 * 1000));
                Log.v("TAG", "src time = " + srcTime + "    targetTime = " + targetTime + "    days = " + days);
                return days;
            }catch (Exception e) {
                Log.v("TAG","exception e = " + e.getMessage());
                return  -1234567;
            }
        }
        return -1234567;
    }

    /**
     * Returns, as milliseconds, local midnight of the first visible cell, which is the same date
     * getFirstTimeWithFormat builds. A parse failure gives 0.
     */
    public static long getFirstTime(){
        Calendar c = Calendar.getInstance();
        MonthDisplayHelper mHelper = new MonthDisplayHelper(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.getFirstDayOfWeek());

        mHelper.previousMonth();
        mHelper.previousMonth();

        // d[0] is read before the step back below, so it stays the first grid cell of month -2
        // even when that day belongs to the month before.
        int[] d = mHelper.getDigitsForRow(0);
        // 第一格在上个月时，年月取上个月的
        if (!mHelper.isWithinCurrentMonth(0, 0)) {
            mHelper.previousMonth();
        }
        String year = ""+mHelper.getYear();
        int month = mHelper.getMonth() + 1 ;
        String smonth;
        if (month<10){
            smonth = "0"+month;
        }else {
            smonth=""+month;
        }

        int day = d[0];
        String sday;

        if (day<10){
            sday = "0"+day;
        }else {
            sday = ""+day;
        }
        String time = year +"-"+smonth + "-" + sday;
        Log.v("TAG", "first time = " + time);
        SimpleDateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(time + " 00:00:00");
            return d1.getTime();
        }catch (ParseException e) {
            e.printStackTrace();
        }
       return 0;
    }

    /**
     * Gives getFirstTime's date as a string; the two copies of this logic must change together.
     * For example, if month -2's grid opens on day 26 of the prior month, the year and month come
     * from that prior month.
     */
    public static String getFirstTimeWithFormat(){
        Calendar c = Calendar.getInstance();
        MonthDisplayHelper mHelper = new MonthDisplayHelper(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.getFirstDayOfWeek());
        mHelper.previousMonth();
        mHelper.previousMonth();
        int[] d = mHelper.getDigitsForRow(0);
        // 第一格在上个月时，年月取上个月的
        if (!mHelper.isWithinCurrentMonth(0, 0)) {
            mHelper.previousMonth();
        }
        String year = ""+mHelper.getYear();
        int month = mHelper.getMonth() + 1 ;
        String smonth;
        if (month<10){
            smonth = "0"+month;
        }else {
            smonth=""+month;
        }

        int day = d[0];
        String sday;

        if (day<10){
            sday = "0"+day;
        }else {
            sday = ""+day;
        }
        String time =  year +"-"+smonth + "-" + sday;
        Log.v("TAG", "first time2 = " + time);
        return time;
    }
    public static String getLastTimeWithFormat(){
        Calendar c = Calendar.getInstance();
        MonthDisplayHelper mHelper = new MonthDisplayHelper(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.getFirstDayOfWeek());
        mHelper.nextMonth();
        mHelper.nextMonth();
        mHelper.nextMonth();
        mHelper.getMonth();
        String year;
        String smonth;
        int[] d = mHelper.getDigitsForRow(4);
        int day ;
        // Cells in row 4 of the month itself are at least 22, so a value below 7 means the row
        // already reaches into the next month and ends the grid.
        if (d[6] < 7){
            day = d[6];
        }else {
             int[] l = mHelper.getDigitsForRow(5);
            // A sixth row ending on 7 holds only the next month's first week, so it is dropped,
            // and the target month's own last day in row 4 is used.
            if (l[6] == 7){
                day = d[6];
            }else {
                day = l[6];
            }
        }
        int month =  mHelper.getMonth();
        String sday;
        int lastyear =  mHelper.getYear();
        // A day below 7 is taken as the following month: the zero-based month gets 2, otherwise 1.
        // For example, index 11 with day 3 gives 13, which the wrap below turns into month 1 of
        // the next year.
        if (day < 7 ){
            month = month + 2;
        }else {
            month = month + 1;
        }
        if (month > 12){
            month = 1;
            lastyear++;
        }
        year = "" + lastyear;
        if (month<10){
            smonth = "0"+month;
        }else {
            smonth=""+month;
        }

        if (day<10){
            sday = "0"+day;
        }else {
            sday = ""+day;
        }
        String time = year +"-"+smonth + "-" + sday;
        Log.v("TAG", "last time = " + time);
        return time;
    }
}
