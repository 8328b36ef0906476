/*
 * Carries one report's title, text, bean count and favourite settings on top of BaseVo's fields.
 * They are filled either in one step by the seven-argument constructor or field by field with
 * setters.
 */
package com.ralrazo.storm.bean.xrz2_0.research;

import com.ralrazo.storm.bean.xrz2_0.BaseVo;

import java.io.Serializable;

public class ReportVo extends BaseVo implements Serializable {
	private Integer id;

	private Integer beannum;

	private String title;

	private String brifcontent;

	private String content;

	private Integer favournum; // 收藏数

	private Integer canfavour;// 是否能收藏

	public ReportVo() {
		super();
	}

	/**
	 * Takes canfavour before favournum, the reverse of the field order, so swapping the last two
	 * Integer arguments compiles but stores each value in the other field.
	 */
	public ReportVo(Integer id, Integer beannum, String title,
			String brifcontent, String content, Integer canfavour,
			Integer favournum) {
		super();
		this.id = id;
		this.beannum = beannum;
		this.title = title;
		this.brifcontent = brifcontent;
		this.content = content;
		this.canfavour = canfavour;
		this.favournum = favournum;
	}

	public Integer getBeannum() {
		return beannum;
	}

	public String getBrifcontent() {
		return brifcontent;
	}

	public Integer getCanfavour() {
		return canfavour;
	}

	public String getContent() {
		return content;
	}

	public Integer getFavournum() {
		return favournum;
	}

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setBeannum(Integer beannum) {
		this.beannum = beannum;
	}

	public void setBrifcontent(String brifcontent) {
		this.brifcontent = brifcontent;
	}

	public void setCanfavour(Integer canfavour) {
		this.canfavour = canfavour;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFavournum(Integer favournum) {
		this.favournum = favournum;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
