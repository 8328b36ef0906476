/*
 * Shows the MotifStockBean rows of the search screen and labels each row by its type. setData is
 * the only way data comes in; it replaces the list and redraws. A touch on any row is reported to
 * the delegate, which the search screen uses to hide its keyboard.
 */
package com.ralrazo.storm.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.search.MotifStockBean;
import com.ralrazo.storm.utils.StringUtil;

import java.util.List;

public class SearchListAdapter extends BaseAdapter{

	private Context context;
	/**
	 * These row views belong to the latest getView call and are valid only during that call.
	 */
	private TextView name;
	private TextView type;
	private LinearLayout row;
	private List<MotifStockBean> data;
	
	private SearchListAdapterDelegate searchListAdapterDelegate;
	
	public SearchListAdapter(Context context,SearchListAdapterDelegate delegate){
		this.context = context;
		this.searchListAdapterDelegate = delegate;
	}
	
	private void bindEvent() {
		row.setOnTouchListener(new RowOnTouchListener());
		
	}

	private void bindView(View view){
		type = (TextView) view.findViewById(R.id.type);
		name = (TextView) view.findViewById(R.id.name);
		row = (LinearLayout) view.findViewById(R.id.row);
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data.get(position).getId().intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every position and convertView is not reused, so the fields
		// always point at this row.
		View view = LayoutInflater.from(this.context).inflate(R.layout.motif_stock_list, null);
		bindView(view);
		initView(position);
		bindEvent();
		return view;
	}
	
	/**
	 * Type 0 rows show the name with namepy upper-cased in parentheses, or empty parentheses when
	 * namepy is empty. Other types show name and code, and getIsLast() == 1 picks the label.
	 */
	private void initView(int position){
		MotifStockBean ms = data.get(position);
		if(ms.getType() == 0){
			type.setText("主题");
			name.setText(ms.getName()+"("+(StringUtil.isEmpty(ms.getNamepy()) ? "" : ms.getNamepy().toUpperCase())+")");
		}else{
			if(ms.getIsLast() == 1){
				type.setText("曾用");
			}else{
				type.setText("A股");
			}
			name.setText(ms.getName() + "("+ ms.getCode() + ")");
		}
		
	}
	
	/**
	 * A null list shows zero rows through getCount.
	 */
	public void setData(List<MotifStockBean> list){
		data = list;
		notifyDataSetChanged();
	}
	
    private class RowOnTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			searchListAdapterDelegate.onTouchHandle();
			// Returning false lets the list still receive the touch, so item clicks keep working
			// after the delegate hides the keyboard.
			return false;
		}
    }

    public interface SearchListAdapterDelegate{
    	public void onTouchHandle();
    }
}
