/*
 * Shows one news item. onCreate wires the views, opens the favourites database and starts an
 * HttpInit task for the id in the "zxId" extra. The task fetches the detail off the main thread,
 * publishes the zx summary to DataCenter, then switches the content ViewFlipper and calls
 * updateCanvas to fill the title, time, HTML body, up to three motif links, the related-stock grid
 * and the toolbar buttons. Toolbar clicks share the item, toggle the font size through page
 * JavaScript, open the alarm screen, send a one-shot like, or add and remove a local favourite. A
 * static instance reference lets NotificationReceiver reload the shown item, and lastData lets
 * onResume redraw it.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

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
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class BaseInfoActivity extends Activity implements android.view.View.OnClickListener, BaseInfoGridHolder.GridStockEvent
{

	/**
	 * Summary of the loaded item, written on HttpInit's worker thread; it stays null until a load
	 * succeeds, which is why share, like and save return early on null.
	 */
	private Zx zx;
	/**
	 * Id sent to the server; it comes from the intent extra (0 when absent) or from setZxId.
	 */
	private int zxId;
	private WebView wv_content;
	private TextView tv_time;
	private TextView tv_title;
	private Button btn_alarm, btn_save;
	private Button btn_share;
	private Button btn_setSize;
	private TextView tv_favour;
	private Button btn_favour;
	private GridView gridView;
	private TextView tv_aboutstock;
	private View frame_recStock;
	BaseInfoGridAdapter adapter;
	private TextView tv_loading;
	private ViewFlipper vf_loading;
	private ViewFlipper vfContent;
	private TextView tv_motif1;
	private TextView tv_motif2;
	private TextView tv_motif3;

	/**
	 * Detail from the latest successful load; the motif link clicks index into its motif list.
	 */
	private InfoNewDetailVo data;

	/**
	 * Overwritten after each successful load from the server's showAlarm value, where anything
	 * greater than zero means true.
	 */
	private boolean isShowAlarm = false;

	/**
	 * Also set from the server's canfavour value, and cleared locally after a like so that a
	 * second tap only shows a toast.
	 */
	private boolean isCanFavour = true;

	private ConfigManager config;

	/**
	 * The two sizes the size button toggles between; the value is passed unchanged to the page's
	 * doZoom function.
	 */
	public static final float SMALLFONT = 16;
	public static final float BIGFONT = 20;

	/**
	 * Read from ConfigManager in onCreate and written back whenever setFontBtnState runs.
	 */
	private float fontSize;

	/**
	 * 用来记录上一次的情况
	 */
	InfoNewDetailVo lastData;
	/**
	 * Created after the first HttpInit starts, but that task's onPostExecute also runs on the main
	 * thread and so cannot reach updateCanvas before onCreate returns.
	 */
	ZxFavoriteDao zxDao;

	/**
	 * When TaskManager.isRunning is false, the back button also starts MainActivity after
	 * finishing this screen.
	 */
	private void initNavigation()
	{
		ImageButton btn = (ImageButton) findViewById(R.id.back);
		btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				TaskManager task = new TaskManager(BaseInfoActivity.this);
				if (task.isRunning())
				{
					finish();
				}
				else
				{
					finish();
					Intent i = new Intent(BaseInfoActivity.this, MainActivity.class);
					startActivity(i);

				}
			}
		});
	}

	/**
	 * setFontBtnState at the end uses config and fontSize, so onCreate must read both before
	 * calling this.
	 */
	private void initToolBar()
	{

		btn_share = (Button) findViewById(R.id.share);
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

		setFontBtnState();

	}

	/**
	 * Result from NotifyActivity, which is started with request code 0: result code 0 selects the
	 * alarm02 background and any other code selects alarm01.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 0)
		{
			btn_alarm.setBackgroundResource(R.drawable.alarm02);
		}
		else
		{
			btn_alarm.setBackgroundResource(R.drawable.alarm01);
		}
	}

	/**
	 * Branches match the view by identity. The last branch matches by id, so tapping the title or
	 * the load-failed page starts a new HttpInit for the same zxId, which is how a failed load is
	 * retried.
	 */
	@Override
	public void onClick(View v)
	{
		if (btn_share == v)
		{
			MobclickAgent.onEvent(this, "ZXXQ_Click_FenXiang");
			if (zx == null)
				return;
			ShareManager share = new ShareManager(this);
			share.zx = zx.getMotifTitle();
			share.brifcontent = zx.getShareBrifContent();
			LogUtil.d("share.zx = " + zx.getMotifTitle());
			// For example, base info id 42 gives baseUrl +
			// "info/shareDetail.json?id=42&os=android".
			share.url = com.ralrazo.storm.http.BaseHttp.baseUrl + "info/shareDetail.json?id=" + zx.getBaseInfoId() + "&os=android";
			share.share(ShareManager.TYPE_ZX);
			return;
		}
		else if (v == btn_alarm)
		{
			MobclickAgent.onEvent(this, "ZXXQ_Click_TiXing");
			// When the server did not enable alarms for this item, the tap only shows a toast.
			if (!isShowAlarm)
			{
				try
				{
					Toast.makeText(this, "这条资讯没有提醒功能", Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
					LogUtil.d(e.getMessage());
					e.printStackTrace();
				}
			}
			else
			{
				Intent i = new Intent(this, NotifyActivity.class);
				startActivityForResult(i, 0);
			}

			return;

		}
		else if (v == btn_setSize)
		{

			// BIGFONT becomes SMALLFONT; any other value, including a stored size that matches
			// neither constant, becomes BIGFONT.
			if (fontSize == BIGFONT)
			{
				fontSize = SMALLFONT;
			}
			else
				fontSize = BIGFONT;

			setFontBtnState();

			// Restyles the page already shown through its doZoom script rather than reloading the
			// HTML.
			wv_content.loadUrl("javascript:doZoom(" + fontSize + ")");
			return;

		}
		else if (v == btn_favour)
		{
			MobclickAgent.onEvent(this, "ZXXQ_Click_Zan");
			if (zx == null)
				return;
			if (isCanFavour)
			{
				// The update is optimistic: with a count of 7 the label shows 8 before the request
				// ends. lastData is patched so that an onResume redraw keeps the 8, and
				// HttpFavourTask never reverts it.
				btn_favour.setBackgroundResource(R.drawable.btn_favour01);
				tv_favour.setText("" + (zx.getFavourNum() + 1));
				if (lastData != null)
					lastData.getInfo().setFavournum(zx.getFavourNum() + 1);
				isCanFavour = false;

				// HttpFavourTask ignores its params and reads the item id from zx.
				HttpFavourTask task = new HttpFavourTask();
				final String[] params =
					{ "" };
				// 执行异步任务
				task.execute(params);
			}
			else
				try
				{

					Toast.makeText(this, "您已顶过", Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
					LogUtil.d(e.getMessage());
					e.printStackTrace();
				}

			return;

		}
		else if (v == btn_save)
		{
			MobclickAgent.onEvent(this, "ZXXQ_Click_ShouCang");
			if (zx == null)
				return;
			// Toggle: an existing local record for this base info id is deleted, otherwise a
			// record built by transFavour is stored.
			ZxFavorite favour = zxDao.queryFavoriteInfoById(zx.getBaseInfoId());
			if (favour == null)
			{
				favour = transFavour();
				if (favour != null)
				{
					zxDao.setFavourite(favour);
					try
					{
						Toast.makeText(this, "已加入收藏", Toast.LENGTH_SHORT).show();
					}
					catch (Exception e)
					{
						LogUtil.d(e.getMessage());
						e.printStackTrace();
					}
					btn_save.setBackgroundResource(R.drawable.btn_favour_save01);
				}
			}
			else
			{

				zxDao.deleteFavourite(favour);
				try
				{
					Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
					LogUtil.d(e.getMessage());
					e.printStackTrace();
				}
				btn_save.setBackgroundResource(R.drawable.btn_favour_save);
			}
		}
		else if (v == tv_motif1)
		{
			Intent i = new Intent(this, TabActivity.class);
			// Indexes 0 to 2 of the loaded motif list; updateCanvas hides the links beyond the
			// list's size.
			MotifVo dataVo = data.getMotifs().get(0);
			MotifInfoBean motifInfo = new MotifInfoBean();
			LogUtil.d(dataVo.getId());
			motifInfo.setName(dataVo.getName());
			motifInfo.setIid(dataVo.getId());
			i.putExtra("data", motifInfo);
			startActivity(i);

		}
		else if (v == tv_motif2)
		{
			Intent i = new Intent(this, TabActivity.class);
			MotifVo dataVo = data.getMotifs().get(1);
			LogUtil.d(dataVo.getId());
			MotifInfoBean motifInfo = new MotifInfoBean();
			motifInfo.setName(dataVo.getName());
			motifInfo.setIid(dataVo.getId());
			i.putExtra("data", motifInfo);
			startActivity(i);

		}
		else if (v == tv_motif3)
		{
			Intent i = new Intent(this, TabActivity.class);
			MotifVo dataVo = data.getMotifs().get(2);
			LogUtil.d(dataVo.getId());
			MotifInfoBean motifInfo = new MotifInfoBean();
			motifInfo.setName(dataVo.getName());
			motifInfo.setIid(dataVo.getId());
			i.putExtra("data", motifInfo);
			startActivity(i);
		}
		else if (v.getId() == R.id.title_frame || v.getId() == R.id.frame_loadFailed)
		{
			HttpInit http = new HttpInit();
			final Integer[] params =
				{ this.zxId };
			// 执行异步任务
			http.execute(params);
		}

	}

	/**
	 * HttpInit's constructor switches both ViewFlippers to the loading state right away, so they
	 * and tv_loading must be found before the first task is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseinfo);

		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new BaseInfoGridAdapter(this);
		adapter.setGridStockEvent(this);
		gridView.setAdapter(adapter);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_title = (TextView) findViewById(R.id.tv_title);
		wv_content = (WebView) findViewById(R.id.wv_content);
		// Colour 0 is fully transparent, so the layout's background shows behind the article.
		wv_content.setBackgroundColor(0);
		wv_content.getBackground().setAlpha(0);
		wv_content.setWebViewClient(new WebViewClient()
		{
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Runs after every finished load, so each body put in by updateCanvas takes the
				// chosen size.
				wv_content.loadUrl("javascript:doZoom(" + fontSize + ")");
			};
		});
		WebSettings webSettings = wv_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Page scripts reach Demo as "demo"; its onClick opens ImageActivity with the URL the page
		// passes.
		wv_content.addJavascriptInterface(new Demo(), "demo");
		vf_loading = (ViewFlipper) findViewById(R.id.vf_top_refresh);
		vfContent = (ViewFlipper) findViewById(R.id.vf_content);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		View loadFailed = findViewById(R.id.frame_loadFailed);
		loadFailed.setOnClickListener(this);

		tv_aboutstock = (TextView) findViewById(R.id.tv_aboutstock);
		frame_recStock = findViewById(R.id.frame_recStorck);

		// A missing extra gives 0, which is still requested from the server.
		zxId = getIntent().getIntExtra("zxId", 0);
		config = new ConfigManager(this);
		fontSize = config.getBaseInfoFontSize();

		tv_motif1 = (TextView) findViewById(R.id.tv_motif1);
		tv_motif2 = (TextView) findViewById(R.id.tv_motif2);
		tv_motif3 = (TextView) findViewById(R.id.tv_motif3);
		tv_motif1.setOnClickListener(this);
		tv_motif2.setOnClickListener(this);
		tv_motif3.setOnClickListener(this);
		initNavigation();
		initToolBar();

		HttpInit http = new HttpInit();
		final Integer[] params =
			{ this.zxId };
		// 执行异步任务
		http.execute(params);

		new ArrayList<Zx>();

		// The database opened here stays open for the activity's lifetime and is closed in
		// onDestroy.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, null);
		db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		zxDao = daoSession.getZxFavoriteDao();

		// Published so NotificationReceiver can redirect a live screen; cleared in onDestroy.
		instance = this;
	}

	/**
	 * Always starts a BaseInfoActivity for the broadcast's zxId, with NEW_TASK because a
	 * receiver's context is not an activity. When an instance is alive, it also sets that
	 * instance's id and reloads it through update.
	 */
	public static class NotificationReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{

			if (instance != null)
			{
				LogUtil.d("onReceive");
				Intent i = new Intent(context, BaseInfoActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("zxId", intent.getIntExtra("zxId", 0));
				context.startActivity(i);
				instance.setZxId(intent.getIntExtra("zxId", 0));
				instance.update();
			}
			else
			{
				Intent i = new Intent(context, BaseInfoActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("zxId", intent.getIntExtra("zxId", 0));
				context.startActivity(i);
			}

		}
	}

	/**
	 * Holds the most recently created screen, or null after it is destroyed.
	 */
	private static BaseInfoActivity instance = null;

	private SQLiteDatabase db;

	/**
	 * Clears the shared info data in DataCenter and closes the database; a failure to close is
	 * only logged.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		DataCenter.getInstance().getInfoData().clearData();
		instance = null;

		try
		{
			LogUtil.d("colse database on destory");
			if (db.isOpen())
			{
				db.close();
			}
		}
		catch (Exception e)
		{
			Log.d("com.ralrazo.storm", "error in close database", e);
		}
	}

	/**
	 * Called by a grid cell's holder with the tapped stock. It logs an analytics event with the
	 * stock's name and opens MarketStockActivity with name, code and id as strings; because of the
	 * "" + concatenation, a null name becomes "null".
	 */
	@Override
	public void onGridStockEventListener(InfoStockVo data)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", data.getName());

		MobclickAgent.onEvent(this, "ZXXQ_Select_GeGu", params);

		Intent i = new Intent(this, MarketStockActivity.class);

		i.putExtra("stockName", "" + data.getName());
		i.putExtra("stockCode", "" + data.getCode());
		i.putExtra("stockId", data.getId() + "");
		startActivity(i);
	}

	/**
	 * Back and Home take the same path as the navigation back button, and the key is still passed
	 * to super afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			TaskManager task = new TaskManager(BaseInfoActivity.this);
			if (task.isRunning())
			{
				finish();
			}
			else
			{
				finish();
				Intent i = new Intent(BaseInfoActivity.this, MainActivity.class);
				startActivity(i);

			}
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{

		super.onPause();
		MobclickAgent.onPageEnd("BaseInfoActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Redraws the last rendered detail; on the first resume lastData is null, so updateCanvas
	 * returns at once.
	 */
	@Override
	protected void onResume()
	{
		LogUtil.d("baseinfo onResume");

		super.onResume();
		MobclickAgent.onPageStart("BaseInfoActivity");
		MobclickAgent.onResume(this);
		updateCanvas(lastData);
	}

	@Override
	protected void onStart()
	{

		super.onStart();
	}

	private class Demo
	{

		@JavascriptInterface
		public void onClick(String url)
		{
			LogUtil.d("on click image = " + url);
			Intent i = new Intent(BaseInfoActivity.this, ImageActivity.class);
			i.putExtra("data", url);
			startActivity(i);

		}

	}

	/**
	 * Each instance runs once, so every load or retry creates a new one. The constructor touches
	 * views and must run on the main thread.
	 */
	class HttpInit extends AsyncTask<Integer, String, String>
	{
		HttpInfoDetail http;

		public HttpInit()
		{
			startLoading();
			vf_loading.setDisplayedChild(0);
		}

		@Override
		protected String doInBackground(Integer... params)
		{
			http = new HttpInfoDetail(BaseInfoActivity.this, params[0]);

			// A return value of 0 means success; anything else ends with null, which onPostExecute
			// treats as a failure.
			if (http.oneKeyRequest() == 0)
			{
				zx = http.getZx();

				// Copies the item type from the detail into zx before zx is shared through
				// DataCenter.
				zx.setMotifType(http.getData().getInfo().getType());

				DataCenter.getInstance().getInfoData().setZx(zx);

				return "sucess";
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{

			super.onPostExecute(result);
			// The flippers are switched before the data is filled in, so a failure leaves the
			// load-failed page showing.
			endloading(result);

			if (result != null)
			{
				// Both flags must be set before updateCanvas, which reads them for the alarm and
				// like buttons.
				isShowAlarm = http.getData().getInfo().getShowAlarm() > 0;

				isCanFavour = http.getData().getInfo().getCanfavour() > 0;

				try
				{
					// Exceptions while filling the views are only logged, so the content page may
					// stay partly filled.
					data = http.getData();
					updateCanvas(data);

				}
				catch (Exception e)
				{
					Log.e("com.ralrazo.storm", "error on use db", e);
				}
			}
			else
				Toast.makeText(BaseInfoActivity.this, "网络访问失败", Toast.LENGTH_SHORT).show();

		}

		/**
		 * In vfContent, child 0 is the article, 1 is the loading page and 2 is the load-failed
		 * page; vf_loading goes back to child 0 in both cases.
		 */
		private void endloading(String result)
		{
			if (vf_loading != null)
				vf_loading.setDisplayedChild(0);
			vfContent.setInAnimation(BaseInfoActivity.this, android.R.anim.fade_in);
			vfContent.setOutAnimation(BaseInfoActivity.this, android.R.anim.fade_out);
			if (result == null)
			{
				vfContent.setDisplayedChild(2);
			}
			else
			{
				vfContent.setDisplayedChild(0);
			}
		}

		/**
		 * Shows the loading pages and picks a random line from array_loading for the loading text.
		 */
		private void startLoading()
		{
			if (vf_loading != null)
				vf_loading.setDisplayedChild(1);
			if (vfContent != null)
			{

				vfContent.setDisplayedChild(1);
				String[] resArray = getResources().getStringArray(R.array.array_loading);
				tv_loading.setText(resArray[new Random().nextInt(resArray.length)]);

			}
		}
	}

	/**
	 * Returns "noNetWork" without a request when the device is offline, which shows the failure
	 * toast. Otherwise it returns null whatever oneKeyRequest reports, so no toast appears.
	 */
	class HttpFavourTask extends AsyncTask<String, String, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			if (!DeviceManager.hasNetwork(BaseInfoActivity.this))
				return "noNetWork";

			HttpFavour http = new HttpFavour(zx.getBaseInfoId(), BaseInfoActivity.this);

			http.oneKeyRequest();
			return null;

		}

		@Override
		protected void onPostExecute(String result)
		{

			super.onPostExecute(result);

			if (result != null)
			{
				try
				{

					Toast.makeText(BaseInfoActivity.this, "点赞失败，请检查您的网络状况后重试", Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
					LogUtil.d(e.getMessage());
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Sets the button image for the current size and saves fontSize on every call, including the
	 * first one from initToolBar.
	 */
	private void setFontBtnState()
	{
		if (fontSize == BIGFONT)
		{
			btn_setSize.setBackgroundResource(R.drawable.btn_text_big);
		}
		else
		{
			btn_setSize.setBackgroundResource(R.drawable.btn_text_small);
		}

		config.saveBaseInfoFontSize(fontSize);
	}

	/**
	 * Only stores the id; update must be called afterwards to load it.
	 */
	public void setZxId(int zxId)
	{
		this.zxId = zxId;
	}

	/**
	 * Builds a favourites record from zx's id, title and day description, or returns null when
	 * nothing is loaded yet.
	 */
	public ZxFavorite transFavour()
	{
		ZxFavorite favour = null;
		if (zx == null)
		{

			return null;
		}
		else
		{
			favour = new ZxFavorite();
			favour.setBaseInfoId(zx.getBaseInfoId());
			favour.setMotifTitle(zx.getMotifTitle());
			favour.setDayDescription(zx.getDayDescription());
		}

		return favour;
	}

	/**
	 * Reloads with the current zxId; NotificationReceiver calls it after setZxId.
	 */
	public void update()
	{
		HttpInit http = new HttpInit();
		final Integer[] params =
			{ zxId };
		// 执行异步任务
		http.execute(params);

	}

	/**
	 * Does nothing for null. It uses zx for the favourite lookup, which HttpInit sets before it
	 * passes data here.
	 */
	private void updateCanvas(InfoNewDetailVo data)
	{
		if (data == null)
			return;
		lastData = data;
		ZxFavorite favour = zxDao.queryFavoriteInfoById(zx.getBaseInfoId());
		if (favour != null)
		{
			btn_save.setBackgroundResource(R.drawable.btn_favour_save01);
		}

		tv_title.setText(data.getInfo().getTitle());
		tv_time.setText(data.getInfo().getTimedesc());
		// Loads the body as an HTML string with a null base URL.
		wv_content.loadDataWithBaseURL(null, data.getInfo().getContent(), "text/html", "utf-8", null);
		List<MotifVo> motifs = data.getMotifs();

		// Nested checks reveal as many links as there are motifs; with two motifs, links 1 and 2
		// show and link 3 turns INVISIBLE, which keeps its layout space.
		if (motifs.size() > 0)
		{
			tv_motif1.setText(motifs.get(0).getName());
			tv_motif1.setVisibility(View.VISIBLE);
			if (motifs.size() > 1)
			{
				tv_motif2.setText(motifs.get(1).getName());
				tv_motif2.setVisibility(View.VISIBLE);
				if (motifs.size() > 2)
				{
					tv_motif3.setText(motifs.get(2).getName());
					tv_motif3.setVisibility(View.VISIBLE);
				}
				else
				{
					tv_motif3.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				tv_motif2.setVisibility(View.INVISIBLE);
				tv_motif3.setVisibility(View.INVISIBLE);
			}

		}
		else
		{
			tv_motif1.setVisibility(View.INVISIBLE);
			tv_motif2.setVisibility(View.INVISIBLE);
			tv_motif3.setVisibility(View.INVISIBLE);
		}
		// With no related stocks, the header, the frame and the grid are GONE and take no space.
		if (data.getStocks().size() == 0)
		{
			frame_recStock.setVisibility(View.GONE);
			tv_aboutstock.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		}
		else
		{
			frame_recStock.setVisibility(View.VISIBLE);
			tv_aboutstock.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.VISIBLE);
			adapter.setData(data.getStocks());
			adapter.notifyDataSetChanged();
		}
		tv_favour.setText("" + (data.getInfo().getFavournum()));

		// When alarms are enabled, ConfigManager's stored Zx for this id decides: alarm01 if its
		// alarm is on, alarm02 if it is off or missing. Without alarms the button shows alarm00.
		if (isShowAlarm)
		{
			Zx zxTemp = config.getZxForId(data.getInfo().getId());
			LogUtil.d("zxid = " + zxTemp);
			if (zxTemp == null || !zxTemp.getIsShowAlarm())
				btn_alarm.setBackgroundResource(R.drawable.alarm02);
			else
			{
				btn_alarm.setBackgroundResource(R.drawable.alarm01);
			}
		}
		else
			btn_alarm.setBackgroundResource(R.drawable.alarm00);

		if (!isCanFavour)
		{
			btn_favour.setBackgroundResource(R.drawable.btn_favour01);
		}

	}

}
