/*
 * Carries a parsed motif-update push: a report count, a raw json string, a list of per-motif
 * update messages and a toNotify flag, each with a getter and a setter.
 */
package com.ralrazo.storm.push;

import com.ralrazo.storm.bean.xrz2_0.push.MotifMsgBean;

import java.util.List;

/**
 * javabean for push message
 */
public class PushMessageBean {
	
	/**
	 * 报告量
	 */
	private int reportCount;
	private String json;
	private List<MotifMsgBean> mmBeans;
	
	/**
	 * 为 1 时需要提醒用户自选主题的更新
	 */
	private int toNotify;

	public String getJson() {
		return json;
	}

	public List<MotifMsgBean> getMmBeans() {
		return mmBeans;
	}

	public int getReportCount() {
		return reportCount;
	}

	public int getToNotify() {
		return toNotify;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setMmBeans(List<MotifMsgBean> mmBeans) {
		this.mmBeans = mmBeans;
	}

	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}

	public void setToNotify(int toNotify) {
		this.toNotify = toNotify;
	}

	/**
	 * Leaves json out of the text.
	 */
	@Override
	public String toString() {
		return String.format("PushMessageBean [mmBeans=%s, reportCount=%s, toNotify=%s]", mmBeans, reportCount,
				toNotify);
	}
	
}
