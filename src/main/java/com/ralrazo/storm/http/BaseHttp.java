/*
 * Base for the request classes below. A subclass builds the full GET URL in buildParam. Either
 * oneKeyRequest fetches that URL over the network, or cacheRequest reads a stored body for the
 * same URL, and both pass the JSON text to the subclass parser. Results share one int space:
 * server codes come from parser, and the constants below mark local failures. The constructor
 * fills userId and clientId from the context so that buildParam can put them in the URL.
 */
package com.ralrazo.storm.http;

import android.content.Context;

import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.manager.HttpManger;
import com.ralrazo.storm.utils.LogUtil;

import java.net.HttpURLConnection;

public abstract class BaseHttp {
	
    /**
     * Local result codes are 10000 for a parse failure, 10001 for a connect failure and 10002 for
     * no data. The cache codes sit apart at 20000 and 20001.
     */
    public static final int HTTPERROR_PARSERERROR = 10000;
    public static final int HTTPERROR_CONNECTERROR = HTTPERROR_PARSERERROR + 1;
    public static final int HTTPERROR_NODATA = HTTPERROR_CONNECTERROR+1;
    public static final int HTTPCACHE_DONOTCACHE = 0;
    public static final int HTTPCACHE_CACHEDONE = HTTPERROR_PARSERERROR + 10000;
    public static final int HTTPCACHE_NONECACHE = HTTPCACHE_CACHEDONE + 1;
    /** 服务器地址：系统属性 storm.server 设置时用它，否则用默认地址 */
    public static final String serverUrl = System.getProperty("storm.server", "http://203.0.113.10");
    public static final String baseUrl = serverUrl + "/xrz-app-web/";
    /**
     * Reads the same system property as serverUrl but has its own default, so setting storm.server
     * changes both hosts at once.
     */
    public static final String kIndexUrl = System.getProperty("storm.server", "http://203.0.113.10:8088") + "/xrz-finance-web/market_v1.0/kIndex.html";
    public Context context;
    public String userId;
    public String clientId;
    
    public abstract String buildParam();
    public abstract int parser(String jsonStr);
    public abstract int autoCache(String url,final String string);
    public abstract String getCacheContent(String url);
    public abstract String getCacheUrl();
    
    /**
     * A null context gives an empty userId and clientId instead of reading config and device
     * values.
     */
    public BaseHttp(Context context){
    	this.context=context;
    	if (userId == null) {
    		if (context == null) {
    			userId = "";
    			LogUtil.w("no user id");
    		}else{
    			userId = new ConfigManager(context).getUserId();
    		}
    	}
    	if (clientId == null) {
			if (context == null) {
				clientId="";
			}else{
				clientId = DeviceManager.getIMEI(context);
			}
		}
    }
    
    /**
     * A non-200 response returns 10001 without parsing. On 200 the raw body goes to autoCache
     * before parser runs, so it is stored even if parsing then fails.
     */
    public int oneKeyRequest(){// 从网络上返回数据
        String url = buildParam();
        LogUtil.d("request", "url = "+ url);
        int result;
        
        HttpManger http = new HttpManger();
        int response = http.httpGet(url);
        LogUtil.d("response", "responseCode = "+ response);
        if (response == HttpURLConnection.HTTP_OK) {
            String jsonStr = http.getResponseData();// 获取返回的json串
            
            autoCache(url, jsonStr);
            
            LogUtil.d("response", "json = "+ jsonStr);
            result = parser(jsonStr);
            
        } else {
            result = HTTPERROR_CONNECTERROR;
        }
        return result;
    
    }
    
    /**
     * The buildParam URL doubles as the cache key. Null or empty content returns 20001; otherwise
     * the parser's result is returned.
     */
    public int cacheRequest(){// 从本地获取数据...使用返回值来告诉调用者是否从本地获取到了
        String cacheUrl = buildParam();
        String cacheContent = getCacheContent(cacheUrl);
        LogUtil.d("httpcache", "cacheUrl = " + cacheUrl);
        LogUtil.d("httpcache", "cacheContent = "+cacheContent);
        if (cacheContent != null && cacheContent.length() != 0) {
        	 return parser(cacheContent);
        }
        return HTTPCACHE_NONECACHE;
    }


	
 }
