/*
 * Holds the list of MotifInfoBean handed to the setter, keeping the caller's reference rather than
 * a copy.
 */
package com.ralrazo.storm.datacenter;

import java.util.ArrayList;

import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;

/**
 * 首页：全部主题
 */
public class MainData {
	private ArrayList<MotifInfoBean> allDatas;

	public void setAllDatas(ArrayList<MotifInfoBean> allDatas) {
		this.allDatas = allDatas;
	}
}
