/*
 * Adds recommendation and index fields to the motif record in Zx. Each argument constructor passes
 * type, title, a description and the base-info id up to Zx, which stores that description as its
 * dayDescription. It then sets its own fields.
 */
package com.ralrazo.storm.bean.xrz1_2;

public class BaseMotif extends Zx {

	/**
	 * @uml.property name="stockId"
	 */
	public int stockId;

	public String rmdCode;

	public String baseinfoIndex;
	public String price;

	public String rmdTitle;

	public int baseInfoChange;

	public String rmdDigit;

	public boolean isSpecial;

	/**
	 * @uml.property name="stockId"
	 */
	public int getStockId() {
		return stockId;
	}

	/**
	 * @param stockId
	 * @uml.property name="stockId"
	 */
	public void setStockId(int stockId) {
		this.stockId = stockId;
	}

	public BaseMotif() {

	}

	/**
	 * Mind the argument order: title comes before type here but after it in the super call.
	 */
	public BaseMotif(String motifTitle, int motifType, String dayDescription,
			int baseInfoId) {
		super(motifType, motifTitle, dayDescription, baseInfoId);
	}

	public BaseMotif(String motifTitle, int motifType, String stockRecommend,
			String baseInfoDescription, int baseInfoId) {
		super(motifType, motifTitle, baseInfoDescription, baseInfoId);

		this.rmdTitle = stockRecommend;

	}

	/**
	 * @param motifTitle
	 * @param motifType
	 * @param rmdTitle
	 * @param rmdCode
	 * @param motifDescription
	 */
	public BaseMotif(String motifTitle, int motifType, String rmdTitle,
			int baseInfoChange, String rmdCode, int baseInfoId,
			String baseinfoIndex, String motifDescription) {
		// price, stockId and isSpecial are left at their defaults by every constructor, so callers
		// must assign them directly.
		super(motifType, motifTitle, motifDescription, baseInfoId);
		this.rmdTitle = rmdTitle;
		this.rmdCode = rmdCode;
		this.baseinfoIndex = baseinfoIndex;
		this.baseInfoChange = baseInfoChange;

	}

}
