/*
 * Carries one motif's id, name and converted index together with the name, price change and
 * percentage change of a single stock, as a flat row. It has only the default constructor, so
 * every field starts null until its setter runs.
 */
package com.ralrazo.storm.bean.xrz2_0.motifindex;

public class MotifAndFirstStockPriceDto {

	private Integer motifid;//主题id

	private String motifname;//主题名称

	private Double tindex;  //主题的指数换算值

	private String stockname; //个股名称

	private Double addprice; //价格变化

	private Double addindex; //涨跌幅百分比

	

	public Double getAddindex() {
		return addindex;
	}

	public Double getAddprice() {
		return addprice;
	}

	public Integer getMotifid() {
		return motifid;
	}

	public String getMotifname() {
		return motifname;
	}

	public String getStockname() {
		return stockname;
	}

	public Double getTindex() {
		return tindex;
	}

	public void setAddindex(Double addindex) {
		this.addindex = addindex;
	}

	public void setAddprice(Double addprice) {
		this.addprice = addprice;
	}

	public void setMotifid(Integer motifid) {
		this.motifid = motifid;
	}

	public void setMotifname(String motifname) {
		this.motifname = motifname;
	}

	public void setStockname(String stockname) {
		this.stockname = stockname;
	}

	public void setTindex(Double tindex) {
		this.tindex = tindex;
	}

	/**
	 * Builds a bracketed name=value list by string concatenation, so unset fields print as null,
	 * for example motifid=3, addprice=null.
	 */
	@Override
	public String toString() {
		return "MotifIndexPriceDto [motifid=" + motifid + ", motifname="
				+ motifname + ", tindex=" + tindex + ", stockname="
				+ stockname + ", addprice=" + addprice + ", addindex="
				+ addindex + "]";
	}

	

	
	
}
