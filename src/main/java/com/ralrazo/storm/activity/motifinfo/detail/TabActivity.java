/*
 * Hosts a motif's detail screen, in which five radio buttons each swap a fragment into
 * realtabcontent. onCreate reads the MotifInfoBean passed as the "data" extra, opens the SQLite
 * session whose DAO the fragments reach through getMotifDao, builds the tabs, and then shows
 * update-count badges taken from the stored record. updateNum clears one badge and writes the zero
 * count back. The database opened in onCreate is closed in onDestroy.
 */
package com.ralrazo.storm.activity.motifinfo.detail;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.ShareLoginActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.db.PushMessageService;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.DrawableUtil;
import com.ralrazo.storm.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.HashMap;

/**
 * 题材详情
 */
public class TabActivity extends FragmentActivity implements ISimpleDialogListener {
	
	/**
	 * View ids of the two badge TextViews, also passed to updateNum as the flag that selects which
	 * count to clear.
	 */
	public static int TABID_GD_NUM = R.id.gd_update_num;
	public static int TABID_ZX_NUM = R.id.zx_update_num;
	private Drawable smallD;
	private Drawable bigD;
	
	/**
	 * Scanned in this order by both getCheckedRadioButton overloads, so the first checked id
	 * listed wins.
	 */
	private static final int RADIOS[] = { R.id.radio_hq, R.id.radio_ms,
			R.id.radio_gd, R.id.radio_gg, R.id.radio_zx, R.id.radio_hq };
	
	MotifInfoBean data;
	
	// sqlite 数据库操作
	private MotifInfoBeanDao motifDao;
	private DaoMaster daoMaster;
	private SQLiteDatabase db;
	private DaoSession daoSession;
	private DaoMaster.DevOpenHelper helper;
	
	/**
	 * Each listener's constructor detaches any fragment already registered under its tag. Checking
	 * radio_hq fires its listener and loads MarketFragment. For iid 1, the gg and ms buttons lose
	 * their checked listeners, so selecting them never swaps fragments, and a click shows the
	 * dialog instead.
	 */
	private void buildTabFragment() {
		((RadioButton) findViewById(R.id.radio_hq))
				.setOnCheckedChangeListener(new ReadioButtonMenuListener<MarketFragment>(
						this, "hq", MarketFragment.class));
		
		((RadioButton) findViewById(R.id.radio_ms))
				.setOnCheckedChangeListener(new ReadioButtonMenuListener<MsFragment>(
						this, "ms", MsFragment.class));
		
		((RadioButton) findViewById(R.id.radio_gd))
				.setOnCheckedChangeListener(new ReadioButtonMenuListener<GdFragment>(
						this, "gd", GdFragment.class));
		
		((RadioButton) findViewById(R.id.radio_gg))
				.setOnCheckedChangeListener(new ReadioButtonMenuListener<GgFragment>(
						this, "gg", GgFragment.class));
		
		((RadioButton) findViewById(R.id.radio_zx))
				.setOnCheckedChangeListener(new ReadioButtonMenuListener<ZxFragment>(
						this, "zx", ZxFragment.class));
		
		((RadioButton) findViewById(R.id.radio_hq)).setChecked(true);
		
		// 宏观大势 (id 1) 不支持 个股 和 描述 两个tab
		if (data.getIid().intValue() == 1) {
			
			setTheme(R.style.DialogStyleDark);
			// The dialog has only a negative button, whose callback, onNegativeButtonClicked, does
			// nothing.
			final SimpleDialogFragment.SimpleDialogBuilder builder = (SimpleDialogFragment.SimpleDialogBuilder) ((SimpleDialogFragment.SimpleDialogBuilder) ((SimpleDialogFragment.SimpleDialogBuilder) SimpleDialogFragment
					.createBuilder(this, getSupportFragmentManager())
					.setTitle("提示").setMessage("宏观大势中不支持该功能")
					.setCancelable(false)).setRequestCode(101))
					.setNegativeButtonText("确 定").setTag("custom-tag");
			
			((RadioButton) findViewById(R.id.radio_gg)).setOnCheckedChangeListener(null);
			((RadioButton) findViewById(R.id.radio_gg)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((RadioButton) findViewById(R.id.radio_gg)).setChecked(false);
					// Once gg is unchecked, the scan finds the tab that was checked before the
					// click, so the displayed fragment is left unchanged.
					getCheckedRadioButton().setChecked(true);
					builder.show();
				}
			});
			
