/*
 * Tracks the signed-in user: login state, name and picture are read from ConfigManager according
 * to the stored login type, which is SinaWeibo, QZone or "phonenumber". Pictures are downloaded
 * and cached through UtilManager under one fixed file name per platform. removeUserInfo undoes a
 * login by clearing the ids, the favourite tables, the image directory and the ShareSDK account.
 * Database work opens a greenDAO session per call and closes the connection afterwards.
 */
package com.ralrazo.storm.manager;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.db.dao.AppUserVoDao;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.db.dao.ZxFavoriteDao;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.StringUtil;

import java.io.File;

public class UserInfoManager {
    private static String PIC_FILE_NAME_SINA  = "appvendor_user_pic_sina";
    private static String PIC_FILE_NAME_QQ  = "appvendor_user_pic_qq";

    /**
     * Returns true only when both the user id and the open id are non-empty.
     */
    public static boolean isLogin(Context contextTemp){
        final Context context = contextTemp;
        ConfigManager config = new ConfigManager(context);
        String userId = config.getUserId();
        String openId = config.getOpenId();
        if (StringUtil.isEmpty(openId) || StringUtil.isEmpty(userId)){
            return  false;
        }
        return true;
    }

    /**
     * Returns the name stored for the current login type, or null for any other type.
     */
    public static String getUserName(Context contextTemp){
        final Context context = contextTemp;
        ConfigManager config = new ConfigManager(context);
        String type = config.getLoginType();
        if (SinaWeibo.NAME.equals(type)){
            return config.getUserNameSina();

        }else if (QZone.NAME.equals(type)){
            return config.getUserNameQQ();
        }else if ("phonenumber".equals(type)){
            return config.getUserNamePhone();
        }
        return  null;
    }
    /**
     * Decodes the cached picture for SinaWeibo or QZone logins; phone logins, other types and
     * missing files give null.
     */
    public static Bitmap getUserPic(Context contextTemp){
        final Context context = contextTemp;
        ConfigManager config = new ConfigManager(context);
        String type = config.getLoginType();
        Log.v("TAG", type);
        if (SinaWeibo.NAME.equals(type)){
            return UtilManager.getImageFile(context,PIC_FILE_NAME_SINA);

        }else if (QZone.NAME.equals(type)){
            return UtilManager.getImageFile(context,PIC_FILE_NAME_QQ);
        }
        return  null;
    }

    /**
     * Downloads fileUrl into the current platform's picture file. It returns false for other login
     * types and on failure. Because saveImage keeps an existing file, a second save does not
     * replace the first picture.
     */
    public static boolean saveUserPic(Context contextTemp,String fileUrl){
        final Context context = contextTemp;
        ConfigManager config = new ConfigManager(context);
        String type = config.getLoginType();
        if (SinaWeibo.NAME.equals(type)){
            Log.v("TAG", "save sina pic");
            return UtilManager.saveImageFileWithNet(context, fileUrl, PIC_FILE_NAME_SINA);

        }else if (QZone.NAME.equals(type)){
            Log.v("TAG", "save sina qq");
            boolean result =  UtilManager.saveImageFileWithNet(context,fileUrl,PIC_FILE_NAME_QQ);
            Log.v("TAG", result + ".");
            return  result;
        }
        Log.v("TAG", "no pic saved");
        return false;
    }

    /**
     * The ids, the cache and the image directory are cleared before the type is checked, so an
     * unknown type loses them too and only the false return differs.
     */
    public static boolean removeUserInfo(Context contextTemp){
        final Context context = contextTemp;
        ConfigManager configManager = new ConfigManager(context);
        String loginType = configManager.getLoginType();
        configManager.setUserId(null);
        configManager.setOpenId(null);
        removeUserCache(context);
        deleteXrzDir(context);
        if (SinaWeibo.NAME.equals(loginType)){
            // Removing the account means ShareSDK no longer holds an authorized account for that
            // platform.
            Platform weibo = ShareSDK.getPlatform(context,SinaWeibo.NAME);
            weibo.removeAccount();
            return true;
        }else if (QZone.NAME.equals(loginType)){
            Platform qq = ShareSDK.getPlatform(context,QZone.NAME);
            qq.removeAccount();
            return true;
        }else if ("phonenumber".equals(loginType)){
            return true;
        }else {
            return false;
        }

    }

    /**
     * Deletes all rows from the motif favourites and the Zx favourites, then closes the database;
     * an error while closing is only logged.
     */
    private static void removeUserCache(Context contextTemp) {
        final Context context = contextTemp;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, null);
        // 取得可更改的資料庫
        SQLiteDatabase db = helper.getWritableDatabase();
        // 取得資料庫內容
        DaoMaster daoMaster = new DaoMaster(db);
        // 取得管理資料庫內容的物件
        DaoSession daoSession = daoMaster.newSession();
        MotifInfoBeanDao dao = daoSession.getMotifInfoBeanDao();
        dao.deleteAllFavour();
        ZxFavoriteDao zxDao = daoSession.getZxFavoriteDao();
        zxDao.deleteAllFavourite();

        try {
            LogUtil.d("colse database on destory");
            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            Log.d("com.ralrazo.storm",
                    "error in close database", e);
        }
    }

    /**
     * Recursively deletes the images directory where UtilManager keeps pictures. The fallback path
     * casts to Activity, so other kinds of context leave the directory in place.
     */
    private static void deleteXrzDir(Context contextTemp){
        final Context context = contextTemp;
       if (context instanceof  Activity){
           String ALBUM_PATH;
           if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                   && Environment.getExternalStorageDirectory().exists()){
               ALBUM_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
           }else {
               ALBUM_PATH = ((Activity)context).getApplication().getFilesDir().getAbsolutePath();
           }
           ALBUM_PATH = ALBUM_PATH + File.separator + "images";
           File myAPKFile = new File(ALBUM_PATH);
           UtilManager.deleteFile(myAPKFile);
       }
    }

    /**
     * Loads the AppUserVo for the stored user id. Only a null id skips the query and returns null;
     * an empty id is still looked up.
     */
    public static AppUserVo getAppUserInDb(Context contextTemp) {
        final Context context = contextTemp;
        AppUserVo appUser = null;
        ConfigManager config = new ConfigManager(context);
        String userId = config.getUserId();
        if(userId!=null){
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, null);
            // 取得可更改的資料庫
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            // 取得管理資料庫內容的物件
            DaoSession daoSession = daoMaster.newSession();
            // AppUserVoDao
            AppUserVoDao appUserDao = daoSession.getAppUserVoDao();
            appUser = appUserDao.getUserInfo(userId);
            // Closing here releases the connection this call opened; the user object has already
            // been read.
            try {
                LogUtil.d("colse database on destory");
                if (db.isOpen()) {
                    db.close();
                }
            } catch (Exception e) {
                Log.d("com.ralrazo.storm",
                        "error in close database", e);
            }
        }
        return appUser;
    }

}
