/*
 * Lets the user choose a quote refresh interval for two lists, the edge list and the wifi list,
 * and saves each choice in ConfigManager in milliseconds. onCreate builds both option lists, uses
 * initCheck to mark the row whose time matches the stored value, and then attaches the adapters. A
 * tap unchecks the previously selected row, checks the tapped one, refreshes the list and writes
 * the new time at once, so there is no separate save step.
 */
package com.ralrazo.storm.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.setting.SettingRefreshBean;
import com.ralrazo.storm.manager.ConfigManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 设置界面-行情刷新频率
 *
 */
public class SettingRefreshActivity extends Activity implements
		AdapterView.OnItemClickListener {
	
	private SettingRefreshAdapter adapter_edge;
	private SettingRefreshAdapter adapter_wifi;

	private ArrayList<SettingRefreshBean> listData_edge;
	private ArrayList<SettingRefreshBean> listData_wifi;
	
	private ListView lv_edge;
	private ListView lv_wifi;

	private ConfigManager configManager;
	
	/**
	 * Index of the checked row in each list. onItemClick unchecks the row at this index before
	 * checking the new one, so it must stay a valid index for its list.
	 */
	private int lastSelect_edge,lastSelect_wifi;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		if (parent==lv_edge){
			// Clearing the old index first leaves only the tapped row checked, e.g. moving from
			// 15秒 at index 2 to 5秒 at index 1.
			listData_edge.get(lastSelect_edge).setCheckable(false);
			listData_edge.get(position).setCheckable(true);
			
			adapter_edge.notifyDataSetChanged();
			
			lastSelect_edge=position;
			configManager.setEdgeRefreshTime(listData_edge.get(position).getRefreshTime());
		}else if (parent==lv_wifi){
			listData_wifi.get(lastSelect_wifi).setCheckable(false);
			listData_wifi.get(position).setCheckable(true);
			
			adapter_wifi.notifyDataSetChanged();
			
			lastSelect_wifi=position;
			configManager.setWifiRefreshTime(listData_wifi.get(position).getRefreshTime());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns true and is consumed; back and home both close the screen with the
		// slide animation.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			back();
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_refresh);

		configManager = new ConfigManager(this);

		setupCanvas();

		initCanvas();
	}
	
	// 返回
	private void back() {
		finish();
		overridePendingTransition(R.anim.umeng_fb_slide_in_from_left,
				R.anim.umeng_fb_slide_out_from_right);
	}

	private void setupCanvas() {
		setupActionBar();
		setupContent();
	}

	private void setupActionBar() {
		Button btn = (Button) findViewById(R.id.back);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	private void setupContent() {
		lv_edge = (ListView) findViewById(R.id.listview1);
		lv_wifi=(ListView) findViewById(R.id.listview2);

		lv_edge.setOnItemClickListener(this);
		lv_wifi.setOnItemClickListener(this);
	}

	private void initCanvas() {
		listData_edge = new ArrayList<SettingRefreshBean>();
		// Times are in milliseconds and multiplied as long, e.g. 15 * 1000L = 15000. Every bean
		// starts unchecked, so initCheck alone decides which row is checked.
		listData_edge.add(new SettingRefreshBean("不刷新", (long) 0, false));//注意设置为false
		listData_edge.add(new SettingRefreshBean("5秒", 5 * (long)1000, false));
		listData_edge.add(new SettingRefreshBean("15秒", 15 * (long)1000, false));
		listData_edge.add(new SettingRefreshBean("30秒", 30 * (long)1000, false));
		listData_edge.add(new SettingRefreshBean("60秒", 60 * (long)1000, false));

		adapter_edge = new SettingRefreshAdapter(listData_edge, this);
		
		listData_wifi=new ArrayList<SettingRefreshBean>();
		// The wifi list offers only no refresh (0) and 5 seconds.
		listData_wifi.add(new SettingRefreshBean("不刷新", (long) 0, false));
		listData_wifi.add(new SettingRefreshBean("5秒", 5 * (long)1000, false));
		
		adapter_wifi=new SettingRefreshAdapter(listData_wifi, this);
		
		// These calls must come after both lists are filled, and the returned indices seed
		// lastSelect for the first tap.
		lastSelect_edge=initCheck(configManager.getEdgeRefreshTime(), listData_edge);
		lastSelect_wifi=initCheck(configManager.getWifiRefreshTime(), listData_wifi);

		lv_edge.setAdapter(adapter_edge);
		lv_wifi.setAdapter(adapter_wifi);
	}
	
	/**
	 * Searches in order for the first bean whose time equals selectTime, marks it checked and
	 * returns its index; for example, 15000 in the edge list gives 2. If nothing matches, no bean
	 * is marked and 0 is returned, so the first tap only clears an already unchecked row 0.
	 */
	private int initCheck(long selectTime,ArrayList<SettingRefreshBean> list){
		int i=0;
		for (SettingRefreshBean bean:list){
			if (bean.getRefreshTime()==selectTime){
				bean.setCheckable(true);//标记当前选中项
				
				return i;
			}
			i++;
		}
		
		return 0;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SettingRefreshActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingRefreshActivity");
		MobclickAgent.onPause(this);
	}
	
}
