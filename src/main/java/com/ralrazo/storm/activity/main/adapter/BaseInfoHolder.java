/*
 * Binds one news row. setupCanvas looks up the row's views once and registers this object as click
 * listener for the content area, the stock label and three topic labels; updateCanvas then paints
 * whatever item is in data. Clicks are routed by the pressed view to the delegate, passing that
 * same data object or one of its topics, so data must be bound before a click arrives. The adapter
 * writes data and the frame fields directly.
 */
package com.ralrazo.storm.activity.main.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.baseinfo.InfoNewInfoVo;
import com.ralrazo.storm.bean.xrz2_0.baseinfo.MotifVo;
import com.ralrazo.storm.utils.LogUtil;

import java.util.List;

/**
 *资讯控件
 */
public class BaseInfoHolder implements View.OnClickListener {
	private TextView tv_time;
	private TextView tv_title;
	private TextView tv_stock;
	private TextView tv_content;
	private TextView tv_motif1;
	private TextView tv_motif2;
	private TextView tv_motif3;
	private ImageView iv_rec;
	public View frame1;
	public View frame2;
	public View contnentFrame;
	public View frameStock;
	public InfoNewInfoVo data;
	public BaseInfoListEvent delegate;
	
	/**
	 *资讯事件
	 */
	public interface BaseInfoListEvent{
		//资讯事件
		public void onInfoClickEvent(InfoNewInfoVo data);
		
		//板块事件
		public void onMotifInfoClickEvent(MotifVo motif);

		//股票事件
		public void onStockClickEvent(InfoNewInfoVo data);
	}
	
	/**
	 * Views are matched by identity against the fields found in setupCanvas; any other view is
	 * ignored, and a null delegate drops the event.
	 */
	@Override public void onClick(View v) {
		Log.v("TAG", "on self check delete0");
			if (v == contnentFrame) {
				if(delegate != null){
					delegate.onInfoClickEvent(data);
				}
			} else if (v == tv_motif1) {
				if(delegate != null){
					// Label index matches motif index; updateCanvas makes labels beyond the list
					// size INVISIBLE, and invisible views take no clicks.
					delegate.onMotifInfoClickEvent(data.getMotifs().get(0));
				}
			} else if (v == tv_motif2) {
				if(delegate != null){
					delegate.onMotifInfoClickEvent(data.getMotifs().get(1));
				}
			} else if (v == tv_motif3) {
				if(delegate != null){
					delegate.onMotifInfoClickEvent(data.getMotifs().get(2));
				}
			} else if(v == tv_stock){
				if (delegate != null){
					delegate.onStockClickEvent(data);
				}
			}
	}
	
	protected void setBaseInfoListEventListener(BaseInfoListEvent delegate){
	    this.delegate = delegate;
	}
	
	//初始化画布
	public void setupCanvas(View convertView){
		// Must run once per inflated row before updateCanvas or any click, since both rely on
		// these fields being non-null.
		tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
		tv_stock.setOnClickListener(this);
		tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		tv_motif1 = (TextView) convertView.findViewById(R.id.tv_motif1);
		tv_motif2 = (TextView) convertView.findViewById(R.id.tv_motif2);
		tv_motif3 = (TextView) convertView.findViewById(R.id.tv_motif3);
		tv_motif1.setOnClickListener(this);
		tv_motif2.setOnClickListener(this);
		tv_motif3.setOnClickListener(this);
		iv_rec = (ImageView) convertView.findViewById(R.id.iv_rec);
		frame1 = convertView.findViewById(R.id.frame1);
		frame2 = convertView.findViewById(R.id.frame_loading);
		contnentFrame = convertView.findViewById(R.id.contentframe);
		contnentFrame.setOnClickListener(this);
		frameStock = convertView.findViewById(R.id.frame_stock);
	}
	
	//更新画布
	public int updateCanvas(View convertView){
		// Returns -1 with nothing drawn when data is null, else 0; the view argument only supplies
		// colour resources.
		int result = -1;
		if (data == null) {
			result = -1;
		} else {
			tv_title.setText(data.getTitle());
			tv_time.setText(data.getPubtimedesc());
			tv_content.setText(data.getScontent());
			LogUtil.d("data.getReaded():"+data.getReaded());
			// A readed value of exactly 1 selects the read palette; null or any other value keeps
			// the unread one. Both branches set all six colours, so a recycled row never keeps the
			// previous item's colours.
			if (data.getReaded() != null && data.getReaded() == 1) {
				tv_title.setTextColor(convertView.getResources().getColor(R.color.unreaded_content));
				tv_time.setTextColor(convertView.getResources().getColor(R.color.readed));
				tv_content.setTextColor(convertView.getResources().getColor(R.color.readed));
				tv_motif1.setTextColor(convertView.getResources().getColor(R.color.readed_motif));
				tv_motif2.setTextColor(convertView.getResources().getColor(R.color.readed_motif));
				tv_motif3.setTextColor(convertView.getResources().getColor(R.color.readed_motif));
			} else {
				tv_title.setTextColor(convertView.getResources().getColor(R.color.unreaded));
				tv_time.setTextColor(convertView.getResources().getColor(R.color.unreaded_content));
				tv_content.setTextColor(convertView.getResources().getColor(R.color.unreaded_content));
				tv_motif1.setTextColor(convertView.getResources().getColor(R.color.mycolor_blue));
				tv_motif2.setTextColor(convertView.getResources().getColor(R.color.mycolor_blue));
				tv_motif3.setTextColor(convertView.getResources().getColor(R.color.mycolor_blue));
			}
			// Shows one topic label per motif, up to three; unused labels become INVISIBLE so the
			// row keeps its layout. With two motifs, labels one and two get names and the third is
			// hidden. The list must be non-null.
			List<MotifVo> motifs = data.getMotifs();
			if (motifs.size() > 0) {
				tv_motif1.setVisibility(View.VISIBLE);
				tv_motif1.setText(motifs.get(0).getName());
				if (motifs.size() > 1) {
					tv_motif2.setVisibility(View.VISIBLE);
					tv_motif2.setText(motifs.get(1).getName());
					if (motifs.size() > 2) {
						tv_motif3.setVisibility(View.VISIBLE);
						tv_motif3.setText(motifs.get(2).getName());
					} else {
						tv_motif3.setVisibility(View.INVISIBLE);
					}
				} else {
					tv_motif2.setVisibility(View.INVISIBLE);
					tv_motif3.setVisibility(View.INVISIBLE);
				}
			} else {
				tv_motif1.setVisibility(View.INVISIBLE);
				tv_motif2.setVisibility(View.INVISIBLE);
				tv_motif3.setVisibility(View.INVISIBLE);
			}
			if (data.getIsrec() == 1) {
				iv_rec.setVisibility(View.VISIBLE);
			} else {
				iv_rec.setVisibility(View.INVISIBLE);
			}
			// A null or empty stock name hides the whole stock frame; the label text is replaced
			// only when a name is present.
			if (data.getStockname() == null || data.getStockname().length() == 0) {
				frameStock.setVisibility(View.INVISIBLE);
			} else {
				frameStock.setVisibility(View.VISIBLE);
				tv_stock.setText(data.getStockname());
			}
			result = 0;
		}
		return result;
	}
}
