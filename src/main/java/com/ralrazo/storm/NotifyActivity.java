/*
 * Lets the user set reminders for the event held in CalendarDemoActivity.zx, choosing how far
 * ahead of its start and end time to be notified. onCreate prefers the copy saved under the
 * event's baseInfoId in ConfigManager and falls back to the calendar's instance. It then fills
 * both spinners with the lead times that still fit before each time. The switch, the two spinners
 * and the share button keep each other's enabled states in step through the listeners below.
 * Leaving by the back button or back key turns the spinner positions into day offsets, saves the
 * event, sends an analytics event and returns result 1 if the alarm is on, else 0.
 */
package com.ralrazo.storm;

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

import com.ralrazo.storm.bean.Zx;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.ShareManager;
import com.ralrazo.storm.manager.TimeManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class NotifyActivity extends Activity implements AdapterView.OnItemSelectedListener {

	Button btnShare;
	Spinner spStart,spEnd;
	
	CheckBox cbSwitch;
	
	/**
	 * 开始时间和截止时间
	 */
	TextView tv_startTime,tv_endTime;
	
	/**
	 * 副标题
	 */
	TextView tv_subTitle;
	/**
	 * 通知类型,下拉窗口的内容
	 */
	private final String[] NOTITYPE = new String[]{"不提醒","提前一天","提前二天","提前三天","提前一周","提前二周"};
	
	/**
	 * 通知帮助类
	 */
	ConfigManager config;
	/**
	 * 您会议中的事件
	 */
	Zx zx;
	/**
	 * 开始时间和结束时间的提醒列表
	 */
	ArrayList<String> startArray,endArray;

	ArrayAdapter spStartAdapter;

	ArrayAdapter spEndAdapter;

	//是否从配置中取到了该事件
	private boolean isGetZxFromConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_noti);
		View btnBack = findViewById(R.id.back);
		btnShare = (Button)findViewById(R.id.btn_share);		
		spStart = (Spinner)findViewById(R.id.sp_startNoti);
		spEnd = (Spinner)findViewById(R.id.sp_endNoti);
		cbSwitch = (CheckBox)findViewById(R.id.cb_switch);
		tv_startTime = (TextView)findViewById(R.id.tv_starttime);
		tv_endTime = (TextView)findViewById(R.id.tv_endtime);
		tv_subTitle = (TextView) findViewById(R.id.tv_subtitle);
		config = new ConfigManager(this);
		//从配置中取出该事件的实例
		if(CalendarDemoActivity.zx==null){
			Log.v("TAG", "zx  zx = null");
			if (CalendarDemoActivity.today==null) {
				Log.v("TAG", "zx  today = null");
			}
			zx = null;
		}else{
			
			// A saved copy under the same baseInfoId carries the earlier isShowAlarm and notice
			// offsets; a null result means nothing was stored yet, which the check below handles.
			zx = config.getZxForId(CalendarDemoActivity.zx.baseInfoId);
			
		}
		//提醒开关
		cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Runs on user taps and also on programmatic setChecked calls that change the
				// state, such as the one made while restoring saved settings; the start spinner is
				// only touched when it offers more than the single "no reminder" entry.
				zx.isShowAlarm = isChecked;
				if(startArray.size()>1&&zx.startTime.length()>0)
					spStart.setEnabled(isChecked);
				if(zx.endTime.length()>0)
					spEnd.setEnabled(isChecked);
				// With the alarm on, sharing needs at least one spinner past position 0; when the
				// start spinner is disabled, only the end spinner counts.
				if(isChecked){
					if(spStart.isEnabled()){
						if(spStart.getSelectedItemPosition() > 0 || spEnd.getSelectedItemPosition() > 0 ){
							btnShare.setEnabled(true);
						}else{
							btnShare.setEnabled(false);
						}
					}else{
						if(spEnd.getSelectedItemPosition()>0){	
							btnShare.setEnabled(true);
						}else{
							btnShare.setEnabled(false);
						}
					}
				}else{
					btnShare.setEnabled(false);
				}
			}
		});
		// zx is reassigned after the listener above was created, which works because the listener
		// reads the field when it fires rather than a copied value.
		if (zx == null) {
			isGetZxFromConfig = false;
			zx = CalendarDemoActivity.zx;
		}else{
			Log.v("TAG", "zx != null");
			isGetZxFromConfig = true;
		}
		
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ShareManager share = new ShareManager(NotifyActivity.this);
				share.zx = zx.motifTitle ;
				share.url = "http://203.0.113.1:8087/xrz-app-web/info/shareDetail.json?id="
						+ zx.baseInfoId + "&os=android&type=alerm";
				String strStartTime = "";
				String strEndTime = "";
				if(spStart.getSelectedItemPosition()>0){
					
					// Spinner positions index NOTITYPE directly because initSpinnerList always
					// builds a prefix of that array; for example, position 4 yields "开始提前一周通知我".
					strStartTime = "开始"+NOTITYPE[spStart.getSelectedItemPosition()]+"通知我";
				}
				if(spEnd.getSelectedItemPosition()>0){
					strEndTime = "结束"+NOTITYPE[spEnd.getSelectedItemPosition()]+"通知我";
				}
				// Both reminder lines are optional; with only an end reminder chosen, the text is
				// the header plus the end line.
				StringBuffer sb = new StringBuffer();
				sb.append("提醒内容为：\n");
				if (strStartTime.length()>0) {
					sb.append(strStartTime+"\n");
				}
				if (strEndTime.length()>0) {
					sb.append(strEndTime);
				}
				share.noti = sb.toString();
				
				share.share(ShareManager.TYPE_NOTI);
				
			}
		});
		
		//开始时间的提醒列表:按今天与startTime的差值分段给出可选的提前时间(一天,二天,三天,一周,两周);若只剩"不提醒",则"开始时间"下拉框不可用
		startArray = initSpinnerList(zx.startTime);
		
		// With one entry, the start spinner gets no adapter and stays disabled; its position then
		// falls outside 1..5, and getSelectTime turns it into 0 on save.
		if (startArray.size()>1) {
			spStartAdapter = new ArrayAdapter(this, R.layout.spinner);
			for(String str : startArray){
				spStartAdapter.add(str);
			}	
			spStartAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spStart.setAdapter(spStartAdapter);
			spStart.setOnItemSelectedListener(this);
		}else{
			Log.v("TAG", "enable button");
			spStart.setEnabled(false);
		}
		
		
		//同"开始时间"一样，进行初始化"结束时间"提醒列表信息
		endArray = initSpinnerList(zx.endTime);
		
		
		
		
		// Unlike the start spinner, the end spinner receives an adapter even when its list holds
		// only "不提醒".
		spEndAdapter = new ArrayAdapter(this, R.layout.spinner);
		for(String str : endArray){
			spEndAdapter.add(str);
		}	
		spEndAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spEnd.setAdapter(spEndAdapter);
		spEnd.setOnItemSelectedListener(this);
		tv_startTime.setText(zx.startTime);
		tv_endTime.setText(zx.endTime);
		tv_subTitle.setText(zx.motifTitle);
		
		//设置开关、下拉框的可用状态和预警选择项
		if(!isGetZxFromConfig){//配置中没有该事件
			// Nothing is saved yet, so everything starts off, and only the start spinner is preset
			// from config.getNotifDefault().
			cbSwitch.setChecked(false);
			spStart.setEnabled(false);
			spEnd.setEnabled(false);
			btnShare.setEnabled(false);
			int selected = config.getNotifDefault();
			// A default at or beyond the last index falls back to 0; with four entries, a default
			// of 2 selects position 2, while 3 selects 0.
			if(selected>=startArray.size()-1){
				spStart.setSelection(0);//设置默认下拉框位置
			}else{
				spStart.setSelection(selected);
			}
			zx = CalendarDemoActivity.zx;
		}else{//配置中已有该事件
			if(zx.isShowAlarm){
				// The switch listener was attached earlier, so checking the box here also runs it;
				// the explicit enable calls that follow set the final state.
				cbSwitch.setChecked(true);
				if(startArray.size()>1&&zx.startTime.length()>0)
					spStart.setEnabled(true);
				else
					spStart.setEnabled(false);
				if(endArray.size()>1&&zx.endTime.length()>0)
					spEnd.setEnabled(true);
				else
					spEnd.setEnabled(false);
				btnShare.setEnabled(true);
			}else{
				cbSwitch.setChecked(false);
				spStart.setEnabled(false);
				spEnd.setEnabled(false);
				btnShare.setEnabled(false);
			}
			// The saved offset is mapped back to a position and applied only if the list still
			// offers it; a saved -7 becomes position 4, which is selected only when the list has
			// at least five entries.
			int selected = getSelected(zx.startNotiTime);
			if(selected<startArray.size())
				//设置开始提醒下拉框的选项
				spStart.setSelection(selected);
			selected = getSelected(zx.endNotiTime);
			if(selected<endArray.size())
				spEnd.setSelection(selected);
		}
		
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	
	private void back(){
		// Positions become day offsets (0, -1, -2, -3, -7, -14) before saving, and getSelected
		// reverses the mapping when the screen is reopened.
		zx.startNotiTime = getSelectTime(spStart.getSelectedItemPosition());
		zx.endNotiTime = getSelectTime(spEnd.getSelectedItemPosition());
		// Stored under baseInfoId, the key onCreate looks up the next time this screen opens.
		config.setZxForId(zx.baseInfoId, zx);
		
		//用友盟统计通知设置事件
		HashMap<String, String> configEventKV = new HashMap();
		configEventKV.put("baseMotifId",""+CalendarDemoActivity.zx.baseInfoId);
		configEventKV.put("startNotiTime",""+zx.startNotiTime);
		configEventKV.put("endNotiTime",""+zx.endNotiTime);
		configEventKV.put("isShowAlarm",""+zx.isShowAlarm);
		MobclickAgent.onEvent(NotifyActivity.this,"noti",configEventKV);
		// The caller receives 1 when the alarm is on and 0 otherwise.
		setResult(zx.isShowAlarm?1:0);
		finish();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position,
			long arg3) {

		// Android also reports the initial selection made when an adapter is set, so this runs
		// during setup as well as on user choice; choosing position 0 leaves sharing enabled if
		// the other spinner still holds a reminder.
		if (arg0 == spStart) {
			
			if(zx.isShowAlarm){
				//设置了开始时间的提醒
				if(spStart.getSelectedItemPosition() >0){
					btnShare.setEnabled(true);
					
				}else{
					//如果结束时间不可用或者结束时间的通知下拉框选中了"不提醒",那么就会造成"通知我什么都不做"的情况，所以此处的分享按钮就不可用
					if(!spEnd.isEnabled()||spEnd.getSelectedItemPosition()==0){
						btnShare.setEnabled(false);
					}
				}
			}
		}

		if (arg0 == spEnd) {//结束时间选中了提醒的某项
			if(zx.isShowAlarm){
				//设置了结束时间的提醒
				if(spEnd.getSelectedItemPosition() >0){
					btnShare.setEnabled(true);
				}else{
					if(!spStart.isEnabled()||spStart.getSelectedItemPosition()==0)
					//如果开始时间为不可用，或者下拉框中选择了"不提醒"，造成"通知我什么都不做"，所以此处的分享按钮不可用
						btnShare.setEnabled(false);
				}
			}
		}
	}
	//返回键和Home键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so the activity treats all key presses as handled; back
		// saves and closes through back().
		super.onKeyDown(keyCode, event);
		if(keyCode == KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME){
			back();
		}
		return true;
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	//初始化"开始时间"、"结束时间"下拉框中提醒的选项
	public ArrayList<String> initSpinnerList(String sTime){//sTime代表event的开始时间或者结束时间
		// The list always starts with "不提醒" and grows only as a prefix of NOTITYPE, so a spinner
		// position equals its NOTITYPE index.
		ArrayList<String> startArray = new ArrayList<String>();
		startArray.add(NOTITYPE[0]);
        // Each further option is added only when diffTime is below its threshold; for diffTime -5,
        // the list gets the first four entries (up to three days ahead), and it reaches all six
        // only below -14.
        int diffTime = TimeManager.compareTime(CalendarDemoActivity.today.dayDescription, sTime);
        if(diffTime<-1)
        {
                        startArray.add(NOTITYPE[1]);
                        if(diffTime<-2)
                        {
                                startArray.add(NOTITYPE[2]);
                                if(diffTime<-3)
                                {
                                        startArray.add(NOTITYPE[3]);
                                        if(diffTime<-7)
                                        {
                                                        startArray.add(NOTITYPE[4]);
                                                        if(diffTime<-14)
                                                        {
                                                                        startArray.add(NOTITYPE[5]);
                                                        }
                                        }
                                }
                        }
        }
		return startArray;
	}
	//拿到转换为int型的时间差
	public int getSelectTime(int selected){
		Log.v("TAG", "selected = "+selected);
		int selectedTime = 0;
		// Positions outside 1..5, including 0, return 0, meaning no reminder.
		switch (selected) {
		case 1:
			selectedTime = -1;
			break;
		case 2:
			Log.v("TAG", "selected return = -2");
			selectedTime = -2;
			break;
		case 3:
			selectedTime = -3;
			break;
		case 4:
			selectedTime = -7;
			break;
		case 5:
			selectedTime = -14;
			break;
		default:
			break;
		}
		return selectedTime;
	}
	//由保存的通知时间差，得到下拉框要选择的项
	public int getSelected(int time){
		int selected = 0;
		// Any offset that getSelectTime cannot produce maps to position 0.
		switch (time) {
		case -1:
			selected = 1;
			break;
		case -2:
			selected = 2;
			break;
		case -3:
			selected = 3;
			break;
		case -7:
			selected = 4;
			break;
		case -14:
			selected = 5;
			break;
		default:
			break;
		}

		return selected;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPageEnd and onPause calls in onPause so the analytics library can time
		// this page.
		MobclickAgent.onPageStart("NotifyActivity"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NotifyActivity"); 
	    MobclickAgent.onPause(this);
	}
}
