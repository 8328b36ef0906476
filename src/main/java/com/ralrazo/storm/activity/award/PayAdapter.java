/*
 * Backs the goods ListView with a list of BeanGoodsVo and recycles row views through PayHolder
 * objects stored as view tags. PayActivity replaces the list with setData and passes itself as the
 * pay-event delegate, which each new holder receives when its row is first inflated.
 */
package com.ralrazo.storm.activity.award;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.award.BeanGoodsVo;

import java.util.ArrayList;
import java.util.List;

public class PayAdapter extends BaseAdapter {
	private List<BeanGoodsVo> datas = new ArrayList<BeanGoodsVo>();
	private Context context;
	private PayHolder.PayEvent delegate;
	private int dataSize;

	public PayAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// dataSize is refreshed only here, so getDataSize returns the count as of the last
		// getCount call.
		dataSize = datas.size();
		return dataSize;
	}

	public List<BeanGoodsVo> getData() {
		return datas;
	}

	public int getDataSize() {
		return dataSize;
	}

	/** 获取列表第一个元素的对应id */
	public int getFirstItemId() {
		// Requires a non-empty list: on an empty one, get(0) throws IndexOutOfBoundsException, as
		// does the lookup in getLastItemId.
		int firstid = datas.get(0).getId();
		return firstid;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id; PayActivity reads the goods id through getData
		// instead.
		return position;
	}

	/** 获取列表最后一个元素的对应id */
	public int getLastItemId() {
		int lastid = datas.get(datas.size() - 1).getId();
		return lastid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayHolder holder;
		if (convertView == null) {
			holder = new PayHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_pay, null);
			holder.setupCanvas(convertView);
			// The delegate is captured only when a row is inflated, so setPayEvent has to be
			// called before rows are created; PayActivity calls it right after construction.
			holder.setPayEventListener(delegate);
			// 标记
			convertView.setTag(holder);
		} else {
			holder = (PayHolder) convertView.getTag();
		}
		// A recycled row keeps its holder but gets the item at the current position, so
		// updateCanvas redraws it from the new item.
		holder.data = datas.get(position);
		holder.updateCanvas(convertView);
		return convertView;
	}

	public void setData(List<BeanGoodsVo> data) {
		// Stores the caller's list as given; the caller then calls notifyDataSetChanged.
		this.datas = data;
	}

	public void setPayEvent(PayHolder.PayEvent delegate) {
		this.delegate = delegate;
	}

}
