/*
 * Keeps one process-wide DataCenter, created when the class loads, whose MainData and InfoData
 * objects never change, so pages share state by reading and writing them through getInstance().
 */
package com.ralrazo.storm.datacenter;

import com.ralrazo.storm.bean.xrz1_2.Zx;

/**
 * 页面之间共享的数据
 */
public class DataCenter {

	private static final DataCenter instance = new DataCenter();

	private final MainData mainData = new MainData();
	private final InfoData infoData = new InfoData();

	public static DataCenter getInstance() {
		return instance;
	}

	public MainData getMainData() {
		return mainData;
	}

	public InfoData getInfoData() {
		return infoData;
	}

	/** 资讯详情：当前打开的资讯，提醒页面使用 */
	public static class InfoData {
		private Zx zx;

		public Zx getZx() {
			return zx;
		}

		public void setZx(Zx zx) {
			this.zx = zx;
		}

		/**
		 * Only drops the reference held here; the Zx object itself is left as it was.
		 */
		public void clearData() {
			zx = null;
		}
	}
}
