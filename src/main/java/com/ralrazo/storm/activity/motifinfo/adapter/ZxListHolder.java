/*
 * Extends the Zx item with the widgets of the row it is bound to, draws its fields there and
 * forwards taps on the stock label to a delegate. ZxAdapter assigns the widgets and delegate
 * before calling updateCanvas.
 */
package com.ralrazo.storm.activity.motifinfo.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz1_2.Zx;

public class ZxListHolder extends Zx implements View.OnClickListener{
	 TextView tv_stock,tv_time,tv_title;
	 View frame1,frame2;
	 private ZxListEventDelegate delegate;
	 
	public ZxListHolder(int _type, String _title, String _time, int _motifId) {
		super(_type, _title, _time, _motifId);
	}

	public ZxListHolder(int _type, String _title, String _time,
			int _motifId, int _stockIdRec, String _stockCodeRec,
			String _stockNameRec) {
		super(_type, _title, _time, _motifId, _stockIdRec, _stockCodeRec,
				_stockNameRec);
	}

	public void setZxListEventDelegate(ZxListEventDelegate _delegate){
		delegate = _delegate;
	}
	
	 @Override
	public void onClick(View v){
		 // Without a delegate the tap does nothing.
		 if(delegate!=null)
			 delegate.onStockClickEvent(getStockIdRec(),getStockCodeRec(),getStockNameRec());
	}
	
	public void updateCanvas() {
		Log.v("TAG", "getMotifType() = " + getMotifType());
		// A null or empty stock name hides the label, leaving only time and title.
		if (getStockNameRec() != null && getStockNameRec().length() != 0) {
			tv_stock.setVisibility(View.VISIBLE);
			tv_stock.setText(getStockNameRec());
		} else {
			tv_stock.setVisibility(View.GONE);
		}
		tv_time.setText(getDayDescription());
		tv_title.setText(getMotifTitle());
		// Read items use the readed and unreaded_content colours; unread ones get gray
		// (100,100,100) time text and white title text.
		if (getIsRead()) {// 已读
			tv_time.setTextColor(tv_time.getResources().getColor(
					R.color.readed));
			tv_title.setTextColor(tv_title.getResources().getColor(
					R.color.unreaded_content));
		} else {// 未读
			tv_time.setTextColor(Color.rgb(100, 100, 100));
			tv_title.setTextColor(Color.rgb(255, 255, 255));
		}
	}
	
	 /* ZxList列表点击事件委托*/
	 public interface ZxListEventDelegate{
		 /**
		  * Receives the values of getStockIdRec, getStockCodeRec and getStockNameRec for the
		  * tapped row.
		  */
		 public void onStockClickEvent(Integer stockId, String stockCode, String stockName);
	 }
	
}
