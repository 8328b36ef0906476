/*
 * Shows a one-row account screen whose row depends on whether the stored config holds both a user
 * id and an open id. onCreate computes that login flag, wires the back button and the list, then
 * fills the single row. Tapping the row either asks for logout confirmation, with the positive
 * click landing in onPositiveButtonClicked, or opens the login screen and closes this one. Logging
 * out clears the stored user info, rewrites row 0 in place and passes a null user to the main
 * activity's menu fragment. The back and home keys behave like the back button and finish with a
 * slide animation.
 */
package com.ralrazo.storm.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.ShareLoginActivity;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.main.ui.MenuFragment;
import com.ralrazo.storm.bean.xrz2_0.setting.SettingAccountBean;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.UserInfoManager;
import com.ralrazo.storm.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;

/**
 * 设置界面-账号管理
 *
 */
public class SettingAccountActivity extends FragmentActivity implements AdapterView.OnItemClickListener,ISimpleDialogListener {
	
	/**
	 * The adapter is built over listData, so changing listData and calling notifyDataSetChanged is
	 * how the row text gets updated.
	 */
	private SettingAccountAdapter adapter;
	private ArrayList<SettingAccountBean> listData;
	
	private ListView listView;
	
	ConfigManager configManager;
	
	/**
	 * Read once in onCreate and set to false after logout; it decides which branch a row click
	 * takes.
	 */
	private boolean isLogin;
	
	//点击列表项
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(parent == listView){
			if(isLogin){//已登录
				
				// The dark dialog theme is applied to the activity before the confirmation dialog
				// is built.
				setTheme(R.style.DialogStyleDark);
				SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setTitle("提示")
				.setMessage("是否注销登录？")
				.setCancelable(false)
				.setPositiveButtonText("注销")
				.setNegativeButtonText("取消")
				.setRequestCode(48)
				.setTag("custom-tag")
				.show();
				
			}else{//未登录
				
				// The extra marks that login was opened from this screen. Finishing here means a
				// later visit goes through onCreate again and rereads the login state.
				Intent i = new Intent(SettingAccountActivity.this,
						ShareLoginActivity.class);
				i.putExtra("loginFromOther", true);
				startActivity(i);
				finish();
				
			}
		}
	}
	
	// 个人信息移除之后，相关可能被用到的数据初始化
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		//清除个人信息
			UserInfoManager.removeUserInfo(SettingAccountActivity.this);
			Toast.makeText(SettingAccountActivity.this, "您已注销", Toast.LENGTH_SHORT)
					.show();
			// Row 0 is the only row initCanvas adds, so it is the one reset to the logged-out
			// texts.
			listData.get(0).setTitle("未登录");
			listData.get(0).setSubTitle("使用手机号/QQ号/新浪微博登录");
			listData.get(0).setState("登录");
			adapter.notifyDataSetChanged();
			
			// The menu is reached through the static MainActivity.instance and its fragment tagged
			// "menu", and null is passed as the user.
			Fragment menu = MainActivity.instance
					.getSupportFragmentManager().findFragmentByTag("menu");

			((MenuFragment) menu).updateUserNameAndPic(null);
		isLogin = false;
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so all key events are consumed here; only back and home lead
		// to leaving.
		if (keyCode ==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME){
			this.back();
		}
		
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_account);
		
		configManager=new ConfigManager(SettingAccountActivity.this);
		
		isLogin=isLogin();
		
		setupCanvas();
		
		initCanvas();
	}
	
	//返回
	private void back(){
		finish();
		overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
	}
	
	//设置画布
	private void setupCanvas(){
		setupActionBar();
		setupContent();
	}
	
	private void setupActionBar(){
		Button btn=(Button) findViewById(R.id.back);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	
	private void setupContent(){
		listView=(ListView) findViewById(R.id.listview);
		
		listView.setOnItemClickListener(this);
	}
	
	private void initCanvas(){
		//初始化资料
		listData=new ArrayList<SettingAccountBean>();
		
		if (isLogin){
			listData.add(new SettingAccountBean(UserInfoManager.getUserName(this),"您已登录，点击可注销","注销"));
		}else{
			listData.add(new SettingAccountBean("未登录","使用手机号/QQ号/新浪微博登录","登录"));
		}
		adapter=new SettingAccountAdapter(listData, SettingAccountActivity.this);
		
		listView.setAdapter(adapter);
	}
	
	private boolean isLogin(){
		// The user counts as logged in only when both the user id and the open id are non-empty;
		// if either is empty, the user counts as logged out.
		if (StringUtil.isEmpty(configManager.getUserId())||StringUtil.isEmpty(configManager.getOpenId())){
			return false;
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SettingAccountActivity"); //统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingAccountActivity"); 
		MobclickAgent.onPause(this);
	}

}
