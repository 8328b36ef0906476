/*
 * Describes one info item under a motif, adding a recommended stock name, code, index text, change
 * direction and price to what the superclass holds. Every constructor hands the shared values to
 * the superclass as (infoType, title, pubTime, baseinfoId), and then sets only the local fields it
 * takes. No constructor sets price or isSpecial.
 */
package com.ralrazo.storm.bean;

public class BaseMotif extends Zx{
	
	public String rmdTitle;
	public String rmdDigit;
	public String rmdCode;
	public String baseinfoIndex;
	public int baseInfoChange;
	public String price;
	public boolean isSpecial;
	
	public BaseMotif() {
		
	}
	
	public BaseMotif(String title, int infoType, String pubTime, int baseinfoId) {
		super(infoType, title, pubTime, baseinfoId);
	}

	public BaseMotif(String title, int infoType, String rmdTitle, String pubTime, int baseinfoId) {
		super(infoType, title, pubTime, baseinfoId);
		this.rmdTitle = rmdTitle;
	}
	
	/**
	 * The parameter order differs from the superclass call: change comes before rmdCode and
	 * pubTime is last, so callers must pass values in exactly this order.
	 */
	public BaseMotif(String title, int infoType, String rmdTitle, int change, String rmdCode, int baseinfoId, String baseinfoIndex, String pubTime) {
		super(infoType, title, pubTime, baseinfoId);
		this.rmdTitle = rmdTitle;
		this.rmdCode = rmdCode;
		this.baseinfoIndex = baseinfoIndex;
		this.baseInfoChange = change;
	}
	
}
