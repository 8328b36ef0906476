package com.ralrazo.storm.bean.xrz2_0.baseinfo;

import java.io.Serializable;

/**
 * 资讯所属主题
 */
public class MotifVo implements Serializable {

	private Integer id;// 主题id
	private String name;// 主题名称

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
