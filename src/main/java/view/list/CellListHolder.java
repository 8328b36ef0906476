/*
 * Adds list-specific position fields and three text views to a calendar cell, and updateCanvas
 * writes the date header, lunar text and description into those views once they are assigned.
 */
package view.list;

import android.graphics.Rect;
import android.widget.TextView;

import view.calendar.CalendarView;
import view.calendar.CellTableHolder;

public class CellListHolder extends CellTableHolder {

	public int listPosition; 
	public int listLocation;
	/**
	 * -1 marks that no shown position or location has been set yet.
	 */
	public int showPosition = -1;
	public int showLocation = -1;

	TextView title;
	TextView subTitle, tv_describe;
	public CalendarView mainView;


	public CellListHolder(){
	}
	
	public CellListHolder(int year, int month, int dayOfMon, Rect rect, float textSize) {
		super(year, month, dayOfMon, rect, textSize);
	}
	
	public CellListHolder(int year, int month, int dayOfMon, Rect rect, float textSize, boolean bold) {
		super(year, month, dayOfMon, rect, textSize, bold);
	}
	
	public void updateCanvas(){
		// Drawing is skipped until title is assigned, and subTitle and tv_describe are then
		// assumed to be set too; null text becomes an empty string so no earlier text stays on
		// screen.
		if(title != null){
			title.setText(month + "月" + mDayOfMonth + "日 " + weekDescription);
			if(lunar !=null){
				subTitle.setText(lunar);
			}else{
				subTitle.setText("");
			}
			if(describe !=null){				
				tv_describe.setText(describe);
			}else{
				tv_describe.setText("");
			}
		}
	}
}
