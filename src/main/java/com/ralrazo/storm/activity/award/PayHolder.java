/*
 * Holds one goods row's views and its BeanGoodsVo so that PayAdapter can rebind recycled rows.
 * setupCanvas finds the text views once per inflated row, and updateCanvas fills them from data.
 * onClick forwards a press on btn_pay to the PayEvent delegate, along with the row's current item.
 */
package com.ralrazo.storm.activity.award;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.award.BeanGoodsVo;

public class PayHolder implements View.OnClickListener {

	public BeanGoodsVo data;

	// 按钮
	private Button btn_pay;
	private TextView tv_price, tv_payTitle, tv_sendTitle;
	// delegate
	public PayEvent delegate;

	/**
	 * Implemented by PayActivity, which starts the payment chain for the item it receives.
	 */
	public static interface PayEvent {
		public void onPayClickEvent(BeanGoodsVo data);
	}

	@Override
	// 按钮点击事件
	public void onClick(View v) {
		Log.v("TAG", "on self check delete0");
		// Ignores clicks from any other view, and does nothing when no delegate is set.
		if (v == btn_pay && delegate != null) {
			delegate.onPayClickEvent(data);
		}
	}

	protected void setPayEventListener(PayHolder.PayEvent delegate) {
		this.delegate = delegate;

	}

	// 配置上部的布局相关
	public void setupCanvas(View convertView) {
		tv_payTitle = (TextView) convertView.findViewById(R.id.tv_payTitle);
		tv_sendTitle = (TextView) convertView.findViewById(R.id.tv_sendTitle);
		tv_price = (TextView) convertView.findViewById(R.id.tv_price);
	}

	// 更新界面
	public int updateCanvas(View convertView) {
		// Returns -1 without touching the views when no item is bound, and 0 after setting the
		// three description texts.
		if (data == null) {
			return -1;
		}
		tv_payTitle.setText(data.getDesc1());
		tv_sendTitle.setText(data.getDesc2());
		tv_price.setText(data.getDesc3());

		return 0;
	}
}
