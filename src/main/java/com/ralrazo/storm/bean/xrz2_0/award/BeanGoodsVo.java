package com.ralrazo.storm.bean.xrz2_0.award;

import java.io.Serializable;

/**
 * 充值商品：desc1 商品名，desc2 赠送说明，desc3 价格
 */
public class BeanGoodsVo implements Serializable {

	private int id;
	private String desc1;
	private String desc2;
	private String desc3;

	public int getId() {
		return id;
	}

	public String getDesc1() {
		return desc1;
	}

	public String getDesc2() {
		return desc2;
	}

	public String getDesc3() {
		return desc3;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	public void setDesc2(String desc2) {
		this.desc2 = desc2;
	}

	public void setDesc3(String desc3) {
		this.desc3 = desc3;
	}

}
