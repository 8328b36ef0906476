/*
 * Shows a motif's description and analysis text in a tab, fetching both through an AsyncTask.
 * onCreateView builds the view, then either repaints from fields kept by an earlier load or starts
 * a cache-first load. refresh() and taps on the failure frame start a request that skips the
 * cache. HttpInit's constructor switches both flippers to child 1 (loading), its background step
 * fills describe and analysisDesc, and onPostExecute shows child 0 (content) or child 2 (failure)
 * and repaints.
 */
package com.ralrazo.storm.activity.motifinfo.detail;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.http.xrz2_0.HttpInfoAnalyDesc;
import com.ralrazo.storm.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class MsFragment extends FragmentWithTopMenu implements View.OnClickListener{
	
	private String todayDate;
	private ViewFlipper vf_body;
	private ViewFlipper vf_title;
	private TextView tv_loading;
	private String describe;
	private TextView tv_describe;
	private String analysisDesc;
	private TextView tv_analysisDesc;
	/**
	 * Set to true after the first onCreateView and never cleared, so a later view built by the
	 * same instance repaints from describe and analysisDesc instead of requesting again.
	 */
	private boolean isInit =false;
	private String motifId;
	private ImageButton ib_loading;
	public void initCanvas(View convertView) {
		tv_loading=(TextView) convertView.findViewById(R.id.tv_loading);
		tv_loading.setText("正在加载数据");
		vf_body=(ViewFlipper) convertView.findViewById(R.id.vf);
		// Child 1 is the loading panel; endloading later picks child 0 for content or child 2 for
		// failure.
		vf_body.setDisplayedChild(1);
		vf_title = (ViewFlipper) convertView.findViewById(R.id.vf_top_refresh);
		vf_title.setDisplayedChild(1);
		tv_describe=(TextView) convertView.findViewById(R.id.tv_describe);
		tv_analysisDesc=(TextView) convertView.findViewById(R.id.tv_analysisDesc);
		ib_loading=(ImageButton) convertView.findViewById(R.id.ib_loading);
		View loadFailed=convertView.findViewById(R.id.frame_loadFailed);
		loadFailed.setOnClickListener(this);
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v("TAG", "on activity create");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v("TAG", "on attach");
	}

	@Override
	public void onClick(View v) {
		// Both ids lead to REQUEST_LOADWEB, so a manual retry never uses the cache.
		if(v.getId()==R.id.title_frame||v.getId()==R.id.frame_loadFailed) {
			
			new HttpInit(HttpInit.REQUEST_LOADWEB).execute("");
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("TAG", "on create");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View convertView=inflater.inflate(R.layout.frament_tabdetail_ms, null);
		initCheckButton(convertView);
		addFavourChangeListener(convertView);
		addBackClickListener(convertView);
		addRefreshClickListener(convertView);
		setMotifNameTitle(convertView);
		initCanvas(convertView);
		// initCanvas must run first, because updateCanvas and HttpInit's startLoading both use the
		// views it looks up.
		if (isInit)
			updateCanvas();
		else
			new HttpInit(HttpInit.REQUEST_LOADCACHE).execute("");
		if(!isInit)
			isInit =true;
		return convertView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("TAG", "on destroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.v("TAG", "onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.v("TAG", "onDetach");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MsFragment");
	}
	
	@Override
	public void onResume() {
		LogUtil.d("onResume");
		super.onResume();
		MobclickAgent.onPageStart("MsFragment"); 
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.v("TAG", "onStart");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.v("TAG", "onStop");
	}

	@Override
	void refresh() {
		new HttpInit(HttpInit.REQUEST_LOADWEB).execute("");
	}
	
	public void updateCanvas() {
		vf_body.setDisplayedChild(0);
		vf_title.setVisibility(View.INVISIBLE);
		// A null field means no load has filled it yet, so the text already in the layout is kept.
		if(describe!=null)
		   tv_describe.setText(describe);
		if(analysisDesc!=null)
			tv_analysisDesc.setText(analysisDesc);
		setMotifNameTitle(getView());
	}

/**
 * An inner, non-static class, so the background thread writes describe and analysisDesc straight
 * into the fragment for updateCanvas to read.
 */
class HttpInit extends AsyncTask<String, String, String> {
		
		
		final static public int REQUEST_LOADCACHE=100;
		final static public int REQUEST_LOADWEB=101;
		public int requestType;

		public HttpInit(int requestType) {
			this.requestType=requestType;
			// Runs on the thread that builds the task, before execute(), so the loading panel
			// appears before the request starts; the null checks cover views not yet looked up.
			startLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// For REQUEST_LOADCACHE, a non-zero cacheRequest falls through to oneKeyRequest,
				// so a cache miss still makes the full request. For REQUEST_LOADWEB the &&
				// short-circuits, cacheRequest is never called, and only oneKeyRequest runs.
				HttpInfoAnalyDesc http=new HttpInfoAnalyDesc(getMotifId(),getActivity());
				// 0 means the request succeeded
				if(requestType==REQUEST_LOADCACHE&&http.cacheRequest()==0)
				{
					
					describe=http.getDescribe();
					analysisDesc=http.getAnalysisDesc();
					setMotifName(http.getMotifName());
					return "sucess";
				}else if(http.oneKeyRequest()==0){
					describe=http.getDescribe();
					analysisDesc=http.getAnalysisDesc();
					setMotifName(http.getMotifName());
					return "sucess";
				}
			} catch (Exception e) {
				LogUtil.d(e.getMessage());
				e.printStackTrace();
			}
			// Null is returned when both requests fail or anything throws; onPostExecute treats
			// only null as failure.
			return null;
		}
		
		private void endloading(String result) {
			if(vf_title!=null)
				vf_title.setDisplayedChild(0);
			// The fade animations are set only here, so the switch away from the loading panel is
			// animated.
			vf_body.setInAnimation(getActivity(), android.R.anim.fade_in);
			vf_body.setOutAnimation(getActivity(), android.R.anim.fade_out);
			if (result == null)
				vf_body.setDisplayedChild(2);
			else {
				vf_body.setDisplayedChild(0);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Exceptions from endloading are caught here so that updateCanvas still runs on
			// success.
			try {
				endloading(result);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (result != null) {
				try {
					updateCanvas();
				} catch (Exception e) {
					LogUtil.d(e.getMessage());
				}
			}

		}

		private void startLoading() {
			if (vf_title != null)
				vf_title.setDisplayedChild(1);
			if (vf_body != null) {
				vf_body.setDisplayedChild(1);
				String[] resArray = getActivity().getResources().getStringArray(
						R.array.array_loading);
				// Shows a random entry of array_loading; for a 4-entry array, nextInt(4) picks
				// index 0 to 3.
				tv_loading.setText(resArray[new Random().nextInt(resArray.length)]);
			}
		}

	}
}
