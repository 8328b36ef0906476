/*
 * Plain public-field record for one notice, keyed by infoId and tied to a motif by motifId; it
 * holds no logic.
 */
package com.ralrazo.storm.bean.xrz1_2;

public class AlermNotice {

	public int infoId;
	
	public int infoType;

	/**
	 *动机ID
	 */
	public int motifId;
	
	/**
	 *动机标题
	 */
	public String alermtitle;
	
	public String alermdate;
	
	public boolean isUse;//是否已经被使用了
	
	public int ispublish;
	
	public String pubtime;
	
	public int diffTime;
	
	public String startTime;
	
	public String endTime;

}
