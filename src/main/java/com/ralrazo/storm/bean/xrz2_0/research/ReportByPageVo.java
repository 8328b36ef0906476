/*
 * Describes one report entry in a paged list, with its title, type, publish time, image, cost,
 * read rate and lock and timing values; most fields are boxed and start null.
 */
package com.ralrazo.storm.bean.xrz2_0.research;

public class ReportByPageVo {
	private Integer beannum;
	private Integer id;
	private String imgurl;
	private Integer isnew;
	/**
	 * The only field with a non-null default, so getLocktime returns 0 even when no setter runs,
	 * while remaintime and updatetime return null.
	 */
	private Long locktime = 0L;
	private Integer privilegebean;
	private String pubTime;
	private Double readrate;
	private Long remaintime;
	private String title;
	private String type;
	private Long updatetime;

	public ReportByPageVo() {
		super();
	}
	/**
	 * Fills six fields. isnew, privilegebean, readrate, remaintime and updatetime stay null and
	 * locktime keeps 0, so callers that unbox those getters must check for null first.
	 */
	public ReportByPageVo(Integer id, String title, String type, String pubTime,
			Integer beannum, String imgurl) {
		super();
		this.id = id;
		this.title = title;
		this.type = type;
		this.pubTime = pubTime;
		this.beannum = beannum;
		this.imgurl = imgurl;
	}
	
	public Integer getBeannum() {
		return this.beannum;
	}

	public Integer getId() {
		return this.id;
	}

	public String getImgurl() {
		return this.imgurl;
	}

	public Integer getIsnew() {
		return this.isnew;
	}

	public Long getLocktime() {
		return this.locktime;
	}

	public Integer getPrivilegebean() {
		return this.privilegebean;
	}

	public String getPubTime() {
		return this.pubTime;
	}

	public Double getReadrate() {
		return this.readrate;
	}

	public Long getRemaintime() {
		return this.remaintime;
	}

	public String getTitle() {
		return this.title;
	}

	public String getType() {
		return this.type;
	}

	public Long getUpdatetime() {
		return this.updatetime;
	}

	public void setBeannum(Integer beannum) {
		this.beannum = beannum;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setIsnew(Integer isnew) {
		this.isnew = isnew;
	}

	public void setLocktime(Long locktime) {
		this.locktime = locktime;
	}

	public void setPrivilegebean(Integer privilegebean) {
		this.privilegebean = privilegebean;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public void setReadrate(Double readrate) {
		this.readrate = readrate;
	}

	public void setRemaintime(Long remaintime) {
		this.remaintime = remaintime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdatetime(Long updatetime) {
		this.updatetime = updatetime;
	}
	



	
}
