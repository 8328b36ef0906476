/*
 * Feeds a list view with news items, optionally followed by one extra row that shows a loading
 * frame while needLoad is true. getView reuses the BaseInfoHolder stored as each row's tag. It
 * shows either the holder's content frame or its loading frame, and binds the item when content is
 * shown. setData grows the list at either end, and the first and last id getters read its two
 * ends.
 */
package com.ralrazo.storm.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.baseinfo.InfoNewInfoVo;
import com.ralrazo.storm.bean.xrz2_0.baseinfo.InfoNewInfoVoList;
import com.ralrazo.storm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *资讯表适配器
 */
public class BaseInfoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Set as a side effect of getCount, so getDataSize returns the most recent count, including
	 * the loading row.
	 */
	private int dataSize;
	private List<InfoNewInfoVo> datas = new ArrayList<InfoNewInfoVo>();
	/**
	 * Handed to a holder only when its row is first inflated, so it must be set before rows are
	 * created to reach them.
	 */
	private BaseInfoHolder.BaseInfoListEvent delegate;
	private boolean needLoad = true;

	public BaseInfoAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		if (needLoad){
			dataSize = datas.size() + 1;
		}else{
			dataSize = datas.size();
		}
		return dataSize;
	}

	public List<InfoNewInfoVo> getData(){
		return datas;
	}
	
	public int getDataSize() {
		return dataSize;
	}
	
	/**
	 * Both id getters throw IndexOutOfBoundsException on an empty list.
	 */
	public int getFirstItemId(){
		return datas.get(0).getId();
	}
	
	public boolean getIsLoad(){
		return needLoad;
	}
	
	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getLastItemId(){
		return datas.get(datas.size() - 1).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseInfoHolder baseInfoHolder = null;
		if (convertView == null) {
			baseInfoHolder = new BaseInfoHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_baseinfo, null);
			baseInfoHolder.setupCanvas(convertView);
			baseInfoHolder.setBaseInfoListEventListener(delegate);
			convertView.setTag(baseInfoHolder);
		} else {
			baseInfoHolder = (BaseInfoHolder) convertView.getTag();
		}
		// Only the row after the last item takes this branch: with three items and needLoad set,
		// position 3 shows the loading frame.
		if (needLoad && position >= datas.size()) {
			LogUtil.d("show need load");
			baseInfoHolder.frame1.setVisibility(View.GONE);
			baseInfoHolder.frame2.setVisibility(View.VISIBLE);
		}else {
			baseInfoHolder.frame1.setVisibility(View.VISIBLE);
			baseInfoHolder.frame2.setVisibility(View.GONE);
			baseInfoHolder.data = datas.get(position);
			baseInfoHolder.updateCanvas(convertView);
		}
		return convertView;
	}
	
	public void setBaseInfoListEventListener(BaseInfoHolder.BaseInfoListEvent delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * -25 appends in arrival order; any other value prepends while keeping batch order, so [C]
	 * plus batch [A, B] inserts B at 0, then A, giving [A, B, C].
	 */
	public void setData(InfoNewInfoVoList data, int direction) {
		if (direction == -25) {
			for (InfoNewInfoVo info : data.getInfos()) {
				datas.add(info);
			}
		} else{
			for (int i = data.getInfos().size() - 1; i > -1; i--) {
				InfoNewInfoVo info = data.getInfos().get(i);
				datas.add(0, info);
			}
		}
	}
	
	public void setIsLoad(boolean isLoad){
		this.needLoad = isLoad;
	}
}
