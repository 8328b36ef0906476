/*
 * Supplies the broker list to an ExpandableListView. The constructor builds six fixed letter
 * groups once from string resources; each header shows its letter, and each child row is bound
 * through a TransactionHolder. The delegate set with setTransactionEventDelegate is handed to a
 * holder only when its row view is first inflated, so it must be set before the list draws rows.
 * Taps reach the delegate through the holder's click listener, not through list selection.
 */
package com.ralrazo.storm.activity.transaction;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.TransactionBean;
import com.ralrazo.storm.bean.xrz2_0.TransactionGroupBean;

import java.util.ArrayList;
import java.util.List;

public class TransactionAdapter  extends BaseExpandableListAdapter{
	
	private Context context;
	private List<TransactionGroupBean> datas;
	LayoutInflater layoutInflater ;
	/**
	 * Copied into each new holder. Changing it later does not reach holders that already exist.
	 */
	private TransactionHolder.TransactionEventDelegate delegate;

	public TransactionAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		generateData();
	}

	/**
	 * Builds the groups in the order A, D, G, H, S, X; only G has several entries, in the order
	 * guojin, guotai, guangfa. Every bean gets false as its fourth argument. TransactionActivity
	 * expands indices 0 to 5, so adding or removing a group means changing it too.
	 */
	private void generateData() {
		datas = new ArrayList<TransactionGroupBean>();
		TransactionBean anxin = new TransactionBean(context.getString(R.string.anxin_name),context.getString(R.string.anxin_url),context.getString(R.string.anxin_packagename),false);
		TransactionBean dongfang = new TransactionBean(context.getString(R.string.dongfang_name),context.getString(R.string.dongfang_url),context.getString(R.string.dongfang_packagename),false);
		TransactionBean guotai = new TransactionBean(context.getString(R.string.guotai_name),context.getString(R.string.guotai_url),context.getString(R.string.guotai_packagename),false);
		TransactionBean guojin = new TransactionBean(context.getString(R.string.guojin_name),context.getString(R.string.guojin_url),context.getString(R.string.guojin_packagename),false);
		TransactionBean haitong = new TransactionBean(context.getString(R.string.haitong_name),context.getString(R.string.haitong_url),context.getString(R.string.haitong_packagename),false);
		TransactionBean shenyin = new TransactionBean(context.getString(R.string.shenyin_name),context.getString(R.string.shenyin_url),context.getString(R.string.shenyin_packagename),false);
		TransactionBean xingye = new TransactionBean(context.getString(R.string.xingye_name),context.getString(R.string.xingye_url),context.getString(R.string.xingye_packagename),false);
		TransactionBean guangfa = new TransactionBean(context.getString(R.string.guangfa_name),context.getString(R.string.guangfa_url),context.getString(R.string.guangfa_packagename),false);
		
	
		List<TransactionBean>aList = new ArrayList<TransactionBean>();
		aList.add(anxin);
		TransactionGroupBean bean = new TransactionGroupBean("A",aList);
		datas.add(bean);
		
		List<TransactionBean>dList = new ArrayList<TransactionBean>();
		dList.add(dongfang);
		TransactionGroupBean bean1 = new TransactionGroupBean("D",dList);
		datas.add(bean1);	
				
		List<TransactionBean>gList = new ArrayList<TransactionBean>();
		gList.add(guojin);
		gList.add(guotai);
		gList.add(guangfa);
		TransactionGroupBean bean2 = new TransactionGroupBean("G",gList);
		datas.add(bean2);
		
		List<TransactionBean>hList = new ArrayList<TransactionBean>();
		hList.add(haitong);
		TransactionGroupBean bean3 = new TransactionGroupBean("H",hList);
		datas.add(bean3);
		
		List<TransactionBean>sList = new ArrayList<TransactionBean>();
		sList.add(shenyin);
		TransactionGroupBean bean4 = new TransactionGroupBean("S",sList);
		datas.add(bean4);
		
		List<TransactionBean>xList = new ArrayList<TransactionBean>();
		xList.add(xingye);
		TransactionGroupBean bean5 = new TransactionGroupBean("X",xList);
		datas.add(bean5);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		TransactionGroupBean data = datas.get(groupPosition);
		// Positions come from the list view. An index past a group's bean list makes List.get
		// throw IndexOutOfBoundsException.
		return data.datas.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions serve as ids, which stay stable because the data never changes after
		// construction.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return datas.get(groupPosition).datas.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Log.v("TAG","Recanvas ="+ childPosition);
		TransactionBean bean = datas.get(groupPosition).datas.get(childPosition);
		TransactionHolder holder;
		// A new view gets a holder that captures the current delegate and is stored in the view's
		// tag. Recycled views reuse that holder.
		if(convertView == null){
			holder = new TransactionHolder();
			convertView = layoutInflater.inflate(R.layout.elistview_transaction_body, null);
			holder.setupCanvas(convertView);
			holder.setTransactionEventDelegate(delegate);
			convertView.setTag(holder);
		}else{
			holder = (TransactionHolder)convertView.getTag();
		}
		// data is reassigned on every bind, so a recycled row reports the bean it now shows, not
		// the one it was built for.
		holder.data = bean;		
		holder.updateCanvas();		
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return datas.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView == null){
			// Reuses a recycled header as is and only resets its letter text.
			convertView = layoutInflater.inflate(R.layout.elistview_transaction_head, null);
		}
		TextView tv = (TextView)convertView.findViewById(R.id.tv_title);
		tv.setText(datas.get(groupPosition).pinyin);		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; taps are handled by the frame listener that
		// TransactionHolder.setupCanvas installs.
		return false;
	}
	
	public void setTransactionEventDelegate(TransactionHolder.TransactionEventDelegate delegate){
		this.delegate = delegate;
	}
}
