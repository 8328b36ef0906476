/*
 * Fetches motif finance data, parses it with fastjson into a MotifFinanceVo and caches every reply
 * in static fields shared by all instances. getData marks each bottom entry with its favourite
 * state from the given MotifInfoBeanDao, so it needs a successful parser call first, when data is
 * set.
 */
package com.ralrazo.storm.http.xrz2_0;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralrazo.storm.bean.xrz2_0.motifindex.MotifFinanceVo;
import com.ralrazo.storm.bean.xrz2_0.motifindex.MotifPriceDto;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.http.BaseHttp;
import com.ralrazo.storm.manager.ConfigManager;

public class HttpMotifIndex extends BaseHttp{
	private MotifFinanceVo data;
	public static final int REQUESTTYPE_RECCOMAND = 0;
	public static final int REQUESTTYPE_ALL = 1;
	
	public HttpMotifIndex(Context context){
		super(context);
		this.context = context;
	}
	
	@Override
	public String buildParam() {
		String url = baseUrl + "finance/motifFinace.json"+"?os=android&version="+ConfigManager.DeviceConfig.versionName;
		return url;
	}

	@Override
	public int parser(String content) {
		try {
			data = JSON.parseObject(content, MotifFinanceVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "exception = "+e.getMessage());
			return HTTPERROR_PARSERERROR;
		}
		return data == null ? HTTPERROR_PARSERERROR : data.getCode();
	}
	
	private static String cacheUrl;
	private static String cacheContent;
	@Override
	public int autoCache(String url, String content){
		cacheContent = content;
		cacheUrl = url; 
		return HTTPCACHE_CACHEDONE;
	}
	
	@Override
	public String getCacheContent(String url){
		// url must be non-null, since equals is called on it.
		if(cacheUrl!=null && url.equals(cacheUrl)){
			return cacheContent;
		}
		return null;
	}
	
	@Override
	public String getCacheUrl(){
		return cacheUrl;
	}
	private Context context;
	public MotifFinanceVo getData(MotifInfoBeanDao motifDao){
		// The favourite flags are written into the parsed objects themselves, so each call to
		// getData refreshes them from the DAO's current state.
		for(MotifPriceDto dto : data.getBottominfo()){
			dto.setIsFavour(motifDao.isFavour(dto.getId()));
		}
		return data;
	}
}
