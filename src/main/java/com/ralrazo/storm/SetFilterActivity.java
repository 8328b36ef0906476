/*
 * Lets the user pick which of seven event categories are shown, plus a select-all checkbox, and
 * stores the choices in ConfigManager. The cbs array is handed to SetFilterAdapter with the seven
 * list rows, and list clicks toggle the matching slot by position. Tapping select-all sets all
 * seven boxes, while item clicks keep select-all in step with them. isAutoCheck keeps the two
 * listeners from undoing each other. Leaving by the back button or back key saves every flag,
 * sends an analytics event and finishes.
 */
package com.ralrazo.storm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.ralrazo.storm.manager.ConfigManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import view.list.FilterHolder;
import view.list.SetFilterAdapter;

public class SetFilterActivity extends Activity {


	
	/**
	 * Seven slots, one per row added in onCreate and in the same order; the listeners dereference
	 * every slot, so all must be filled before any of them runs.
	 */
	CheckBox cb_all,cbs[] = new CheckBox[7];
	
	ConfigManager config;
	ListView lv;
	
	/**
	 * 防止自动更新时造成调用onCheckedChanged监听方法
	 */
	boolean isAutoCheck = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_filter);
		cb_all = (CheckBox)findViewById(R.id.iv_allSeleceted);
		config = new ConfigManager(this);
		// Restored before the listener is attached, so this initial state does not cascade into
		// the seven boxes.
		cb_all.setChecked(config.getIsShowAll());
		lv = (ListView)findViewById(R.id.list);
		cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// A change made by the item-click handler only clears the flag; without it,
				// unchecking one item would turn select-all off and cascade into unchecking all
				// seven.
				if(isAutoCheck){
					isAutoCheck = false;
				}else{
					if(arg1){
						for(CheckBox cb : cbs){
							cb.setChecked(true);
						}
					}else{
						for(CheckBox cb : cbs){
							cb.setChecked(false);
						}
					}
				}
			}
		});

		// Row order fixes the index used everywhere: 0 (主题会议) is saved by setIsShowM, and so on
		// through 6 (产业聚焦), saved by setIsShowF.
		ArrayList<FilterHolder> datas = new ArrayList<FilterHolder>();
		datas.add(new FilterHolder("主题会议", R.drawable.motif_m));
		datas.add(new FilterHolder("部委政策", R.drawable.motif_p));
		datas.add(new FilterHolder("经济数据", R.drawable.motif_d));
		datas.add(new FilterHolder("美股快讯", R.drawable.motif_s));
		datas.add(new FilterHolder("投资经验", R.drawable.motif_e));
		datas.add(new FilterHolder("科技前沿", R.drawable.motif_t));
		datas.add(new FilterHolder("产业聚焦", R.drawable.motif_f));
		ListView lv = (ListView)findViewById(R.id.list);
		SetFilterAdapter fa = new SetFilterAdapter(this, datas, cbs);
		lv.setAdapter(fa);
		Button btn = (Button)findViewById(R.id.back);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same save sequence as the back-key branch in onKeyDown; the two must stay in
				// step.
				config.SetIsShowAll(cb_all.isChecked());
				config.setIsShowM(cbs[0].isChecked());
				config.setIsShowP(cbs[1].isChecked());
				config.setIsShowD(cbs[2].isChecked());
				config.setIsShowS(cbs[3].isChecked());
				config.setIsShowE(cbs[4].isChecked());
				config.setIsShowT(cbs[5].isChecked());
				config.setIsShowF(cbs[6].isChecked());
				HashMap<String,String> confitName_value  = new HashMap();
				confitName_value.put("filter", "M:"+cbs[0].isChecked()+"\t\tP:"+cbs[1].isChecked()+",\t\tD:"+cbs[2].isChecked()+"\t\tS:"+cbs[3].isChecked()+"\t\tE:"+cbs[4].isChecked()+"\t\tT:"+cbs[5].isChecked());
				MobclickAgent.onEvent(SetFilterActivity.this,"configFilter",confitName_value);
				finish();
			}
		});
		Log.v("TAG", "init listview on click listener");
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean isCheck = !cbs[position].isChecked();
				Log.v("TAG", "isCheck = "+isCheck);
				// Toggles the slot matching the clicked row, which relies on rows and cbs sharing
				// the same order.
				cbs[position].setChecked(!cbs[position].isChecked());
				//根据各项的选中状态更新一键全选按钮
				boolean xcbM,xcbP,xcbD,xcbS,xcbE,xcbT,xcbF;
				xcbM = cbs[0].isChecked();
				xcbP = cbs[1].isChecked();
				xcbD = cbs[2].isChecked();
				xcbS = cbs[3].isChecked();
				xcbE = cbs[4].isChecked();
				xcbT = cbs[5].isChecked();
				xcbF = cbs[6].isChecked();
				
				if (xcbM&&xcbD&&xcbP&&xcbE&&xcbT&&xcbS&&xcbF) {
					// The flag is set only when select-all will actually change, since setChecked
					// with an unchanged value fires no listener and a stale flag would swallow the
					// user's next select-all tap.
					if(!cb_all.isChecked()){
						isAutoCheck = true;
					}
					cb_all.setChecked(true);
				}else{
					if(cb_all.isChecked()){
						isAutoCheck = true;
					}
					cb_all.setChecked(false);
				}
			}
		});
	}
	


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SetFilterActivity"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}



	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetFilterActivity"); 
	    MobclickAgent.onPause(this);
	}



	//返回键和Home键时保存筛选设置
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent arg1) {
		// Returns true for every key, consuming it; back saves exactly as the back button does.
		super.onKeyDown(keyCode, arg1);
		if(keyCode == KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME)
		{
			config.SetIsShowAll(cb_all.isChecked());
			config.setIsShowM(cbs[0].isChecked());
			config.setIsShowP(cbs[1].isChecked());
			config.setIsShowD(cbs[2].isChecked());
			config.setIsShowS(cbs[3].isChecked());
			config.setIsShowE(cbs[4].isChecked());
			config.setIsShowT(cbs[5].isChecked());
			config.setIsShowF(cbs[6].isChecked());
			HashMap<String,String> confitName_value  = new HashMap();
			confitName_value.put("filter", "M:"+cbs[0].isChecked()+"\t\tP:"+cbs[1].isChecked()+",\t\tD:"+cbs[2].isChecked()+"\t\tS:"+cbs[3].isChecked()+"\t\tE:"+cbs[4].isChecked()+"\t\tT:"+cbs[5].isChecked());
			MobclickAgent.onEvent(SetFilterActivity.this,"configFilter",confitName_value);
			finish();
		}
		return true;
	}
	
}
