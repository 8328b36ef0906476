/*
 * Offers sign-in through Sina Weibo, QZone, a phone-number screen or a skip option, then registers
 * the user with the server and moves on to the splash screen. A platform callback or a
 * phone-screen result posts work to the handler, which shows a progress dialog, records the login
 * type and open id in the config manager and starts LoginAsyncTask. A successful login stores the
 * user id and saves the user and favourites through DAOs that share the database opened in
 * onCreate. It may then fetch motifs before navigating. onCreate must run first, since it builds
 * the DAOs, handler and config manager that every later step uses.
 */
package com.ralrazo.storm.activity;

import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.login.PhoneLoginActivity;
import com.ralrazo.storm.activity.splash.SplashActivity;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.db.dao.AppUserVoDao;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.db.dao.ZxFavoriteDao;
import com.ralrazo.storm.http.xrz2_0.HttpMotifInfo;
import com.ralrazo.storm.http.xrz2_0.HttpPhoneLogin;
import com.ralrazo.storm.http.xrz2_0.HttpUserLogin;
import com.ralrazo.storm.http.xrz2_0.LoginParam;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.task.DownloadUserPicTask;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.StringUtil;
import com.ralrazo.storm.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareLoginActivity extends FragmentActivity implements android.view.View.OnClickListener{

    /**
     * Stores login type, open id, user id and profile names; onCreate also reads it to skip this
     * screen for a user who is already logged in.
     */
    private ConfigManager configManager;
    private Handler handler;



    /**
     * Opened writable in onCreate and closed in onDestroy; the session and DAOs below are all
     * built on it, so they are usable only between those two calls.
     */
    SQLiteDatabase db;
    DaoMaster.DevOpenHelper helper;
    DaoMaster daoMaster;
    DaoSession daoSession;
    private AppUserVoDao dao;
    MotifInfoBeanDao motifDao;
    private ZxFavoriteDao zxDao;

    boolean isDebug = true;

    //获取设备信息(mac地址与设备id)的JSON串
    public static String getDeviceInfo(Context context){
        // Builds a JSON object with keys mac and device_id. device_id falls back from the
        // telephony device id to the MAC address and then to ANDROID_ID, so a device with no
        // telephony id gets its MAC as device_id. Any exception, such as a missing system service,
        // makes the method return null.
        String s;
        try{
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if(TextUtils.isEmpty(device_id)){
                device_id = mac;
            }
            if(TextUtils.isEmpty(device_id)){
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            s = json.toString();
        }catch(Exception e){
            e.printStackTrace();
            s = null;
        }
        return s;
    }

    /**
     * Starts the push service with the api_key meta-data value and then installs the custom
     * notification builder; the log lines only report state and do not gate the call.
     */
    private void bindPushService(){
        LogUtil.d("configManager.getIsBindPush():"+configManager.getIsBindPush());
        LogUtil.d("PushManager.isPushEnabled(getApplicationContext()):"+PushManager.isPushEnabled(getApplicationContext()));
            PushManager.startWork(getApplicationContext(),
                    0,
                    Utils.getMetaValue(this, "api_key"));
            setNotifacationStyle();
    }

    //是否从其他页面进入登录
    private boolean loginFromOther = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("requestcode = " +requestCode);
        LogUtil.d("resultCode = " +resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("requestcode = " +requestCode);
        LogUtil.d("resultCode = " +resultCode);
        if(resultCode == 1){
            // Assumes the result intent carries extras whenever the result code is 1, holding the
            // phonenumber, nickname and code keys.
            final String phone = data.getExtras().getString("phonenumber");
            final String nickname = data.getExtras().getString("nickname");
            final String code = data.getExtras().getString("code");

            // Posted to the handler so the dialog and config writes run after this callback
            // returns, on the thread that created the handler in onCreate.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final ProgressDialog mpDialog  = new ProgressDialog(ShareLoginActivity.this);
                    mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mpDialog.setIcon(R.drawable.icon);
                    mpDialog.setMessage("正在绑定账号，请稍候...");
                    mpDialog.setIndeterminate(false);
                    mpDialog.setCancelable(false);
                    mpDialog.show();

                    // The phone number doubles as the open id, which the startup check in onCreate
                    // requires together with the user id.
                    configManager.setLoginType("phonenumber");
                    configManager.setOpenId(phone);
                    configManager.setUserNamePhone(nickname);
                    new LoginAsyncTask(mpDialog,phone,code).execute();
                }
            });

        }else if(requestCode == 2){
            // The phone screen was left without a code.
            setBtnVisible(true);
        }
    }
    /**
     * Runs after a login whose user carries motif ids. params[0] is that id string, and the
     * fetched motifs are added to the favourites table. A database error is only logged, so
     * navigation still happens. doInBackground always returns null and the result is unused.
     */
    class GetMotifAsyncTask extends AsyncTask<String, Object, AppUserVo>{
        @Override
        protected AppUserVo doInBackground(String... params) {
            HttpMotifInfo motifInfo = new HttpMotifInfo(ShareLoginActivity.this, HttpMotifInfo.REQUESTTYPE_ALL, params[0]);
            int code = motifInfo.oneKeyRequest();
            if(code == 0 && motifInfo.getData() != null) {
                Log.v("TAG", "login add motiflist to personal,count:" + motifInfo.getData().size());
                try {
                    motifDao.addFavour(motifInfo.getData());
                }catch (Exception e){
                    Log.e("com.ralrazo.storm","error in use db",e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(AppUserVo result) {
            super.onPostExecute(result);
            // When the screen was opened from another screen, or is already finishing, it just
            // closes so the caller's screen reappears; otherwise it opens the splash screen.
            if(loginFromOther || isFinishing()){
                finish();
            }else{
                Intent i = new Intent(ShareLoginActivity.this, SplashActivity.class);
                startActivity(i);
                finish();
            }

        }
    }
    /**
     * Performs the server login off the main thread. The phone constructor sets phone and code and
     * selects HttpPhoneLogin. The other constructor leaves them null, so execute must then be
     * given a LoginParam as params[0].
     */
    class LoginAsyncTask extends AsyncTask<LoginParam, Object, AppUserVo>{
        private ProgressDialog dialog;
        private String phone ;
        private String code ;
        public LoginAsyncTask(ProgressDialog dialog){
            this.dialog = dialog;
        }

        //手机号登录
        public LoginAsyncTask(ProgressDialog dialog,String phone,String code){
            this.dialog = dialog;
            this.phone = phone;
            this.code = code;
        }

        @Override
        protected AppUserVo doInBackground(LoginParam... params) {
            // A request result of 0 means success; any other result yields null, which
            // onPostExecute treats as failure.
            if(phone != null && code != null){
                HttpPhoneLogin http = new HttpPhoneLogin(ShareLoginActivity.this, phone, code);
                if(http.oneKeyRequest() == 0){
                    return http.getData();
                }
            }else{
                HttpUserLogin login = new HttpUserLogin(ShareLoginActivity.this, params[0]);
                if(login.oneKeyPost() == 0){
                    return login.getData();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(AppUserVo result) {
            Log.v("TAG", "onPostExecute getUserId:" + (result==null?"":result.getUserid()));
            // Success needs a non-null result with a non-empty user id. The id is saved to config
            // before the database writes, so a database error, which is only logged, does not lose
            // it.
            if(!StringUtil.isEmpty(result==null?null:result.getUserid())){
                configManager.setUserId(result.getUserid());
                try {
                    dao.addUserInfo(result);
                    if(result.getCollinfos()!= null && result.getCollinfos().size()>0){
                        zxDao.setFavourites(result.getCollinfos());
                    }
                }catch (Exception e){
                    Log.e("com.ralrazo.storm","error in use db",e);
                }

                // With motif ids, navigation is left to GetMotifAsyncTask's onPostExecute; without
                // them it happens here under the same rule.
                if(StringUtil.isNotEmpty(result.getMotifids())){
                    new GetMotifAsyncTask().execute(result.getMotifids());
                }else{
                    if(loginFromOther || isFinishing()){
                        finish();
                    }else{
                        //登录成功跳转到首页
                        Intent i = new Intent(ShareLoginActivity.this, SplashActivity.class);
                        startActivity(i);
                        finish();
                    }

                }
            }else{
                Log.e("TAG", "get userid from server failure!!!");
                // Only a task given a dialog reports failure; the skip-login task passes null, so
                // its failure shows nothing.
                if(dialog != null){
                    dialog.cancel();
                    ShareLoginActivity.this.setTheme(R.style.DialogStyleDark);
                    SimpleDialogFragment.createBuilder(ShareLoginActivity.this, getSupportFragmentManager())
                            .setTitle("提示")
                            .setCancelable(false) // 点击界面其它空白区域不取消对话框
                            .setRequestCode(42)
                            .setTag("custom-tag")
                            .setMessage("账号绑定失败，请重试") // 对话框消息
                            .setPositiveButtonText("确认") // 按钮文字
                            .show();
                    setBtnVisible(true);
                }
            }


            super.onPostExecute(result);
        }
    }

    /**
     * login_middle is the view hidden and restored around a login attempt; INVISIBLE keeps its
     * space in the layout.
     */
    private void setBtnVisible(boolean isVisble){
        if(isVisble){
            findViewById(R.id.login_middle).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.login_middle).setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        // Buttons are hidden on every click; a failed login, the platform listener's onCancel or
        // leaving the phone screen without a code brings them back.
        setBtnVisible(false);
        if(v.getId()==R.id.sina_login){//新浪微博登录
            try{
                // If the platform lookup returns null, the SDK is initialised again and the lookup
                // retried once; a second null shows an error toast instead of starting
                // authorization.
                Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                if(weibo==null) {//空指针
                    ShareSDK.initSDK(this);
                    weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                }
                if(weibo==null){
                    Toast.makeText(this, "登录出现异常", Toast.LENGTH_SHORT).show();
                }else {
                    // The outcome of showUser arrives asynchronously through PlatformListener, not
                    // in this method.
                    weibo.setPlatformActionListener(new PlatformListener());
                    weibo.showUser(null);
                }
            }catch(Exception e){
                // Any exception shows a toast, and if even the toast fails the original message is
                // logged.
                try{
                    Toast.makeText(this, "登录出现异常,请退出程序重新启动后重试", Toast.LENGTH_SHORT).show();
                }catch(Exception e1){
                    LogUtil.d(e.getMessage());
                    e1.printStackTrace();
                }
            }
        }else if(v.getId()==R.id.qq_login){//腾讯QQ登录
            Platform weibo = ShareSDK.getPlatform(this, QZone.NAME);
            weibo.setPlatformActionListener(new PlatformListener());
            weibo.showUser(null);
        }else if(v.getId()==R.id.phone_login){//手机号登录
            // The phone screen's answer arrives in onActivityResult: result code 1 brings a code,
            // any other result for this request code 2 means the screen was left.
            startActivityForResult(new Intent(this,PhoneLoginActivity.class),2);
        }else if(v.getId()==R.id.login_top){
            // Clears the stored authorization of both platforms and logs that it did so.
            Platform tweibo = ShareSDK.getPlatform(this, QZone.NAME);
            Platform sweibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
            tweibo.removeAccount();
            sweibo.removeAccount();
            Log.v("TAG", "debug remove account");
        }else{
            // Skip option: the NO_LOGIN request runs in the background while the splash screen
            // opens at once. Because finish() has already been called when the task completes,
            // isFinishing() is true there, so it only calls finish() again rather than starting a
            // second splash screen.
            Log.v("TAG", "go to see see");
            new LoginAsyncTask(null).execute(new LoginParam(HttpUserLogin.NO_LOGIN,null,null));
            startActivity(new Intent(ShareLoginActivity.this, SplashActivity.class));
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off automatic activity tracking, so this screen's time is recorded by the
        // onPageStart and onPageEnd calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        // When true, a successful login closes this screen instead of opening the splash screen.
        loginFromOther = getIntent().getBooleanExtra("loginFromOther", false);


        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        // Records the screen density in a shared static field for other code to read.
        ConfigManager.DeviceConfig.densityDPI = dm.densityDpi;

        // The DAOs must exist before any login task runs, since both tasks write through them.
        helper = new DaoMaster.DevOpenHelper(this, null);

        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        motifDao = daoSession.getMotifInfoBeanDao();
        dao = daoSession.getAppUserVoDao();
        zxDao = daoSession.getZxFavoriteDao();

        LogUtil.d("Build.MODEL = " +Build.MODEL);
        handler = new Handler();

        // Created before bindPushService, which reads it for logging.
        configManager = new ConfigManager(this);
        bindPushService();
        //sharedSDK初始化
		ShareSDK.initSDK(this);
		//启动登录界面
		String first = Utils.getMetaValue(ShareLoginActivity.this, "is_first");
		LogUtil.d("first--------------------------"+first);
			// The meta-data value is_first equal to yes selects the alternate layout; both layouts
			// must contain the five ids below, or setOnClickListener fails on a null view.
			if("yes".equals(first))
				setContentView(R.layout.activity_login_new_first);
			else
				setContentView(R.layout.activity_login_new);
            findViewById(R.id.phone_login).setOnClickListener(this);
            findViewById(R.id.sina_login).setOnClickListener(this);
            findViewById(R.id.qq_login).setOnClickListener(this);
            findViewById(R.id.login_top).setOnClickListener(this);
            findViewById(R.id.login_no_login).setOnClickListener(this);
        // A saved user id and open id together mean an earlier completed login, so the screen is
        // skipped and the splash screen opens.
        if(!StringUtil.isEmpty(configManager.getUserId())&&!StringUtil.isEmpty(configManager.getOpenId())){
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LogUtil.d("colse database on destory");
            // Skips the close when the database is not open; an exception while closing is logged
            // and not rethrown.
            if(db.isOpen())
                db.close();
        }catch (Exception e){
            Log.d("com.ralrazo.storm", "error in close database", e);
        }
    }

    /**
     * Each callback posts its UI work to the handler created in onCreate rather than touching
     * views directly.
     */
    private class PlatformListener implements PlatformActionListener {
        public void onError(final Platform plat, int action, final Throwable t) {
            LogUtil.d(t.getMessage());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ShareLoginActivity.this.setTheme(R.style.DialogStyleDark);
                    SimpleDialogFragment.createBuilder(ShareLoginActivity.this, getSupportFragmentManager())
                            .setTitle("提示")
                            .setCancelable(false) // 点击界面其它空白区域不取消对话框
                            .setRequestCode(42)
                            .setTag("custom-tag")
                            .setMessage("登录失败，请重试") // 对话框消息
                            .setPositiveButtonText("确 认") // 按钮文字
                            .show();
                    // Restores the view hidden by onClick so the user can try again.
                    setBtnVisible(true);
                }
            });
        }

        public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final ProgressDialog mpDialog  = new ProgressDialog(ShareLoginActivity.this);
                    mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mpDialog.setIcon(R.drawable.icon);
                    mpDialog.setMessage("正在绑定账号，请稍候...");
                    mpDialog.setIndeterminate(false);
                    mpDialog.setCancelable(false);
                    mpDialog.show();
                    /**
                     *
                     * 获取用户个人资料
                     */
                    String userInfo = JSON.toJSONString(res);
                    LogUtil.d(userInfo);
                    LogUtil.d(plat.getName());
                    // Sina and QZone differ only in which config fields hold the picture and name,
                    // and in the LoginParam type; both start the avatar download alongside the
                    // login.
                    if(SinaWeibo.NAME.equalsIgnoreCase(plat.getName())){
                        configManager.setLoginType(plat.getName());
                        configManager.setOpenId(plat.getDb().getUserId());
                        configManager.setUserPicSina(plat.getDb().getUserIcon());
                        configManager.setUserNameSina(plat.getDb().getUserName());

                        new DownloadUserPicTask(ShareLoginActivity.this).execute(plat.getDb().getUserIcon());
                        new LoginAsyncTask(mpDialog).execute(new LoginParam(HttpUserLogin.SINA_LOGIN,plat.getDb().getUserId(),userInfo));
                    }else if(QZone.NAME.equalsIgnoreCase(plat.getName())){
                        configManager.setLoginType(plat.getName());
                        configManager.setOpenId(plat.getDb().getUserId());
                        configManager.setUserPicQQ(plat.getDb().getUserIcon());
                        configManager.setUserNameQQ(plat.getDb().getUserName());
                        new DownloadUserPicTask(ShareLoginActivity.this).execute(plat.getDb().getUserIcon());
                        new LoginAsyncTask(mpDialog).execute(new LoginParam(HttpUserLogin.QQ_LOGIN,plat.getDb().getUserId(),userInfo));
                    }
                }
            });
        }

        /**　取消登录 */
        public void onCancel(Platform platform, int action) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        // An exception from the toast or the view lookup is logged rather than
                        // propagated.
                        Toast.makeText(ShareLoginActivity.this, "取消登录", Toast.LENGTH_SHORT).show();
                        setBtnVisible(true);
                    }catch(Exception e){
                            LogUtil.d(e.getMessage());
                            e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is recorded before the session pause, the reverse of the order in onResume.
        MobclickAgent.onPageEnd("ShareLoginActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShareLoginActivity");
        MobclickAgent.onResume(this);

    }

    private void setNotifacationStyle(){
        // The app's launcher icon is used as the status bar icon.
        int notifacationIconID = getApplicationInfo().icon;

        //通知栏样式自定义
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(this.getApplicationContext(),
                getResources().getIdentifier("notification_custom_builder", "layout", this.getPackageName()),
                getResources().getIdentifier("push_icon", "id", this.getPackageName()),
                getResources().getIdentifier("push_title", "id", this.getPackageName()),
                getResources().getIdentifier("push_text", "id", this.getPackageName()));
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_ALL);
        //指定状态栏小图标
        cBuilder.setStatusbarIcon(notifacationIconID);
        cBuilder.setLayoutDrawable(R.drawable.icon);
        // Registered under builder id 1. Auto-cancel removes a tapped notification, and the
        // defaults turn on sound, vibration and lights.
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }

}
