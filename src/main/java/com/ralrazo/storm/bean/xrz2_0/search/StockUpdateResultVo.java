/*
 * Carries an Integer code with two lists of MotifStockBean, stocks and motifs. Fields start null,
 * and the setters keep the given list references, so later changes to those lists show through the
 * getters.
 */
package com.ralrazo.storm.bean.xrz2_0.search;

import java.util.List;

public class StockUpdateResultVo {
	private Integer code;
	private List<MotifStockBean> stocks;
	private List<MotifStockBean> motifs;
	
	public Integer getCode() {
		return code;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public List<MotifStockBean> getMotifs() {
		return motifs;
	}
	public void setMotifs(List<MotifStockBean> motifs) {
		this.motifs = motifs;
	}
	public List<MotifStockBean> getStocks() {
		return stocks;
	}
	public void setStocks(List<MotifStockBean> stocks) {
		this.stocks = stocks;
	}
	
	
}
