package com.ralrazo.storm.datacenter;

import java.util.ArrayList;

import com.ralrazo.storm.bean.xrz1_2.Zx;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;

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

	/** 首页：全部主题 */
	public static class MainData {
		private ArrayList<MotifInfoBean> allDatas;

		public void setAllDatas(ArrayList<MotifInfoBean> allDatas) {
			this.allDatas = allDatas;
		}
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

		public void clearData() {
			zx = null;
		}
	}
}
