/*
 * Lists ZxListHolder items, each of which draws itself into a recycled row, with an optional
 * trailing loading row. Each bind copies the cached widgets into the item, makes the item the
 * click listener of its stock label and passes on the adapter's delegate, so a tap reaches the
 * delegate set when the row was last bound. setData, setIsLoad and setZxListEventDelegate only
 * store values; the caller refreshes the list.
 */
package com.ralrazo.storm.activity.motifinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrazo.storm.R;

import java.util.List;

public class ZxAdapter extends BaseAdapter {
	Context context;
	List data;
	boolean needLoad = false;
	private ZxListHolder.ZxListEventDelegate delegate;

	public ZxAdapter(Context _context, List _data) {
		context = _context;
		data = _data;
	}

	@Override
	public int getCount() {
		// One extra row when needLoad is set; e.g. 5 items give 6 rows.
		return needLoad ? data.size() + 1 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZxHolder_s cache;
		if (convertView == null) {
			cache = new ZxHolder_s();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_zxholder, null);
			cache.tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
			cache.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			cache.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			cache.frame1 = convertView.findViewById(R.id.frame_content);
			cache.frame2 = convertView.findViewById(R.id.frame_loading);
			convertView.setTag(cache);
		} else {
			cache = (ZxHolder_s) convertView.getTag();
		}
		// The extra position shows only the loading frame and never reads data.
		if (needLoad && position >= data.size()) {
			cache.frame1.setVisibility(View.GONE);
			cache.frame2.setVisibility(View.VISIBLE);
		} else {
			ZxListHolder holder = (ZxListHolder) data.get(position);
			cache.frame1.setVisibility(View.VISIBLE);
			cache.frame2.setVisibility(View.GONE);
			holder.tv_stock = cache.tv_stock;
			// The listener is reset on each bind so a recycled label forwards taps to the item now
			// shown, not the one it held before.
			holder.tv_stock.setOnClickListener(holder);
			holder.tv_time = cache.tv_time;
			holder.tv_title = cache.tv_title;
			holder.setZxListEventDelegate(delegate);
			holder.updateCanvas();
		}
		return convertView;
	}

	public void setData(List _data) {
		data = _data;
	}

	public void setIsLoad(boolean isLoad) {
		needLoad = isLoad;
	}

	public void setZxListEventDelegate(ZxListHolder.ZxListEventDelegate _delegate) {
		this.delegate = _delegate;
	}
}
