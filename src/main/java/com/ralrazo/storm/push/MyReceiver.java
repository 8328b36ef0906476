/*
 * Receives JPush broadcasts and turns custom messages into local notifications. onReceive logs
 * every action, and for ACTION_MESSAGE_RECEIVED it hands the intent to onMessage. onMessage first
 * reads the message as a JSON object whose type picks what a tap on the notification sends. If
 * that path throws, it parses the message with PushMessageUtil and, after initDao opens the
 * database, sums the updates for the user's own motifs into one summary notification. Both paths
 * post through buildNotification, or through buildNotificationDefault on SDK 10 and below.
 */
package com.ralrazo.storm.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.bean.xrz2_0.push.MotifMsgBean;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    
    /**
     * Database objects filled by initDao; only the fallback path of onMessage reads motifBeanDao,
     * and each call to initDao replaces all of them.
     */
    private DaoMaster daoMaster;
	private DaoSession daoSession;
	private MotifInfoBeanDao motifBeanDao;

	private SQLiteDatabase db ;
	private DaoMaster.DevOpenHelper helper;
	
	/**
	 * Actions of the broadcast intents that notifications send when tapped; onMessage adds the
	 * extras zxId, date or to to them.
	 */
	public static final String ACTION_BASEINFO = "action_baseinfo";
    public static final String ACTION_CALENDAR = "action_calendar";
    public static final  String ACTION_MAIN ="action_main";
    
    
    

    /**
     * 主要用来打印消息内容的
     * @param bundle
     * @return
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int, so it is read with getInt; every other
            // value is read with getString, which gives null for a key whose value is not a
            // String.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else{
            	sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
    
    /**
     * define myownNotification style 
     * @param intent
     * @param title
     * @param text
     * @param content
     */
    private void buildNotification(Context context,Intent intent,String title,
    		String text,String content) {
    	// Custom layout with title, text and time views; the three texts are set on the built
    	// notification's contentView rather than through the builder.
    	RemoteViews rView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_builder);
    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
    			.setSmallIcon(R.drawable.icon)
    			.setContent(rView);
    	
    	Notification n = mBuilder.build();
    	// Adds default sound, vibration and lights, and lets a tap dismiss the notification.
    	n.defaults|=Notification.DEFAULT_ALL;
		n.flags|=Notification.FLAG_AUTO_CANCEL;
    	n.contentView.setTextViewText(R.id.push_title,title);
    	n.contentView.setTextViewText(R.id.push_text,text);
    	n.contentView.setTextViewText(R.id.push_time,content);
    	PendingIntent pendingIntent = null;
    	// With no intent, a tap opens the app's launch activity in a new task with the stack above
    	// it cleared; otherwise a tap sends the given intent as a broadcast.
    	if (intent == null) {
    		Intent intent2 = context.getPackageManager().getLaunchIntentForPackage("com.ralrazo.storm");
    		intent2.setAction(Intent.ACTION_VIEW);
    		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		// A random request code keeps each PendingIntent separate, so FLAG_UPDATE_CURRENT does
    		// not rewrite the extras of a notification already posted.
    		pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
    	}else{
    		pendingIntent = PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	}
    	n.contentIntent = pendingIntent;
    	NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		LogUtil.d("notifyID--------------------------------"+UUID.randomUUID().hashCode());
    	// A random id posts a new notification each time instead of replacing an earlier one.
    	mNotificationManager.notify(UUID.randomUUID().hashCode(), n);
		
	}
    
    /**
     * build default notification style
     * @param intent
     * @param title
     * @param text
     * @param content
     */
    private void buildNotificationDefault(Context context,Intent intent,String title,
    		String text,String content){
    	Date date;
		try {
			// content is read as a date plus hours and minutes and becomes the notification's
			// shown time; a value without the date part, such as the 8:00 that onMessage passes,
			// throws ParseException.
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(content);
			long time = date.getTime();
	    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.icon)
			.setContentTitle(title)
			.setContentText(text)
			.setWhen(time);
	    	NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    	Notification n = mBuilder.build();
	    	n.defaults|=Notification.DEFAULT_ALL;
			n.flags|=Notification.FLAG_AUTO_CANCEL;
	    	PendingIntent pendingIntent = null;
	    	if (intent == null) {
	    		Intent intent2 = context.getPackageManager().getLaunchIntentForPackage("com.ralrazo.storm");
	    		intent2.setAction(Intent.ACTION_VIEW);
	    		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
	    	}else{
	    		pendingIntent = PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    	}
	    	n.contentIntent = pendingIntent;
	    	mNotificationManager.notify(UUID.randomUUID().hashCode(), n);
		} catch (ParseException e) {
			// Builds the same notification as above, but timed at the current moment.
			date = new Date();
			long time = date.getTime();
	    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.icon)
			.setContentTitle(title)
			.setContentText(text)
			.setWhen(time);
	    	NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    	Notification n = mBuilder.build();
	    	n.defaults|=Notification.DEFAULT_ALL;
			n.flags|=Notification.FLAG_AUTO_CANCEL;
	    	PendingIntent pendingIntent = null;
	    	if (intent == null) {
	    		Intent intent2 = context.getPackageManager().getLaunchIntentForPackage("com.ralrazo.storm");
	    		intent2.setAction(Intent.ACTION_VIEW);
	    		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
	    	}else{
	    		pendingIntent = PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    	}
	    	n.contentIntent = pendingIntent;
	    	mNotificationManager.notify(UUID.randomUUID().hashCode(), n);
		}
	}
    
	/**
	 * init local db
	 * @param context
	 */
	public void initDao(Context context){
		// Opens the greenDAO session and fetches the DAO that onMessage queries for the user's
		// motifs; it must run before motifBeanDao is used.
		helper = new DaoMaster.DevOpenHelper(context,null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		motifBeanDao = daoSession.getMotifInfoBeanDao();
	}
	
	/**
	 * 处理自定义消息：先按 JSON 通知处理，失败时按自选主题更新消息处理
	 * @param context
	 * @param intent
	 */
    private void onMessage(Context context, Intent intent) {
    	// SDK 10 and below get the plain builder notification; newer versions get the custom
    	// layout.
    	int sysVersion = Build.VERSION.SDK_INT;
		Bundle bundle = intent.getExtras();
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String customContentString = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String messageString = "透传消息 message=\"" + message + "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);
		// A message for which StringUtil.isEmpty is true posts nothing and skips both paths.
		if (!StringUtil.isEmpty(message)) {
			try {
				String type,title,text,content,id;
				// A message that is not a JSON object throws here and goes to the catch below, as
				// does a non-numeric id at parseInt.
				JSONObject customJson = new JSONObject(message);
				// A missing type gives null and nothing is posted; the other fields default to
				// empty strings, and String.valueOf lets a numeric 0 match "0".
				type = !customJson.has("type") ? null : String.valueOf(customJson.get("type"));
				title = !customJson.has("title") ? "" : String.valueOf(customJson.get("title"));
				text = !customJson.has("text") ? "" : String.valueOf(customJson.get("text")) ;
				content = !customJson.has("time") ? "" : String.valueOf(customJson.get("time")) ;
				// Types 0, 1 and 2 each post one notification; any other type posts nothing.
				if(StringUtil.isNotEmpty(type)){
					if("0".equals(type)){
						id = !customJson.has("id") ? "" : String.valueOf(customJson.get("id")) ;
						// With an id, a tap broadcasts ACTION_BASEINFO carrying zxId; without one,
						// a tap opens the app.
						if(StringUtil.isNotEmpty(id)){
							Intent intent2 = new Intent(ACTION_BASEINFO);
							intent2.putExtra("zxId", Integer.parseInt(id));
							intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							if(sysVersion<=10){
								buildNotificationDefault(context, intent2, title, text, content);
							}else{
								buildNotification(context, intent2, title, text, content);
							}
						}else{
							if(sysVersion<=10){
								buildNotificationDefault(context, null, title, text, content);
							}else{
								buildNotification(context, null, title, text, content);
							}
						}
					}else if("1".equals(type)){
						// Type 1: a tap broadcasts ACTION_CALENDAR with the date field, which is
						// empty if absent.
						Intent intent2 = new Intent(ACTION_CALENDAR);
						String date = !customJson.has("date") ? "" : String.valueOf(customJson.get("date")) ;
						intent2.putExtra("date", date);
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if(sysVersion<=10){
							buildNotificationDefault(context, intent2, title, text, content);
						}else{
							buildNotification(context, intent2, title, text, content);
						}
					}else if("2".equals(type)){
						// Type 2: a tap broadcasts ACTION_MAIN with to set to galleryFragment.
						Intent intent2 = new Intent(ACTION_MAIN);
						intent2.putExtra("to", "galleryFragment");
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if(sysVersion<=10){
							buildNotificationDefault(context, intent2, title, text, content);
						}else{
							buildNotification(context, intent2, title, text, content);
						}
					}
					
				}
			} catch (Exception e) {
				try {
				// Fallback: any exception above, including one thrown while posting, lands here
				// and the message is parsed as a motif update; a null result ends handling.
				PushMessageBean bean = PushMessageUtil.toPushMessage(message);
				if(bean == null){
					Log.d(TAG, "on message no message content receive:" + message);
					return;
				}
				initDao(context);
				
				List<MotifMsgBean> motifMsgList = bean.getMmBeans();
				Map<Integer, MotifInfoBean> map = null;
				// Personal motifs are looked up only when toNotify is 1; otherwise map stays null,
				// nothing is counted and no notification is posted.
				if(bean.getToNotify() == 1){
					map = motifBeanDao.queryAllPersonalMotifMap();
				}
				
				int hasNewPersonalMotifInfo = 0;
				
				// 对于个人自选主题的信息，要给用户提醒
				int count = 0;
				StringBuffer sb = new StringBuffer();

				// Example: with A (3 infos, 1 vp), B (2, 0) and C (1, 0) all in map, count ends at
				// 3, hasNewPersonalMotifInfo at 7 and sb at "A,B,", since only the first two names
				// are added.
				for(MotifMsgBean msg : motifMsgList){
					// Each message has its own try, so a bad entry is logged and the loop goes on.
					try {
						// Messages with no infos and no vps are skipped; each of the others is
						// stamped with the current time.
						if(msg.getInfoCount() <= 0 && msg.getVpCount() <= 0){
							continue;
						}
						
						msg.setPushTime(new Date());
						
						// 统计自选主题的更新数，通知中最多列出两个主题名
						if(map != null && map.keySet().contains(msg.getMotifId())){
							count++;
							hasNewPersonalMotifInfo += msg.getInfoCount();
							hasNewPersonalMotifInfo += msg.getVpCount();
							if(count <= 2){
								sb.append(map.get(msg.getMotifId()).getName()).append(",");
							}
						}
					} catch (Exception e1) {
						Log.d(TAG, "insert motif msg error:" + msg.toString() + ",errorMsg:" + e1.getMessage());
						e1.printStackTrace();
					}
				}
				
				Log.d(TAG, "report count:" + bean.getReportCount());
				Log.d(TAG, "need to notif users when there personal motifs has new infos:" + bean.getToNotify() + ",hasNewPersonalMotifInfo:" + hasNewPersonalMotifInfo);
				if(hasNewPersonalMotifInfo > 0){
					// A positive total means at least one name and comma were appended, so
					// dropping the last char removes the trailing comma; in the example sb becomes
					// "A,B".
					sb.deleteCharAt(sb.length()-1);
					Intent intent2 = new Intent(ACTION_MAIN);
					LogUtil.d("test");
					intent2.putExtra("to", "listFragment");
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if(sysVersion<=10){
						// For the example the text reads 您的自选主题A,B等有7条更新; the custom layout shows
						// 8:00 as it is, while the default one fails to parse it and uses the
						// current time.
						buildNotificationDefault(context, intent2, "自选更新", "您的自选主题"+sb.toString()+"等有"+hasNewPersonalMotifInfo+"条更新", "8:00");
					}else{
						buildNotification(context, intent2, "自选更新", "您的自选主题"+sb.toString()+"等有"+hasNewPersonalMotifInfo+"条更新", "8:00");
					}
				}
				} catch (Exception e2) {
					// Errors in the fallback path are logged and not rethrown.
					Log.e(TAG, "on message catch exception:" + e2.getMessage());
					e2.printStackTrace();
				}
			}
		}
	}
    

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		// Only custom messages lead to any action; the other actions are only logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收UnRegistration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			onMessage(context, intent);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "用户点击打开了通知");

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

}
