/*
 * Holds references to the views of one list row, with no logic: header views, five base-info rows,
 * each with a layout, icon, title and badge, plus four separators, and a second group of ten noti
 * rows. All fields are public and are set and read by other code.
 */
package com.ralrazo.storm.activity.calendar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MotifListHolder_s {

	public TextView tv;
	public TextView tv_loadtitle;
	public TextView subtv;
	public View frame2;
	public View frame1;
	public ImageView iv_recommand;
	// ///////////////////////////////
	public ImageView iv_arrow;
	public TextView subTitlePresent;
	// ////////////////////////////////
	public View motifFrame1;

	// Base InfoArea part

	// 1
	public View layout1;
	public ImageView titleIcon1;
	public TextView baseTitle1;
	public TextView baseTab1;
	// 2
	public View layout2;
	public ImageView titleIcon2;
	public TextView baseTitle2;
	public TextView baseTab2;
	// 3
	public View layout3;
	public ImageView titleIcon3;
	public TextView baseTitle3;
	public TextView baseTab3;
	// 4
	public View layout4;
	public ImageView titleIcon4;
	public TextView baseTitle4;
	public TextView baseTab4;
	// 5
	public View layout5;
	public ImageView titleIcon5;
	public TextView baseTitle5;
	public TextView baseTab5;
	/**
	 * Separator lineN lies between base-info row N and row N+1.
	 */
	public View line1, line2, line3, line4;

	/**
	 * Container for the ten noti rows. Each noti row adds a noti_publishN view to the layout,
	 * icon, title and badge set.
	 */
	public View noti_frame;
	// 1
	public View noti_layout1;
	public ImageView noti_titleIcon1;
	public TextView noti_baseTitle1;
	public TextView noti_baseTab1;
	public View noti_publish1;
	// 2
	public View noti_layout2;
	public ImageView noti_titleIcon2;
	public TextView noti_baseTitle2;
	public TextView noti_baseTab2;
	public View noti_publish2;
	// 3
	public View noti_layout3;
	public ImageView noti_titleIcon3;
	public TextView noti_baseTitle3;
	public TextView noti_baseTab3;
	public View noti_publish3;
	// 4
	public View noti_layout4;
	public ImageView noti_titleIcon4;
	public TextView noti_baseTitle4;
	public TextView noti_baseTab4;
	public View noti_publish4;
	// 5
	public View noti_layout5;
	public ImageView noti_titleIcon5;
	public TextView noti_baseTitle5;
	public TextView noti_baseTab5;
	public View noti_publish5;
	// 6
	public View noti_layout6;
	public ImageView noti_titleIcon6;
	public TextView noti_baseTitle6;
	public TextView noti_baseTab6;
	public View noti_publish6;
	// 7
	public View noti_layout7;
	public ImageView noti_titleIcon7;
	public TextView noti_baseTitle7;
	public TextView noti_baseTab7;
	public View noti_publish7;
	// 8
	public View noti_layout8;
	public ImageView noti_titleIcon8;
	public TextView noti_baseTitle8;
	public TextView noti_baseTab8;
	public View noti_publish8;
	// 9
	public View noti_layout9;
	public ImageView noti_titleIcon9;
	public TextView noti_baseTitle9;
	public TextView noti_baseTab9;
	public View noti_publish9;
	// 10
	public View noti_layout10;
	public ImageView noti_titleIcon10;
	public TextView noti_baseTitle10;
	public TextView noti_baseTab10;
	public View noti_publish10;

	/**
	 * Unlike the base-info group, this group has one separator per row, ten in all.
	 */
	public View noti_line1;
	public View noti_line2;
	public View noti_line3;
	public View noti_line4;
	public View noti_line5;
	public View noti_line6;
	public View noti_line7;
	public View noti_line8;
	public View noti_line9;
	public View noti_line10;

}
