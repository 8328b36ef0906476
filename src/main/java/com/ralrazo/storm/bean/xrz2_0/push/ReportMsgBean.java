/*
 * Records a pushed report count with an optional id and time; the constructors differ in which of
 * the three fields they fill.
 */
package com.ralrazo.storm.bean.xrz2_0.push;

import java.util.Date;

public class ReportMsgBean {

	private Long id;
	private Integer reportCount;// 报告数量
	private Date pushTime;

	public ReportMsgBean() {
		super();
	}

	/**
	 * Stamps pushTime with the current time at construction, while id stays null.
	 */
	public ReportMsgBean(Integer reportCount) {
		super();
		this.reportCount = reportCount;
		this.pushTime = new Date();
	}

	/**
	 * Leaves reportCount and pushTime null.
	 */
	public ReportMsgBean(Long id) {
		super();
		this.id = id;
	}

	public ReportMsgBean(Long id, Integer reportCount,Date pushTime) {
		super();
		this.id = id;
		this.reportCount = reportCount;
		this.pushTime = pushTime;
	}

	public Long getId() {
		return id;
	}

	public Date getPushTime() {
		return pushTime;
	}

	public Integer getReportCount() {
		return reportCount;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setPushTime(Date pushTime) {
		this.pushTime = pushTime;
	}

	public void setReportCount(Integer reportCount) {
		this.reportCount = reportCount;
	}

}
