/*
 * Fetches current prices for a set of motifs and stock codes and writes them back into the
 * caller's holder objects. The constructor fixes the mode. The CellListHolder constructor sets
 * TYPE_MAIN and flattens cells into motifParams and baseMotifParams; the GG constructor keeps
 * TYPE_GG and joins two GGHolder lists into ggParams. buildParam joins ids and codes from these
 * lists into the query. parser matches each returned price by id or code, updates that holder and
 * removes it from its list. So buildParam must run before parser, as in oneKeyRequest, and a
 * repeat request on the same object asks only for entries not yet matched.
 */
package com.ralrazo.storm.http.xrz1_2;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.activity.calendar.adapter.CellListHolder;
import com.ralrazo.storm.activity.calendar.adapter.MotifListHolder;
import com.ralrazo.storm.activity.motifinfo.adapter.GGHolder;
import com.ralrazo.storm.bean.xrz1_2.BaseMotif;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpCodeInfo extends BaseHttp {
	CellListHolder[] cellDatas;
	ArrayList<MotifListHolder> motifParams = new ArrayList<MotifListHolder>();
	ArrayList<BaseMotif> baseMotifParams = new ArrayList<BaseMotif>();
	private String motifId;
	private ConfigManager config;
	private String motifIndex;
	private List<GGHolder> ggParams = new ArrayList<GGHolder>();
	public static final int TYPE_MAIN = 300;
	public static final int TYPE_GG = 301;
	/**
	 * Default mode; only the CellListHolder constructor switches it to TYPE_MAIN.
	 */
	private int type = TYPE_GG;
	
	public HttpCodeInfo(Context context,CellListHolder... cellDatas){
		super(context);
		this.type = TYPE_MAIN;
		this.cellDatas = cellDatas;
		config = new ConfigManager(context);
		transParams();
	}

	public HttpCodeInfo(Context context,List<GGHolder> stocks1,List<GGHolder> stocks2,String motifId){
		super(context);
		this.motifId = motifId;
		config = new ConfigManager(context);
		transGGParam(stocks1,stocks2);
	}
	
	/**
	 * Keeps the order, all of stocks1 then all of stocks2, and keeps duplicates.
	 */
	public void transGGParam(List<GGHolder> stocks1,List<GGHolder> stocks2) {
		for (GGHolder g : stocks1){
			ggParams.add(g);
		}
		for (GGHolder g : stocks2){
			ggParams.add(g);
		}
	}

	@Override
	public String buildParam() {
		String url;
		if (this.type == TYPE_MAIN) {
			// Comma-joined with no leading comma: motif ids 3 and 7 with codes "a" and "b" give
			// mids=3,7&scodes=a,b. Empty lists give empty values.
			StringBuffer sb = new StringBuffer();
			int i=0;
			for (MotifListHolder m : motifParams){
				if (i != 0) {
					sb.append(",");
				}
				sb.append(m.id);
				i++;
			}
			String motifParam = sb.toString();
			
			sb = new StringBuffer();
			i=0;
			for (BaseMotif bm : baseMotifParams){
				if (i != 0) {
					sb.append(",");
				}
				sb.append(bm.rmdCode);
				i++;
			}
			String baseMotifParam = sb.toString();
			
			url = baseUrl + "main/prices.json?mids="+motifParam+"&scodes="+baseMotifParam;
			Log.v("TAG", "url = "+url);
		}else {//TYPE_GG
			StringBuffer sb = new StringBuffer();
			int i=0;
			for (GGHolder m : ggParams){
				if (i != 0) {
					sb.append(",");
				}
				sb.append(m.code);
				i++;
			}
			String baseMotifParam = sb.toString();
			// GG mode sends the single motifId as mids, plus the app version that main mode leaves
			// out.
			url = baseUrl + "main/prices.json?mids="+motifId+"&scodes="+baseMotifParam+"&version="+ConfigManager.DeviceConfig.versionName;
			Log.v("TAG", "url = "+url);
		}
		return url;
	}
	
	/**
	 * Every motif of a cell with non-null motifs is added, even one without base motifs. Base
	 * motifs without an rmdCode are skipped, which lets parserMain call rmdCode.equals without a
	 * null check.
	 */
	public void transParams(){
		for (CellListHolder cell : cellDatas){
			if (cell.motifs == null) {
				continue;
			}else{
				for (MotifListHolder motif : cell.motifs){
					motifParams.add(motif);
					if (motif.baseMotifs == null) {
						continue;
					}else{
						for (BaseMotif baseMotif : motif.baseMotifs){
							if (baseMotif.rmdCode == null) {
								continue;
							}else{
								baseMotifParams.add(baseMotif);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public int parser(String parser) {
		if (this.type == TYPE_MAIN) {
			return parserMain(parser);
		}else {//TYPE_GG
			return parserGG(parser);
		}
	}
	
	/**
	 * code starts at 0 and is then set from the response. A JSONException after that leaves the
	 * server code; one before it leaves 0. So failures here never yield HTTPERROR_PARSERERROR, and
	 * "mprice" updates made before the failure stay applied.
	 */
	public int parserMain(String parser) {//行情解析
		JSONTokener jsonTokener;
		Log.v("TAG", "String parser = " + parser);
		int code = 0;
		jsonTokener = new JSONTokener(parser);
		try {
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			code = js.getInt("code");
			Log.v("TAG", "code = " + code);
			JSONArray jArray = js.getJSONArray("mprice");
			Log.v("TAG", "get array");
			
			//解析mprice
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jArray.get(i);
				int id = jsonObj.getInt("id");
				String price = jsonObj.getString("price");
				String index = jsonObj.getString("index");
				
				for (MotifListHolder m : motifParams){
					if (m.id == id) {
						m.price = price;
						m.index = index;
						// Removing and then breaking at once ends the loop before the iterator is
						// used again. It also means a second entry with the same id updates the
						// next matching holder.
						motifParams.remove(m);
						break;
					}
				}
			}
			
			//解析sprice
			jArray = js.getJSONArray("sprice");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jArray.get(i);
				String codes = jsonObj.getString("code");
				String index = jsonObj.getString("index");
				String price = jsonObj.getString("price");
				
				for (BaseMotif bm : baseMotifParams){
					if (bm.rmdCode.equals(codes)) {
						Log.v("TAG", "update basemotifInfo price = "+price);
						Log.v("TAG", "update basemotifInfo index = "+index);
						bm.price = price;
						bm.baseinfoIndex = index;
						// "+" means up (1). "--" is tested before "-" because it also contains
						// "-", and it maps to 0. A single "-" means down (-1), and anything else
						// is 0. For example, "+1.20%" gives 1 and "-0.50%" gives -1.
						if (bm.baseinfoIndex.indexOf("+") != -1) {
							bm.baseInfoChange = 1;
						}else if (bm.baseinfoIndex.indexOf("--") != -1) {
							//0.00
							bm.baseInfoChange = 0;
						}else if (bm.baseinfoIndex.indexOf("-") != -1) {
							bm.baseInfoChange = -1;
						}else{
							bm.baseInfoChange = 0;
						}
						baseMotifParams.remove(bm);
						break;
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
		return code;
	}
	
	public int parserGG(String parser){
		JSONTokener jsonTokener;
		Log.v("TAG", "String parser = " + parser);
		int code = 0;
		jsonTokener = new JSONTokener(parser);
		try {
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			code = js.getInt("code");
			Log.v("TAG", "code = " + code);
			JSONArray jArray = js.getJSONArray("mprice");
			Log.v("TAG", "get array");
			
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jArray.get(i);
				// The value is discarded, but a missing or non-integer id still throws and ends
				// parsing.
				jsonObj.getInt("id");
				String price = jsonObj.getString("price");
				String index = jsonObj.getString("index");
				
				// Overwritten for each entry, so only the last mprice entry counts. Price "12.3"
				// and index "+1.2%" give "12.3  +1.2%".
				motifIndex = price+"  "+index;
			}
			
			//解析sprice
			jArray = js.getJSONArray("sprice");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jArray.get(i);
				String codes = jsonObj.getString("code");
				String index = jsonObj.getString("index");
				String price = jsonObj.getString("price");
				
				for (GGHolder gg : ggParams){
					if (gg.code.equals(codes)) {
						gg.price = price;
						gg.precent = index;
						Log.v("TAG", "~~~~~~~~~~~~~gg~~~~~~~~~~~~~~~~");
						Log.v("TAG", "gg price = "+gg.price);
						Log.v("TAG", "gg precent = "+gg.precent);
						// Same remove-and-break as main mode, so each holder is updated at most
						// once.
						ggParams.remove(gg);
						break;
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return code;
		
	}

	@Override
	public String getCacheContent(String url) {
		return null;
	}

	@Override
	public String getCacheUrl() {
		return null;
	}

	@Override
	public int autoCache(String url, String string) {
		return 0;
	}
	
	/**
	 * Null until parserGG has read at least one mprice entry.
	 */
	public String getMotifIndex(){
		return this.motifIndex;
	}
}
