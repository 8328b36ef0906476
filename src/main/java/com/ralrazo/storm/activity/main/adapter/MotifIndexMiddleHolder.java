/*
 * Binds the first six MotifAndFirstStockPriceDto entries to six fixed tiles, and reports a tap on
 * a tile together with the entry at the same index. setupCanvas finds the six frames and registers
 * this holder on each. updateCanvas then fills each tile's child views from datas. The list must
 * hold at least six entries, or datas.get throws IndexOutOfBoundsException during binding or on a
 * tap.
 */
package com.ralrazo.storm.activity.main.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.motifindex.MotifAndFirstStockPriceDto;
import com.ralrazo.storm.manager.UtilManager;

import java.util.List;

public class MotifIndexMiddleHolder implements View.OnClickListener {
	public View frame1;
	public View frame2;
	public View frame3;
	public View frame4;
	public View frame5;
	public View frame6;
	public List<MotifAndFirstStockPriceDto> datas;
	public MotifIndexMiddleEvent delegate;

	/**
	 * The tapped view is matched by identity against the six frames. Nothing happens while the
	 * delegate or the list is missing.
	 */
	public void onClick(View v) {
		if (delegate == null || datas == null) {
			return;
		}
		if (v == frame1) {
			delegate.onMiddleFrameClick(datas.get(0));
		} else if (v == frame2) {
			delegate.onMiddleFrameClick(datas.get(1));
		} else if (v == frame3) {
			delegate.onMiddleFrameClick(datas.get(2));
		} else if (v == frame4) {
			delegate.onMiddleFrameClick(datas.get(3));
		} else if (v == frame5) {
			delegate.onMiddleFrameClick(datas.get(4));
		} else if (v == frame6) {
			delegate.onMiddleFrameClick(datas.get(5));
		}
	}

	public void setOnMotifIndexMiddleEventListener(
			MotifIndexMiddleEvent delegate) {
		this.delegate = delegate;
	}

	public void setupCanvas(View convertView) {
		frame1 = convertView.findViewById(R.id.motifindex_middle_frame1);
		frame2 = convertView.findViewById(R.id.motifindex_middle_frame2);
		frame3 = convertView.findViewById(R.id.motifindex_middle_frame3);
		frame4 = convertView.findViewById(R.id.motifindex_middle_frame4);
		frame5 = convertView.findViewById(R.id.motifindex_middle_frame5);
		frame6 = convertView.findViewById(R.id.motifindex_middle_frame6);
		frame1.setOnClickListener(this);
		frame2.setOnClickListener(this);
		frame3.setOnClickListener(this);
		frame4.setOnClickListener(this);
		frame5.setOnClickListener(this);
		frame6.setOnClickListener(this);
	}

	/**
	 * Frame n, for n from 1 to 6, is bound to list index n-1, the same mapping onClick uses.
	 */
	public void updateCanvas() {
		updateCanvas(frame1, 0);
		updateCanvas(frame2, 1);
		updateCanvas(frame3, 2);
		updateCanvas(frame4, 3);
		updateCanvas(frame5, 4);
		updateCanvas(frame6, 5);
	}

	/**
	 * Lookups are scoped to the given frame, so all six tiles can use the same child ids. They are
	 * repeated on every bind rather than cached.
	 */
	private void updateCanvas(View frame, int pos) {
		MotifAndFirstStockPriceDto data = datas.get(pos);
		TextView tv_title = (TextView) frame.findViewById(R.id.tv_title);
		TextView tv_index = (TextView) frame.findViewById(R.id.tv_index);
		ImageView iv_change = (ImageView) frame.findViewById(R.id.iv_change);
		// The change icon is hidden on every bind.
		iv_change.setVisibility(View.GONE);
		TextView tv_stock = (TextView) frame.findViewById(R.id.tv_stock);
		TextView tv_price = (TextView) frame.findViewById(R.id.tv_stockprice);
		TextView tv_stock_index = (TextView) frame
				.findViewById(R.id.tv_stockindex);
		tv_title.setText(data.getMotifname());
		// A theme index of zero or above is red with a plus sign; a negative one is green. For
		// example, -0.031 reaches reNum as -3.1 and is followed by %.
		if (data.getTindex() >= 0) {
			tv_index.setTextColor(Color.rgb(0xff, 0, 0));
			tv_index.setText("+" + UtilManager.reNum(data.getTindex() * 100)
					+ "%");
		} else {
			tv_index.setTextColor(Color.rgb(0x00, 0xff, 0x00));
			tv_index.setText(UtilManager.reNum(data.getTindex() * 100) + "%");
		}
		tv_stock.setText(data.getStockname());
		// The sign on both stock fields follows addprice alone: both get a plus sign when addprice
		// is zero or above, whatever the sign of addindex. The price change is shown unformatted.
		if (data.getAddprice() >= 0) {
			tv_price.setText("+" + data.getAddprice());
			tv_stock_index.setText("+"
					+ UtilManager.reNum(data.getAddindex() * 100) + "%");
		} else {
			tv_price.setText(data.getAddprice() + "");
			tv_stock_index.setText(UtilManager.reNum(data.getAddindex() * 100)
					+ "%");
		}
	}

	public interface MotifIndexMiddleEvent {
		public void onMiddleFrameClick(MotifAndFirstStockPriceDto data);
	}
}
