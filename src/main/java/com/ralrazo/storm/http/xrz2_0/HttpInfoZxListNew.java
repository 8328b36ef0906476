/*
 * Fetches up to 100 info entries for one motif, either above or below a base entry id, and merges
 * them with a list the caller already holds. parser builds a fresh list of ZxListHolder rows from
 * the infos array and sets the end-of-data flag for the direction requested. getData then joins
 * that list with the held one, appending the new rows for downloads and putting them in front for
 * uploads. Only the first load, with base id 0, is cached, in static fields shared by all
 * instances; getData returns null until parser has run.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.activity.motifinfo.adapter.ZxListHolder;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.TimeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpInfoZxListNew extends BaseHttp{
	/**
	 * These two values select the direction; any initType other than ZXLISTTYPE_UPLOAD builds the
	 * downward request.
	 */
	public static final int ZXLISTTYPE_DOWNLOAD = 1325;
	public static final int ZXLISTTYPE_UPLOAD = 1324;
	
	private List<ZxListHolder> zxList;
	private String motifName;
	
	/**
	 * Stays -1 until getData takes the upload path.
	 */
	private int firstZx = -1;
	private boolean isLoadDone = false;
	private boolean needDownLoad = false;
	private int loadCount;
	private static final int MAXLINE = 100;
	private int motifId;
	private String baseMotifId;
	
	private static String cacheUrl;
	private static String cacheContent;
	private boolean isFirstUpdate = false;
	
	private int initType;
	
	List<ZxListHolder> zxListTemp;
	
	public HttpInfoZxListNew(List<ZxListHolder> zxList, String motifId, String baseMotifId, Context context, int initType){
		super(context);
		this.initType = initType;
		Log.v("TAG", "init type = "+initType);
		// motifId must parse as an integer or the constructor throws NumberFormatException, and
		// baseMotifId must be non-null because equals is called on it.
		this.motifId = Integer.parseInt(motifId);
		this.baseMotifId = baseMotifId;
		if(baseMotifId.equals("0")){
			isFirstUpdate = true;
		}
		Log.v("TAG", "baseMotifId = "+baseMotifId);
		this.zxList = zxList;
	}
	
	@Override
	public String buildParam() {
		String url;
		if(initType == ZXLISTTYPE_UPLOAD){
			// An upward request sends up=100 and a downward one up=-100, with baseMotifId as the
			// reference id.
			url = baseUrl + "motif/getInfoListNew.json"+"?mId="+motifId+"&IId="+baseMotifId+
					"&up="+MAXLINE+"&version="+ConfigManager.DeviceConfig.versionName+"&userid="+userId;
		}else{
			url = baseUrl + "motif/getInfoListNew.json"+"?mId="+motifId+"&IId="+baseMotifId+
					"&up="+(0-MAXLINE)+"&version="+ConfigManager.DeviceConfig.versionName+"&userid="+userId;
		}
		return url;
	}

	@Override
	public int parser(String content) {
		JSONTokener jsonTokener = new JSONTokener(content);
		int code;
		try {
			JSONObject js= (JSONObject) jsonTokener.nextValue();
			code = js.getInt("code");
			motifName= js.optString("name", "");

			Log.v("TAG", "code = "+code);
			
			zxListTemp = new ArrayList<ZxListHolder>();
			JSONArray infos = js.getJSONArray("infos");
			loadCount = infos.length();
			// A short page means no more data in that direction. With 100 rows asked, 99 returned
			// sets isLoadDone for an upload or clears needDownLoad for a download, while exactly
			// 100 keeps paging open.
			if(loadCount < MAXLINE){
				if(initType == ZXLISTTYPE_UPLOAD){
					isLoadDone = true;
				}else{
					needDownLoad=false;
				}
			}else{
				if(initType == ZXLISTTYPE_UPLOAD){
					isLoadDone = false;
				}else{
					needDownLoad=true;
				}
			}
			
			for(int i=0; i<infos.length(); i++){
				JSONObject jsonObj=(JSONObject) infos.get(i);
				// id, pubTime, title and type are required, so one incomplete row fails the whole
				// parse; the stock fields fall back to 0 or empty text.
				int id = jsonObj.getInt("id");
				String pubTime = jsonObj.getString("pubTime");
				String title = jsonObj.getString("title");
				int type = jsonObj.getInt("type");
				
				int stockId = jsonObj.optInt("stockid");
				String stockCode = jsonObj.optString("stockcode");
				String stockName = jsonObj.optString("stockname");
				
				ZxListHolder zx = new ZxListHolder(type, title, pubTime, id, stockId, stockCode, stockName);
				zx.setMotifId(motifId);
				// Every row starts unread, so the branch below runs whenever a today value is set.
				zx.setIsRead(false);
				Log.v("TAG", "id = "+id+" is read = "+zx.getIsRead());
				if(!zx.getIsRead() && CalendarDemoActivity.today!=null)
				{
					TimeManager.compareTime(pubTime, CalendarDemoActivity.today.dayDescription);
				}
				zxListTemp.add(zx);
			}
			
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = "+ e.getMessage());
			return HTTPERROR_PARSERERROR;
		}
	}
	
	@Override
	public int autoCache(String url, String content){
		// Only the first-page request, built with base id 0, stores its reply.
		if(isFirstUpdate){
			cacheContent = content;
			cacheUrl = url;
			return HTTPCACHE_CACHEDONE;
		}
		return 0;
	}
	
	@Override	
	public String getCacheContent(String url){
		if(cacheUrl!=null && cacheUrl.equals(url)){
			return cacheContent;
		}
		return null;
	}
	
	@Override
	public String getCacheUrl(){
		return cacheUrl;
	}
	
	public boolean getIsLoadDone(){
		return isLoadDone;
	}
	
	public List<ZxListHolder> getData(){
		// Both the held list and a parsed list are needed; otherwise null is returned.
		if(zxList!=null && zxListTemp!=null){
			if(initType == ZXLISTTYPE_DOWNLOAD){
				// Download: the new rows are appended to the caller's list, which is changed in
				// place and returned.
				for(ZxListHolder holder : zxListTemp){
					zxList.add(holder);
				}
				return zxList;
			}else{
				// Upload: the caller's rows follow the new ones in the temporary list, and firstZx
				// becomes the combined size; for example 10 new rows and 30 held rows give a list
				// of 40 and firstZx 40.
				for(ZxListHolder holder : zxList){
					zxListTemp.add(holder);
				}
				firstZx = zxListTemp.size();
				return zxListTemp;
			}
		}
		return null;
	}
	
	public int getFirstZxIndex(){
		return firstZx;
	}
	
	public String getMotifName(){
		return motifName;
	}
	
	public boolean needDownLoad(){
		return needDownLoad;
	}
	
	public int getLoadCount(){
		return loadCount;
	}
}
