/*
 * Process-wide FIFO of calendar day cells waiting to be fetched. getRequest removes cells from the
 * front and wraps the first one not yet loaded in an HttpInfoForDay.
 */
package com.ralrazo.storm.manager;

import android.content.Context;
import android.util.Log;

import com.ralrazo.storm.activity.calendar.adapter.CellListHolder;
import com.ralrazo.storm.http.xrz1_2.HttpInfoForDay;

import java.util.ArrayList;

public class HttpQueue {
	// 上下文环境
	public Context context;
	//单例
	static HttpQueue instance = null;
	//请求数据条目
	public ArrayList<CellListHolder> list = new ArrayList<CellListHolder>();
	private HttpQueue() {

	}

	public static HttpQueue getInstance(Context context) {
		if (instance == null) {
			instance = new HttpQueue();
		}
		// Each call replaces the stored context, so requests use the most recently passed one.
		instance.context = context;
		return instance;
	}

	public HttpInfoForDay getRequest()
	{
		HttpInfoForDay request = null;
		if(list.size() > 0){
			CellListHolder day = list.get(0);
			list.remove(0);
			Log.e("TAG", "day = " + day.dayDescription);
			// Loaded cells are dropped and the next one is tried recursively. For example, [A
			// loaded, B] removes both and returns a request for B; a list where every cell is
			// loaded ends empty and returns null.
			if(day.isLoadDone){//如果已经加载完成，就取下一项
				Log.e("TAG", "day.isLoadDone = true" + day.dayDescription);
				request = this.getRequest();
			}else{
				request = new HttpInfoForDay(day, this.context);
			}
			return request;
			}
			else
				return null;
	}

	public void  addRequest(CellListHolder request)
	{
		list.add(request);
	}

	public boolean hasRequest()
	{
		Log.v("TAG", "request size = " + list.size());
		return list.size() > 0;
	}
	
	public boolean containRequest(CellListHolder cell){
		// Uses ArrayList.contains, so a match follows CellListHolder's equals.
		return list.contains(cell);
	}

	public void setRequest(int location, CellListHolder request)
	{
		list.set(location, request);
	}
	public void clear()
	{
		list.clear();
	}
}
