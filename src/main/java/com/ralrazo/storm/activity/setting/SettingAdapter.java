package com.ralrazo.storm.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.setting.SettingBean;

import java.util.ArrayList;

/**
 * 设置界面的列表
 */
public class SettingAdapter extends BaseAdapter {
	private ArrayList<SettingBean> datas;
	private Context context;

	public SettingAdapter(ArrayList<SettingBean> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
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
		SettingHolder holder;
		if (convertView == null) {
			holder = new SettingHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_settingholder, null);
			holder.setupCanvas(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SettingHolder) convertView.getTag();
		}
		holder.data = datas.get(position);
		holder.updateCanvas();
		return convertView;
	}
}
