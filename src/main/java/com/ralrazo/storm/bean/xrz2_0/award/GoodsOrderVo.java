package com.ralrazo.storm.bean.xrz2_0.award;

import com.ralrazo.storm.bean.xrz2_0.BaseVo;

/**
 * 下单结果：content 为交给支付宝的订单串
 */
public class GoodsOrderVo extends BaseVo {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
