/*
 * Holds an id and two counts as Integers that stay null unless the three-argument constructor or
 * the setters supply them; there is no logic beyond get and set.
 */
package com.ralrazo.storm.bean.xrz2_0;

import java.io.Serializable;

/**
 * 专题实体类
 */
public class MotifInfoVo implements Serializable {
	private Integer id;// 专题ID
	private Integer infonum;// 专题附属资讯/报告 数量
	private Integer commnum;// 专题评论数量
	
	public MotifInfoVo() {
		super();
	}

	public MotifInfoVo(Integer id, Integer infonum, Integer commnum) {
		super();
		this.id = id;
		this.infonum = infonum;
		this.commnum = commnum;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getInfonum() {
		return infonum;
	}

	public void setInfonum(Integer infonum) {
		this.infonum = infonum;
	}

	public Integer getCommnum() {
		return commnum;
	}

	public void setCommnum(Integer commnum) {
		this.commnum = commnum;
	}
	
}