			((RadioButton) findViewById(R.id.radio_ms)).setOnCheckedChangeListener(null);
			((RadioButton) findViewById(R.id.radio_ms)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((RadioButton) findViewById(R.id.radio_ms)).setChecked(false);
					getCheckedRadioButton().setChecked(true);
					
					builder.show();
				}
			});
		}
		
	}
	
	// 获取当前选中的tab
	protected RadioButton getCheckedRadioButton() {
		// Returns null when no button in RADIOS is checked.
		RadioButton rbt = null;
		for (int rbid : RADIOS) {
			rbt = (RadioButton) this.findViewById(rbid);
			if (rbt.isChecked())
				return rbt;
		}
		return null;
	}
	
	// 获取当前选中的tab 除了view之外
	protected RadioButton getCheckedRadioButton(CompoundButton view) {
		// Skipping view lets a listener find the previous tab while the newly clicked one already
		// reports checked.
		RadioButton rbt = null;
		for (int rbid : RADIOS) {
			rbt = (RadioButton) this.findViewById(rbid);
			if (view != rbt && rbt.isChecked())
				return rbt;
		}
		return null;
	}
	
	// 配置管理 （一般是首选项操作）
	private ConfigManager configManager;
	
	public ConfigManager getConfigManager() {
		return configManager;
	}
	
	public MotifInfoBean getData() {
		return data;
	}
	
	public MotifInfoBeanDao getMotifDao() {
		return motifDao;
	}
	
	private String motifId;
	private String motifName;
	private boolean fromSearch = false;
	
	public String getMotifId() {
		return motifId;
	}
	
	public String getMotifName() {
		return motifName;
	}
	
	private PushMessageService pushMessageService;
	
	public PushMessageService getPushMessageService() {
		return pushMessageService;
	}
	
	/**
	 * Copies the stored counts onto data, using 0 when there is no row or the count is null. A
	 * count of 5 shows "5" on smallD, 42 shows "42" on bigD, and 150 shows "99" on bigD. A badge
	 * whose count is 0 is not touched here.
	 */
	private void initUpdateNumber(MotifInfoBean data) {
		if (data != null) {
			MotifInfoBean template = this.motifDao.queryMotifById(data.getIid());
			data.setGdNum(template == null || template.getGdNum() == null ? 0 : template.getGdNum());
			data.setZxNum(template == null || template.getZxNum() == null ? 0 : template.getZxNum());
			if (data.getGdNum() > 0) {
				TextView view = (TextView) this.findViewById(TABID_GD_NUM);
				view.setText(data.getGdNum() > 99 ? "99" : String.valueOf(data.getGdNum()));
				view.setBackgroundDrawable(data.getGdNum() > 9 ? bigD : smallD);
				view.setVisibility(View.VISIBLE);
			}
			if (data.getZxNum() > 0) {
				TextView zx_update_num = (TextView) this.findViewById(R.id.zx_update_num);
				zx_update_num.setText(data.getZxNum() > 99 ? "99" : String.valueOf(data.getZxNum()));
				zx_update_num.setBackgroundDrawable(data.getZxNum() > 9 ? bigD : smallD);
				zx_update_num.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public boolean isFromSearch() {
		return fromSearch;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both drawables must exist before initUpdateNumber picks between them.
		smallD = DrawableUtil.createDrawableCircle(this, R.drawable.update_num_1);
		bigD = DrawableUtil.createDrawable(this, R.drawable.update_num_2);
		super.onCreate(savedInstanceState);
		configManager = new ConfigManager(this);
		helper = new DaoMaster.DevOpenHelper(this, null);
		// db is kept in a field so that onDestroy can close it.
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		motifDao = daoSession.getMotifInfoBeanDao();
		setContentView(R.layout.activity_tab_detail);
		// intent获取 传递数据
		data = ((MotifInfoBean) getIntent().getParcelableExtra("data"));
		fromSearch = getIntent().getBooleanExtra("fromSearch", false);
		// Concatenation turns the numeric id into a string, e.g. iid 7 becomes "7".
		motifId = data.getIid() + "";
		buildTabFragment();
		initUpdateNumber(data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			LogUtil.d("colse database on destory");
			if (db.isOpen())
				db.close();
		} catch (Exception e) {
			Log.d("com.ralrazo.storm", "error in close database", e);
		}
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page that onResume starts under the same name.
		MobclickAgent.onPageEnd("GgFragment");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Opens the login screen with loginFromOther set to true.
		Intent i = new Intent(this, ShareLoginActivity.class);
		i.putExtra("loginFromOther", true);
		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GgFragment");
		MobclickAgent.onResume(this);
	}
	
	public void setMotifId(String motifId) {
		this.motifId = motifId;
	}
	
	public void setMotifName(String motifName) {
		this.motifName = motifName;
	}
	
	/**
	 * Any flag other than TABID_GD_NUM clears the zx count. Both the in-memory bean and the stored
	 * row are zeroed, and the row is persisted. When the total update count across all rows drops
	 * to 0 or below, the global self-check flag and its stored preference are cleared. flag must
	 * be a view id, because it is hidden last.
	 */
	public void updateNum(int flag) {
		LogUtil.d("TabActivity updateNum");
		// fromData is the stored row for this motif; it is changed and persisted below.
		MotifInfoBean fromData = motifDao.queryMotifById(data.getIid());
		if (flag == TABID_GD_NUM) {
			this.data.setGdNum(0);
			fromData.setGdNum(0);
		} else {
			this.data.setZxNum(0);
			fromData.setZxNum(0);
		}
		motifDao.updateFavourPersist(fromData);
		if (motifDao.getAllUpdateCount() <= 0) {
			MainActivity.HASSELFCHECK = false;
			configManager.setHasSelfCheckMsg(false);
		}
		this.findViewById(flag).setVisibility(View.GONE);
	}
	
	/**
	 * Swaps in its fragment when its button becomes checked, and unchecks whichever other tab was
	 * checked, so only one tab stays selected.
	 */
	public static class ReadioButtonMenuListener<T extends Fragment> implements
			CompoundButton.OnCheckedChangeListener, MarketFragment.OnCallback {
		private final FragmentActivity mActivity;
		private final String mTag;
		private final Class<T> mClass;
		private final Bundle mArgs;
		private Fragment mFragment;
		
		public ReadioButtonMenuListener(FragmentActivity activity, String tag,
				Class<T> clz) {
			this(activity, tag, clz, null);
		}
		
		public ReadioButtonMenuListener(FragmentActivity activity, String tag,
				Class<T> clz, Bundle args) {
			mActivity = activity;
			mTag = tag;
			mClass = clz;
			mArgs = args;
			// A fragment restored under this tag is detached, so the one built on selection
			// replaces it.
			mFragment = mActivity.getSupportFragmentManager().findFragmentByTag(
					mTag);
			if (mFragment != null && !mFragment.isDetached()) {
				FragmentTransaction ft = mActivity.getSupportFragmentManager()
						.beginTransaction();
				ft.detach(mFragment);
				ft.commit();
			}
		}
		
		@Override
		public void onArticleSelected(Uri articleUri) {
			
		}
		
		@Override
		public void onCheckedChanged(CompoundButton ctb, boolean isChecked) {
			TabActivity tab = (TabActivity) mActivity;
			FragmentTransaction ft;
			if (isChecked) {
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("from", mClass.getName());
				MobclickAgent.onEvent(mActivity, "ZTXQ_Click_Tab", params);
				
				// Looked up before unchecking, because this button already reports checked and is
				// skipped by the scan.
				RadioButton otherChecked = tab.getCheckedRadioButton(ctb);
				ft = mActivity.getSupportFragmentManager().beginTransaction();
				// A new instance is created on every selection, so fragment fields do not carry
				// over between tab switches.
				mFragment = Fragment.instantiate(mActivity, mClass.getName(),
						mArgs);
				ft.replace(R.id.realtabcontent, mFragment, mTag);
				
				ft.commit();
				
				if (otherChecked != null) {
					// This fires the other listener with isChecked false, which does nothing.
					otherChecked.setChecked(false);
				}
			}
		}
		
	}
	
}
