/*
 * Hosts the main screen as a sliding-menu activity: a MenuFragment sits behind the content, and
 * one content fragment at a time is swapped into R.id.content. Menu choices arrive through
 * changeFragment, and broadcasts arrive through NotificationReceiver and changeToIndex. onCreate
 * builds the menu and the first IndexFragment, then opens the database session whose DAOs the
 * background sync uses. Each time the menu finishes opening, HttpSyncUser sends the favourite ids,
 * updates the stored user, recomputes the four static HAS* flags and saves them through
 * ConfigManager, then refreshes the menu and index views if the menu is still open.
 */
package com.ralrazo.storm.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.ShareLoginActivity;
import com.ralrazo.storm.activity.main.ui.BaseInfoFragment;
import com.ralrazo.storm.activity.main.ui.FavourFragment;
import com.ralrazo.storm.activity.main.ui.IndexFragment;
import com.ralrazo.storm.activity.main.ui.MenuFragment;
import com.ralrazo.storm.activity.main.ui.MotifIndexFragment;
import com.ralrazo.storm.activity.main.ui.ResearchFragment;
import com.ralrazo.storm.activity.setting.SettingFragment;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoVo;
import com.ralrazo.storm.db.dao.AppUserVoDao;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.db.dao.ZxFavoriteDao;
import com.ralrazo.storm.http.xrz2_0.HttpSynUserInfo;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.StringUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.List;

public class MainActivity extends SlidingActivity implements MenuFragment.ChangeFragmentInterface, ISimpleDialogListener {

	/**
	 * Ids passed through ChangeFragmentInterface. changeFragment builds a new fragment for INDEX,
	 * SETTING, MOTIFINDEX, BASEINFO, FAVOURITE and RESEARCH, while HOME only toggles the menu.
	 */
	public static final int FRAGMENTID_INDEX = 1;
	public static final int FRAGMENTID_MENU= 2;
	public static final int FRAGMENTID_HOME = 3;
	public static final int FRAGMENTID_MOTIFINDEX = 4;
	public static final int FRAGMENTID_BASEINFO = 5;
	public static final int FRAGMENTID_FAVOURITE = 6;
	public static final int FRAGMENTID_RESEARCH = 7;	
	public static final int FRAGMENTID_SETTING= 8;
	/**
	 * Assigned in setupSlideView. changeFragment, changeToIndex, onKeyDown and the sync task all
	 * read it, so it must be set before any of them run.
	 */
	public static SlidingMenu sm;
	//main instance
	public static MainActivity instance=null; 
	//flag: has_self_check_update, has_baseinfo_update, has_research_old_update, has_research_new_update
	public static boolean HASSELFCHECK = false;
	/**
	 * Loaded from ConfigManager by initMsgState, rewritten by HttpSyncUser on its background
	 * thread, and written back by saveMsgState.
	 */
	public static boolean HASBASEINFO = false;
	public static boolean HASRESEARCH_FREE = false;
	public static boolean HASRESEARCH_COMMON = false;
	/**
	 * Set to FRAGMENTID_INDEX in onCreate and not changed afterwards. lastFragmentId starts at 0
	 * and changes whenever changeFragment or changeToIndex commits a new fragment.
	 */
	private int currentFragmentId = 0;
	private int lastFragmentId;
	//config
	private ConfigManager config;
	/**
	 * onCreate initializes this singleton with the default configuration.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	//database
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	private AppUserVoDao userDao;
	private MotifInfoBeanDao motifDao;
	private ZxFavoriteDao zxDao;
	//subfragment
	private String subFragment = "galleryFragment";
	//left menu
	private MenuFragment menuFragment;	
	
	/**
	 * Has three outcomes. First, if the target equals currentFragmentId or the source and arg is
	 * empty, it clears the closed listener and stays. Second, for HOME, or for the last committed
	 * id with an empty arg, it only toggles the menu and hands the shown fragment's closeListener
	 * to the slider. Otherwise it builds the target fragment, makes it the closed listener,
	 * commits and toggles. Example: with lastFragmentId 4, the call (2, 4, null) takes the second
	 * path and registers MotifIndexFragment.closeListener.
	 */
	@Override
	public void changeFragment(int fromFragmentId, int toFragmentId, String arg){
		LogUtil.d("changeFragment:"+fromFragmentId+" to "+toFragmentId+", currentFragmentId:"+currentFragmentId);
		// currentFragmentId stays INDEX after onCreate, so a request for INDEX with an empty arg
		// always stops here. A non-empty arg skips this check and forces a rebuild.
		if((currentFragmentId==toFragmentId || fromFragmentId==toFragmentId) && StringUtil.isEmpty(arg)) {
			sm.setOnClosedListener(null);
			return;
		}
		if (toFragmentId == FRAGMENTID_HOME || ( lastFragmentId==toFragmentId && StringUtil.isEmpty(arg))) {
			getSlidingMenu().toggle();
			FragmentManager fragmentManager = getSupportFragmentManager();
			// These casts rely on lastFragmentId matching the fragment actually in R.id.content,
			// which is why both commit paths update it.
			if (lastFragmentId == FRAGMENTID_MOTIFINDEX) {
				MotifIndexFragment f = (MotifIndexFragment)fragmentManager.findFragmentById(R.id.content);
				sm.setOnClosedListener(f.closeListener);
			} else if (lastFragmentId == FRAGMENTID_BASEINFO) {
				BaseInfoFragment f = (BaseInfoFragment)fragmentManager.findFragmentById(R.id.content);
				sm.setOnClosedListener(f.closeListener);
			} else if (lastFragmentId == FRAGMENTID_RESEARCH) {
				ResearchFragment f = (ResearchFragment)fragmentManager.findFragmentById(R.id.content);
				sm.setOnClosedListener(f.closeListener);
			}
			return;
		} 
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (toFragmentId==FRAGMENTID_INDEX) {
			IndexFragment fragment = new IndexFragment(menuFragment);
			LogUtil.d("setup new fragment");
			fragment.setCreateView(arg);
			fragment.setChangeFragmentInterface(this);
			ft.replace(R.id.content, fragment);		
			sm.setOnClosedListener(fragment);
		} else if (toFragmentId == FRAGMENTID_SETTING) {
			SettingFragment fragment = new SettingFragment(menuFragment);
			fragment.setChangeFragmentInterface(this);
			ft.replace(R.id.content, fragment);		
			sm.setOnClosedListener(fragment);
		} else if (toFragmentId == FRAGMENTID_MOTIFINDEX) {
			MotifIndexFragment fragment = new MotifIndexFragment(menuFragment);
			fragment.setChangeFragmentInterface(this);
			ft.replace(R.id.content, fragment);		
			sm.setOnClosedListener(fragment);
		} else if (toFragmentId ==FRAGMENTID_BASEINFO) {
			BaseInfoFragment fragment = new BaseInfoFragment(menuFragment);
			fragment.setChangeFragmentInterface(this);
			ft.replace(R.id.content, fragment);		
			sm.setOnClosedListener(fragment);
		} else if (toFragmentId == FRAGMENTID_FAVOURITE) {
			FavourFragment fragment = new FavourFragment(menuFragment);
			fragment.setChangeFragmentInterface(this);
			ft.replace(R.id.content, fragment);		
			sm.setOnClosedListener(fragment);
		} else if (toFragmentId == FRAGMENTID_RESEARCH) {
			ResearchFragment fragment = new ResearchFragment(menuFragment);
			fragment.setChangeFragmentInterface(this);
			ft.replace(R.id.content, fragment);		
			sm.setOnClosedListener(fragment);
		}
		// Recorded only on the commit path, so a HOME toggle leaves lastFragmentId at the last
		// real content fragment.
		lastFragmentId = toFragmentId;
		ft.commit();
		getSlidingMenu().toggle();
	}
	
