/*
 * Opens TabActivity for one motif: it logs an analytics event with the motif name, packs the id
 * and name into a MotifInfoBean under the extra "data", and starts the activity. With isFinish
 * true, context must be an Activity: the current screen is finished, then the new one starts with
 * a zoom transition.
 */
package com.ralrazo.storm.activity.motifinfo.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MotifOnClickListener implements View.OnClickListener {

	private int motifId;
	private String motifName;
	private Context context;
	/**
	 * When true, the listener closes the calling activity and casts context to Activity.
	 */
	private boolean isFinish;

	public MotifOnClickListener(int motifId, String motifName, Context context, boolean isFinish) {
		super();
		LogUtil.d(motifId + "," + motifName + this);
		this.motifId = motifId;
		this.motifName = motifName;
		this.context = context;
		this.isFinish = isFinish;
	}

	@Override
	public void onClick(View v) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", motifName);
		MobclickAgent.onEvent(context, "ZTXQ_Click_XGZT", params);
		
		MotifInfoBean bean = new MotifInfoBean();
		bean.setIid(motifId);
		bean.setName(motifName);
		Intent intent = new Intent(context, TabActivity.class);
		intent.putExtra("data", bean);
		// finish only schedules the close, so startActivity still runs from the same activity
		// afterwards.
		if(isFinish){
			((Activity)context).finish();
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}else{
			context.startActivity(intent);
		}
	}

}
