package com.ralrazo.storm.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.setting.SettingRefreshBean;

import java.util.ArrayList;

/**
 * 设置界面-行情刷新频率的列表
 */
public class SettingRefreshAdapter extends BaseAdapter {
	private ArrayList<SettingRefreshBean> datas;
	private Context context;

	public SettingRefreshAdapter(ArrayList<SettingRefreshBean> datas, Context context) {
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
		SettingRefreshHolder holder;
		if (convertView == null) {
			holder = new SettingRefreshHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_settingrefresh, null);
			holder.setupCanvas(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SettingRefreshHolder) convertView.getTag();
		}
		holder.data = datas.get(position);
		holder.updateCanvas();
		return convertView;
	}
}
