/*
 * Lists GdBean entries through recycled GdHolder rows, optionally followed by one extra loading
 * row. setIsLoad switches that trailing row on or off and setData swaps the list; neither
 * refreshes the view, so the caller must notify the list afterwards.
 */
package com.ralrazo.storm.activity.motifinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.GdBean;

import java.util.List;

public class GdAdapter extends BaseAdapter{
	Context context;
	List data;
	boolean needLoad=false;
	public GdAdapter(Context _context,List _data){
		context=_context;
		data=_data;

	}
	
	@Override
	public int getCount() {
		// Example: 10 beans with needLoad true give 11 rows, the last one being the loading row.
		return needLoad?data.size()+1:data.size();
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
		GdHolder holder;
		// A new row gets its widgets looked up once by setupCanvas; recycled rows reuse the holder
		// from the tag.
		if(convertView==null){
			holder = new GdHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.list_gdholder, null);
			holder.setupCanvas(convertView);
			convertView.setTag(holder);
		}else{
			holder = (GdHolder)convertView.getTag();
		}
		// Positions past the data show only the loading frame; other positions show content
		// redrawn from their bean.
		if(needLoad&&position>=data.size()){
			holder.frame1.setVisibility(View.GONE);
			holder.frame2.setVisibility(View.VISIBLE);
		}else{
			GdBean bean = (GdBean) data.get(position);
			holder.data=bean;
			holder.frame1.setVisibility(View.VISIBLE);
			holder.frame2.setVisibility(View.GONE);
			holder.updateCanvas();
		}
		return convertView;
	}
	
	public void setData(List _data){
		data=_data;
	}
	public void setIsLoad(boolean isLoad){
		needLoad=isLoad;
	}

}
