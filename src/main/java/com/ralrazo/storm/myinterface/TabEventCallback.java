/*
 * Callbacks the tab host fires to redraw a tab page and on host teardown.
 */
package com.ralrazo.storm.myinterface;

public interface TabEventCallback {
	/**
	 * 通知界面更新
	 */
	void updateCanvas();
	
	/**
	 * 当activity销毁时回调
	 */
	void onDestroyEvent();
}
