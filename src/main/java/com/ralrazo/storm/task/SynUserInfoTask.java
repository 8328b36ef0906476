/*
 * Fetches the user's info from the server off the main thread through HttpSynUserInfo, passing the
 * motifIds field. onPostExecute only calls the default handler.
 */
package com.ralrazo.storm.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.http.xrz2_0.HttpSynUserInfo;

public class SynUserInfoTask extends AsyncTask<String, Object, AppUserVo>{

	private String motifIds;
	
	private Context context;
	
	
	public SynUserInfoTask (Context context) {
		this.context = context;
	}
	
	@Override
	protected AppUserVo doInBackground(String... params) {
		HttpSynUserInfo http = new HttpSynUserInfo(context,motifIds);
		
		//请求失败且有数据时返回null
		if( (http.oneKeyRequest() != 0) && (http.getData() != null)) {
    		
    		Log.e("TAG","no user info from server");
			return null;
    	} 
		return  http.getData();
	}
	
	
	
	@Override
	protected void onPostExecute(AppUserVo user) {
		// Calls only the superclass; the synced user is not stored or shown here.
		super.onPostExecute(user);
	}

}
