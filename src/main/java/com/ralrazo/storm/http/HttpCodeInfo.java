/*
 * Fetches current prices and index text for a batch of motifs and recommended stocks, then writes
 * them into holder objects the caller already owns. A constructor picks one of two modes and
 * flattens its input into parameter lists. buildParam joins those lists into the query, and parser
 * matches reply entries back to holders by id or code. Parsing removes each matched holder from
 * its list, so buildParam must run before parser, and a later buildParam would leave the matched
 * items out.
 */
package com.ralrazo.storm.http;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.bean.BaseMotif;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.tab.TabActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.list.CellListHolder;
import view.list.GGHolder;
import view.list.MotifListHolder;

/**
 *  组合所有的股票信息  包括 事件类型  所有的基本面信息
 */
public class HttpCodeInfo extends BaseHttp{

	CellListHolder[] cellDatas;
	ArrayList<MotifListHolder> motifParams = new ArrayList<MotifListHolder>();
	ArrayList<BaseMotif> baseMotifParams = new ArrayList<BaseMotif>();
	private String motifIndex;
	private ConfigManager config;
	
	private List<GGHolder> ggParams = new ArrayList<GGHolder>();
	private String motifId;
	/**
	 * Mode codes stored in type; the mode chooses both the URL that is built and the parser that
	 * is used.
	 */
	public static final int TYPE_MAIN = 300;
	public static final int TYPE_GG = 301;
	
	private int type = TYPE_MAIN;
	
	/**
	 * Main mode: the holders are flattened at once, so motifs added to them later are not
	 * requested.
	 */
	public HttpCodeInfo(Context context, CellListHolder... holders) {
		super(context);
		this.cellDatas = holders;
		config = new ConfigManager(context);
		transParams();
	}
	
	/**
	 * Stock mode: astock entries are queued before mstock entries, and motifIndex is filled only
	 * in this mode.
	 */
	public HttpCodeInfo(Context context, List<GGHolder> astock,  List<GGHolder> mstock, String motifId) {
		super(context);
		type = TYPE_GG;
		this.motifId = motifId;
		config = new ConfigManager(context);
		transGGParam(astock, mstock);
	}
	
	public String getMotifIndex() {
		return motifIndex;
	}
	
	public void transParams() {
		for (CellListHolder c : cellDatas) {
			List<MotifListHolder> motifs = c.motifs;
			// Cells without motifs are skipped, but a motif with no base items is still requested
			// by its id.
			if(motifs == null) continue;;
			for ( MotifListHolder m : motifs) {
				motifParams.add(m);
				List<BaseMotif> baseMotifs = m.baseMotifs;
				if(baseMotifs == null) continue;;
				for (BaseMotif bm : baseMotifs) {
					// Only items with a code are priced, which also keeps null codes away from the
					// equals call in parserMain.
					if(bm.rmdCode != null) {
						baseMotifParams.add(bm);
					}
				}
			}
		}
	}
	
	public void transGGParam(List<GGHolder> astock, List<GGHolder> mstock) {
		for (GGHolder ggHolder : astock) {
			ggParams.add(ggHolder);
		}
		for (GGHolder ggHolder : mstock) {
			ggParams.add(ggHolder);
		}
	}

	@Override
	public int parser(String parserStrint) {
		if(type == TYPE_MAIN) {
			return parserMain(parserStrint);
		} else {
			return parserGG(parserStrint);
		}
	}
	
