package com.ralrazo.storm.bean.xrz2_0.motifindex;

/**
 * 股指的行情：名称、代码、现价、涨跌额、涨跌幅（小数，如 "0.0123"）
 */
public class CommonIndexPriceDto {

	private String name;// 股指名称

	private String code;// 股指代码

	private Double price;// 现价

	private Double addprice;// 涨跌额

	private String index;// 涨跌幅

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getAddprice() {
		return addprice;
	}

	public void setAddprice(Double addprice) {
		this.addprice = addprice;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
