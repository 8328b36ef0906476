/*
 * Feeds an expandable list with up to two groups of GGHolder rows, one from aStock and one from
 * mStock, each shown only if it has items. isMStockTime picks the order: when true mStock is group
 * 0, otherwise aStock is. getGroupCount, getChildrenCount, getChildView and getGroupView each
 * repeat this mapping, so a change to the order must be made in all four. Each child bind hands
 * cached widgets to the GGHolder data object, which then draws itself and handles its own clicks.
 */
package com.ralrazo.storm.activity.motifinfo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralrazo.storm.R;

import java.util.List;

public class GGListAdapter extends BaseExpandableListAdapter {
	private OnGgItemClickListener lsn;
	LayoutInflater layoutInflater;
	List<GGHolder> mStock;
	List<GGHolder> aStock;
	private Context context;
	/**
	 * True puts the overseas list first; with only one non-empty list it has no effect.
	 */
	public boolean isMStockTime;

	public GGListAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
		this.context=context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// With two groups, group 1 holds the list not shown in group 0; e.g. isMStockTime true,
		// aStock of 3 and mStock of 2 gives group 0 two children and group 1 three. The branches
		// call size on both lists, so setData must have supplied them.
		if (groupPosition == 1) {
			Log.v("TAG", "getChildrenCount = " + aStock.size());
			count = isMStockTime ? aStock.size() : mStock.size();
		} else if (getGroupCount() > 1) {
			Log.v("TAG", "getChildrenCount = " + mStock.size());
			count = isMStockTime ? mStock.size() : aStock.size();
		} else {
			// One group: mStock is used if it has items, the same choice getChildView and
			// getGroupView make.
			count = mStock.size() > 0 ? mStock.size() : aStock.size();
		}
		return count;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

	  	 
		Log.v("TAG","Recanvas ="+childPosition);
		GGHolder_s cache;
        // Widgets are looked up only for a freshly inflated row; a recycled row reuses the cache
        // stored in its tag.
        if(convertView == null){
        	 cache=new GGHolder_s();
		  	 convertView = layoutInflater.inflate(R.layout.list_ggholder, null);
			 cache.layout_ggMain=convertView.findViewById(R.id.frame_ggmain);
			 cache.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
			 cache.tv_code=(TextView)convertView.findViewById(R.id.tv_code);
			 cache.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
			 cache.tv_precent=(TextView)convertView.findViewById(R.id.tv_precent);
			 cache.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
			 cache.background=convertView.findViewById(R.id.background);
			 cache.layout_ggDetail=convertView.findViewById(R.id.frame_ggDetail);
			 cache.tv_ggDetail=(TextView)convertView.findViewById(R.id.tv_ggDetail);
			 convertView.setTag(cache);
        }else{
        	 cache = (GGHolder_s) convertView.getTag();
        }
		GGHolder holder;

		// Chooses the list by the same rule as getChildrenCount and stamps the currency tag, "$ "
		// for mStock and "￥" for aStock; GGHolder.onClick reads this tag to refuse the quote
		// screen for "$ " rows.
		if (groupPosition == 0) {
			if (getGroupCount() > 1) {
				if (isMStockTime) {
					holder = mStock.get(childPosition);
					holder.priceTag = "$ ";
				} else {
					holder = aStock.get(childPosition);
					holder.priceTag = "￥";
				}
			} else {
				if (mStock.size() > 0) {
					holder = mStock.get(childPosition);
					holder.priceTag = "$ ";
				} else {
					holder = aStock.get(childPosition);
					holder.priceTag = "￥";
				}
			}
		} else {
			if (isMStockTime) {
				holder = aStock.get(childPosition);
				holder.priceTag = "￥";
			} else {
				holder = mStock.get(childPosition);
				holder.priceTag = "$ ";
			}
		}
		// The recycled widgets are handed to this data object on every bind, so a tap reaches the
		// stock last bound to the row; lsn is copied so expand events reach the adapter's
		// listener.
		holder.layout_ggMain=cache.layout_ggMain;
		holder.setOnclickListener(holder.layout_ggMain, groupPosition, childPosition,context);
		holder.lsn=lsn;
		holder.tv_title=cache.tv_title;
		holder.tv_code=cache.tv_code;
		holder.tv_content=cache.tv_content;
		holder.tv_precent=cache.tv_precent;
		holder.tv_price=cache.tv_price;
		holder.background=cache.background;
		holder.setOnclickListener(holder.background, groupPosition, childPosition,context);
		holder.layout_ggDetail=cache.layout_ggDetail;
		holder.tv_ggDetail=cache.tv_ggDetail;
		holder.updateCanvas();
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		int groupCount = 0;
		// A null or empty list adds no group, so the count is 0, 1 or 2.
		if (aStock != null && aStock.size() > 0)
			groupCount++;
		if (mStock != null && mStock.size() > 0)
			groupCount++;
		Log.v("TAG", "groupCount = " + groupCount);
		return groupCount;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_tabtitle, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.title);
		// Titles follow the child mapping: the mStock group is labelled as overseas leading
		// stocks, the aStock group as A-share constituent stocks.
		if (groupPosition == 0) {
			if (getGroupCount() > 1) {
				if (isMStockTime) {
					title.setText("海外龙头股");
				} else {
					title.setText("A股成分股");
				}
			} else if (mStock.size() > 0) {
				title.setText("海外龙头股");
			} else {
				title.setText("A股成分股");
			}
		} else {
			if (isMStockTime) {
				title.setText("A股成分股");
			} else {
				title.setText("海外龙头股");
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Row taps are handled by the listeners GGHolder installs on its own views.
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Only stores the lists; the caller must refresh the list view for the change to appear.
	 */
	public void setData(List<GGHolder> aStock, List<GGHolder> mStock) {
		this.aStock = aStock;
		this.mStock = mStock;
	}

	public void setOnGgItemClickListener(OnGgItemClickListener lsn) {
		this.lsn = lsn;
	}

	/**
	 * Fired by GGHolder when a row's detail panel opens, with the row's group and child positions
	 * and the holder itself.
	 */
	public interface OnGgItemClickListener {
		public void onGgItemClickListener(int groupPosition, int childPosition,GGHolder holder);
	}

}
