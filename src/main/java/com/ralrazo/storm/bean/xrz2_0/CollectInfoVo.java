/*
 * Carries an id, a title and a pubtime value held as a plain String, all null until set, with no
 * logic beyond get and set.
 */
package com.ralrazo.storm.bean.xrz2_0;

import java.io.Serializable;

public class CollectInfoVo implements Serializable {
	private Integer id;
	private String pubtime;
	private String title;
	
	public Integer getId() {
		return id;
	}
	public String getPubtime() {
		return pubtime;
	}
	public String getTitle() {
		return title;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
