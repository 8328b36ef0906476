/*
 * Binds one stock row of an expandable list to its data and handles the row's two click targets.
 * The adapter copies cached widgets into these fields, sets priceTag and the listener, registers
 * this object on the main layout and the background view, then calls updateCanvas. Tapping the
 * main layout toggles a detail panel whose open state lives on this data object. Tapping the
 * background opens a stock quote screen unless the price tag marks an overseas row.
 */
package com.ralrazo.storm.activity.motifinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.motifinfo.MarketStockActivity;
import com.ralrazo.storm.bean.xrz1_2.GG;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GGHolder extends GG implements View.OnClickListener{

	public GGListAdapter.OnGgItemClickListener lsn;
	private Context context;
	int groupPos;
	int childPosition;
	TextView  tv_title,tv_precent,tv_content,tv_code,tv_price,tv_ggDetail;
	public View layout_ggMain,layout_ggDetail;
	View background;
	/**
	 * Kept on the data object, not on the view, so updateCanvas can restore the panel when a
	 * recycled row is bound to this stock again.
	 */
	public boolean isShowGgDetail=false;
	public GGHolder(int id, String content, String title, String code,
			String price, String precent) {
		super(id, content, title, code, price, precent);
	}

	@Override
	public void onClick(View v) {
		if(v==layout_ggMain){
			MobclickAgent.onEvent(context, "ZTXQ_Click_StockRow");
			isShowGgDetail=!isShowGgDetail;
			if(isShowGgDetail){
				layout_ggDetail.setVisibility(View.VISIBLE);
				// The listener hears only about the panel opening, never about it closing.
				if(lsn!=null){
					lsn.onGgItemClickListener(groupPos, childPosition,this);
				}
			}else{
				layout_ggDetail.setVisibility(View.GONE);
			}
		}else if(v==background){
			// The adapter sets "$ " on mStock rows, so those rows show a short toast saying US
			// stock quotes are not supported (duration 0 is the short length) and stop here.
			if (priceTag.equals("$ ")) {
				Toast.makeText(context, "抱歉，暂不支持查询美股行情", 0).show();
				return;
			}
			HashMap<String,String> params=new HashMap<String, String>();
			params.put("name", title);
			MobclickAgent.onEvent(context, "ZTXQ_Select_Stock",params);
			Intent intentStock = new Intent(context, MarketStockActivity.class);
			intentStock.putExtra("stockName",""+title);
			intentStock.putExtra("stockCode",""+code);
			intentStock.putExtra("stockId",""+id);
			context.startActivity(intentStock);
		}
	}



	/**
	 * Called once for each clickable view during a bind; both calls pass the same positions and
	 * context, so the stored values agree.
	 */
	public void setOnclickListener(View layout, int groupPos, int childPosition,Context context ) {
		layout.setOnClickListener(this);
		this.groupPos=groupPos;
		this.childPosition=childPosition;
		this.context=context;
	}
	
	public void updateCanvas(){
		tv_title.setText(title);
		tv_content.setText(content);
		tv_code.setText(code);
		tv_price.setText(priceTag+price);
		tv_precent.setText(precent);
		tv_ggDetail.setText(content);
		
		// Order matters: "--" is tested before "-" so a "--" placeholder turns gray, not green;
		// "+2.1%" turns red, "-0.8%" green, and a string with neither sign gray.
		if(precent.indexOf("+")!=-1){
			background.setBackgroundResource(R.drawable.rmd_red);
		}else if(precent.indexOf("--")!=-1){
			background.setBackgroundResource(R.drawable.rmd_gray);
		}else if(precent.indexOf("-")!=-1){
			background.setBackgroundResource(R.drawable.rmd_green);
		}else{
			background.setBackgroundResource(R.drawable.rmd_gray);
		}
		if(isShowGgDetail){
			layout_ggDetail.setVisibility(View.VISIBLE);
		}else{
			layout_ggDetail.setVisibility(View.GONE);
		}
	}
	
}
