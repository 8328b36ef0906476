/*
 * Groups three lists for one response on top of BaseVo's fields: index data on top, the first
 * stock of each motif in the middle and the motif list at the bottom. Each list is null until its
 * setter runs.
 */
package com.ralrazo.storm.bean.xrz2_0.motifindex;

import com.ralrazo.storm.bean.xrz2_0.BaseVo;

import java.io.Serializable;
import java.util.List;

public class MotifFinanceVo extends BaseVo implements Serializable {
	/**
	 * Fixed so serialized forms stay compatible; changing it makes earlier serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 7150138274369443933L;

	private List<MotifPriceDto> bottominfo = null;// 主题列表
	private List<MotifAndFirstStockPriceDto> middleinfo = null;// 各主题中第一支股票
	private List<CommonIndexPriceDto> topinfo = null;// 股指的数据

	public MotifFinanceVo() {
		super();
	}

	/**
	 * Passes the flag straight to BaseVo; the three lists stay null.
	 */
	public MotifFinanceVo(Boolean successed) {
		super(successed);
	}

	public List<MotifPriceDto> getBottominfo() {
		return bottominfo;
	}

	public List<MotifAndFirstStockPriceDto> getMiddleinfo() {
		return middleinfo;
	}

	public List<CommonIndexPriceDto> getTopinfo() {
		return topinfo;
	}

	public void setBottominfo(List<MotifPriceDto> bottominfo) {
		this.bottominfo = bottominfo;
	}

	public void setMiddleinfo(List<MotifAndFirstStockPriceDto> middleinfo) {
		this.middleinfo = middleinfo;
	}

	public void setTopinfo(List<CommonIndexPriceDto> topinfo) {
		this.topinfo = topinfo;
	}
}