	/**
	 * Called from NotificationReceiver, possibly after the state was saved, where commit() would
	 * throw.
	 */
	public void changeToIndex(String arg) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		IndexFragment fragment = new IndexFragment(menuFragment);
		LogUtil.d("setup new fragment:"+arg);
		fragment.setCreateView(arg);
		fragment.setChangeFragmentInterface(this);
		ft.replace(R.id.content, fragment);		
		sm.setOnClosedListener(fragment);
		ft.commitAllowingStateLoss();
		// With INDEX recorded, a later HOME toggle registers no closeListener, since only
		// motif-index, base-info and research have one.
		lastFragmentId = FRAGMENTID_INDEX;
		// Only closes an open menu; an unconditional toggle would open it over content that is
		// already showing.
		if(sm.isMenuShowing())
			sm.toggle();
	}
	/**
	 * Must run before setupSlideView, which places menuFragment and hands it to the first
	 * IndexFragment.
	 */
	private void initAllFragment() {
		menuFragment = new MenuFragment();
		menuFragment.setChangeFragmentInterface(this);
	}
	
	/**
	 * Restores the flags persisted by saveMsgState, so the views see the last synced state before
	 * any new sync finishes.
	 */
	private void initMsgState() {
		HASSELFCHECK = config.getHasSelfCheckMsg();
		HASBASEINFO = config.getHasBaseInfoMsg();
		HASRESEARCH_COMMON = config.getHasResearchCommon();
		HASRESEARCH_FREE = config.getHasResearchFree();		
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        setContentView(R.layout.activity_frame_main);
        config = new ConfigManager(this);
        initMsgState();
        // NotificationReceiver sets the "to" extra when no instance is running. It picks the
        // sub-view the first IndexFragment opens, and a missing or empty value falls back to
        // galleryFragment.
        if (getIntent().getExtras() != null) {
            subFragment = getIntent().getExtras().getString("to");
            if (StringUtil.isEmpty(subFragment))
            	subFragment = "galleryFragment";
        } else {
        	subFragment = "galleryFragment";
        }
        // Must follow the subFragment choice, because setupSlideView passes it to
        // IndexFragment.setCreateView.
        setupCanvas();
        currentFragmentId = FRAGMENTID_INDEX;
        //setup database
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, null);
        // Opened writable and kept open for the activity's life until onDestroy closes it. All
        // three DAOs below share this one session.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        userDao = daoSession.getAppUserVoDao();
        motifDao = daoSession.getMotifInfoBeanDao();
        zxDao = daoSession.getZxFavoriteDao();
        // Published last, so NotificationReceiver only calls changeToIndex once the slider and
        // menu exist.
        instance = this;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that broadcasts arriving afterwards start a new activity instead of reaching
        // this one.
        instance = null;
        try {
          LogUtil.d("colse database on destory");
          // isOpen prevents a second close, and any exception from closing is only logged.
          if (db.isOpen())
        	  db.close();
        } catch (Exception e) {
          Log.d("com.ralrazo.storm", "error in close database", e);
        }
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back or Home never leaves directly. With the menu open it asks to exit; otherwise it
		// opens the menu. Returning true here and in onKeyUp consumes every key event.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			if (sm.isMenuShowing()) {
				LogUtil.d("on key down to exit");
				showExitAlert();
			}
			else {
				LogUtil.d("on key down toggle");
				getSlidingMenu().toggle();
			}
		}
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Request code 43 comes from the exit dialog in showExitAlert, so its positive button
	 * finishes. Any other dialog's positive button opens ShareLoginActivity with loginFromOther
	 * set.
	 */
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		if (requestCode == 43) {
			finish();
		} else {
			Intent i = new Intent(this, ShareLoginActivity.class);
			i.putExtra("loginFromOther", true);
			startActivity(i);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Persists the four flags so that initMsgState can restore them on the next start.
	 */
	private void saveMsgState() {
		config.setHasBaseInfoMsg(HASBASEINFO);
		config.setHasSelfCheckMsg(HASSELFCHECK);
		config.setHasResearchFree(HASRESEARCH_FREE);
		config.setHasResearchCommon(HASRESEARCH_COMMON);
	}

	private void setupCanvas() {
		initAllFragment();
		setupSlideView();
	}

	private void setupSlideView() {
		setBehindContentView(R.layout.activity_frame_menu);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.menu, menuFragment, "menu");
		IndexFragment fragment = new IndexFragment(menuFragment);
		fragment.setCreateView(subFragment);
		fragment.setChangeFragmentInterface(this);
		fragmentTransaction.replace(R.id.content, fragment);		
		fragmentTransaction.commit();
		sm = getSlidingMenu();
		sm.setShadowWidth(0);
		sm.setShadowDrawable(com.ralrazo.storm.R.drawable.shadow);
		// Sets how much content stays visible beside the open menu: 90 at 240 dpi, and 180 for
		// every other density.
		if (ConfigManager.DeviceConfig.densityDPI == 240)
			sm.setBehindOffset(90);
		else if (ConfigManager.DeviceConfig.densityDPI == 320)
			sm.setBehindOffset(180);
		else if (ConfigManager.DeviceConfig.densityDPI >= 480)
			sm.setBehindOffset(180);
		else
			sm.setBehindOffset(180);
		
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// One listener class serves both callbacks, and only onOpened does any work.
		sm.setOnOpenedListener(new SlideMemuOnOpenListener());
		sm.setOnOpenListener(new SlideMemuOnOpenListener());
	}

	class SlideMemuOnOpenListener implements SlidingMenu.OnOpenListener,
			SlidingMenu.OnOpenedListener {
		@Override
		public void onOpen() {
		}

		@Override
		public void onOpened() {
			// Each full opening first refreshes the menu's dynamic info and user picture from
			// local data, then starts a server sync that may refresh them again.
			LogUtil.d("menu onOpened");
			Fragment menu = getSupportFragmentManager().findFragmentByTag(
					"menu");
			if (menu instanceof MenuFragment) {
				((MenuFragment) menu).updateDynamicInfo(null);
				((MenuFragment) menu).refreshUserPic();
			}
			new HttpSyncUser().execute("");
		}
	}
	/**
	 * Brings the app forward for a broadcast. A running instance switches to the index at once;
	 * otherwise the target travels as the "to" extra for onCreate to read.
	 */
	public static class NotificationReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	//如果已启动就直接跳过去
	    	if (instance != null) {
	    		LogUtil.d("intent action:" + intent.getAction());
	    		LogUtil.d("intent.getStringExtra(name) = "+intent.getStringExtra("to"));
	            LogUtil.d("onReceive:" + intent.getExtras().getString("to"));
		    	Intent i = new Intent(context, MainActivity.class);
		    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(i);
	            instance.changeToIndex(intent.getStringExtra("to"));
	    	}else {//没启动就先启动，再跳过去
	    		LogUtil.d("else intent action:" + intent.getAction());
	    		LogUtil.d("intent.getStringExtra(name) = "+intent.getStringExtra("to"));
	            LogUtil.d("onReceive:" + intent.getExtras().getString("to"));
		    	Intent i = new Intent(context, MainActivity.class);
		    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	i.putExtra("to", intent.getExtras().getString("to"));
	            context.startActivity(i);
	    	}
	    }
	}
	
	/**
	 * doInBackground does the request and all DAO and flag writes off the main thread, and
	 * onPostExecute only touches views. A non-null result means the request returned 0 with data,
	 * even if no stored user matched.
	 */
	class HttpSyncUser extends AsyncTask<String, String, String> {
		HttpSynUserInfo http;

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			// 获取收藏资讯的id
			String infoids = zxDao.queryAlFavoriteIds();
			http = new HttpSynUserInfo(MainActivity.this, infoids);
			if (http.oneKeyRequest() == 0
					&& http.getData() != null) {
				result = "sucess";
				// 需要根据用户名获取用户信息
				try {
					AppUserVo user = userDao.getUserInfo(config.getUserId());
					if (user != null) {
						// 更新本地数据库
						user.setBeannum(http.getData().getBeannum());// 更新欢乐豆
						userDao.addUserInfo(user);
						// 设置新的优测题信息
						if(http.getData().getTotalnum() <=0 && http.getData().getInfoid()==config.getLastBaseInfoId()){
							HASBASEINFO = false;
							HASSELFCHECK = false;
						}else{
							LogUtil.d("http.getData.getInfoId = " + http.getData().getInfoid());
							LogUtil.d("config.getLastBaseInfoId() = " + config.getLastBaseInfoId());
							HASBASEINFO = (http.getData().getInfoid() != config.getLastBaseInfoId());
							LogUtil.d("HASBASEINFO = " + HASBASEINFO);
							HASSELFCHECK = http.getData().getTotalnum() <=0 ? false:true;
							if (HASSELFCHECK) {
								updateMySelfCheck(http.getData().getMotifinfo());
							}
						}
						// 设置新的投资晚课和深度挑战时间
						if (http.getData().getNewfreetime() > config
								.getNewFreeTime()) {
							// Turned on only when the server time is strictly later than the
							// stored one, and equal or earlier turns it off. The paid time below
							// follows the same rule.
							HASRESEARCH_FREE = true;
						} else {
							HASRESEARCH_FREE = false;
						}
						// 高级晚课更新
						if (http.getData().getNewpaytime() > config
								.getNewCommonTime()) {
							HASRESEARCH_COMMON = true;
						} else {
							HASRESEARCH_COMMON = false;
						}
						//save state in config manager
						saveMsgState();
					}
				} catch (Exception e) {
					// A failure after a successful request is only printed. result is already set,
					// so onPostExecute still refreshes.
					e.printStackTrace();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				LogUtil.d("update menu");
				// Refreshes views only while the menu is open; otherwise the new flags wait for
				// the next opening.
				if (sm.isMenuShowing()) {
					LogUtil.d("self check size2 = " + http.getData().getTotalnum());
					try {
						Fragment menu = getSupportFragmentManager()
								.findFragmentByTag("menu");
						if (menu instanceof MenuFragment) {
							((MenuFragment) menu).updateUserNameAndPic(null);
						}
						Fragment index = getSupportFragmentManager().findFragmentById(R.id.content);
						if (index instanceof IndexFragment) {
							((IndexFragment) index).updateFlag(null);
						}
					} catch (Exception e) {
						LogUtil.e("error in update number:",e.getMessage());
						e.printStackTrace();
					}
				}
			}
		}

		private void updateMySelfCheck(List<MotifInfoVo> motifInfos) {
			// 更新本地数据
			motifDao.updateMotifNumber(motifInfos);
		}
	}
    
	public void showExitAlert() {
		// The theme is switched before building so the dialog picks up the dark style. Request
		// code 43 is the value onPositiveButtonClicked checks.
		setTheme(R.style.DialogStyleDark);
		SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle("提示")
				.setMessage("确认退出吗？").setCancelable(false)
				.setPositiveButtonText("确认").setNegativeButtonText("取消")
				.setRequestCode(43).setTag("custom-tag").show();
	}
}
