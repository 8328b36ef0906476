/*
 * Asks the server for the latest Android version of the app and keeps the reply in public fields:
 * server version, package url, change log and a force flag. needUpdate compares the version given
 * at construction with the server's by plain string equality, so any difference, newer or older,
 * counts as an update.
 */
package com.ralrazo.storm.http;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpUpdate extends BaseHttp {

	public boolean isForceUpdate;
	public String changeLog;
	public String serverVersion;
	public String url;

	public boolean needUpdate() {
		// serverVersion stays null until a parse reads it, so needUpdate reports false before
		// then.
		if(versionName == null || serverVersion==null){
			return false;
		}
		if(!versionName.equals(serverVersion)){
			return true;
		}
		else{
			return false;
		}
	}

	public HttpUpdate(Context context, String versionname) {
		super(context);
		versionName = versionname;
	}

	@Override
	public int parser(String parser) {
		JSONTokener jsonTokener = new JSONTokener(parser);
		int code;
		try {
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			// All five keys are required; fields read before a missing key keep their new values
			// and the method returns 10000.
			code = js.getInt("code");
			serverVersion = js.getString("ver");
			url = js.getString("pkgUrl");
			// Any non-zero forceUpdate value makes the update forced.
			isForceUpdate = js.getInt("forceUpdate")==0?false:true;
			changeLog = js.getString("changeLog");
			Log.v("TAG", "change log = "+changeLog);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = " + e.getMessage());
			code = 10000;
		}

		return code;
	}

	@Override
	public String buildParam() {
		String param = "http://203.0.113.10:8087"
				+ "/xrz-app-web/system/upgrade.json?curVer=" +versionName+"&osType=android";
		Log.v("TAG", "request url = "+param);
		return param;
	}
}
