/*
 * Describes one motif's current price, index and day count, plus a flag for whether it is among
 * the user's chosen motifs.
 */
package com.ralrazo.storm.bean.xrz2_0.motifindex;

public class MotifPriceDto {

	private Integer id;// 主题id
	private String name;// 主题名称
	private Double price;// 主题现价
	private Double index;// 主题指数
	private Integer daynum;// 天数
	private Boolean isFavour;//是否是自选的主题
	
	
	public MotifPriceDto() {
		super();
	}

	/**
	 * The dayNum argument lands in daynum. isFavour is not part of this constructor and stays null
	 * until setIsFavour is called, so callers that unbox getIsFavour must handle null.
	 */
	public MotifPriceDto(Integer id, String name, Double price, Double index,
			Integer dayNum) {
		super();
		this.id = id;
		this.name = name;
		this.price = price;
		this.index = index;
		this.daynum = dayNum;
	}

	public Integer getDaynum() {
		return daynum;
	}

	public Integer getId() {
		return id;
	}

	public Double getIndex() {
		return index;
	}

	public Boolean getIsFavour() {
		return isFavour;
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

	public void setIsFavour(Boolean isFavour) {
		this.isFavour = isFavour;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

}
