/*
 * Holds an id, name, price, index and daynum with no logic of its own. Every field but id starts
 * as an empty string or zero, so unset values read as those defaults, while id stays null until
 * setId.
 */
package com.ralrazo.storm.bean.xrz2_0;

/**
 * 金融主题相关点价 前端VO
 */
public class MotifPriceVo {
	private Integer id;
	private String name = "";
	private Double price = 0d;
	private Double index = 0d;
	private Integer daynum = 0;
	
	public Integer getDaynum() {
		return daynum;
	}
	
	public Integer getId() {
		return id;
	}
	
	public Double getIndex() {
		return index;
	}
	
	public String getName() {
		return name;
	}
	
	public Double getPrice() {
		return price;
	}
	
	public void setDaynum(Integer daynum) {
		this.daynum = daynum;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public void setIndex(Double index) {
		this.index = index;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPrice(Double price) {
		this.price = price;
	}
}
