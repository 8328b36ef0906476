/*
 * Receives callbacks from the Frontia push service. A successful bind or unbind stores the bound
 * flag through ConfigManager, while tag callbacks and incoming messages are only logged. The
 * private helpers post a notification, built either from a custom layout or in the standard
 * title-and-text style. Tapping it fires the given broadcast intent, or the app's launch activity
 * when no intent is given. initDao has to run before any of the database fields stop being null.
 */
package com.ralrazo.storm.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.ralrazo.storm.R;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 
 * 推送消息接收
 *
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver {

    /**
     * Log tag used by the tag callbacks and by onUnbind.
     */
    public static final String TAG = "TAGPUSH";

    /** 启动有心情版 */
    public static final String ACTION_MAIN="action_main";
    /** 启动基本资料页面 */
    public static final String ACTION_BASEINFO="action_baseinfo";
    /** 启动养生日历页面 */
    public static final String ACTION_CALENDAR="action_calendar";

    /**
     * Each of these stays null until initDao runs, which builds them in order, each from the one
     * before.
     */
    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private MotifInfoBeanDao motifBeanDao;
    

    /**
     *  绑定结果回调，成功时记录为已绑定
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d("bind", responseString);
        Log.d("TAG", responseString);

        // Error code 0 means the bind worked; any other code leaves the stored flag as it was.
        if (errorCode == 0) {
            new ConfigManager(context).setIsBindPush(true);
        }
    }

    /**
     * Tag deletion results are only logged; no state changes.
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);

    }

    /**
     * Both the message and the custom content are dropped unread.
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
    	
    	LogUtil.d("do nothing");
    }

    /**
     * Taps on notifications shown by the push service itself do nothing here. Notifications built
     * by the helpers below carry their own pending intent.
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
    }

    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

    }

    // 取消绑定回调
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode 
        		+ " requestId = " + requestId;
        Log.d(TAG, responseString);
        Log.d("TAG", responseString);
        // Mirrors onBind: only a successful unbind clears the stored flag.
        if(errorCode == 0) {
        	new ConfigManager(context).setIsBindPush(false);
        }
    }
    
    
    /**
     * @param context
     * 
     *  启动应用 
     */
    private void startActivity(Context context) {
    	// Opens the app at its launch activity, found by its fixed package name. The launch
    	// intent's action is then replaced with ACTION_VIEW.
    	PackageManager packageManager = context.getPackageManager();
    	Intent i = packageManager.getLaunchIntentForPackage("com.ralrazo.storm");
    	i.setAction(Intent.ACTION_VIEW);
    	
  	 	if(i != null) {
			context.startActivity(i);
		}
	}
    
    
    /**
     * 
     * 自定义通知栏
     * 
     * @param context  
     * @param intent   跳转广播  
     * @param title   
     * @param text
     * @param time
     */
    private void buildNotification(Context context,Intent intent,String title,String text,String time) {
    	
    	
    	// The custom layout holds the title, text and time views filled in below, and setContent
    	// makes it the notification's view.
    	RemoteViews rView = new RemoteViews(context.getPackageName(),R.layout.notification_custom_builder);
    	
    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setSmallIcon(R.drawable.icon)
        .setContent(rView);
 		
 		
 		Notification n = mBuilder.build();
 		
 		//设置通知为默认|震动|闪烁
 		n.defaults |= Notification.DEFAULT_ALL;
 		
 		//设置点击后消失
 		n.flags |= Notification.FLAG_AUTO_CANCEL;
 		
 		
 		// The text goes into the built notification's contentView, which is the RemoteViews passed
 		// to setContent, so the values show once it is posted.
 		n.contentView.setTextViewText(R.id.push_title, title);
 		n.contentView.setTextViewText(R.id.push_text, text);
 		n.contentView.setTextViewText(R.id.push_time, time);
 		
 		
 		//点击跳转
 		PendingIntent pendingIntent;
 		
 		//如果若不存在广播，则直接启动应用
 		if(intent == null) {
 			// NEW_TASK is needed because the pending intent starts an activity from outside any
 			// activity. CLEAR_TOP drops screens above an instance already running.
 			Intent intentApp = context.getPackageManager().getLaunchIntentForPackage("com.ralrazo.storm");
 			intentApp.setAction(Intent.ACTION_VIEW);
 			intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
 			pendingIntent = PendingIntent.getActivity(context, 0, intentApp, PendingIntent.FLAG_UPDATE_CURRENT);
 		} else {
 			// Request code 0 with FLAG_UPDATE_CURRENT means an existing pending intent that
 			// matches this intent gets its extras replaced by the new ones.
 			pendingIntent =PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
 		}
 		
 		n.contentIntent = pendingIntent;
 		// The id is a hash of a fresh UUID, so each post adds a new entry instead of replacing an
 		// earlier notification.
 		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
 		
 		// 随机生成notificationId
 		mNotificationManager.notify(UUID.randomUUID().hashCode(), n);
 		
    }
    
    /**
     * 
     * 默认版本的通知
     * 
     * @param context  
     * @param intent   跳转广播  
     * @param title   标题
     * @param text    内容
     * @param time    提示时间
     *       
     */
    private void buildNotificationDefault(Context context,Intent intent,String title,String text,String time) {
    	
    	//格式化时间，用于顺序排列
    	
    	long when = 0;
    	try {
    		 // A time such as "03-05 14:30" is parsed so that setWhen can order the notification.
    		 // Text that does not match the pattern falls through to the catch.
    		 when = new SimpleDateFormat("MM-dd HH:mm").parse(time).getTime();
			
		} catch (ParseException e) {
			// When parsing fails, the notification is stamped with the current time instead.
			when = new Date().getTime();
		}
 		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setSmallIcon(R.drawable.icon)
        .setContentTitle(title)
        .setContentText(text) 
        .setWhen(when);
 		
 		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
 		Notification n = mBuilder.build();
 		
 		//设置通知为默认|震动|闪烁
 		n.defaults |= Notification.DEFAULT_ALL;
 		
 		//设置点击后消失
 		n.flags |= Notification.FLAG_AUTO_CANCEL;
 		
 		//点击跳转
 		PendingIntent pendingIntent;
 		
 		//如果若不存在广播，则直接启动应用
 		if(intent == null) {
 			// Same choice as in buildNotification: launch the app when no broadcast is given,
 			// otherwise fire that broadcast.
 			Intent intentApp = context.getPackageManager().getLaunchIntentForPackage("com.ralrazo.storm");
 			intentApp.setAction(Intent.ACTION_VIEW);
 			intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
 			pendingIntent = PendingIntent.getActivity(context, 0, intentApp, PendingIntent.FLAG_UPDATE_CURRENT);
 		} else {
 			pendingIntent =PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
 		}
 		
 		n.contentIntent = pendingIntent;
 		
 		// 随机生成notificationId
 		mNotificationManager.notify(UUID.randomUUID().hashCode(), n);
 		
    }
    
    
    
    /**
     * Opens a writable database and derives the motif DAO from it. Whoever calls this owns the
     * open database.
     */
    public void initDao(Context context) {
    	helper = new DaoMaster.DevOpenHelper(context, null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		motifBeanDao = daoSession.getMotifInfoBeanDao();
    }
}
