/*
 * Downloads a file over HTTP to a fixed .apk path while a modal horizontal progress dialog is
 * shown, then hands the file to the system installer. startDownload builds the dialog and runs
 * DownloadAsyncTask. The background step holds the whole body in memory before writing the file.
 * Progress updates add up byte counts and show kilobytes. onPostExecute dismisses the dialog and
 * reports success or failure, with the state constants, to the optional DownloadEvent delegate.
 */
package com.ralrazo.storm.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.ralrazo.storm.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
	/**
	 * Codes passed to sucessDownload and failedDownload respectively.
	 */
	public static final int STATE_DOWNLOADSUCESS = 0x2001;
	public static final int STATE_DOWNLOADFAILED = 0x2002;
	private Activity context;
	private ProgressDialog mpDialog;
	private DownloadEvent delegate;

	public interface DownloadEvent {
		/**
		 * 下载文件成功
		 * 
		 * @param state
		 */
		public void sucessDownload(int state);

		/**
		 * 下载文件失败
		 * 
		 * @param state
		 */
		public void failedDownload(int state);

	}

	public DownloadManager(Activity context) {
		this.context = context;
	}

	/**
	 * 生成下载进度条并开始下载
	 * 
	 * @param loadingMessage
	 * @param loadingingMessage
	 * @param downloadurl
	 */
	private void generateProgressDialog(final String loadingMessage,
			final String loadingingMessage, String downloadurl) {
		mpDialog = new ProgressDialog(context);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mpDialog.setTitle("提示");
		mpDialog.setIcon(R.drawable.icon);
		mpDialog.setMessage(loadingMessage);
		mpDialog.setMax(100);
		mpDialog.setProgress(0);
		mpDialog.setIndeterminate(false);
		// Not cancelable, so the dialog stays on screen until onPostExecute dismisses it.
		mpDialog.setCancelable(false);

		mpDialog.show();
		// Both numbers are kilobytes: progress is bytes read / 1024 and max is content length /
		// 1024.
		mpDialog.setProgressNumberFormat("%1dK/%2dK");

		String ALBUM_PATH;
		// Uses the external storage root when it is mounted and present, otherwise the app's
		// internal files directory. Either way the target is images/temp.apk under that root,
		// overwritten on every download.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().exists()) {
			ALBUM_PATH = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			ALBUM_PATH = context.getApplication().getFilesDir().getAbsolutePath();
		}
		ALBUM_PATH = ALBUM_PATH + File.separator + "images" + File.separator
				+ "temp" + ".apk";
		DownloadAsyncTask downloadtask = new DownloadAsyncTask(mpDialog);
		downloadtask.execute(downloadurl, ALBUM_PATH);

	}

	public void setDownloadDelegate(DownloadEvent delegate) {
		this.delegate = delegate;
	}

	public void startDownload(String loadingMessage, String downloadurl) {
		generateProgressDialog(loadingMessage, "temp", downloadurl);
	}

	private class DownloadAsyncTask extends AsyncTask<String, Integer, String> {
		private String url;
		/**
		 * Running total of bytes read, summed from the values sent to publishProgress.
		 */
		private int count = 0;
		private final ProgressDialog bar;
		/**
		 * Set in doInBackground and read in onPostExecute to launch the installer.
		 */
		File myAPKFile;

		public DownloadAsyncTask(ProgressDialog bar) {
			this.bar = bar;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			bar.dismiss();
			// A non-null result is returned only after the whole file has been written; a non-200
			// response or an exception gives null.
			if (result != null) {
				openFile(myAPKFile);
				if (delegate != null) {
					delegate.sucessDownload(STATE_DOWNLOADSUCESS);
				}
			} else {
				downloadfailed();
			}

		}

		private void downloadfailed() {
			if (delegate != null) {
				delegate.failedDownload(STATE_DOWNLOADFAILED);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			count += values[0];
			// Example: after chunks of 102400 and 51200 bytes the count is 153600, shown as 150K.
			bar.setProgress(count / 1024);
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(String... params) {
			this.url = params[0];
			InputStream inputStream = null;
			ByteArrayOutputStream arrayOutputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.connect();
				// Any other status falls through to return null, which onPostExecute treats as a
				// failure.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					int fullLength = conn.getContentLength();
					// getContentLength returns -1 when the server sends no length, which gives a
					// max of 0.
					bar.setMax(fullLength / 1024);

					myAPKFile = new File(params[1]);
					// Deletes any earlier download and creates missing parent directories before
					// writing.
					if (myAPKFile.exists()) {
						myAPKFile.delete();
					}
					myAPKFile.getParentFile().mkdirs();
					myAPKFile.createNewFile();
					inputStream = conn.getInputStream();
					arrayOutputStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[100 * 1024];
					int len = 0;
					// Reads up to 100 KB per call until the end of the stream, keeping everything
					// in memory.
					while (true) {
						Log.v("TAG", "loadbuffer");
						len = inputStream.read(buffer);
						publishProgress(len);
						if (len == -1) {
							break;
						}

						Log.v("TAG", "write arrayOutputStream");
						arrayOutputStream.write(buffer, 0, len);
						Log.v("TAG", "write done");
					}
					inputStream.close();
					arrayOutputStream.close();
					// The file is written in one go, only after the full body has arrived, so a
					// failed read leaves an empty new file rather than a partial one.
					byte[] data = arrayOutputStream.toByteArray();

					fileOutputStream = new FileOutputStream(myAPKFile);
					fileOutputStream.write(data);
					Log.v("TAG", "write fileOutputStream");
					fileOutputStream.close();
					// A world-readable file and a world-executable parent directory let the
					// separate installer process open it.
					myAPKFile.setReadable(true, false);
					myAPKFile.getParentFile().setExecutable(true, false);

					return "下载完成";
				}
			} catch (Exception e) {
				Log.e("TAG", "exception e = " + e.getMessage());
				e.printStackTrace();
				// Closes whichever streams had been opened before the failure.
				try {
					if (arrayOutputStream != null) {
						arrayOutputStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException ei) {
					ei.printStackTrace();
				}
			}
			return null;
		}

		private void openFile(File f) {
			Log.e("OpenFile", f.getName());
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);

			// 调用系统安装程序安装下载的apk
			Uri uri = Uri.fromFile(f);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			
			context.startActivity(intent);
		}

	}
}
