/*
 * Loads one calendar day's content. buildParam asks for the day held by the CellListHolder, and
 * parser fills that same holder with the description, lunar text and a list of motifs, each with
 * its base info items. A DBManager is opened for each parse to look up which items were read. Raw
 * responses with code 0 are kept per day in ConfigManager. getData returns the holder that was
 * passed in, now filled.
 */
package com.ralrazo.storm.http.xrz1_2;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.activity.calendar.adapter.CellListHolder;
import com.ralrazo.storm.activity.calendar.adapter.MotifListHolder;
import com.ralrazo.storm.bean.xrz1_2.BaseMotif;
import com.ralrazo.storm.db.DBManager;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpInfoForDay extends BaseHttp{
	private CellListHolder cellData;
	private ConfigManager config;
	private DBManager db;
	
	public HttpInfoForDay(CellListHolder cellData,Context context) {
		super(context);
		this.cellData = cellData;
		config = new ConfigManager(context);
	}

	@Override
	public String buildParam() {
		String url = baseUrl + "main/getInfoByDay.json?day="+cellData.dayDescription+"&version="+ConfigManager.DeviceConfig.versionName;
		Log.v("TAG", "url = "+url);
		return url;
	}

	@Override
	public int parser(String parser) {
		Log.v("TAG", "~~~~~~~~~~~~~~~~~~~~String parser = " + parser);
		JSONTokener jsonTokener = new JSONTokener(parser);
		// Opened before the try, so the finally block closes it on every return path and on
		// exceptions.
		db = new DBManager(context);
		try {
			JSONObject js = (JSONObject) jsonTokener.nextValue();
			int code = js.getInt("code");
			Log.v("TAG", "code = "+code);
			//保存信息到缓存文件中
			if (code == 0) {
				config.setDayInfoBuffer(cellData.dayDescription, parser);
			}
			cellData.describe = js.optString("describe","");
			cellData.lunar = js.optString("lunalCal","");
			
			ArrayList<MotifListHolder> motifs = new ArrayList<MotifListHolder>();
			JSONArray jArray = js.optJSONArray("motifs");
			// Without a "motifs" array, the holder gets an empty list and 10002 is returned
			// whatever the code was. describe and lunar are already set by this point.
			if (jArray == null) {
				cellData.motifs = motifs;
				return HTTPERROR_NODATA;
			}else{
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					
					int id = jsonObj.getInt("id");
					
					String title = jsonObj.getString("name");
					Log.v("TAG", "motif name = "+title);
					
					String price = jsonObj.optString("price","0.0");
					Log.v("TAG", "price = "+price);
					
					String index = jsonObj.optString("index","");
					Log.v("TAG", "index = "+index);
					
					// optDouble gives NaN when tindex is missing.
					double tIndex = jsonObj.optDouble("tindex");
					
					boolean isRec = jsonObj.optInt("isrec",0) == 0 ? false : true;
					Log.v("TAG", "isRec = "+isRec);
					int change;
					// Same direction rule as the base items below: "+" gives 1, "--" gives 0
					// (tested before "-"), "-" gives -1, and anything else gives 0.
					if (index.indexOf("+") != -1) {
						change = 1;
					}else if (index.indexOf("--") != -1) {
						Log.v("TAG", "index != -1");
						//0.00
						change = 0;
					}else if (index.indexOf("-") != -1) {
						change = -1;
					}else{
						change = 0;
					}
					
					JSONArray array = jsonObj.getJSONArray("infos");
					
					Log.v("TAG", "parser array");
					ArrayList<BaseMotif> baseMotifs = new ArrayList<BaseMotif>();
					
					for (int j = 0; j < array.length(); j++) {
						JSONObject jsonObject = (JSONObject) array.get(j);
						
						int baseinfoId = jsonObject.getInt("id");
						
						String baseinfoTitle = jsonObject.getString("title");
						Log.v("TAG", "baseinfo title = "+baseinfoTitle);
						
						int baseinfoType = jsonObject.getInt("type");
						Log.v("TAG", "baseinfo type = "+baseinfoType);
						// The default is null, so items without a code keep a null code.
						String baseinfoCode = jsonObject.optString("code", null);
						Log.v("TAG", "base info code = "+baseinfoCode);
						String baseinfoName = jsonObject.optString("name","");
						Log.v("TAG", "base info name = "+baseinfoName);
						// The default "%" has no sign, so such an item counts as unchanged (0).
						String baseinfoIndex = jsonObject.optString("index", "%");
						int stockId = jsonObject.optInt("stockid", -1);
						Log.v("TAG", "base info index = "+baseinfoIndex);
						
						int baseinfoChange = 0;
						if (baseinfoIndex.indexOf("+") != -1) {
							baseinfoChange = 1;
						}else if (baseinfoIndex.indexOf("--") != -1) {
							//0.00
							baseinfoChange = 0;
						}else if (baseinfoIndex.indexOf("-") != -1) {
							baseinfoChange = -1;
						}else{
							baseinfoChange = 0;
						}
						
						BaseMotif baseMotif = new BaseMotif(baseinfoTitle, baseinfoType, baseinfoName, baseinfoChange, baseinfoCode, baseinfoId, baseinfoIndex, cellData.dayDescription);
						// Read state comes from the local database by item id, not from the
						// response.
						baseMotif.setIsRead(db.isRead(baseinfoId));
						baseMotif.setMotifId(id);
						baseMotif.setStockId(stockId);
						baseMotifs.add(baseMotif);
					}
					
					MotifListHolder motifHolder = new MotifListHolder(title,id , change, index, cellData.dayDescription, baseMotifs);
					motifHolder.price = price;
					motifHolder.isRec = isRec;
					motifHolder.tIndex = tIndex;
					motifs.add(motifHolder);
				}
				
				// The list is replaced only after every motif parses. On an exception the holder
				// keeps its previous list, while describe and lunar may already be updated.
				cellData.motifs = motifs;
			}
			
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "exception = "+e.getMessage());
		} finally{
			db.close();
		}
		return HTTPERROR_PARSERERROR;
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
	
	public CellListHolder getData(){
		return cellData;
	}
}
