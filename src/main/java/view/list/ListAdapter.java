package view.list;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.CalendarDemoActivity;
import com.ralrazo.storm.R;

import java.util.List;

import view.CalendarListView;
import view.listholder.CellListHolder_s;
import view.listholder.MotifListHolder_s;
import view.listholder.NotiHolder_s;

/**
 * Adapts a list of CellListHolder days into expandable-list groups and their motif or notification
 * rows into children, and supplies the pinned calendar header's state and text through
 * CalendarListView.CalendarHeaderAdapter.
 */
public class ListAdapter extends BaseExpandableListAdapter
		implements CalendarListView.CalendarHeaderAdapter {

	/**
	 * Each entry is one group. getGroupCount and the view methods dereference it directly, so
	 * setData must be called before the list queries the adapter; only getChildrenCount tolerates
	 * null.
	 */
	List<CellListHolder> data;
	LayoutInflater layoutInflater;
	/**
	 * Used to load the typeface asset and handed to the motif and notification holders for their
	 * click handling and drawing.
	 */
	Context context = null;
	public ListAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * Stores the caller's list reference as given, so later changes the caller makes to that list
	 * appear on the next refresh.
	 */
	public void setData(List<CellListHolder> data) {
		this.data = data;
	}
	
	public List<CellListHolder> getData() {
		return data;
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		Log.v("TAG", "");
		if (data == null) {
			Log.v("TAG", "data = null");
			return 0;
		} else {
			// A day with no motifs still gets one child, the placeholder row, whether or not it
			// has notifications.
			List<MotifListHolder> list = data.get(groupPosition).motifs;
			if (list == null || list.size() == 0) {
				// 对于日程为空需要有占位的layout进行显示
				size = 1;
			} else {
				// With notifications present, one extra row is added for them; for example, 3
				// motifs and 2 notifications give 4 children, with child 0 as the notification row
				// and children 1 to 3 as motifs 0 to 2.
				size = list.size();
				if (data.get(groupPosition).noti != null
						&& data.get(groupPosition).noti.size() > 0) {
					size += 1;
				}
			}
		}
		return size;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null both for the placeholder row and for the notification row; only motif rows
		// map to a MotifListHolder.
		List<MotifListHolder> list = data.get(groupPosition).motifs;
		if (list == null || list.size() == 0) {
			// 对于日程为空需要有占位的layout进行显示
			Log.v("TAG", "getChild = null");
			return null;
		} else {
			if (data.get(groupPosition).noti != null
					&& data.get(groupPosition).noti.size() > 0) {
				// Child 0 is the notification row, so motifs start at child 1.
				return childPosition == 0 ? null : list.get(childPosition - 1);
			}
			return list.get(childPosition);
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The adapter's data object is handed the row's TextViews so that its own updateCanvas can
		// draw into them; since views are recycled, a holder writes to whatever views it was last
		// given.
		CellListHolder holder = data.get(groupPosition);
		CellListHolder_s holder_;
		// First use inflates the row and caches its views in a tag holder; recycled rows reuse
		// that holder instead of calling findViewById again.
		if (convertView == null) {
			holder_ = new CellListHolder_s();
			convertView = layoutInflater.inflate(R.layout.list_cellholder, null);
			
			holder_.title = (TextView) convertView.findViewById(R.id.title);
			holder_.subTitle = (TextView)convertView.findViewById(R.id.subTitle);
			holder_.tv_describe = (TextView)convertView.findViewById(R.id.tv_describe);
			convertView.setTag(holder_);
		} else {
			holder_ = (CellListHolder_s) convertView.getTag();
		}
		holder.title = holder_.title;
		holder.subTitle = holder_.subTitle;
		holder.tv_describe = holder_.tv_describe;
		holder.updateCanvas();
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		List<MotifListHolder> motifs = data.get(groupPosition).motifs;
		final MotifListHolder_s holder_;
		if (convertView == null ) {
			// Every child row, whether placeholder, notification or motif, uses this one layout,
			// and the code below switches between them by toggling frame visibility.
			convertView =   layoutInflater.inflate(R.layout.list_motifholder_content_test , null);
			holder_ = new MotifListHolder_s();
			holder_.frame1 = convertView.findViewById(R.id.motifcontent_frame1);
			holder_.frame2 = convertView.findViewById(R.id.motifcontent_frame2);
			holder_.tv = (TextView) convertView.findViewById(R.id.motif_title);
			holder_.subtv = (TextView) convertView.findViewById(R.id.subtitle);
			//set typeface for time.
			AssetManager mgr = context.getAssets();//得到AssetManager
			// The typeface is loaded from assets only when a new row is inflated, so recycled rows
			// keep the font they already have.
			Typeface typeFace = Typeface.createFromAsset(mgr, "fonts/TT0959M.TTF");
			holder_.subtv.setTypeface(typeFace);
			
			holder_.subTitlePresent = (TextView) convertView.findViewById(R.id.subTitlePresent);
			holder_.iv_arrow = (ImageView) convertView.findViewById(R.id.motifArrow);
			holder_.tv_loadtitle = (TextView)convertView.findViewById(R.id.tv_loadtitle);
			holder_.motifFrame1 = convertView.findViewById(R.id.motif_frame);
			holder_.iv_recommand = (ImageView) convertView.findViewById(R.id.iv_recommand);
			holder_.layout1 = convertView.findViewById(R.id.motif_content1);
			holder_.titleIcon1 = (ImageView) convertView.findViewById(R.id.iv_titleicon1);
			holder_.baseTitle1 = (TextView) convertView.findViewById(R.id.tv_title1);
			holder_.baseTab1 = (TextView) convertView.findViewById(R.id.tv_titletab1);
			holder_.line1 = convertView.findViewById(R.id.line1);
			holder_.layout2 = convertView.findViewById(R.id.motif_content2);
			holder_.titleIcon2 = (ImageView) convertView.findViewById(R.id.iv_titleicon2);
			holder_.baseTitle2 = (TextView) convertView.findViewById(R.id.tv_title2);
			holder_.baseTab2 = (TextView) convertView.findViewById(R.id.tv_titletab2);
			holder_.line2 = convertView.findViewById(R.id.line2);
			holder_.layout3 = convertView.findViewById(R.id.motif_content3);
			holder_.titleIcon3 = (ImageView) convertView.findViewById(R.id.iv_titleicon3);
			holder_.baseTitle3 = (TextView) convertView.findViewById(R.id.tv_title3);
			holder_.baseTab3 = (TextView) convertView.findViewById(R.id.tv_titletab3);
			holder_.line3 = convertView.findViewById(R.id.line3);
			holder_.layout4 = convertView.findViewById(R.id.motif_content4);
			holder_.titleIcon4 = (ImageView) convertView.findViewById(R.id.iv_titleicon4);
			holder_.baseTitle4 = (TextView) convertView.findViewById(R.id.tv_title4);
			holder_.baseTab4 = (TextView) convertView.findViewById(R.id.tv_titletab4);
			holder_.line4 = convertView.findViewById(R.id.line4);
			holder_.layout5 = convertView.findViewById(R.id.motif_content5);
			holder_.titleIcon5 = (ImageView) convertView.findViewById(R.id.iv_titleicon5);
			holder_.baseTitle5 = (TextView) convertView.findViewById(R.id.tv_title5);
			holder_.baseTab5 = (TextView) convertView.findViewById(R.id.tv_titletab5);
			
			convertView.setTag(holder_);
		} else {
			holder_ = (MotifListHolder_s) convertView.getTag();
		}
		// A fresh notification helper is built on every call and set up before any visibility
		// change below, which relies on holder_.noti_frame.
		NotiHolder_s noti = new NotiHolder_s(context);
		noti.setupNotiCanvas(holder_, convertView);
		MotifListHolder holder;
		// Uses the same test as getChildrenCount, so the row indices here match the count reported
		// there.
		boolean hasNoti = data.get(groupPosition).noti != null && data.get(groupPosition).noti.size() > 0 ? true : false;
		// Only reached when a day has neither motifs nor notifications; a day with notifications
		// but no motifs reports one child, which falls through to the notification branch below.
		if ((motifs == null || motifs.size() == 0) && ! hasNoti) {
			// 无日程时显示占位视图
			holder_.noti_frame.setVisibility(View.GONE);
			holder_.frame1.setVisibility(View.GONE);
			holder_.frame2.setVisibility(View.VISIBLE);
			// The placeholder text reads "no events yet" once the day has finished loading and
			// "loading" before that.
			if (data.get(groupPosition).isLoadDone) {
				holder_.tv_loadtitle.setText("暂无事件");
			} else {
				holder_.tv_loadtitle.setText("正在加载");
			}
			return convertView;
		}
		
		// Child 0 is given to notifications only when some exist; otherwise child 0 is the first
		// motif.
		if (hasNoti && childPosition == 0){
			noti.drawAlarm((MotifListHolder_s) holder_);
			holder_.frame1.setVisibility(View.GONE);
			holder_.frame2.setVisibility(View.GONE);
			holder_.noti_frame.setVisibility(View.VISIBLE);
			return convertView;
		}
		holder_.frame1.setVisibility(View.VISIBLE);
		holder_.frame2.setVisibility(View.GONE);
		holder_.noti_frame.setVisibility(View.GONE);
		// The offset of one matches getChildrenCount, which added one row for notifications.
		if (hasNoti){
			holder = motifs.get(childPosition - 1) ;
		} else {
			holder = motifs.get(childPosition) ;
		}
		
		
		// As with groups, the data holder is given references to this row's views and click
		// targets before updateCanvas draws, so it must be rebound on every call because the views
		// may be recycled from another motif.
		if (holder != null) {
			//main info
			holder.tv = holder_.tv;
			holder.subtv = holder_.subtv;
			holder.iv_arrow = holder_.iv_arrow;
			holder.iv_recommand = holder_.iv_recommand;
			holder.subTitlePresent = holder_.subTitlePresent;
			holder.tv_loadtitle = holder_.tv_loadtitle;
			holder.motifFrame1 = holder_.motifFrame1;
			holder.setOnCLickListener(holder.motifFrame1, context);
			
			//layout1;
			holder.layout1 = holder_.layout1;
			holder.setOnCLickListener(holder.layout1, context);
			holder.titleIcon1 = holder_.titleIcon1;
			holder.baseTitle1 = holder_.baseTitle1;
			holder.baseTab1 = holder_.baseTab1;
			holder.line1 = holder_.line1;
			//layout2;
			holder.layout2 = holder_.layout2;
			holder.titleIcon2 = holder_.titleIcon2;
			holder.baseTitle2 = holder_.baseTitle2;
			holder.baseTab2 = holder_.baseTab2;
			holder.line2 = holder_.line2;
			holder.setOnCLickListener(holder.layout2, context);
			//layout3;
			holder.layout3 = holder_.layout3;
			holder.titleIcon3 = holder_.titleIcon3;
			holder.baseTitle3 = holder_.baseTitle3;
			holder.baseTab3 = holder_.baseTab3;
			holder.line3 = holder_.line3;
			holder.setOnCLickListener(holder.layout3, context);
			//layout4;
			holder.layout4 = holder_.layout4;
			holder.titleIcon4 = holder_.titleIcon4;
			holder.baseTitle4 = holder_.baseTitle4;
			holder.baseTab4 = holder_.baseTab4;
			holder.line4 = holder_.line4;
			holder.setOnCLickListener(holder.layout4, context);
			//layout5;
			holder.layout5 = holder_.layout5;
			holder.titleIcon5 = holder_.titleIcon5;
			holder.baseTitle5 = holder_.baseTitle5;
			holder.baseTab5 = holder_.baseTab5;
			holder.setOnCLickListener(holder.layout5, context);
			// Drawing happens only after all five content blocks are wired, since updateCanvas
			// writes into the views assigned above.
			holder.updateCanvas();
		} 
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Returns 0 for a negative group, 2 for the last child of a group and 1 for any other child;
	 * for a group with 4 children, child 3 gives 2 and children 0 to 2 give 1.
	 */
	@Override
	public int getCalendarHeaderState(int groupPosition, int childPosition) {
		if (groupPosition < 0) {
			return 0;
		}
		// 组内最后一个子项时头部需要被推动
		int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * Fills the floating header from CalendarDemoActivity.listShow, not from this adapter's data,
	 * so the two lists must share group positions for the header to match the visible group.
	 */
	@Override
	public void configureCalendarHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		TextView title = (TextView) header.findViewById(R.id.title);
		TextView tv_describe = (TextView) header.findViewById(R.id.tv_describe);
		TextView subTitle = (TextView) header.findViewById(R.id.subTitle);
		/**
			title format is:  X月X日 周X
			describe 为节假日描述
			lunar为农历描述
		*/
		CellListHolder cell = CalendarDemoActivity.listShow.get(groupPosition);
		// Builds the date as month, "月", day of month, "日", a space, then the week description,
		// with no zero padding.
		String date = cell.month+"月"+ cell.mDayOfMonth+"日 "+cell.weekDescription;
		title.setText(date);
		// Empty strings are set instead of leaving old text, because the same header view is
		// reconfigured as different groups scroll under it.
		if (cell.lunar != null) {
			subTitle.setText(cell.lunar);
		} else {
			subTitle.setText("");
		}
		if (cell.describe != null) {
			tv_describe.setText(cell.describe);
		} else {
			tv_describe.setText("");
		}
	}

}
