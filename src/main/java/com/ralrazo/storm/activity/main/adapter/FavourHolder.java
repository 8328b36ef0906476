/*
 * Binds one saved-topic row: setupCanvas finds the title and time labels and makes the content
 * frame clickable, updateCanvas writes the bound data into them, and a click hands that same data
 * to the delegate if one is set.
 */
package com.ralrazo.storm.activity.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.ZxFavorite;

/**
 *话题收藏holder
 */
public class FavourHolder implements View.OnClickListener {
	private TextView tv_time;
	private TextView tv_title;
	public ZxFavorite data;
	private View frame;
	private FavourEventDelegate delegate;
	
	@Override
	public void onClick(View v) {
		if (delegate != null) {
			delegate.onFavourClick(data);
		}
	}

	/**
	 *话题收藏事件
	 */
	public interface FavourEventDelegate {
		public void onFavourClick(ZxFavorite bean);
	}

	public void setFavourEventDelegate(FavourEventDelegate delegate) {
		this.delegate = delegate;
	}

	//初始化画布
	public void setupCanvas(View convertView){
		tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		frame = convertView.findViewById(R.id.frame_content);
		frame.setOnClickListener(this);
	}
	
	//更新画布
	public int updateCanvas(){
		// Returns -1 and leaves the labels unchanged when data is null, otherwise 0.
		int result = -1;
		if (data == null) {
			result = -1;
		} else {
			tv_title.setText(data.getMotifTitle());
			tv_time.setText(data.getDayDescription());
			result = 0;
		}
		return result;
	}
}
