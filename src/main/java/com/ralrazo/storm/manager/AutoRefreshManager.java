/*
 * Runs a caller-supplied Runnable on a timer through the main Handler, using the interval set for
 * the current network. startAutoUpdate stores the Runnable and arms a one-second check. The check
 * takes the WiFi or mobile interval from ConfigManager. If that interval is nonzero and trading is
 * on, it schedules refresh; otherwise it checks again every second. refresh shows a toast when the
 * network type has changed since the last run, then runs the Runnable. Each refresh fires once,
 * and a new cycle starts only when resetAutoUpdate is called again.
 */
package com.ralrazo.storm.manager;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.StringUtil;

public class AutoRefreshManager {
	private Activity context;
	private Handler handler = new Handler();
	
	//记录上次的网络状态，切换网络时提示新的自动刷新间隔
	private int lastNetType;
	
	private ConfigManager configManager;
	
	//自动刷新回调函数
	private Runnable autoUpdate = null;
	//是否开启了自动刷新
	private boolean isAutoUpdate=false;

	//定时检测是否需要启动自动刷新
	private Runnable autoUpdateListener = new Runnable() {
		@Override
		public void run() {
			if(isRunning && isAutoUpdate) {
				autoUpdate();
			}
		}
	};
		
	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			if(isRunning && autoUpdate != null) {
				int nettype = DeviceManager.getNetWorkType(context);
				if(lastNetType==0){
					if(nettype!=DeviceManager.NETTYPE_NONE){
						lastNetType = nettype;
					}
				}else if(lastNetType!=nettype) {
					String noti = "";
					if(nettype==DeviceManager.NETTYPE_MOBILE){
						lastNetType = nettype;
						
						// Interval in whole seconds: a setting of 5000 ms gives 5. Zero selects
						// the message saying there is no auto refresh.
						int refereshTime = (int) (configManager.getEdgeRefreshTime()/1000);
						if(refereshTime==0){
							noti="切换至手机网络，当前设置模式下行情不自动刷新";
						}else{
							noti="切换至手机网络，当前设置模式下行情每隔"+refereshTime+"秒自动刷新";
						}
					}else if(nettype==DeviceManager.NETTYPE_WIFI){
						lastNetType = nettype;
						
						int refereshTime = (int) (configManager.getWifiRefreshTime()/1000);
						if(refereshTime==0){
							noti="切换至WiFi网络，当前设置模式下行情不自动刷新";
						}else{
							noti="切换至WiFi网络，当前设置模式下行情每隔"+refereshTime+"秒自动刷新";
						}
					}
					if(StringUtil.isNotEmpty(noti)){
						Toast.makeText(context, noti,Toast.LENGTH_LONG).show();
					}
				}
				autoUpdate.run();
			}
		}
	};

	private boolean isRunning = false;

	public AutoRefreshManager(Activity context){
		this.context=context;
		this.configManager = new ConfigManager(this.context);
	}

	/**
	 * 设置 回调函数
	 * @param autoUpdate 
	 */
	private void setAutoUpdateDelegate(Runnable autoUpdate) {
		this.autoUpdate = autoUpdate;
	}
	
	/**
	 * 检测是否开启自动刷新
	 */
	private void autoUpdate(){
		if(autoUpdate != null  && isRunning && isAutoUpdate) {
			 int nettype = DeviceManager.getNetWorkType(context);
			 LogUtil.d("nettype = "+nettype);
			 if(nettype==DeviceManager.NETTYPE_WIFI){
				//启动WIFI网络的自动刷新时间(wifi网络 && 是否交易时间)
				if (configManager.getWifiRefreshTime()!= 0 && ConfigManager.AppConfig.isTrade ) {
					isAutoUpdate = false;
					//执行 任务
					handler.postDelayed(refresh, configManager.getWifiRefreshTime()-1000);
					return;
				}
			 }else if(nettype==DeviceManager.NETTYPE_MOBILE){
				//启动手机网络的自动刷新时间(手机网络 && 是否交易时间)
				if(configManager.getEdgeRefreshTime()!=0 && ConfigManager.AppConfig.isTrade) {
					isAutoUpdate = false;
					//执行 任务
					handler.postDelayed(refresh,configManager.getEdgeRefreshTime()-1000);
					return;
				}
			}
			lastNetType=0;
			handler.postDelayed(autoUpdateListener, 1000L);
		}
	}
	
	/**
	 * 开启或重置 自动更新定时器
	 */
	public void resetAutoUpdate() {
		if(!isRunning) {
			return;
		}
		if (isAutoUpdate) {
			LogUtil.d("i am auto update");
		}else {
			//如果还没开启定时器
			isAutoUpdate=true;
			handler.postDelayed(autoUpdateListener, 1000L);
		}
	}
	
	/**
	 * 启动自动刷新
	 * @param autoUpdate
	 */
	public void startAutoUpdate(Runnable autoUpdate) {
		isRunning = true;
		isAutoUpdate = false;
		setAutoUpdateDelegate(autoUpdate);
		resetAutoUpdate();
	}
	
	/**
	 * 关闭自动刷新 
	 */
	public void closeAutoUpdate(){
		// Callbacks already posted still fire but do nothing, because each one checks isRunning.
		isAutoUpdate = false;
		isRunning = false;
	}
	
	/**
	 * 删除自动刷新设置
	 */
	public void stopAutoUpdate(){
		// isRunning stays true, so a later resetAutoUpdate still posts a check, but autoUpdate
		// schedules nothing while the delegate is null.
		isAutoUpdate = false;
		autoUpdate = null;
	}

}
