/*
 * Holds one set of price and trading figures keyed by id, code and name, with no calculations of
 * its own. Every field except id starts as an empty string or zero, so an object made with the
 * no-argument constructor returns those defaults instead of null. The full constructor and the
 * setters overwrite them with whatever is passed.
 */
package com.ralrazo.storm.bean.xrz2_0;

import java.io.Serializable;

public class FinMoreInfoVo implements Serializable {
	/**
	 * The only field without a default, so it stays null until the full constructor or setId
	 * supplies it.
	 */
	private Integer id;
	private String code = "";
	private String name = "";
	private Double price = 0d;
	private Double index = 0d;
	private Double openprice = 0d;
	private Double precloseprice = 0d;
	private Double addprice = 0d;
	private String incdaydesc = "";
	private Integer daynum = 0;
	private String risenum = "";
	private Double volume = 0d;
	private Double torate = 0d;
	
	public FinMoreInfoVo() {
		super();
	}

	/**
	 * Assigns every field from its argument, so a null argument replaces the empty-string or zero
	 * default with null. In the argument order, incdaydesc sits between addprice and daynum, even
	 * though it is assigned last.
	 */
	public FinMoreInfoVo(Integer id, String code, String name, Double price,
			Double index, Double openprice, Double precloseprice,
			Double addprice, String incdaydesc, Integer daynum, 
			String risenum, Double volume, Double torate) {
		super();
		this.id = id;
		this.code = code;
		this.name = name;
		this.price = price;
		this.index = index;
		this.openprice = openprice;
		this.precloseprice = precloseprice;
		this.addprice = addprice;
		this.daynum = daynum;
		this.risenum = risenum;
		this.volume = volume;
		this.torate = torate;
		this.incdaydesc = incdaydesc;
	}
	
	public Double getAddprice() {
		return addprice;
	}
	
	public String getCode() {
		return code;
	}
	
	public Integer getDaynum() {
		return daynum;
	}
	
	public Integer getId() {
		return id;
	}
	
	public String getIncdaydesc() {
		return incdaydesc;
	}
	
	public Double getIndex() {
		return index;
	}
	
	public String getName() {
		return name;
	}
	
	public Double getOpenprice() {
		return openprice;
	}
	
	public Double getPrecloseprice() {
		return precloseprice;
	}
	
	public Double getPrice() {
		return price;
	}
	
	public String getRisenum() {
		return risenum;
	}
	
	public Double getTorate() {
		return torate;
	}
	
	public Double getVolume() {
		return volume;
	}
	
	public void setAddprice(Double addprice) {
		this.addprice = addprice;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setDaynum(Integer daynum) {
		this.daynum = daynum;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public void setIncdaydesc(String incdaydesc) {
		this.incdaydesc = incdaydesc;
	}
	
	public void setIndex(Double index) {
		this.index = index;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setOpenprice(Double openprice) {
		this.openprice = openprice;
	}
	
	public void setPrecloseprice(Double precloseprice) {
		this.precloseprice = precloseprice;
	}
	
	public void setPrice(Double price) {
		this.price = price;
	}
	
	public void setRisenum(String risenum) {
		this.risenum = risenum;
	}
	
	public void setTorate(Double torate) {
		this.torate = torate;
	}
	
	public void setVolume(Double volume) {
		this.volume = volume;
	}
}
