/*
 * Saves the user's picture off the main thread, passing the first execute argument to
 * UserInfoManager.saveUserPic and returning its result.
 */
package com.ralrazo.storm.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrazo.storm.manager.UserInfoManager;

public class DownloadUserPicTask extends AsyncTask<String, Object,Boolean>{

	private Context context;
	
	public DownloadUserPicTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		// execute must be given at least one string, or params[0] throws.
		return UserInfoManager.saveUserPic(context, params[0]);
	}

}
