/*
 * Feeds the related-stock GridView. A cell is inflated from gridview_baseinfo once and keeps its
 * BaseInfoGridHolder as the view's tag, and a reused cell only gets a new InfoStockVo and a text
 * refresh. The delegate is handed to each holder when its cell is created, so it must be set
 * before the grid first draws.
 */
package com.ralrazo.storm.activity.baseinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.infodetail.InfoStockVo;

import java.util.List;

public class BaseInfoGridAdapter extends BaseAdapter
{

	private Context context;

	private List<InfoStockVo> datas;

	private BaseInfoGridHolder.GridStockEvent delegate;

	public BaseInfoGridAdapter(Context context)
	{
		this.context = context;

	}

	@Override
	public int getCount()
	{

		// Until setData supplies a list, the count is 0 and getView is never asked for a cell.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position)
	{

		return null;
	}

	@Override
	public long getItemId(int position)
	{

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		LayoutInflater inflater = LayoutInflater.from(context);
		BaseInfoGridHolder holder;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.gridview_baseinfo, null);
			holder = new BaseInfoGridHolder();
			holder.setupCanvas(convertView);
			holder.setGridStockEvent(delegate);
			convertView.setTag(holder);
		}
		else
		{
			holder = (BaseInfoGridHolder) convertView.getTag();
		}
		// Replaces the holder's stock on each bind so that a click reports the stock now shown.
		InfoStockVo info = datas.get(position);
		holder.data = info;
		holder.updateCanvas();

		return convertView;
	}

	/**
	 * Keeps the caller's list rather than copying it; the caller must call notifyDataSetChanged to
	 * redraw.
	 */
	public void setData(List<InfoStockVo> data)
	{
		datas = data;
	}

	public void setGridStockEvent(BaseInfoGridHolder.GridStockEvent delegate)
	{
		this.delegate = delegate;
	}

}
