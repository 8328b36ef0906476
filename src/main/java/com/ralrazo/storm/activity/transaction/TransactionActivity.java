/*
 * Shows a fixed list of brokers' trading apps, launches the installed app when a row is tapped,
 * and otherwise offers to download and install its APK. Row taps arrive from TransactionHolder
 * through onTransactionListClick. A missing package leads to dialog(), which stores the URL in
 * downloadUrl; the dialog's positive button then calls generateProgressDialog, which runs
 * DownloadAsyncTask. The task feeds byte counts to a horizontal ProgressDialog. On success it
 * hands the saved file to openFile for installation; on failure it offers a retry with the same
 * URL. MobclickAgent page tracking is paired across onResume and onPause.
 */
package com.ralrazo.storm.activity.transaction;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.TransactionBean;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.manager.DialogManager;
import com.ralrazo.storm.manager.DownloadManager;
import com.ralrazo.storm.manager.TaskManager;
import com.ralrazo.storm.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class TransactionActivity extends FragmentActivity implements TransactionHolder.TransactionEventDelegate,ISimpleDialogListener,DownloadManager.DownloadEvent{
	
	
	TaskManager task;
	TransactionAdapter adapter;
	ExpandableListView listView;
	ProgressDialog mpDialog;
	DownloadManager downloadManager;

	/**
	 * URL of the last broker offered for download. dialog() writes it before the confirmation
	 * appears and onPositiveButtonClicked reads it, so the dialog must always come first.
	 */
	private String downloadUrl = "";
	
	/**
	 * Reached only when the broker's package is absent. The message names data.name, and the
	 * listener ignores the request code, so any confirm downloads downloadUrl.
	 */
	protected void dialog(TransactionBean data) {
		downloadUrl = data.downloadUrl;
		setTheme(R.style.DialogStyleDark);
		SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
		.setTitle("提示")
		.setMessage("未检测到"+data.name+"相关的交易软件，您是否需要下载该券商的交易软件？")
		.setCancelable(false)
		.setPositiveButtonText("确认")
		.setNegativeButtonText("取消")
		.setRequestCode(42)
		.setTag("custom-tag")
		.show();

	
	}

	@Override
	public void failedDownload(int stateCode) {		
	}
	

	

	@SuppressLint("NewApi")
	private void generateProgressDialog(String name, String url) {
		mpDialog = new ProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
		mpDialog.setTitle("提示");  
		mpDialog.setIcon(R.drawable.icon);
		mpDialog.setMessage("正在下载，请稍候...");  
        mpDialog.setMax(100);  
        mpDialog.setProgress(0);  
        mpDialog.setIndeterminate(false);        
        mpDialog.setCancelable(false); 
        // Progress and max are both kept in kilobytes by DownloadAsyncTask, so the label reads
        // e.g. 100K/2000K.
        mpDialog.setProgressNumberFormat("%1dK/%2dK");
        LogUtil.d("Environment state = "+Environment.getExternalStorageState());
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在  
      
        if (sdCardExist){  
        		String ALBUM_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        		ALBUM_PATH = ALBUM_PATH + File.separator + "images" + File.separator;
        		File dirFile = new File(ALBUM_PATH);
        		// mkdir creates only this one folder and its result is unchecked. If it fails,
        		// createNewFile throws later inside the task, which ends as a failed download.
        		if(!dirFile.exists()){
        			dirFile.mkdir();
        		}
        		ALBUM_PATH = ALBUM_PATH + "temp"+ ".apk";
        		LogUtil.d("path = "+ALBUM_PATH);
        		// The dialog is shown before the task starts, so the first progress update lands
        		// on a visible bar. The URL and target path reach the task as params[0] and
        		// params[1].
        		mpDialog.show();
        		new DownloadAsyncTask(mpDialog).execute(url,ALBUM_PATH);
        }else{
        	Toast.makeText(this,"外围存储设备不可用，请检查外围存储后重试",Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_transaction);
		task = new TaskManager(this);
		downloadManager = new DownloadManager(this);
		downloadManager.setDownloadDelegate(this);

		listView = (ExpandableListView)findViewById(R.id.list);
		adapter = new TransactionAdapter(this);		
		adapter.setTransactionEventDelegate(this);
		listView.setAdapter(adapter);		
		// Expands the six groups built by TransactionAdapter.generateData; these indices must
		// match that group count.
		listView.expandGroup(0);
		listView.expandGroup(1);
		listView.expandGroup(2);
		listView.expandGroup(3);
		listView.expandGroup(4);
		listView.expandGroup(5);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes header clicks, so the groups can never be collapsed.
				return true;
			}
		});
		ImageButton backButton = (ImageButton)findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TransactionActivity.this.finish();
			}
		});
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TransactionActivity");
		MobclickAgent.onPause(this);
	}

	
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// requestCode is not checked; without a network only a toast is shown and nothing is
		// downloaded.
		if (DeviceManager.hasNetwork(this)) {   
            generateProgressDialog("temp", downloadUrl);  
        }else{
            try{                      
                Toast.makeText(this,"网络异常，请检查您的网络状况后重试！",Toast.LENGTH_SHORT).show();
            }catch (Exception e){  
                LogUtil.d(e.getMessage());  
                e.printStackTrace();  
            }             
        }       
    }

	@Override
	public void onNegativeButtonClicked(int requestCode) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TransactionActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onTransactionListClick(TransactionBean data) {
		// When the package is present, a MobclickAgent event with the package name is logged and
		// the app's launch intent is started; otherwise the download dialog is offered.
		if(task.hasApplication(data.packageName)){
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("PackageName", data.packageName);
			MobclickAgent.onEvent(this, "WTJY_Click_QuanShang",params);
			Intent intent = new Intent();
			// The Intent built on the previous line is replaced by the package manager's launch
			// intent.
			intent = this.getPackageManager().getLaunchIntentForPackage(data.packageName);
			startActivity(intent);
		}else{
			dialog(data);
		}
	}

	/**
	 * Downloads the APK on a worker thread and buffers the whole body in memory before writing it
	 * to disk. Its string result is only a success flag: non-null means the file is complete, and
	 * null means failure.
	 */
	public class DownloadAsyncTask extends AsyncTask<String, Integer, String> {

		/**
		 * Running total of bytes read, updated on the UI thread by onProgressUpdate.
		 */
		private int count = 0;
		private final ProgressDialog bar;
		private String url;
		private String downPath;
		/**
		 * Assigned in doInBackground and read in onPostExecute only when the result is non-null.
		 */
		File myAPKFile;

		public DownloadAsyncTask(ProgressDialog bar) {
			this.bar = bar;
		}

		@Override
		protected String doInBackground(String... params) {
			this.url = params[0];
			downPath = params[1];
			HttpURLConnection conn = null;
			InputStream in = null;
			ByteArrayOutputStream bos = null;
			FileOutputStream out = null;
			try {
				 URL url = new URL(params[0]);
				 conn = (HttpURLConnection)url.openConnection();
				 conn.setConnectTimeout(10 * 1000);
				 conn.setReadTimeout(10 * 1000);
				 conn.connect();
				
				// Any status other than 200 skips this block and returns null, which onPostExecute
				// treats as failure.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// Max is in kilobytes, e.g. a 2,048,000-byte body gives 2000; an unknown
					// length of -1 gives 0 through integer division.
					bar.setMax(conn.getContentLength() / 1024);
					myAPKFile = new File(params[1]);
					// Deleting and recreating the file keeps no bytes from an earlier temp.apk.
					if (myAPKFile.exists()) {
						myAPKFile.delete();
					}
					myAPKFile.createNewFile();
			        in = conn.getInputStream();
					bos = new ByteArrayOutputStream();
					// Reads in 100 KB chunks into bos; the file stays empty until end of stream,
					// when everything is written in one call.
					byte[] buffer = new byte[1024 * 100];
					int len;
					while (true) {					
						len = in.read(buffer);
						publishProgress(len);
						if (len == -1) {
							byte[] result = bos.toByteArray();
							out = new FileOutputStream(myAPKFile);
							out.write(result);
							return "下载完成";
						}
						bos.write(buffer, 0, len);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (bos != null) {
						bos.close();
					}
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * The retry button starts a fresh dialog and task with the URL this task used; the other
		 * button only dismisses.
		 */
		private void downloadfailed() {

			DialogManager.showConfirmAndCancelDialog(TransactionActivity.this, "提示", "网络异常，下载失败！","重新下载","下次再说",new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					generateProgressDialog("temp", url);
				}
			},new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

		}

		@Override
		protected void onCancelled() {			
			super.onCancelled();
		}

		/**
		 * Runs on the UI thread and dismisses the bar before choosing between opening the
		 * installer and offering a retry.
		 */
		@Override
		protected void onPostExecute(String result) {			
			super.onPostExecute(result);
			bar.dismiss();
			if(result != null){
				openFile(myAPKFile);
			}else {
				downloadfailed();
			}

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// values[0] is one read's byte count, e.g. after two full 102400-byte reads count is
			// 204800 and progress shows 200.
			count += values[0];
			bar.setProgress(count/1024);
			super.onProgressUpdate(values);
		}
	}

	/**
	 * A file Uri with the APK MIME type routes the file to the system's package installer.
	 */
	private void openFile(File file) {
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void sucessDownload(int stateCode) {
		
	}
}
