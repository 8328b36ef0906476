package com.ralrazo.storm.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.ZxFavorite;

import java.util.List;

/**
 *资讯收藏适配器
 */
public class FavourAdapter extends BaseAdapter {
	private Context context;
	private List<ZxFavorite> datas;
	private FavourHolder.FavourEventDelegate delegate;

	public FavourAdapter(Context context, List<ZxFavorite> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavourHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_favourholder, null);
			holder = new FavourHolder();
			holder.setupCanvas(convertView);
			holder.setFavourEventDelegate(delegate);
			convertView.setTag(holder);
		} else {
			holder = (FavourHolder) convertView.getTag();
		}
		holder.data = datas.get(position);
		holder.updateCanvas();
		return convertView;
	}

	public void setFavourEventDelegate(FavourHolder.FavourEventDelegate delegate) {
		this.delegate = delegate;
	}

	public void setData(List<ZxFavorite> data) {
		datas = data;
	}
}
