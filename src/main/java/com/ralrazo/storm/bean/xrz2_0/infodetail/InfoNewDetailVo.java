/*
 * Bundles one info item with the motifs it belongs to and its related stocks into a BaseVo
 * response; the three fields are filled only through setters and stay null until set.
 */
package com.ralrazo.storm.bean.xrz2_0.infodetail;

import com.ralrazo.storm.bean.xrz2_0.BaseVo;
import com.ralrazo.storm.bean.xrz2_0.baseinfo.MotifVo;

import java.io.Serializable;
import java.util.List;

public class InfoNewDetailVo extends BaseVo implements Serializable {

	private InfoVo info;// 资讯详细信息
	private List<MotifVo> motifs;// 所属主题
	private List<InfoStockVo> stocks;// 相关股票

	public InfoNewDetailVo() {
		super();
	}

	/**
	 * Runs the BaseVo no-argument constructor implicitly, then stores the code through its setter;
	 * info, motifs and stocks remain null.
	 */
	public InfoNewDetailVo(int code) {
		super.setCode(code);
	}

	public InfoVo getInfo() {
		return info;
	}

	public List<MotifVo> getMotifs() {
		return motifs;
	}

	public List<InfoStockVo> getStocks() {
		return stocks;
	}

	public void setInfo(InfoVo info) {
		this.info = info;
	}

	public void setMotifs(List<MotifVo> motifs) {
		this.motifs = motifs;
	}

	public void setStocks(List<InfoStockVo> stocks) {
		this.stocks = stocks;
	}

}
