package com.ralrazo.storm.bean.xrz2_0.infodetail;

import java.io.Serializable;

/**
 * 资讯相关股票
 */
public class InfoStockVo implements Serializable {

	private Integer id;// 股票id
	private String name;// 股票名称
	private String code;// 股票代码

	public String getCode() {
		return code;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
