/*
 * Holds one page of report entries, a separate list of top entries and a newtime value on top of
 * BaseVo's fields. It has only the default constructor, so all three are null until set.
 */
package com.ralrazo.storm.bean.xrz2_0.research;

import com.ralrazo.storm.bean.xrz2_0.BaseVo;

import java.io.Serializable;
import java.util.List;

public class ReportByPageListVo extends BaseVo implements Serializable{
	private List<ReportByPageVo> infos;
	private List<ReportByPageVo> topinfos;
	private Long newtime;


	public List<ReportByPageVo> getInfos() {
		return infos;
	}

	public Long getNewtime() {
		return newtime;
	}

	public List<ReportByPageVo> getTopinfos() {
		return topinfos;
	}

	public void setInfos(List<ReportByPageVo> infos) {
		this.infos = infos;
	}

	public void setNewtime(Long newtime) {
		this.newtime = newtime;
	}

	public void setTopinfos(List<ReportByPageVo> topinfos) {
		this.topinfos = topinfos;
	}



	
	
}
