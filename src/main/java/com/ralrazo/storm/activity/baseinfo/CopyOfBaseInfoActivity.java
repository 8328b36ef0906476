/*
 * Shows one news item fetched by id. onCreate reads "zxId" from the intent, wires the views,
 * starts HttpInit to download the detail and opens a DAO session for locally saved favourites.
 * When the download succeeds, HttpInit stores the Zx summary in the field zx and in DataCenter,
 * sets the alarm and like flags, and passes the detail to updateCanvas, which fills in the title,
 * time, body, up to three motif links and the related-stock grid. The toolbar shares, toggles font
 * size, opens NotifyActivity, sends a like through HttpFavourTask, or adds or removes a local
 * favourite. Share, like and save do nothing until zx is set, and a static instance lets
 * NotificationReceiver reload the open screen with a new id.
 */
package com.ralrazo.storm.activity.baseinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.motifinfo.MarketStockActivity;
import com.ralrazo.storm.activity.motifinfo.detail.TabActivity;
import com.ralrazo.storm.bean.xrz1_2.Zx;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.bean.xrz2_0.ZxFavorite;
import com.ralrazo.storm.bean.xrz2_0.baseinfo.MotifVo;
import com.ralrazo.storm.bean.xrz2_0.infodetail.InfoNewDetailVo;
import com.ralrazo.storm.bean.xrz2_0.infodetail.InfoStockVo;
import com.ralrazo.storm.datacenter.DataCenter;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.ZxFavoriteDao;
import com.ralrazo.storm.http.xrz1_2.HttpFavour;
import com.ralrazo.storm.http.xrz2_0.HttpInfoDetail;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.manager.ShareManager;
import com.ralrazo.storm.manager.TaskManager;
import com.ralrazo.storm.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CopyOfBaseInfoActivity extends Activity implements View.OnClickListener,
        BaseInfoGridHolder.GridStockEvent {
    /**
     * Text sizes that btn_setSize switches between; TextView.setTextSize(float) reads them as
     * scaled pixels.
     */
    private static final float SMALLFONT = 16;
    private static final float BIGFONT = 20;
    BaseInfoGridAdapter adapter;
    private float fontSize = SMALLFONT;
    private GridView gridView;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_aboutstock;
    private TextView tv_favour;
    private View frame_recStock;
    private Button btn_favour;
    private Button btn_save;
    private Button btn_alarm;
    private Button btn_setSize;
    private Button btn_share;
    private TextView tv_motif1;
    private TextView tv_motif2;
    private TextView tv_motif3;
    private int zxId;
    private Zx zx;
    private ConfigManager config;
    /**
     * Set from the server's showAlarm value in HttpInit and false until then, so before the detail
     * loads the alarm button only shows a toast.
     */
    private boolean isShowAlarm = false;
    /**
     * Starts true, is replaced by the server's canfavour flag on load, and is cleared locally
     * after one like so a second tap shows a toast instead of sending another request.
     */
    private boolean isCanFavour = true;
    /**
     * Latest detail from HttpInit; the motif clicks read their targets from it.
     */
    private InfoNewDetailVo data;
    private SQLiteDatabase db;
    ZxFavoriteDao zxDao;
    /**
     * Set in onCreate and cleared in onDestroy; NotificationReceiver uses it to tell whether this
     * screen is alive.
     */
    private static CopyOfBaseInfoActivity instance = null;
    /**
     * Last detail drawn by updateCanvas; onResume redraws from it, and the like handler raises its
     * favour count so a redraw keeps the new number.
     */
    InfoNewDetailVo lastData;

    /**
     * Back arrow always finishes; when TaskManager reports not running, it also starts
     * MainActivity.
     */
    private void initNavigation() {
        ImageButton btn = (ImageButton) findViewById(R.id.back);

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TaskManager tm = new TaskManager(CopyOfBaseInfoActivity.this);
                if (tm.isRunning()) {
                    finish();
                } else {
                    finish();
                    Intent i = new Intent(CopyOfBaseInfoActivity.this,
                            MainActivity.class);
                    startActivity(i);
                }

            }
        });
    }

    private void initToolBar() {

        btn_share = (Button)findViewById(R.id.share);
        btn_share.setOnClickListener(this);
        btn_setSize = (Button) findViewById(R.id.btn_setSize);
        btn_setSize.setOnClickListener(this);
        btn_alarm = (Button) findViewById(R.id.alarm);
        btn_alarm.setOnClickListener(this);
        tv_favour = (TextView) findViewById(R.id.tv_favourNum);
        btn_favour = (Button) findViewById(R.id.btn_favour);
        btn_favour.setOnClickListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    /**
     * NotifyActivity is the only activity started for a result here (request code 0). A cancelled
     * result sets alarm02 and any other result sets alarm01, the same two icons updateCanvas picks
     * from the saved Zx.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            btn_alarm.setBackgroundResource(R.drawable.alarm02);
        } else {
            btn_alarm.setBackgroundResource(R.drawable.alarm01);
        }
    }

    @Override
    public void onClick(View v) {
    	// Share link is the base URL plus "info/shareDetail.json?id=<baseInfoId>&os=android", so
    	// an id of 42 gives ...info/shareDetail.json?id=42&os=android.
    	if(btn_share == v && zx != null) {
    		ShareManager share = new ShareManager(this);
    		share.zx = zx.getMotifTitle();
    		share.brifcontent = zx.getShareBrifContent();
    		share.url= com.ralrazo.storm.http.BaseHttp.baseUrl + "info/shareDetail.json?id="+zx.getBaseInfoId() +"&os=android";
			share.share(ShareManager.TYPE_ZX);
    		
    	} else if (v == btn_alarm) {
            // Without server alarm support only a toast is shown; the try/catch keeps a toast
            // failure from ending the click with an exception.
            if (!isShowAlarm) {
                try {
                    Toast.makeText(this, "这条资讯没有提醒功能", Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    LogUtil.d(e.getMessage());
                    e.printStackTrace();
                }

            } else {
                Intent i = new Intent(this, NotifyActivity.class);
                startActivityForResult(i, 0);
            }

        } else if (v == btn_setSize) {
            // BIGFONT goes to SMALLFONT and any other size goes to BIGFONT, so starting from 16,
            // taps give 20, 16, 20.
            if (fontSize == BIGFONT) {
                fontSize = SMALLFONT;
                btn_setSize.setBackgroundResource(R.drawable.btn_text_small);
            } else {
                fontSize = BIGFONT;
                btn_setSize.setBackgroundResource(R.drawable.btn_text_big);
            }
            tv_content.setTextSize(fontSize);
        } else if (v == btn_favour && zx != null) {
            // The like is shown before the request runs: a favourNum of 7 shows 8, and lastData is
            // set to 8 so onResume redraws 8. zx's own count is left unchanged. On failure
            // HttpFavourTask only shows a toast, so the count stays at 8 and isCanFavour stays
            // false.
            if (isCanFavour) {
                btn_favour.setBackgroundResource(R.drawable.btn_favour01);
                tv_favour.setText("" + (zx.getFavourNum() + 1));
                if (null != lastData) {
                    lastData.getInfo().setFavournum(zx.getFavourNum() + 1);
                }
                isCanFavour = false;
                new HttpFavourTask().execute("");
            } else {
                try {
                    Toast.makeText(this, "您已顶过", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    LogUtil.d(e.getMessage());
                    e.printStackTrace();
                }

            }
        } else if (v == btn_save && zx != null) {

            // Toggles a local favourite keyed by baseInfoId. If it is absent, a ZxFavorite built
            // by transFavour is inserted and the filled icon is shown; if it is present, it is
            // deleted and the empty icon is shown.
            ZxFavorite favour = zxDao.queryFavoriteInfoById(zx
                    .getBaseInfoId());
            if (favour == null) {
                favour = transFavour();
                if (favour != null) {
                    zxDao.setFavourite(favour);
                    try {
                        Toast.makeText(this, "已加入收藏", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        LogUtil.d(e.getMessage());
                        e.printStackTrace();
                    }

                    btn_save.setBackgroundResource(R.drawable.btn_favour_save01);
                }

            } else {
                zxDao.deleteFavourite(favour);
                try {
                    Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    LogUtil.d(e.getMessage());
                    e.printStackTrace();
                }

                btn_save.setBackgroundResource(R.drawable.btn_favour_save);
            }

        } else if (v == tv_motif1 && data != null) {
            Intent i = new Intent(this, TabActivity.class);
            MotifVo dataVo = data.getMotifs().get(0);
            MotifInfoBean motifInfo = new MotifInfoBean();
            LogUtil.d(dataVo.getId());
            motifInfo.setName(dataVo.getName());
            motifInfo.setIid(dataVo.getId());
            i.putExtra("data", motifInfo);
            startActivity(i);
        } else if (v == tv_motif2 && data != null) {
            Intent i = new Intent(this, TabActivity.class);
            MotifVo dataVo = data.getMotifs().get(1);
            LogUtil.d(dataVo.getId());
            MotifInfoBean motifInfo = new MotifInfoBean();
            motifInfo.setName(dataVo.getName());
            motifInfo.setIid(dataVo.getId());
            i.putExtra("data", motifInfo);
            startActivity(i);
        } else if (v == tv_motif3 && data != null) {
            Intent i = new Intent(this, TabActivity.class);
            MotifVo dataVo = data.getMotifs().get(2);
            LogUtil.d(dataVo.getId());
            MotifInfoBean motifInfo = new MotifInfoBean();
            motifInfo.setName(dataVo.getName());
            motifInfo.setIid(dataVo.getId());
            i.putExtra("data", motifInfo);
            startActivity(i);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseinfo);
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new BaseInfoGridAdapter(this);
        adapter.setGridStockEvent(this);
        gridView.setAdapter(adapter);
        tv_time = (TextView) findViewById(R.id.tv_time);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setTextSize(SMALLFONT);
        tv_aboutstock = (TextView) findViewById(R.id.tv_aboutstock);
        frame_recStock = findViewById(R.id.frame_recStorck);
        // Defaults to 0 when the extra is missing, and that id is still sent to HttpInit.
        zxId = getIntent().getIntExtra("zxId", 0);
        config = new ConfigManager(this);

        tv_motif1 = (TextView) findViewById(R.id.tv_motif1);
        tv_motif2 = (TextView) findViewById(R.id.tv_motif2);
        tv_motif3 = (TextView) findViewById(R.id.tv_motif3);
        tv_motif1.setOnClickListener(this);
        tv_motif2.setOnClickListener(this);
        tv_motif3.setOnClickListener(this);

        initNavigation();
        initToolBar();
        // The download starts before zxDao is created below. onPostExecute runs on the main thread
        // only after onCreate returns, so updateCanvas sees zxDao already set.
        new HttpInit().execute(zxId);

        List<String> units = new ArrayList<String>();
        // Writable database and DAO session for the favourites table; db is kept so that onDestroy
        // can close it.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, null);
        db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        zxDao = daoSession.getZxFavoriteDao();
        instance = this;
    }

    /**
     * Clears the shared info data in DataCenter that HttpInit filled, drops the static instance so
     * the receiver starts a fresh activity, and closes the database; close errors are only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCenter.getInstance().getInfoData().clearData();
        instance = null;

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
     * Called through the grid adapter when a related stock is tapped. Name, code and id are passed
     * as strings, and the "" + prefix turns a null into "null" instead of throwing.
     */
    @Override
    public void onGridStockEventListener(InfoStockVo data) {
        Intent i = new Intent(this, MarketStockActivity.class);
        i.putExtra("stockName", "" + data.getName());
        i.putExtra("stockCode", "" + data.getCode());
        i.putExtra("stockId", "" + data.getId());
        startActivity(i);

    }

    /**
     * Back or Home finishes the screen, and also starts MainActivity when TaskManager reports not
     * running; the key is then still passed to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {

            TaskManager tm = new TaskManager(this);
            if (tm.isRunning()) {
                finish();
            } else {
                finish();
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onPause and onResume bracket the Umeng page "BaseInfoActivity" for analytics.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BaseInfoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        LogUtil.d("baseinfo onResume");
        super.onResume();
        MobclickAgent.onPageStart("BaseInfoActivity");
        MobclickAgent.onResume(this);
        // Redraws from lastData. On the first resume it is still null, so updateCanvas does
        // nothing and HttpInit draws the screen later.
        updateCanvas(lastData);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Only changes the id; call update afterwards to load that item.
     */
    public void setZxId(int zxId) {
        this.zxId = zxId;
    }

    /**
     * Copies the id, title and day description from zx into a new ZxFavorite, or returns null when
     * zx is not loaded.
     */
    public ZxFavorite transFavour() {

        ZxFavorite favour = null;

        if (null == zx) {

        } else {
            favour = new ZxFavorite();
            favour.setBaseInfoId(zx.getBaseInfoId());
            favour.setMotifTitle(zx.getMotifTitle());
            favour.setDayDescription(zx.getDayDescription());

        }
        return favour;
    }
    /**
     * Re-runs HttpInit with the current zxId; the flags and the view contents are replaced only if
     * the request succeeds.
     */
    public void update(){
    	new HttpInit().execute(zxId);
    }
    /**
     * Null data is ignored. Otherwise it records the data as lastData and redraws from it; it also
     * reads zx and zxDao, so both must be set, which holds once HttpInit has succeeded.
     */
    private void updateCanvas(InfoNewDetailVo data) {
        if (null != data) {
            lastData = data;
            ZxFavorite favour = zxDao.queryFavoriteInfoById(zx
                    .getBaseInfoId());
            // Only the filled icon is set here; the empty icon is set only by the save click.
            if (favour != null) {
                btn_save.setBackgroundResource(R.drawable.btn_favour_save01);
            }


            tv_title.setText(data.getInfo().getTitle());
            tv_time.setText(data.getInfo().getTimedesc());
            tv_content.setText(data.getInfo().getContent());
            List<MotifVo> motifs = data.getMotifs();


            // Motif labels fill in order: with 2 motifs, labels 1 and 2 show and label 3 is
            // INVISIBLE but keeps its space; with 0 motifs all three are hidden.
            if (motifs.size() > 0) {
                tv_motif1.setText(motifs.get(0).getName());
                tv_motif1.setVisibility(View.VISIBLE);
                if (motifs.size() > 1) {
                    tv_motif2.setText(motifs.get(1).getName());
                    tv_motif2.setVisibility(View.VISIBLE);
                    if (motifs.size() > 2) {
                        tv_motif3.setText(motifs.get(2).getName());
                        tv_motif3.setVisibility(View.VISIBLE);

                    } else {
                        tv_motif3.setVisibility(View.INVISIBLE);
                    }
                } else {

                    tv_motif2.setVisibility(View.INVISIBLE);
                    tv_motif3.setVisibility(View.INVISIBLE);
                }
            } else {
                tv_motif1.setVisibility(View.INVISIBLE);
                tv_motif2.setVisibility(View.INVISIBLE);
                tv_motif3.setVisibility(View.INVISIBLE);

            }
            // With no related stocks, the header, frame and grid are set to GONE so they take no
            // space; otherwise the adapter gets the new list.
            if (data.getStocks().size() == 0) {
                frame_recStock.setVisibility(View.GONE);
                tv_aboutstock.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            } else {
                frame_recStock.setVisibility(View.VISIBLE);
                tv_aboutstock.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.VISIBLE);
                adapter.setData(data.getStocks());
                adapter.notifyDataSetChanged();
            }

            tv_favour.setText("" + data.getInfo().getFavournum());

            // Shows alarm00 when the item has no alarm. Otherwise it shows alarm01 if
            // ConfigManager holds a Zx for this id with its alarm on, and alarm02 if not.
            if (isShowAlarm) {
                Zx zxTemp = config.getZxForId(data.getInfo().getId());
                LogUtil.d("zxid = " + zxTemp);
                if (zxTemp != null && zxTemp.getIsShowAlarm()) {
                    btn_alarm.setBackgroundResource(R.drawable.alarm01);
                } else {
                    btn_alarm.setBackgroundResource(R.drawable.alarm02);
                }
            } else {
                btn_alarm.setBackgroundResource(R.drawable.alarm00);
            }

            // Keeps the liked icon after a redraw once a like has been sent or the server has said
            // liking is not allowed.
            if (!isCanFavour) {
                btn_favour.setBackgroundResource(R.drawable.btn_favour01);
            }
        }

    }

    /**
     * Sends the like for zx's baseInfoId in the background. It returns "noNetWork" only when
     * DeviceManager reports no network and null otherwise, so onPostExecute shows the failure
     * toast only in the offline case.
     */
    class HttpFavourTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... arg0) {

            String err = null;

            if (!DeviceManager.hasNetwork(CopyOfBaseInfoActivity.this)) {
                err = "noNetWork";
                return err;
            } else {
                HttpFavour http = new HttpFavour(zx.getBaseInfoId(),
                        CopyOfBaseInfoActivity.this);
                http.oneKeyRequest();
            }

            return err;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    Toast.makeText(CopyOfBaseInfoActivity.this,
                            "点赞失败，请检查您的网络状况后重试", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    LogUtil.d(e.getMessage());
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Fetches the detail for the id passed to execute. A oneKeyRequest code of 0 means success,
     * and only then are zx and DataCenter updated, the detail's type copied into zx as its motif
     * type, and a non-null result returned.
     */
    class HttpInit extends AsyncTask<Integer, String, String> {
        HttpInfoDetail http;

        @Override
        protected String doInBackground(Integer... arg0) {
            String err = null;
            http = new HttpInfoDetail(CopyOfBaseInfoActivity.this, arg0[0]);
            int ret_code = http.oneKeyRequest();
            // zx is written here on the background thread and read on the main thread afterwards.
            if (ret_code == 0) {

                zx = http.getZx();
                zx.setMotifType(http.getData().getInfo().getType());
                DataCenter.getInstance().getInfoData().setZx(zx);
                err = "sucess";
            }

            return err;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {
                // The server sends these flags as ints, and any value above 0 counts as true.
                isShowAlarm = http.getData().getInfo().getShowAlarm() > 0;
                isCanFavour = http.getData().getInfo().getCanfavour() > 0;
                try {
                    data = http.getData();
                    updateCanvas(data);
                } catch (Exception e) {
                    Log.e("com.ralrazo.storm", "error on use db",
                            e);
                }
            } else {
                // Any non-zero request code ends here with a generic network-failure toast.
                Toast.makeText(CopyOfBaseInfoActivity.this, "网络访问失败",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Opens the detail screen for the broadcast's "zxId". When an instance is alive, it starts the
     * activity without the extra and reloads the live instance with the new id; otherwise it
     * starts the activity with the id in the extra, which onCreate reads. NEW_TASK is needed
     * because a receiver's context is not an activity.
     */
    public static class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            if (null != instance) {
                LogUtil.d("onReceive");
                Intent i = new Intent(context, CopyOfBaseInfoActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                instance.setZxId(intent.getIntExtra("zxId", 0));
                instance.update();


            } else {
                Intent i = new Intent(context, CopyOfBaseInfoActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("zxId", intent.getIntExtra("zxId", 0));
                context.startActivity(i);
            }


        }

    }
}
