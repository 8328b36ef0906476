/*
 * Binds one MotifPriceDto to a price row and reports taps on the row's frame to a
 * MotifIndexBottomEvent. setupCanvas looks up the views and registers this holder as the frame's
 * click listener. data must be set before updateCanvas, which reads it without a null check.
 */
package com.ralrazo.storm.activity.main.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.motifindex.MotifPriceDto;
import com.ralrazo.storm.manager.UtilManager;

public class MotifIndexBottomHolder implements View.OnClickListener {
	public TextView tv_index;
	public TextView tv_num;
	public TextView tv_price;
	public TextView tv_title;
	public MotifPriceDto data;
	private MotifIndexBottomEvent delegate;

	/**
	 * Passes the item bound at tap time, so a recycled row reports its current item.
	 */
	public void onClick(View v) {
		if (delegate != null) {
			delegate.onBottomListClick(data);
		}
	}

	public void setMotifIndexBottomEvent(MotifIndexBottomEvent delegate) {
		this.delegate = delegate;
	}

	public void setupCanvas(View convertView) {
		tv_title = (TextView) convertView
				.findViewById(R.id.tv_title);
		tv_index = (TextView) convertView
				.findViewById(R.id.tv_index);
		tv_num = (TextView) convertView
				.findViewById(R.id.tv_num);
		tv_price = (TextView) convertView
				.findViewById(R.id.tv_price);
		View frame = convertView.findViewById(R.id.frame);
		frame.setOnClickListener(this);
	}

	public void updateCanvas() {
		// Favoured items get a blue title; others get white.
		if (data.getIsFavour()) {
			tv_title.setTextColor(Color.rgb(0x0f, 0x9a, 0xe6));
		} else {
			tv_title.setTextColor(Color.WHITE);
		}
		tv_title.setText(data.getName());
		// The index is a fraction scaled by 100. For example, -0.025 is passed to reNum as -2.5
		// and shown in green with a % suffix. Zero or above is shown in red with a leading plus
		// sign.
		if (data.getIndex() < 0) {
			tv_index.setTextColor(Color.rgb(0x00, 0xff, 0x00));
			tv_index.setText(UtilManager.reNum(data.getIndex() * 100) + "%");
		} else {
			tv_index.setTextColor(Color.rgb(0xff, 0x00, 0x00));
			tv_index.setText("+" + UtilManager.reNum(data.getIndex() * 100)
					+ "%");
		}
		// Day count is shown unformatted: negatives in green, zero or above in white.
		if (data.getDaynum() < 0) {
			tv_num.setTextColor(Color.GREEN);
		} else {
			tv_num.setTextColor(Color.WHITE);
		}
		tv_num.setText(data.getDaynum() + "");
		tv_price.setText(UtilManager.reNum(data.getPrice()));
	}

	public interface MotifIndexBottomEvent {
		public void onBottomListClick(MotifPriceDto data);
	}
}
