/*
 * Shows two stock lists, aStock and mStock, as up to two expandable groups, with rows bound
 * through GGHolder items and recycled GGHolder_s view holders. isMStockTime sets the group order:
 * when it is true mStock comes first, otherwise aStock does, and when only one list has entries
 * that list becomes group 0. getChildrenCount, getGroupView and getChildView each repeat this
 * mapping, so a group's count, header and rows come from the same list; changing the order means
 * changing all three together. Taps that open a row's detail are forwarded to the
 * OnGgItemClickListener.
 */
package view.list;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralrazo.storm.R;

import java.util.List;

import view.listholder.GGHolder_s;

public class GGListAdapter extends BaseExpandableListAdapter {

	List<GGHolder> aStock;

	List<GGHolder> mStock;
	
	LayoutInflater layoutInflater;

	private OnGgItemClickListener lsn;
	
	/**
	 * Chooses which list is group 0 when both lists have entries.
	 */
	public boolean isMStockTime;

	public GGListAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces both lists without refreshing; the list shows them only after the next data-change
	 * notification.
	 */
	public void setData(List<GGHolder> aStock, List<GGHolder> mStock) {
		this.aStock = aStock;
		this.mStock = mStock;
	}

	public void setOnGgItemClickListener(OnGgItemClickListener lsn) {

		this.lsn = lsn;
	}

	@Override
	public int getGroupCount() {

		// A list counts as a group only when it is non-null and non-empty, which gives 0, 1 or 2
		// groups.
		int groupCount = 0;
		if (aStock != null && aStock.size()>0) {
			groupCount++;
		}

		if (mStock != null && mStock.size()>0) {
			groupCount++;
		}
		Log.v("TAG", "groupCount = "+groupCount);
		return groupCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int childCount = 0;
		// Group 1 exists only when both lists have entries, and it is the list not shown first:
		// with isMStockTime true it is aStock.
		if (groupPosition == 1) {
			Log.v("TAG", "getChildrenCount = "+aStock.size());
			childCount = isMStockTime?aStock.size():mStock.size();
		} else {
			if(getGroupCount() >1 ){
				Log.v("TAG", "getChildrenCount = "+mStock.size());
				childCount = isMStockTime?mStock.size():aStock.size();
			}else{
				// With a single group, mStock is preferred whenever it has entries, matching
				// getGroupView and getChildView.
				childCount = mStock.size()>0?mStock.size():aStock.size();
			}
		}
		return childCount;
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
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_tabtitle, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.title);
		// The header label follows the same list choice as getChildrenCount: the first label goes
		// with mStock and the second with aStock.
		if (groupPosition == 0) {
			if(getGroupCount() >1 ){
				if (isMStockTime) {
					tv.setText("海外龙头股");
				} else {
					tv.setText("A股成分股");
				}
			}else{
				if (mStock.size()>0) {
					tv.setText("海外龙头股");
				} else {
					tv.setText("A股成分股");
				}
			}
		} else {
			if (isMStockTime) {
				tv.setText("A股成分股");
			} else {
				tv.setText("海外龙头股");
			}
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		Log.v("TAG", "Recanvas ="+childPosition);
		
		GGHolder_s viewHolder;
		
		// Every row view is found once per inflated row and kept in the tag, so recycled rows skip
		// the lookups.
		if (convertView == null) {
			viewHolder = new GGHolder_s();
			convertView = layoutInflater.inflate(R.layout.list_ggholder, null);
			viewHolder.layout_ggMain = convertView.findViewById(R.id.frame_ggmain);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_precent = (TextView) convertView.findViewById(R.id.tv_precent);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.background = convertView.findViewById(R.id.background);
			viewHolder.layout_ggDetail =  convertView.findViewById(R.id.frame_ggDetail);
			viewHolder.tv_ggDetail = (TextView) convertView.findViewById(R.id.tv_ggDetail);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (GGHolder_s) convertView.getTag();
		}
		
			GGHolder holder;
			// The price prefix follows the list, "$ " for mStock items and "￥" for aStock items,
			// and it is set before updateCanvas reads it.
			if (groupPosition == 0) {
				
				if(getGroupCount() >1 ){
					if (isMStockTime) {
						holder = mStock.get(childPosition);
						holder.priceTag = "$ ";
					} else {
						holder = aStock.get(childPosition);
						holder.priceTag = "￥";
					}
				}else{
					if (mStock.size()>0) {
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
			// Row views, positions and the listener are moved onto the item on each bind, because
			// the item draws itself and handles its own taps; a recycled row's views then belong
			// to the newest item bound to it.
			holder.layout_ggMain = viewHolder.layout_ggMain;
			holder.setOnclickListener(holder.layout_ggMain,groupPosition,childPosition);	
			holder.lsn = lsn;
			
			holder.tv_title = viewHolder.tv_title;
			holder.tv_code = viewHolder.tv_code;
			holder.tv_content = viewHolder.tv_content;
			holder.tv_precent = viewHolder.tv_precent;
			holder.tv_price = viewHolder.tv_price;
			holder.background = viewHolder.background;
			holder.layout_ggDetail = viewHolder.layout_ggDetail;
			holder.tv_ggDetail = viewHolder.tv_ggDetail;
			holder.updateCanvas();
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Called with the group, the child position and the holder when a row's detail panel is
	 * opened.
	 */
	public interface OnGgItemClickListener {
		public void onGgItemClickListener(int groupPosition,int childPos, GGHolder holder);
	}
}