	public int parserMain(String parserStrint) {
		Log.v("TAG", "String parser = "+parserStrint);
		int code = 0;
		JSONTokener jsonTokener = new JSONTokener(parserStrint);
		try {
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			code = jsonObj.getInt("code");
			Log.v("TAG", "code = "+code);
			
			JSONArray jArray = jsonObj.getJSONArray("mprice");
			Log.v("TAG", "get array");
			JSONObject jObject = null;
			int id;
			String price;
			String index;
			for (int i = 0; i < jArray.length(); i++) {
				jObject = (JSONObject) jArray.get(i);
				id = jObject.getInt("id");
				price = jObject.getString("price");
				index = jObject.getString("index");
				// Updates the first holder with this id that is still waiting, then removes it. A
				// second reply entry with the same id therefore reaches the next holder with that
				// id.
				for (MotifListHolder m : motifParams) {
					if(m.id == id) {
						m.price = price;
						m.index = index;
						
						motifParams.remove(m);
						// The loop must be left right after remove; continuing a for-each over a
						// list that has just changed would throw ConcurrentModificationException.
						break;
					};
				}
			}
			
			jArray = jsonObj.getJSONArray("sprice");
			String code1;
			
			for (int i = 0; i < jArray.length(); i++) {
				jObject = (JSONObject) jArray.get(i);
				code1 = jObject.getString("code");
				index = jObject.getString("index");
				price = jObject.getString("price");
				for (BaseMotif bm : baseMotifParams) {
					if(bm.rmdCode.equals(code1)) {
						Log.v("TAG", "update basemotifInfo price = "+price);
						Log.v("TAG", "update basemotifInfo index = "+index);
						bm.price = price;
						bm.baseinfoIndex = index;
						// The index text decides the direction, and "--" is tested before "-"
						// because it contains one. For example "+1.2%" gives 1, "--" gives 0,
						// "-0.8%" gives -1, and text with no sign gives 0.
						if(bm.baseinfoIndex.indexOf("+") != -1) {
							bm.baseInfoChange = 1;
						} else if(bm.baseinfoIndex.indexOf("--") != -1) {
							bm.baseInfoChange = 0;
						} else if(bm.baseinfoIndex.indexOf("-") != -1) {
							bm.baseInfoChange = -1;
						} else {
							bm.baseInfoChange = 0;
						}
						// Removal and break follow the same pattern as the mprice loop, so an
						// update goes to the first waiting item with a matching code.
						baseMotifParams.remove(bm);
						break;
					};
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSONException the code already read is returned (0 if none was read), and any
		// updates made before the failure are kept.
		return code;
	}
	
	public int parserGG(String parserStrint) {
		int code = 0;
		Log.v("TAG", "String parser = "+parserStrint);
		JSONTokener jsonTokener = new JSONTokener(parserStrint);
		try {
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			code = jsonObj.getInt("code");
			Log.v("TAG", "code = "+code);
			
			JSONArray jArray = jsonObj.getJSONArray("mprice");
			Log.v("TAG", "get array");
			JSONObject jObject = null;
			int id;
			String price;
			String index;
			for (int i = 0; i < jArray.length(); i++) {
				jObject = (JSONObject) jArray.get(i);
				id = jObject.getInt("id");
				price = jObject.getString("price");
				index = jObject.getString("index");
				// Each mprice entry overwrites motifIndex as price, two spaces, then index; with
				// several entries only the last one remains.
				motifIndex = price + "  " + index;
			}
			
			jArray = jsonObj.getJSONArray("sprice");
			String code1;
			
			for (int i = 0; i < jArray.length(); i++) {
				jObject = (JSONObject) jArray.get(i);
				code1 = jObject.getString("code");
				index = jObject.getString("index");
				price = jObject.getString("price");
				// Matching by code uses the same update, remove and break steps as parserMain.
				for (GGHolder gg : ggParams) {
					if(gg.code.equals(code1)) {
						gg.price = price;
						gg.precent = index;
						Log.v("TAG", "~~~~~~~~~~~~~gg~~~~~~~~~~~~~~~~");
						Log.v("TAG", "gg price = "+ gg.price);
						Log.v("TAG", "gg precent = "+ gg.precent);
						ggParams.remove(gg);
						break;
					};
				}
			}
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Example: motif ids 3 and 7 with codes c1 and c2 give mids=3,7&scodes=c1,c2. Empty lists
	 * leave both values empty.
	 */
	@Override
	public String buildParam() {
		if(type == TYPE_MAIN) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			for (MotifListHolder m : motifParams) {
				if(i != 0) {
					sb.append(",");
				}
				sb.append(m.id);
				i++;
			}
			String motifParam = sb.toString();
			
			sb = new StringBuffer();
			i=0;
			for (BaseMotif bm : baseMotifParams) {
				if(i != 0) {
					sb.append(",");
				}
				sb.append(bm.rmdCode);
				i++;
			}
			
			String baseMotifParam = sb.toString();
			
			String url = "http://203.0.113.10:8087/xrz-app-web/main/prices.json"
					+ "?mids="+motifParam+"&scodes=" +baseMotifParam;
			Log.v("TAG", "url = "+url);
			
			return url;
		} else {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			for (GGHolder gg : ggParams) {
				if(i != 0) {
					sb.append(",");
				}
				sb.append(gg.code);
				i++;
			}
			String baseMotifParam = sb.toString();
			// In this mode mids is read from TabActivity.motifId and the app version is appended;
			// main mode does not add the version.
			String url = "http://203.0.113.10:8087/xrz-app-web/main/prices.json"
					+ "?mids="+ TabActivity.motifId+"&scodes=" +baseMotifParam + "&version=" + ConfigManager.DeviceConfig.versionName;
			Log.v("TAG", "url = "+url);
			return url;
		}
		
	}

	@Override
	public int autoCache(String url, String string) {
		return 0;
	}

	@Override
	public String getCacheContent(String url) {
		return null;
	}

	@Override
	public String getCacheUrl() {
		return null;
	}

}
