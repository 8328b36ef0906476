/*
 * Loads the stocks linked to one motif on a given date and fills two caller-supplied lists with
 * GGHolder rows, one list from the astock array and one from mstock. Besides the rows it keeps the
 * motif name, a display string built from price and index, and the isTopA flag, which isTopM
 * reports inverted. Every reply is stored in a static one-entry cache keyed by URL and shared by
 * all instances. The lists are appended to and never cleared, so rows from earlier parses stay in
 * them.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.activity.motifinfo.adapter.GGHolder;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpInfoMotifStock extends BaseHttp{
	private String motifId;
	private String motifName;
	private String motifIndex;
	private boolean isTopA = false;
	private List<GGHolder> mStock;
	private List<GGHolder> aStock;
	private String date;
	
	
	/**
	 * The lists are held by reference and filled in place; motifName stays null until parser runs,
	 * while motifIndex starts empty.
	 */
	public HttpInfoMotifStock(List<GGHolder> astock, List<GGHolder> mstock, String date, String motifId, Context context){
		super(context);
		this.motifId = motifId;
		this.motifIndex = "";
		this.aStock = astock;
		this.mStock = mstock;
		this.date = date;
	}
	
	@Override
	public String buildParam() {
		String url = baseUrl + "motif/motifStock.json"+"?id="+motifId+"&date="+date+"&version="+ConfigManager.DeviceConfig.versionName+"&os=android";
		return url;
	}

	@Override
	public int parser(String content) {
		JSONTokener jsonTokener = new JSONTokener(content);
		
		int code;
		try {
			JSONObject js= (JSONObject) jsonTokener.nextValue();
			code = js.getInt("code");
			motifName = js.optString("name", "");
			// Any nonzero isTopA counts as true, and a missing key gives 0 and so false.
			isTopA = (js.optInt("isTopA", 0)==0? false : true);
			String index = js.optString("index");
			String price = js.optString("price");
			// For example, price 12.3 and index 1.2% give 12.3  1.2% with two spaces between them;
			// a missing key contributes empty text.
			motifIndex = price+"  "+index;
			// getJSONArray throws when astock is absent, so such a reply returns
			// HTTPERROR_PARSERERROR even when aStock is null.
			JSONArray aStockArray = js.getJSONArray("astock");
			if(aStock!=null){
			for(int i=0; i<aStockArray.length(); i++){
				JSONObject jsonObj=(JSONObject) aStockArray.get(i);
				int id = jsonObj.optInt("id");
				// code is required for each astock row, while the other fields fall back to 0 or
				// empty text.
				String aCode = jsonObj.getString("code");
				String aContent = jsonObj.optString("describe");
				String aPrecent = jsonObj.optString("index", "");
				String aTitle = jsonObj.optString("name", "");
				String aPrice = jsonObj.optString("price", "");
				LogUtil.d("stockid = "+id);
				GGHolder gg = new GGHolder(id, aContent, aTitle, aCode, aPrice, aPrecent);
				aStock.add(gg);
			}
			}
			JSONArray mStockArray = js.getJSONArray("mstock");
			Log.v("TAG", "get Marray");
			if(mStock!=null){
			for(int i=0; i<mStockArray.length(); i++){
				JSONObject jsonObj=(JSONObject) mStockArray.get(i);
				// mstock rows are stricter: id, code and describe are all required, so a row
				// missing one of them ends parsing with HTTPERROR_PARSERERROR after the earlier
				// rows were already added.
				int id = jsonObj.getInt("id");
				String mCode = jsonObj.getString("code");
				String mContent = jsonObj.getString("describe");
				String mPrecent = jsonObj.optString("index", "");
				String mTitle = jsonObj.optString("name", "");
				String mPrice = jsonObj.optString("price", "");
				LogUtil.d("stockid = "+id);
				LogUtil.d("mTitle = "+mTitle);
				LogUtil.d("mCode = "+mCode);
				LogUtil.d("mContent = "+mContent);
				GGHolder gg = new GGHolder(id, mContent, mTitle, mCode, mPrice, mPrecent);
				mStock.add(gg);
			}
			}
			// The server's code is returned only after both lists are filled.
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "info more exception = "+ e.getMessage());
			return HTTPERROR_PARSERERROR;
		}
	}
	
	private static String cacheUrl;
	private static String cacheContent;
	
	@Override
	public int autoCache(String url, String content){
		// Every reply is cached and replaces the one stored by any earlier instance.
		cacheUrl = url;
		cacheContent = content;
		return HTTPCACHE_CACHEDONE;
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
	
	public boolean isTopM(){
		return !isTopA;
	}
	
	public String getMotifName(){
		return motifName;
	}
	
	public String getMotifIndex(){
		return motifIndex;
	}
}
