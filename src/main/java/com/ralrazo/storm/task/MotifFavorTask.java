/*
 * Sends a motif favor request off the main thread, using the type and motif ids given to the
 * constructor.
 */
package com.ralrazo.storm.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrazo.storm.http.xrz2_0.HttpMotifFavorInfo;

public class MotifFavorTask extends AsyncTask<String, Object,Boolean>{

	private Context context;
	
	private int type;
	
	private String  motifIds;
	
	public MotifFavorTask(Context context,int type,String  motifIds) {
		this.context = context;
		this.type= type;
		this.motifIds = motifIds;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		
		// The execute arguments are ignored; only the constructor values reach the request.
		HttpMotifFavorInfo motifFavor = new HttpMotifFavorInfo(context, type, motifIds);
		motifFavor.oneKeyRequest();
		
		// Returns true whatever oneKeyRequest reports.
		return true;
	}

}
