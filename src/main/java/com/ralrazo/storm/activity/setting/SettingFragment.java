/*
 * Builds a settings page with two lists, and onItemClick picks the action by row position. The
 * first list opens the account screen. The second opens refresh-rate settings, feedback, an update
 * check or the about screen, so the row order built in initCanvas must match the positions tested
 * in onItemClick. The update check runs UpdateAsyncTask, which stores the download address in
 * updateUrl and, when a newer version exists, shows a dialog targeting this fragment. Its positive
 * click calls update, which starts a DownloadManager download that reports failure back through
 * failedDownload. Page switching goes through cfDelegate and the sliding-menu background through
 * menu, and both are supplied from outside.
 */
package com.ralrazo.storm.activity.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.AboutActivity;
import com.ralrazo.storm.activity.main.ui.MenuFragment;
import com.ralrazo.storm.bean.xrz2_0.setting.SettingBean;
import com.ralrazo.storm.http.xrz1_2.HttpUpdate;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.manager.DialogManager;
import com.ralrazo.storm.manager.DownloadManager;
import com.ralrazo.storm.utils.LogUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;

public class SettingFragment extends Fragment implements View.OnClickListener,SlidingMenu.OnClosedListener,
	AdapterView.OnItemClickListener, ISimpleDialogListener,DownloadManager.DownloadEvent{
	
	/**
	 * Set to 8 in onCreateView and passed as this page's id when the home button asks cfDelegate
	 * to change fragment.
	 */
	private int id;
	/**
	 * Filled by UpdateAsyncTask.onPostExecute from the server response and read by update and by
	 * the retry in failedDownload, so it is null until an update check has been answered.
	 */
	private String updateUrl; //更新地址
	
	private SettingAdapter adapter1;
	private SettingAdapter adapter2;
	
	private ListView listView1;
	private ListView listView2;
	
	/**
	 * Set only by the one-argument constructor; onClosed uses it.
	 */
	private MenuFragment menu;
	private MenuFragment.ChangeFragmentInterface cfDelegate;
	
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.home){
			// Navigation is delegated to cfDelegate, which has to be set through
			// setChangeFragmentInterface before the home button is tapped.
			cfDelegate.changeFragment(id, 3, null);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long itemId) {
		if (parent==listView1){
			if(position==0){
				Intent i = new Intent(this.getActivity(), SettingAccountActivity.class);
				startActivity(i);
				this.getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
			}
			
		}else if (parent==listView2){
			if(position==0){
				Intent i = new Intent(this.getActivity(),SettingRefreshActivity.class);
				startActivity(i);
				this.getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
			}else if(position==1){
				FeedbackAgent agent = new FeedbackAgent(getActivity()); 
		        agent.startFeedbackActivity();
			}else if(position==2){ //检测新版本
				// Logs the event, then starts the asynchronous check. The task's construction
				// already shows the progress dialog on the calling thread.
				MobclickAgent.onEvent(getActivity(), "update");
				new UpdateAsyncTask().execute("");
			}else if(position==3){
				MobclickAgent.onEvent(getActivity(), "Menu_Click_About");
				Intent i = new Intent(this.getActivity(), AboutActivity.class);
				startActivity(i);
			}
		}
	}
	
	@Override
	public void onClosed() {
		// Passes 8, the same value as id, to the menu when the sliding menu closes.
		menu.setBackground(8);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		id=8;
		
		View view = inflater.inflate(R.layout.fragment_setting, null);
		
		setupCanvas(view);
		initCanvas();
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	//弹窗下载缺省操作
	@Override
	public void onNegativeButtonClicked(int requestCode) {
	}
	
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Starts the download for any positive click without checking the request code. The update
		// dialog, built with code 42, is what leads here.
		this.update(updateUrl);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SettingFragment"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingFragment");
	}
	
	@Override
	public void failedDownload(int stateCode) {
		// Offers a retry. The positive button builds a fresh DownloadManager for the same
		// updateUrl with this fragment as delegate, so another failure shows this dialog again;
		// the negative button only dismisses it.
		DialogManager.showConfirmAndCancelDialog(getActivity(), "提示", "网络异常，下载失败！", "重新下载", "下次再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DownloadManager down=new DownloadManager(getActivity());
		    	down.setDownloadDelegate(SettingFragment.this);
		    	down.startDownload("正在下载，请稍候...", updateUrl);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
	}
	
	@Override
	public void sucessDownload(int stateCode) {
		
	}
	
	public SettingFragment() {
	}
	
	public SettingFragment(MenuFragment menu) {
		this.menu=menu;
	}
	
	/** 为Activity设置ChangeFragmentInterface的实现类用来实现Fragment的跳转 */
	public void setChangeFragmentInterface(
			MenuFragment.ChangeFragmentInterface interfaceToSet) {
		this.cfDelegate = interfaceToSet;
	}
	
	private void setupActionBar(View convertView){
		View btn_home=convertView.findViewById(R.id.home);
		
		btn_home.setOnClickListener(this);
	}
	
	private void setupCanvas(View view){
		setupActionBar(view);
		setupContent(view);
	}
	
	private void setupContent(View convertView){
		listView1=(ListView)convertView.findViewById(R.id.listview1);
		listView2=(ListView)convertView.findViewById(R.id.listview2);
		
		listView1.setOnItemClickListener(this);
		listView2.setOnItemClickListener(this);
	}
	
	private void initCanvas() {
		// Each adapter is built only while it is still null, with one SettingBean per row; a null
		// description makes SettingHolder hide the right-hand text.
		if (adapter1==null){
			ArrayList<SettingBean> dataList1=new ArrayList<SettingBean>();
			SettingBean bean1=new SettingBean("账号管理",null);
			dataList1.add(bean1);
			
			adapter1=new SettingAdapter(dataList1, getActivity());
			listView1.setAdapter(adapter1);
		}
		if (adapter2==null){
			ArrayList<SettingBean> dataList2=new ArrayList<SettingBean>();
			SettingBean bean1=new SettingBean("行情刷新频率",null);
			SettingBean bean2=new SettingBean("意见反馈",null);
			// Only this row carries a description, the installed version name, shown beside the
			// update-check entry.
			SettingBean bean3=new SettingBean("检测新版本",ConfigManager.DeviceConfig.versionName);
			SettingBean bean4=new SettingBean("关于我们",null);
			
			dataList2.add(bean1);
			dataList2.add(bean2);
			dataList2.add(bean3);
			dataList2.add(bean4);
			adapter2=new SettingAdapter(dataList2, getActivity());
			listView2.setAdapter(adapter2);
		}
	}
	
	public void update(String url) {
		// Without a network only a toast is shown, and any exception it throws is caught and
		// logged.
		if (DeviceManager.hasNetwork(getActivity())){
			// This fragment becomes the download delegate, so a failed download comes back to
			// failedDownload.
			DownloadManager down=new DownloadManager(getActivity());
			down.setDownloadDelegate(this);
			down.startDownload("正在下载，请稍候...", updateUrl);
		}else{
			try{
				Toast.makeText(getActivity(), "网络异常，请检查您的网络状况后重试！", Toast.LENGTH_SHORT).show();
			}catch(Exception e){
				LogUtil.d(e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	class UpdateAsyncTask extends AsyncTask<String, String, String> {
		
		/**
		 * The field initializer runs before the constructor body, so the progress dialog is
		 * already showing when setCancelable(false) is applied. It is created on the thread that
		 * constructs the task, which in onItemClick is the UI thread.
		 */
		private ProgressDialog pd = ProgressDialog.show(getActivity(), "温馨提示", "正在检查更新...");
		HttpUpdate update;
		
		/**
		 * Starts at 10001, the value onPostExecute answers with the network-unavailable toast.
		 */
		int doresult = 10001;

		public UpdateAsyncTask() {
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			// Looks up the app's own package first. If the lookup throws, null is returned and
			// onPostExecute shows the unknown-error toast.
			PackageManager pm = getActivity().getPackageManager();
			try {
				pm.getPackageInfo("com.ralrazo.storm", PackageManager.GET_CONFIGURATIONS);
			}
			catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			update = new HttpUpdate(getActivity());
			// oneKeyRequest runs on the background thread, and its int result is passed on as a
			// string; for example 10001 becomes "10001".
			doresult = update.oneKeyRequest();
			return doresult + "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();

			if (result == null) {
				Toast.makeText(getActivity(), "未知错误", Toast.LENGTH_SHORT).show();
			}
			else if (result.equals("10001")) {
				Toast.makeText(getActivity(), "当前网络不可用,请检查网络状况后重试",
					Toast.LENGTH_SHORT).show();
			}
			else {
				// The url is saved before the needUpdate check, so updateUrl is set for every
				// answered check, even when no update is offered.
				updateUrl = update.url;
				if (update.needUpdate()) {
                    getActivity().setTheme(R.style.DialogStyleDark);
					//弹出窗口询问是否更新提示
					SimpleDialogFragment.SimpleDialogBuilder builder = (SimpleDialogFragment.SimpleDialogBuilder) SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
							.setTitle("更新提示")
							.setCancelable(false)
							.setRequestCode(42)
							.setTag("custom-tag");
					// isForceUpdate chooses the message wording here and the negative button label
					// below; the positive button label is the same in both cases.
					if (!update.isForceUpdate) { //可选更新
						builder.setMessage("仙人掌V" + update.serverVersion + "版本发布了！建议您更新使用\n更新内容：\n" + update.changeLog);
					} else { //强制更新
						builder.setMessage("仙人掌" + update.serverVersion + "版本发布了！您之前的版本过低，请您安装最新版本以提高您的使用体验！\n更新内容：\n" + update.changeLog);
					}
					builder.setCancelable(false);
					// This fragment, which implements ISimpleDialogListener, is set as the
					// dialog's target.
					builder.setTargetFragment(SettingFragment.this, 0);
					builder.setPositiveButtonText("立即更新");
					if (!update.isForceUpdate) { //可选更新
						builder.setNegativeButtonText("暂不更新");
					} else { //强制更新
						builder.setNegativeButtonText("关闭客户端");
					}
					builder.show();
				}
				else {
					Toast.makeText(getActivity(), "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
