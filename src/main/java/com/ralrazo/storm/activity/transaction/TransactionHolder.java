/*
 * Caches a child row's views and forwards taps on the row's frame to a delegate, together with the
 * bean the row currently shows. setupCanvas must run once per inflated view before updateCanvas.
 * updateCanvas fills in the name and shows or removes the recommendation icon according to
 * isShowRec. The adapter reassigns data before each update.
 */
package com.ralrazo.storm.activity.transaction;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.TransactionBean;

public class TransactionHolder implements View.OnClickListener{

	public View frame;
	public TextView tv_name;
	public ImageView iv_rec;
	
	private TransactionEventDelegate delegate;
	public TransactionBean data ;
	
	public interface TransactionEventDelegate{
		public void onTransactionListClick(TransactionBean data);
	}

	@Override
	public void onClick(View v) {
		Log.v("TAG","on transaction click0");
		
		// Without a delegate the tap is only logged.
		if(delegate!=null){
			Log.v("TAG","on transaction click1");
			delegate.onTransactionListClick(data);
		}		
	}
	
	protected void setTransactionEventDelegate(TransactionEventDelegate delegate){
		this.delegate = delegate;
	}
	
	public void setupCanvas(View view) {
		tv_name = (TextView)view.findViewById(R.id.tv_title);
		iv_rec = (ImageView)view.findViewById(R.id.iv_rec);
		frame =  view.findViewById(R.id.frame);
		frame.setOnClickListener(this);
	}

	public void updateCanvas() {
		if(data!=null){
			tv_name.setText(data.name);		
			if(data.isShowRec){
				iv_rec.setVisibility(View.VISIBLE);
			}else{
				iv_rec.setVisibility(View.GONE);
			}
		}
	}
}
