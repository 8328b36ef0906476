/*
 * Mutable record for one alarm notice; HttpAlarm.parser fills each field from one item of the
 * alerms JSON array.
 */
package com.ralrazo.storm.bean;

public class AlermNotice {

	public String alermdate;
	public String alermtitle;
	public String pubtime;
	public int infoType;
	public int diffTime;
	public String startTime;
	public String endTime;
	public int ispublish;
	public int infoId;
	public int motifId;
	/**
	 * 是否使用
	 */
	public boolean isUse;
}
