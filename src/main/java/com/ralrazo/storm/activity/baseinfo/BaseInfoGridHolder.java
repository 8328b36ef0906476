/*
 * Backs one stock cell. setupCanvas finds the TextView and registers the holder as its click
 * listener, updateCanvas shows the name of data, and a click hands that same data to the
 * GridStockEvent delegate.
 */
package com.ralrazo.storm.activity.baseinfo;

import android.view.View;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.infodetail.InfoStockVo;

/**
 * 基本资讯gridview子项的ViewHolder
 */
public class BaseInfoGridHolder implements View.OnClickListener
{

	/**
	 * Implemented by BaseInfoActivity to open a tapped stock.
	 */
	public interface GridStockEvent
	{
		public void onGridStockEventListener(InfoStockVo data);
	}

	private TextView tv;
	InfoStockVo data;

	private BaseInfoGridHolder.GridStockEvent delegate;

	@Override
	public void onClick(View v)
	{
		// Without a delegate the tap is ignored.
		if (this.delegate != null)
		{
			delegate.onGridStockEventListener(data);
		}
	}

	protected void setGridStockEvent(BaseInfoGridHolder.GridStockEvent delegate)
	{
		this.delegate = delegate;
	}

	public void setupCanvas(View view)
	{
		tv = (TextView) view.findViewById(R.id.tv_stock);
		tv.setOnClickListener(this);
	}

	public void updateCanvas()
	{
		// data must be set first; the adapter assigns it right before calling this.
		tv.setText(data.getName());
	}

}
