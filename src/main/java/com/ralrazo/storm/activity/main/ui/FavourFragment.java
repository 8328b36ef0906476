/*
 * Lists the user's favorited info items from the local database, reloading them on every onResume
 * and showing an empty-state frame when there are none. The database opens in onCreate and closes
 * in onDestroy, so one connection serves every view the fragment creates. Tapping an item opens
 * BaseInfoActivity for that item's base info id, and the home button hands control back through
 * the change-fragment delegate.
 */
package com.ralrazo.storm.activity.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.baseinfo.BaseInfoActivity;
import com.ralrazo.storm.activity.main.adapter.FavourAdapter;
import com.ralrazo.storm.activity.main.adapter.FavourHolder;
import com.ralrazo.storm.bean.xrz2_0.ZxFavorite;
import com.ralrazo.storm.customview.MyListView;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.ZxFavoriteDao;
import com.ralrazo.storm.utils.LogUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class FavourFragment extends Fragment implements View.OnClickListener,
		SlidingMenu.OnClosedListener, FavourHolder.FavourEventDelegate {
	private int id;
	private MenuFragment.ChangeFragmentInterface cfDelegate;
	private MenuFragment menu;
	private MyListView listView;
	private FavourAdapter adapter;
	private List<ZxFavorite> datas;
	private View frame_nonefavour;
	private SQLiteDatabase db;
	private ZxFavoriteDao zxDao;

	public FavourFragment() {
	}

	/**
	 * menu is read only in onClosed.
	 */
	public FavourFragment(MenuFragment menu) {
		this.menu = menu;
	}

	private boolean isInit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ArrayList<ZxFavorite>();
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
				getActivity(), null);
		db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		zxDao = daoSession.getZxFavoriteDao();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		id = 6;
		View view = inflater.inflate(R.layout.fragment_favour, null);
		setupCanvas(view);
		listView = (MyListView) view.findViewById(R.id.listview);
		// The adapter is built once with whatever datas holds then; onResume always replaces its
		// data before the list is shown.
		if (adapter == null) {
			adapter = new FavourAdapter(getActivity(), datas);
			adapter.setFavourEventDelegate(this);
		}
		frame_nonefavour = view.findViewById(R.id.frame_nonefavour);
		isInit = true;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Queried on every resume, so favorites changed in another screen appear on return; a null
		// or empty result swaps in a new empty list and shows frame_nonefavour.
		datas = zxDao.queryFavoriteInfo();

		if (datas != null && datas.size() > 0) {
			adapter.setData(datas);
			adapter.notifyDataSetChanged();
			frame_nonefavour.setVisibility(View.GONE);
		} else {
			adapter.setData(new ArrayList<ZxFavorite>());
			adapter.notifyDataSetChanged();
			frame_nonefavour.setVisibility(View.VISIBLE);
		}

		MobclickAgent.onPageStart("FavourFragment");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home) {
			// The delegate gets this fragment's id (6) and 3, as in the info list.
			cfDelegate.changeFragment(id, 3, null);
		}
	}

	@Override
	public void onClosed() {
		// The adapter is attached each time the sliding menu closes, not in onCreateView; listView
		// stays null until the first onCreateView.
		if (listView != null) {
			listView.setAdapter(adapter);
		}
		menu.setBackground(6);
	}

	// 为这个Fragment设置Action Bar
	private void setupActionBar(View convertView) {
		View btn_home = convertView.findViewById(R.id.home);

		btn_home.setOnClickListener(this);
	}

	// 初始化Fragment的页面布局
	private void setupCanvas(View view) {
		setupActionBar(view);
	}

	public void setChangeFragmentInterface(
			MenuFragment.ChangeFragmentInterface cfDelegate) {
		this.cfDelegate = cfDelegate;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			LogUtil.d("colse database on destory");
			// Paired with the open in onCreate rather than with view creation, so the connection
			// lives across view recreation; close errors are only logged.
			if (db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			Log.d("com.ralrazo.storm", "error in close database", e);
		}
	}

	@Override
	public void onFavourClick(ZxFavorite data) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", "ZXSC");
		MobclickAgent.onEvent(getActivity(), "Click_ZiXun", params);
		Intent i = new Intent(getActivity(), BaseInfoActivity.class);
		// The favorite's base info id goes out under zxId, the same extra the info list uses.
		i.putExtra("zxId", data.getBaseInfoId());
		startActivity(i);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume.
		MobclickAgent.onPageEnd("FavourFragment");
	}
}
