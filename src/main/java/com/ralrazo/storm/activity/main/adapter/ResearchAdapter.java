/*
 * Backs a list of research reports, adding one trailing "load more" row when canDownLoad is set.
 * getView reuses each row's ResearchHolder through the view tag. It either binds the report at
 * that position or hides the report frame and shows the loading frame. setData replaces the list
 * and clears canDownLoad, so setCanDownLoad must be called again after each new list for the extra
 * row to appear.
 */
package com.ralrazo.storm.activity.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.research.ReportByPageVo;
import com.ralrazo.storm.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ResearchAdapter extends BaseAdapter {

	private Context context;
	private List<ReportByPageVo> datas;
	private Animation researchInAnimation;
	private Animation researchOutAnimation;
	private boolean canDownLoad;
	/**
	 * Cached by getCount, so getDataSize returns 0 before the first getCount call and the last
	 * computed count afterwards.
	 */
	private int dataSize;

	public int getDataSize() {
		return dataSize;
	}

	public List<ReportByPageVo> getDatas() {
		return datas;
	}

	private ResearchHolder.ResearchInterface delegate;

	/**
	 * One placeholder drawable covers loading, empty URI and failure; images are cached in memory
	 * and on disc and decoded as RGB_565 after a 300 ms delay.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.research_loading)
			.showImageForEmptyUri(R.drawable.research_loading)
			.showImageOnFail(R.drawable.research_loading).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.delayBeforeLoading(300).bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public ResearchAdapter(Context context) {
		this.context = context;
		researchInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.hyperspace_in);
		researchOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.hyperspace_out);
	}

	@Override
	public int getCount() {
		// A null list yields 0 without touching dataSize, which keeps its previous value.
		if (datas == null)
			return 0;
		else {
			// one extra row for the "load more" item
			if (canDownLoad)
				dataSize = datas.size() + 1;
			else
				dataSize = datas.size();
		}
		return dataSize;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reads the id of the last real report, not the load-more row; an empty list makes
	 * datas.get(-1) throw.
	 */
	public int getLastItemId() {
		return datas.get(datas.size() - 1).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResearchHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_research, null);
			holder = new ResearchHolder();
			holder.setupCanvas(convertView);
			holder.setOptions(options);
			// The delegate is handed over only when a row is first inflated, so calling
			// setResearchDelegate later leaves existing holders with the old one.
			holder.setDelegate(delegate);
			convertView.setTag(holder);
		} else {
			holder = (ResearchHolder) convertView.getTag();
		}

		// With 5 reports and canDownLoad set, positions 0 to 4 bind reports and position 5 shows
		// the loading frame.
		if (!canDownLoad || position < datas.size()) {
			holder.data = datas.get(position);
			holder.researchHolder.setVisibility(View.VISIBLE);
			holder.frame2.setVisibility(View.GONE);
			holder.updateCanvas();
		} else {
			LogUtil.d("show need load");
			holder.researchHolder.setVisibility(View.GONE);
			holder.frame2.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public boolean isCanDownLoad() {
		return canDownLoad;
	}

	public void setCanDownLoad(boolean canDownLoad) {
		this.canDownLoad = canDownLoad;
	}

	public void setData(List<ReportByPageVo> data) {
		this.datas = data;
		this.canDownLoad = false;
	}

	public void setResearchDelegate(
			ResearchHolder.ResearchInterface researchInterface) {
		this.delegate = researchInterface;
	}
}
