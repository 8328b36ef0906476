/*
 * Implements a screen for setting reminders a chosen number of days before a record's start and
 * end times. onCreate first asks ConfigManager for a saved copy of the zx record whose id comes
 * from DataCenter, and falls back to DataCenter's own copy. It fills two spinners with only the
 * offsets that still fit before each time, then restores either the saved offsets or a configured
 * default. The checkbox, both spinners and the share button keep one another's enabled states in
 * step. back() turns spinner positions into day offsets, saves the record, reports an analytics
 * event and finishes with result 1 if the alarm is on, else 0.
 */
package com.ralrazo.storm.activity.baseinfo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz1_2.Zx;
import com.ralrazo.storm.datacenter.DataCenter;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.ShareManager;
import com.ralrazo.storm.manager.TimeManager;
import com.ralrazo.storm.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class NotifyActivity extends Activity implements AdapterView.OnItemSelectedListener{

	/**
	 * Spinner positions index this array, and getSelectTime maps the same positions to offsets of
	 * 0, -1, -2, -3, -7 and -14 days.
	 */
	private final String[] NOTITYPE = new String[]{"不提醒" , "提前一天", 
			 "提前二天", "提前三天" , "提前一周" , "提前二周" };
	
	ConfigManager config;
	Spinner spStart;
	Spinner spEnd;
	CheckBox cbSwitch;
	TextView tv_startTime;
	TextView tv_endTime;
	TextView tv_subTitle;
	Button btnShare;
	ArrayAdapter spStartAdapter;
	ArrayAdapter spEndAdapter;
	ArrayList<String> startArray;
	ArrayList<String> endArray;
	private Zx zx;
	/**
	 * True only when ConfigManager already held a saved copy for this id; onCreate then restores
	 * that copy's checkbox and spinner state instead of defaults.
	 */
	private boolean isGetZxFromConfig;
	
	/**
	 * The offsets are written into zx before setZxForId so the saved copy carries them. Values go
	 * into the analytics map as strings, so a boolean becomes "true" or "false".
	 */
	private void back(){
		zx.setStartNotiTime(getSelectTime(spStart.getSelectedItemPosition()));
		
		zx.setEndNotiTime(getSelectTime(spEnd.getSelectedItemPosition()));
		
		config.setZxForId(zx.getBaseInfoId(), zx);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("baseMotifId", zx.getBaseInfoId()+"");
		hashMap.put("startNotiTime", zx.getStartNotiTime()+"");
		hashMap.put("endNotiTime", zx.getEndNotiTime()+"");
		hashMap.put("isShowAlarm", zx.getIsShowAlarm()+"");
		
		MobclickAgent.onEvent(NotifyActivity.this, "noti",hashMap);
		
		setResult(zx.getIsShowAlarm() ? 1 : 0);
		finish();
	}
	
	/**
	 * Inverse of getSelectTime: -7 gives position 4, which getSelectTime turns back into -7. Any
	 * unlisted offset, including 0, gives position 0.
	 */
	public int getSelected(int time){
		switch(time){
		case -1 : 
			return 1;
		case -2 :
			return 2;
		case -3 :
			return 3;
		case -7 :
			return 4;
		case -14 :
			return 5;
		default : return 0;
		}
	}
	
	
	/**
	 * Maps a spinner position to the number of days before the event.
	 */
	public int getSelectTime(int selected) {
		Log.v("TAG" , "selected = " + selected);
		switch(selected){
		case 1:return -1;
		case 2:
			Log.v("TAG" , "selected return = -2");
			return -2;
		case 3:return -3;
		case 4:return -7;
		case 5:return -14;
		default : return 0;
		}
	}
	
	/**
	 * Returns an empty list for a null time. Otherwise position 0 is always present, and each
	 * later option is added only while the day difference from compareTime is below its threshold.
	 * For a difference of -5, the checks against -1, -2 and -3 pass and -7 fails, giving four
	 * entries at positions 0 to 3.
	 */
	public ArrayList<String> initSpinnerList(String times) {
		ArrayList<String> list = new ArrayList<String>();

		if (times == null)
			return list;
		list.add(NOTITYPE[0]);
		Calendar cal = Calendar.getInstance();
		Date d = cal.getTime();
		String todayDate = TimeManager.format(d);
		int diffTime = TimeManager.compareTime(todayDate, times);
		if (diffTime < -1) {
		
			list.add(NOTITYPE[1]);
			if (diffTime < -2) {
				list.add(NOTITYPE[2]);
				if (diffTime < -3) {
					list.add(NOTITYPE[3]);
					if (diffTime < -7) {
						list.add(NOTITYPE[4]);
						if (diffTime < -14) {
							list.add(NOTITYPE[5]);
						}
					}
				}
			}
		}
		return list;
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_noti);
		View v = findViewById(R.id.back);
		btnShare = (Button) findViewById(R.id.btn_share);
		spStart = (Spinner) findViewById(R.id.sp_startNoti);
		spEnd = (Spinner) findViewById(R.id.sp_endNoti);
		cbSwitch = (CheckBox) findViewById(R.id.cb_switch);
		tv_startTime = (TextView) findViewById(R.id.tv_starttime);
		tv_endTime = (TextView) findViewById(R.id.tv_endtime);
		tv_subTitle = (TextView) findViewById(R.id.tv_subtitle);
		
		config = new ConfigManager(this);
		// The id comes from DataCenter's record, but the values come from the saved copy when one
		// exists; a null result leads to the fallback below.
		zx = config.getZxForId(DataCenter.getInstance().getInfoData().getZx().getBaseInfoId());
		
		cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				zx.setIsShowAlarm(isChecked);
				// The start spinner is enabled only when it has options beyond position 0 and a
				// start time exists. The end spinner needs only a non-empty end time.
				if (startArray.size() > 1 && zx.getStartTime().length()>0) {
					spStart.setEnabled(isChecked);
				}
				if (zx.getEndTime() != null && zx.getEndTime().length() > 0) {
					spEnd.setEnabled(isChecked);
				}

				// With the alarm on, sharing needs at least one offset past position 0. When the
				// start spinner is disabled, only the end spinner counts.
				if (isChecked) {
					if (spStart.isEnabled()) {
						if (spStart.getSelectedItemPosition() > 0 || spEnd.getSelectedItemPosition() > 0) {
							btnShare.setEnabled(true);
						} else {
							btnShare.setEnabled(false);
						}
					} else {
						if (spEnd.getSelectedItemPosition() > 0) {
							btnShare.setEnabled(true);
						} else {
							btnShare.setEnabled(false);
						}

					}
				} else {
					btnShare.setEnabled(false);
				}
			}
		});
		if(zx == null){
			isGetZxFromConfig = false;
			zx = DataCenter.getInstance().getInfoData().getZx();
			if(zx == null){
				Log.v("TAG" ,"zx == null~~~~~~~~~~~~~~~~~~~~");
			}else
				Log.v("TAG" ,"zx != null~~~~~~~~~~~~~~~~~~~~");
		}else{
			Log.v("TAG" ,"zx != null");
			isGetZxFromConfig = true;
		}
		
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareManager share = new ShareManager(NotifyActivity.this);
				share.zx = zx.getMotifTitle();
				// The share link carries the record's id as a query parameter on BaseHttp.baseUrl.
				share.url = com.ralrazo.storm.http.BaseHttp.baseUrl + "info/shareDetail.json?id=" + zx.getBaseInfoId()+"&os=android&type=alerm";
				
				String startTime = "";
				String endTime = "";
				// A spinner left at position 0 adds no line to the shared reminder text.
				if(spStart.getSelectedItemPosition() > 0){
					startTime = "开始" + NOTITYPE[spStart.getSelectedItemPosition()] + "通知我";
				}
				if(spEnd.getSelectedItemPosition()>0){
					endTime = "结束" + NOTITYPE[spEnd.getSelectedItemPosition()] + "通知我";
				}
				StringBuffer sb = new StringBuffer();
				sb.append("提醒内容为：\n");
				if(startTime.length()>0)
					sb.append(startTime+"\n");
				if(endTime.length()>0){
					sb.append(endTime);
				}
				share.noti = sb.toString();
				share.share(ShareManager.TYPE_NOTI);
			}
		});
	
		LogUtil.d("zx.startTime = " + zx.getStartTime());
		startArray = initSpinnerList(zx.getStartTime());
		// The start spinner gets an adapter only when there is a real offset to offer. The end
		// spinner always gets one, even if its list is empty.
		if(startArray.size() > 1){
			spStartAdapter = new ArrayAdapter(this, R.layout.spinner);
			for(String str : startArray)
				spStartAdapter.add(str);
			spStartAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spStart.setAdapter(spStartAdapter);
			spStart.setOnItemSelectedListener(this);
		}else{
			Log.v("TAG" , "enable button");
			spStart.setEnabled(false);
		}
		
		endArray = initSpinnerList(zx.getEndTime());
		spEndAdapter = new ArrayAdapter(this, R.layout.spinner);
		for(String str : endArray)
			spEndAdapter.add(str);
		spEndAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spEnd.setAdapter(spEndAdapter);
		spEnd.setOnItemSelectedListener(this);
		
		tv_startTime.setText(zx.getStartTime());
		if(zx.getEndTime() != null)
			tv_endTime.setText(zx.getEndTime());
		else
			tv_endTime.setText("");
		tv_subTitle.setText(zx.getMotifTitle());
		
		if(!isGetZxFromConfig){
			cbSwitch.setChecked(false);
			spStart.setEnabled(false);
			spEnd.setEnabled(false);
			btnShare.setEnabled(false);
	
			// A stored default at or beyond the last index falls back to 0. With four entries, a
			// default of 3 meets 3 >= 3 and selects position 0.
			int selected = config.getNotifDefault();
			if(selected >= startArray.size() - 1)
				spStart.setSelection(0);
			else
				spStart.setSelection(selected);
			
			// Resets zx to DataCenter's record, so later handlers and back() work on that object.
			zx = DataCenter.getInstance().getInfoData().getZx();
		}else{
			if(zx.getIsShowAlarm()){
				cbSwitch.setChecked(true);
				if (startArray.size() > 1 && zx.getStartTime().length()>0) {
					spStart.setEnabled(true);
				} else {
					spStart.setEnabled(false);
				}
				if (endArray.size() > 1 && zx.getEndTime() != null && zx.getEndTime().length() > 0) {
					spEnd.setEnabled(true);
				}else{
					spEnd.setEnabled(false);
				}
				btnShare.setEnabled(true);
			}else{
				cbSwitch.setChecked(false);
				spStart.setEnabled(false);
				spEnd.setEnabled(false);
				btnShare.setEnabled(false);
			}
			// Saved offsets become positions again, and each is applied only if the list still
			// holds that position.
			int selectedTime = getSelected(zx.getStartNotiTime());
			if(selectedTime < startArray.size())
				spStart.setSelection(selectedTime);
			selectedTime = getSelected(zx.getEndNotiTime());
			if(selectedTime < endArray.size())
				spEnd.setSelection(selectedTime);
		}
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {
		// Nothing changes while the alarm is off. Moving a spinner to position 0 disables sharing
		// only if the other spinner is disabled or also at 0; otherwise the button keeps its
		// state.
		if (arg0 == spStart) {
			if(zx == null)
				zx = DataCenter.getInstance().getInfoData().getZx();
			if (zx.getIsShowAlarm()) {
				if (spStart.getSelectedItemPosition() > 0) {
					btnShare.setEnabled(true);
				} else {
					if (!spEnd.isEnabled()
							|| spEnd.getSelectedItemPosition() == 0) {
						btnShare.setEnabled(false);
					}
				}
			}
		} else if(arg0==spEnd){
			if (zx.getIsShowAlarm()) {
				if (spEnd.getSelectedItemPosition() > 0) {
					btnShare.setEnabled(true);
				} else {
					if (!spStart.isEnabled()
							|| spStart.getSelectedItemPosition() == 0) {
						btnShare.setEnabled(false);
					}
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// The key is consumed whatever it is, and both back and home run back(), which saves and
		// finishes the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME){
			back();
		}
		return true;
	}
	
	@Override
	protected void onPause() {
		// onPageEnd and onPause pair with onPageStart and onResume in onResume so the analytics
		// page time covers only the visible period.
		super.onPause();
		MobclickAgent.onPageEnd("NotifyActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NotifyActivity");
		MobclickAgent.onResume(this);
	}
}
