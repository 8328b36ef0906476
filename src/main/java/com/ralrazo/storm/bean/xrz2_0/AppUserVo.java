/*
 * Holds one user's profile, beannum balance, several id strings and sign-in state as plain mutable
 * properties, with no logic beyond get and set. A caller fills it either through the long
 * constructor or through the setters. Only the setters reach the MotifInfoVo and CollectInfoVo
 * lists and the extra counters and times, which the constructor leaves null. Nothing is validated
 * or copied, so every value, lists included, is kept as the reference passed in.
 */
package com.ralrazo.storm.bean.xrz2_0;

import java.io.Serializable;
import java.util.List;

/**
 * 用户登录(返回) 前端VO
 */
public class AppUserVo extends BaseVo implements Serializable {
	private Long id;
	private String userid;
	private String nickname;
	private Integer beannum;
	private String motifids;
	private String collinfoids;
	private String collreportids;
	private String infoids;
	private String reportids;
	private List<MotifInfoVo> motifinfo;
	private List<CollectInfoVo> collinfos;
	
	private String unlockreportids;
	/**
	 * Starts as false, so an object built with the no-argument constructor reports false rather
	 * than null. The long constructor replaces it with whatever is passed, null included.
	 */
	private Boolean cansign = false;
	private Integer signbeannum; // 签到可领总星豆数
	private Integer signday; // 签到连续天数
	private Integer totalnum;
	private Integer infoid;
	private Long newpaytime;
	private Long newfreetime;
	private Integer addnum;
	
	public AppUserVo(){}
	
	/**
	 * Parameters run in a different order from the field declarations: unlockreportids follows
	 * motifids, and signbeannum, signday and cansign come last, so positional callers must follow
	 * this signature, not the field list. The constructor does not set motifinfo, collinfos,
	 * totalnum, infoid, newpaytime, newfreetime or addnum, which stay null.
	 */
	public AppUserVo(Long id, String userid, String nickname, Integer beannum,
			String motifids, String unlockreportids, String collinfoids,
			String collreportids, String infoids, String reportids, 
			Integer signbeannum, Integer signday, Boolean cansign) {
		super();
		this.id = id;
		this.userid = userid;
		this.nickname = nickname;
		this.beannum = beannum;
		this.motifids = motifids;
		this.unlockreportids = unlockreportids;
		this.collinfoids = collinfoids;
		this.collreportids = collreportids;
		this.infoids = infoids;
		this.reportids = reportids;
		this.signbeannum = signbeannum;
		this.signday = signday;
		this.cansign = cansign;
	}
	public Integer getAddnum() {
		return addnum;
	}
	public Integer getBeannum() {
		return beannum;
	}
	public Boolean getCansign() {
		return cansign;
	}
	public String getCollinfoids() {
		return collinfoids;
	}

	/**
	 * Returns the stored reference itself, so changes a caller makes to the list also show in this
	 * object.
	 */
	public List<CollectInfoVo> getCollinfos() {
		return collinfos;
	}
	public String getCollreportids() {
		return collreportids;
	}
	public Long getId() {
		return id;
	}
	public Integer getInfoid() {
		return infoid;
	}
	public String getInfoids() {
		return infoids;
	}
	public String getMotifids() {
		return motifids;
	}
	
	public List<MotifInfoVo> getMotifinfo() {
		return motifinfo;
	}
	public Long getNewfreetime() {
		return newfreetime;
	}

	public Long getNewpaytime() {
		return newpaytime;
	}
	public String getNickname() {
		return nickname;
	}
	public String getReportids() {
		return reportids;
	}
	
	public Integer getSignbeannum() {
		return signbeannum;
	}
	public Integer getSignday() {
		return signday;
	}

	public Integer getTotalnum() {
		return totalnum;
	}
	public String getUnlockreportids() {
		return unlockreportids;
	}
	public String getUserid() {
		return userid;
	}
	public void setAddnum(Integer addnum) {
		this.addnum = addnum;	
	}
	public void setBeannum(Integer beannum) {
		this.beannum = beannum;
	}
	public void setCansign(Boolean cansign) {
		this.cansign = cansign;
	}
	public void setCollinfoids(String collinfoids) {
		this.collinfoids = collinfoids;
	}
	public void setCollinfos(List<CollectInfoVo> collinfos) {
		this.collinfos = collinfos;
	}
	public void setCollreportids(String collreportids) {
		this.collreportids = collreportids;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setInfoid(Integer infoid) {
		this.infoid = infoid;
	}
	public void setInfoids(String infoids) {
		this.infoids = infoids;
	}
	public void setMotifids(String motifids) {
		this.motifids = motifids;
	}
	public void setMotifinfo(List<MotifInfoVo> motifinfo) {
		this.motifinfo = motifinfo;
	}
	public void setNewfreetime(Long newfreetime) {
		this.newfreetime = newfreetime;
	}
	public void setNewpaytime(Long newpaytime) {
		this.newpaytime = newpaytime;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setReportids(String reportids) {
		this.reportids = reportids;
	}
	public void setSignbeannum(Integer signbeannum) {
		this.signbeannum = signbeannum;
	}
	public void setSignday(Integer signday) {
		this.signday = signday;
	}
	public void setTotalnum(Integer totalnum) {
		this.totalnum = totalnum;
	}
	public void setUnlockreportids(String unlockreportids) {
		this.unlockreportids = unlockreportids;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
