/*
 * Feeds an expandable calendar list. Each group is a CellListHolder day from data, and its
 * children are that day's motif rows, with one notification row in front when the day's noti list
 * is non-empty. Row views are recycled through tag holders (CellListHolder_s for groups,
 * MotifListHolder_s for children). On each bind the model object is pointed at the current row's
 * widgets and then redraws itself through updateCanvas. The pinned header is filled separately,
 * from CalendarDemoActivity.listShow. setData has to run before the list queries groups, since
 * getGroupCount and the view methods index data without a null check.
 */
package com.ralrazo.storm.activity.calendar.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.activity.calendar.view.CalendarListView;

import java.util.List;

public class ListAdapter extends BaseExpandableListAdapter implements 
		CalendarListView.CalendarHeaderAdapter {

	
	LayoutInflater layoutInflater;
	Context context;

	public ListAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Days shown as groups, one per index; setData stores the caller's list itself, so later edits
	 * to it are seen on the adapter's next query.
	 */
	List<CellListHolder> data;
	
	/**
	 * Fills the pinned header view with the same text rules as CellListHolder.updateCanvas,
	 * looking its three TextViews up by id on every call instead of caching them.
	 */
	@Override
	public void configureCalendarHeader(View headerView, int listPosition,
			int nextSectionPosition, int alpha) {
		
		TextView title;// 数字日期
		TextView subTitle;
		TextView tv_describe;
		
		title = (TextView)headerView.findViewById(R.id.title);
		tv_describe = (TextView)headerView.findViewById(R.id.tv_describe);
		subTitle = (TextView)headerView.findViewById(R.id.subTitle);
		
		// The day comes from the static CalendarDemoActivity.listShow, not from this adapter's
		// data, so listPosition must be a valid index into that list.
		CellListHolder cellListHolder = CalendarDemoActivity.listShow.get(listPosition);
		
		String tString = cellListHolder.month + "月" + cellListHolder.mDayOfMonth + "日 " + cellListHolder.weekDescription;
		title.setText(tString);

		if (cellListHolder.lunar != null) {
			subTitle.setText(cellListHolder.lunar);
		} else {
			subTitle.setText("");
		}
		if (cellListHolder.describe != null) {
			tv_describe.setText(cellListHolder.describe);
		} else {
			tv_describe.setText("");
		}
	}

	/**
	 * Three header states: 0 for a negative group position, 2 when childPosition is the group's
	 * last child, and 1 for any other child.
	 */
	@Override
	public int getCalendarHeaderState(int listPosition, int childPosition) {
		
		if (listPosition < 0)
			return 0;

		final int childCount = getChildrenCount(listPosition);

		// Example: a day with 2 motifs and notifications has 3 children, so child 2 gives state 2
		// and children 0 and 1 give state 1.
		if (childPosition == childCount - 1)
			return 2;

		return 1;
	}
	
	/**
	 * Returns null when the day has no motifs and for the notification row; with notifications,
	 * motifs start at child 1.
	 */
	@Override
	public Object getChild(int listPosition, int expandedListPosition) {
		
		List<MotifListHolder> motifHolders = data.get(listPosition).motifs;
		
		// With no motifs every child returns null, including the single notification row of a day
		// that has notifications.
		if(motifHolders == null || motifHolders.size() == 0){
			Log.v("TAG", "getChild = null");
			return null;
		}else {
			// Index shift: child n maps to motif n-1, so child 2 returns motifs.get(1) when the
			// day has notifications.
			if (data.get(listPosition).noti != null && data.get(listPosition).noti.size() > 0) {
				return expandedListPosition == 0 ? null : motifHolders.get(expandedListPosition - 1);
			}
			return motifHolders.get(expandedListPosition);
			
		}
	}
	
	/**
	 * The child position doubles as its id, the same way getGroupId uses the group position.
	 */
	@Override
	public long getChildId(int listPosition, int expandedListPosition) {
		
		return expandedListPosition;
	}
	
	/**
	 * Count rule: motifs plus one when noti is non-empty; 0 when data is unset. A day with no
	 * motifs still gets 1 child, which getChildView draws as the notification row if there are
	 * notifications and otherwise as the placeholder. Examples: 3 motifs and 2 notifications give
	 * 4; 3 motifs and no notifications give 3; no motifs give 1.
	 */
	@Override
	public int getChildrenCount(int listPosition) {
		Log.v("TAG", "");
		int size = 0;
		
		if(data == null){
			Log.v("TAG", "data = null");
			return 0;
		}else{
			
			List<MotifListHolder> motfis = data.get(listPosition).motifs;
			if(motfis != null && motfis.size() != 0){
				if(data.get(listPosition).noti != null && data.get(listPosition).noti.size() > 0){//有推送
					size = motfis.size() + 1;
				}else{
					size = motfis.size();
				}
			}else{
				size = 1;
			}
		}
		
		return size;
	}

	/**
	 * 返回子view
	 */
	@Override
	public View getChildView(int listPosition, int expandedListPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Binding steps: reuse or inflate the row and its MotifListHolder_s, let NotiHolder_s
		// prepare the notification part, then show one of noti_frame (notification row), frame1 (a
		// motif) or frame2 (placeholder text). Each branch sets all three visibilities, because a
		// recycled row may still show another branch's frame.
		MotifListHolder_s holder_s = null;
		List<MotifListHolder> motfis = data.get(listPosition).motifs;
		// First use of this row view: every widget is looked up once and kept in the tag, so later
		// binds of the recycled row only read the tag.
		if(convertView == null){
			
			convertView = layoutInflater.inflate(R.layout.list_motifholder_content_test, null);

			/**************************************/
			holder_s = new MotifListHolder_s();
			
			holder_s.frame1 = convertView.findViewById(R.id.motifcontent_frame1);
			holder_s.frame2 = convertView.findViewById(R.id.motifcontent_frame2);
			
			holder_s.tv = (TextView)convertView.findViewById(R.id.motif_title);
			holder_s.subtv = (TextView)convertView.findViewById(R.id.subtitle);
			
            // The asset font is loaded again for each newly inflated row and applied only to
            // subtv.
            Typeface  typeFace =Typeface.createFromAsset(context.getAssets(),"fonts/TT0959M.TTF");
            holder_s.subtv.setTypeface(typeFace);
			
			holder_s.subTitlePresent = (TextView)convertView.findViewById(R.id.subTitlePresent);
			holder_s.iv_arrow = (ImageView)convertView.findViewById(R.id.motifArrow);
			holder_s.tv_loadtitle = (TextView)convertView.findViewById(R.id.tv_loadtitle);
			holder_s.motifFrame1 = convertView.findViewById(R.id.motif_frame);
			holder_s.iv_recommand = (ImageView)convertView.findViewById(R.id.iv_recommand);
			
			holder_s.layout1 = convertView.findViewById(R.id.motif_content1);
			holder_s.titleIcon1 = (ImageView)convertView.findViewById(R.id.iv_titleicon1);
			holder_s.baseTitle1 = (TextView)convertView.findViewById(R.id.tv_title1);
			holder_s.baseTab1 = (TextView)convertView.findViewById(R.id.tv_titletab1);
			holder_s.line1 = convertView.findViewById(R.id.line1);
			
			holder_s.layout2 = convertView.findViewById(R.id.motif_content2);
			holder_s.titleIcon2 = (ImageView)convertView.findViewById(R.id.iv_titleicon2);
			holder_s.baseTitle2 = (TextView)convertView.findViewById(R.id.tv_title2);
			holder_s.baseTab2 = (TextView)convertView.findViewById(R.id.tv_titletab2);
			holder_s.line2 = convertView.findViewById(R.id.line2);
			
			holder_s.layout3 = convertView.findViewById(R.id.motif_content3);
			holder_s.titleIcon3 = (ImageView)convertView.findViewById(R.id.iv_titleicon3);
			holder_s.baseTitle3 = (TextView)convertView.findViewById(R.id.tv_title3);
			holder_s.baseTab3 = (TextView)convertView.findViewById(R.id.tv_titletab3);
			holder_s.line3 = convertView.findViewById(R.id.line3);
			
			holder_s.layout4 = convertView.findViewById(R.id.motif_content4);
			holder_s.titleIcon4 = (ImageView)convertView.findViewById(R.id.iv_titleicon4);
			holder_s.baseTitle4 = (TextView)convertView.findViewById(R.id.tv_title4);
			holder_s.baseTab4 = (TextView)convertView.findViewById(R.id.tv_titletab4);
			holder_s.line4 = convertView.findViewById(R.id.line4);
			
			holder_s.layout5 = convertView.findViewById(R.id.motif_content5);
			holder_s.titleIcon5 = (ImageView)convertView.findViewById(R.id.iv_titleicon5);
			holder_s.baseTitle5 = (TextView)convertView.findViewById(R.id.tv_title5);
			holder_s.baseTab5 = (TextView)convertView.findViewById(R.id.tv_titletab5);
			/******************************************/
			
			convertView.setTag(holder_s);
		}else{
			
			holder_s = (MotifListHolder_s) convertView.getTag();
			
		}
		
		
		boolean hasNoti = false;
		
		/*********Draw Canvas*******************/
		NotiHolder_s notiHolder = new NotiHolder_s(context);
		notiHolder.setupNotiCanvas(holder_s, convertView);
		
		if(data.get(listPosition).noti != null && data.get(listPosition).noti.size() > 0){//有推送
			hasNoti = true;
		}
		
		if((motfis != null && motfis.size() != 0) || hasNoti){
			// Child 0 of a day with notifications is the notification row; drawAlarm fills it and
			// both motif frames are hidden.
			if(hasNoti && expandedListPosition == 0){
				
				notiHolder.drawAlarm(holder_s);
				
				holder_s.frame1.setVisibility(View.GONE);
				holder_s.frame2.setVisibility(View.GONE);
				holder_s.noti_frame.setVisibility(View.VISIBLE);
			}else{
			
				holder_s.noti_frame.setVisibility(View.GONE);
				holder_s.frame1.setVisibility(View.VISIBLE);
				holder_s.frame2.setVisibility(View.GONE);
				
				MotifListHolder motifListHolder = null;
				// Same index shift as getChild: with notifications child n shows motif n-1, so
				// child 1 shows the first motif.
				if(hasNoti){
					motifListHolder = motfis.get(expandedListPosition - 1);
				}else{
					motifListHolder = motfis.get(expandedListPosition);
				}
				
				if(motifListHolder != null){
					
					// The row's shared widgets are handed to the motif model, which registers
					// click handling on the frame, layouts and tabs and then draws itself in
					// updateCanvas. Because row views are recycled, this runs on every bind so the
					// model now drives the row it is shown in.
					motifListHolder.tv = holder_s.tv;
					motifListHolder.subtv = holder_s.subtv;
					motifListHolder.iv_arrow = holder_s.iv_arrow;
					motifListHolder.iv_recommand = holder_s.iv_recommand;
					motifListHolder.subTitlePresent = holder_s.subTitlePresent;
					motifListHolder.tv_loadtitle = holder_s.tv_loadtitle;
					motifListHolder.motifFrame1 = holder_s.motifFrame1;
					motifListHolder.setOnCLickListener(motifListHolder.motifFrame1,context);
					
					motifListHolder.layout1 = holder_s.layout1;
					motifListHolder.setOnCLickListener(motifListHolder.layout1,context);
					motifListHolder.titleIcon1 = holder_s.titleIcon1;
					motifListHolder.baseTitle1 = holder_s.baseTitle1;
					motifListHolder.baseTab1 = holder_s.baseTab1;
					motifListHolder.setOnCLickListener(motifListHolder.baseTab1,context);
					motifListHolder.line1 = holder_s.line1;
					
					motifListHolder.layout2 = holder_s.layout2;
					motifListHolder.titleIcon2 = holder_s.titleIcon2;
					motifListHolder.baseTitle2 = holder_s.baseTitle2;
					motifListHolder.baseTab2 = holder_s.baseTab2;
					motifListHolder.setOnCLickListener(motifListHolder.baseTab2,context);
					motifListHolder.line2 = holder_s.line2;
					motifListHolder.setOnCLickListener(motifListHolder.layout2,context);
					
					motifListHolder.layout3 = holder_s.layout3;
					motifListHolder.titleIcon3 = holder_s.titleIcon3;
					motifListHolder.baseTitle3 = holder_s.baseTitle3;
					motifListHolder.baseTab3 = holder_s.baseTab3;
					motifListHolder.setOnCLickListener(motifListHolder.baseTab3,context);
					motifListHolder.line3 = holder_s.line3;
					motifListHolder.setOnCLickListener(motifListHolder.layout3,context);
					
					motifListHolder.layout4 = holder_s.layout4;
					motifListHolder.titleIcon4 = holder_s.titleIcon4;
					motifListHolder.baseTitle4 = holder_s.baseTitle4;
					motifListHolder.baseTab4 = holder_s.baseTab4;
					motifListHolder.setOnCLickListener(motifListHolder.baseTab4,context);
					motifListHolder.line4 = holder_s.line4;
					motifListHolder.setOnCLickListener(motifListHolder.layout4,context);
					
					
					motifListHolder.layout5 = holder_s.layout5;
					motifListHolder.titleIcon5 = holder_s.titleIcon5;
					motifListHolder.baseTitle5 = holder_s.baseTitle5;
					motifListHolder.baseTab5 = holder_s.baseTab5;
					motifListHolder.setOnCLickListener(motifListHolder.baseTab5,context);
					motifListHolder.setOnCLickListener(motifListHolder.layout5,context);
					
					motifListHolder.updateCanvas();
				}
			}
		}else{//没数据
			
			holder_s.noti_frame.setVisibility(View.GONE);
			holder_s.frame1.setVisibility(View.GONE);
			holder_s.frame2.setVisibility(View.VISIBLE);
			
			if(data.get(listPosition).isLoadDone){
				holder_s.tv_loadtitle.setText("暂无事件");
			}else{
				holder_s.tv_loadtitle.setText("正在加载");
			}
		}
		
		return convertView;
	}

	public List<CellListHolder> getData() {
		return data;
	}

	/**
	 * Returns the CellListHolder itself; the index must lie within data.
	 */
	@Override
	public Object getGroup(int listPosition) {
		
		return data.get(listPosition);
	}
	
	@Override
	public long getGroupId(int listPosition) {
		
		return listPosition;
	}

	@Override
	public int getGroupCount() {
		
		return data.size();
	}
	
	/**
	 * Group and child ids are their positions (getGroupId, getChildId).
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	/**
	 * 返回父view
	 */
	@Override
	public View getGroupView(int listPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		// Same recycle pattern as getChildView, using CellListHolder_s for the three TextViews.
		CellListHolder cellListHolder = data.get(listPosition);
		CellListHolder_s listHolder_s = null;
		if (convertView == null) {
			
			listHolder_s = new CellListHolder_s();
			convertView = layoutInflater.inflate(R.layout.list_cellholder, null);
			
			listHolder_s.title = (TextView) convertView.findViewById(R.id.title);
			listHolder_s.subTitle = (TextView) convertView.findViewById(R.id.subTitle);
			listHolder_s.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
			
			convertView.setTag(listHolder_s);
			
		}else{
			
			listHolder_s = (CellListHolder_s) convertView.getTag();
			
		}
		
		
		
		// The day model is given this row's TextViews on every call, since a recycled row can
		// belong to a different day than last time. Setting title is what lets updateCanvas draw.
		cellListHolder.title = listHolder_s.title;
		cellListHolder.subTitle = listHolder_s.subTitle;
		cellListHolder.tv_describe = listHolder_s.tv_describe;
		
		cellListHolder.updateCanvas();
		return convertView;
	}
	
	public void setData(List<CellListHolder> data) {
		this.data = data;
	}
	
	/**
	 * Every child reports as not selectable to the expandable list.
	 */
	@Override
	public boolean isChildSelectable(int listPosition,
			int expandedListPosition) {
		
		return false;
	}

	
}
