/*
 * Backs a two-group expandable list built from one MotifFinanceVo. Group 0 has a single child: a
 * six-tile grid from getMiddleinfo, bound by MotifIndexMiddleHolder. Group 1 has one row per entry
 * of getBottominfo, bound by MotifIndexBottomHolder. Both child kinds can be handed each other's
 * recycled views, so each builder checks the tag type before reuse and inflates its own layout
 * otherwise. Click delegates set on the adapter are passed to the holders. When no data is set,
 * both groups report no children.
 */
package com.ralrazo.storm.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.motifindex.MotifFinanceVo;
import com.ralrazo.storm.bean.xrz2_0.motifindex.MotifPriceDto;

public class MotifIndexAdapter extends BaseExpandableListAdapter {
	private Context context;
	private MotifFinanceVo data;
	private MotifIndexBottomHolder.MotifIndexBottomEvent bottomDelegate;
	private ImageView iv_indiector1;
	private ImageView iv_indiector2;
	private MotifIndexMiddleHolder.MotifIndexMiddleEvent middleDelegate;

	public MotifIndexAdapter(Context context) {
		this.context = context;
	}

	private View excuteFirstGroupChild(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater lif = LayoutInflater.from(context);
		MotifIndexMiddleHolder holder = null;
		// Reuses a view only if its tag is a middle holder; a recycled bottom row is replaced by a
		// fresh inflation instead of being cast.
		if (convertView == null
				|| !(convertView.getTag() instanceof MotifIndexMiddleHolder)) {
			holder = new MotifIndexMiddleHolder();
			convertView = lif.inflate(R.layout.elistview_motifindex_content1,
					null);
			holder.setupCanvas(convertView);
			convertView.setTag(holder);
			// The middle delegate is attached only when the holder is created, so a delegate set
			// later reaches only newly inflated grids.
			holder.setOnMotifIndexMiddleEventListener(this.middleDelegate);
		} else {
			holder = (MotifIndexMiddleHolder) convertView.getTag();
		}
		// The whole middle list is rebound on every call, and updateCanvas reads indexes 0 to 5,
		// so the list must hold at least six entries.
		holder.datas = data.getMiddleinfo();
		holder.updateCanvas();
		return convertView;
	}

	private View excuteSecondGroupChild(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater lif = LayoutInflater.from(context);
		MotifIndexBottomHolder holder = null;
		if (convertView == null
				|| !(convertView.getTag() instanceof MotifIndexBottomHolder)) {
			convertView = lif.inflate(R.layout.elistview_motifindex_content2,
					null);
			holder = new MotifIndexBottomHolder();
			holder.setupCanvas(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MotifIndexBottomHolder) convertView.getTag();
		}
		// childPosition indexes getBottominfo directly. The bottom delegate is reassigned on every
		// bind, unlike the middle one, so a later setMotifIndexBottomEvent also reaches recycled
		// rows.
		holder.data = data.getBottominfo().get(childPosition);
		holder.setMotifIndexBottomEvent(this.bottomDelegate);
		holder.updateCanvas();
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Null data gives zero children in both groups while the two headers still show.
		if (data == null) {
			return 0;
		}
		if (groupPosition == 0) {
			return 1;
		} else {
			// Any group other than 0 counts the bottom list.
			return data.getBottominfo().size();
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (groupPosition == 0) {
			return excuteFirstGroupChild(groupPosition, childPosition,
					isLastChild, convertView, parent);
		}
		return excuteSecondGroupChild(groupPosition, childPosition,
				isLastChild, convertView, parent);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// Always two groups, even when data is null; only the child counts depend on data.
		return 2;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater lif = LayoutInflater.from(context);
		// Any convertView is reused as is. The title and indicator are reset on every call, so no
		// earlier header state carries over.
		if (convertView == null) {
			convertView = lif.inflate(R.layout.elistview_motifindex_head, null);
		}
		TextView tv = (TextView) convertView
				.findViewById(R.id.tv_motifindex_title);
		ImageView iv_indiector = (ImageView) convertView
				.findViewById(R.id.iv_motifindex_indicator);
		if (groupPosition == 0) {
			tv.setText("主题5分钟涨跌幅");
		} else {
			tv.setText("主题涨跌幅");
		}
		// Collapsed groups show motifindex_indicator1, and expanded ones show
		// motifindex_indicator.
		if (!isExpanded) {
			iv_indiector.setBackgroundResource(R.drawable.motifindex_indicator1);
		} else {
			iv_indiector.setBackgroundResource(R.drawable.motifindex_indicator);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * No child is selectable; taps are handled by the click listeners the holders register on
	 * their frames.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void setData(MotifFinanceVo data) {
		this.data = data;
	}

	public void setMotifIndexBottomEvent(
			MotifIndexBottomHolder.MotifIndexBottomEvent bottomDelegate) {
		this.bottomDelegate = bottomDelegate;
	}

	public void setMotifIndexMiddleEvent(
			MotifIndexMiddleHolder.MotifIndexMiddleEvent middleDelegate) {
		this.middleDelegate = middleDelegate;
	}

}
