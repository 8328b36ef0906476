/*
 * Holds one info item's text, timing labels, favourite setting and alarm setting. Several
 * constructors each fill a different subset of fields and leave the rest null, or 0 for showAlarm.
 * Only the five-argument constructor creates the nested AlermInfoVo, from a start and an end time.
 */
package com.ralrazo.storm.bean.xrz2_0.infodetail;

import java.io.Serializable;
import java.util.Date;

public class InfoVo implements Serializable{
	private Integer id;// 资讯id

	private String title;// 标题

	private Integer type; //资讯类型
	
	private String pubtime;// 时间值

	private String timedesc;// 时间源

	private String brifcontent;// 正文(简)

	private String content;// 正文

	/**
	 * Primitive, so it reads 0 when no constructor sets it; every constructor takes an Integer
	 * here and unboxes it, so passing null throws NullPointerException.
	 */
	private int showAlarm;// 是否显示提醒功能
	/**
	 * Null unless built by the five-argument constructor or set with setAlermInfo.
	 */
	private AlermInfoVo alermInfo;//提醒信息
	private Integer favournum;

	private Integer canfavour;// 是否能收藏

	public InfoVo() {
		super();
	}
	  /**
	   * Takes title before brifcontent and canfavour before favournum; type, pubtime and timedesc
	   * stay null.
	   */
	  public InfoVo(Integer id, String title, String brifcontent,
			String content, Integer showAlarm, Integer canfavour,
			Integer favournum) {
		super();
		this.id = id;
		this.title = title;
		this.brifcontent = brifcontent;
		this.content = content;
		this.showAlarm = showAlarm;
		this.canfavour = canfavour;
		this.favournum = favournum;
	}

	public InfoVo(Integer id, String content, Integer showAlarm) {
		super();
		this.id = id;
		this.content = content;
		this.showAlarm = showAlarm;
	}

	/**
	 * Wraps the two dates in a fresh AlermInfoVo, so getAlermInfo returns non-null on this path;
	 * title and the other text fields stay null.
	 */
	public InfoVo(Integer id, String content, Integer showAlarm,
			Date startTime, Date endTime) {
		super();
		this.id = id;
		this.content = content;
		this.showAlarm = showAlarm;
		AlermInfoVo alermVo =new AlermInfoVo();
		alermVo.setStartTime(startTime);
		alermVo.setEndTime(endTime);
		this.alermInfo=alermVo;
	}
	/**
	 * Argument order is type, pubtime, title, unlike the seven-argument constructor, and both
	 * pubtime and title are Strings, so mixing them up compiles and silently swaps the values;
	 * canfavour stays null here.
	 */
	public InfoVo(Integer id, Integer type, String pubtime, String title,
			             String timedesc, String brifcontent,String content,
			                              Integer showAlarm,Integer favournum) {
		super();
		this.id = id;
		this.title = title;
		this.type = type;
		this.pubtime = pubtime;
		this.timedesc = timedesc;
		this.brifcontent = brifcontent;
		this.content = content;
		this.showAlarm = showAlarm;
		this.favournum = favournum;
		
	}

	/**
	 * Same order as the nine-argument form, with canfavour inserted just before favournum.
	 */
	public InfoVo(Integer id, Integer type, String pubtime, String title,
             String timedesc, String brifcontent,String content,
                              Integer showAlarm, Integer canfavour,Integer favournum) {
		super();
		this.id = id;
		this.title = title;
		this.type = type;
		this.pubtime = pubtime;
		this.timedesc = timedesc;
		this.brifcontent = brifcontent;
		this.content = content;
		this.showAlarm = showAlarm;
		this.canfavour = canfavour;
		this.favournum = favournum;
	}
	
	public AlermInfoVo getAlermInfo() {
		return alermInfo;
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

	public String getPubtime() {
		return pubtime;
	}

	public int getShowAlarm() {
		return showAlarm;
	}

	public String getTimedesc() {
		return timedesc;
	}

	public String getTitle() {
		return title;
	}

	public Integer getType() {
		return type;
	}

	public void setAlermInfo(AlermInfoVo alermInfo) {
		this.alermInfo = alermInfo;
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

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public void setShowAlarm(int showAlarm) {
		this.showAlarm = showAlarm;
	}

	public void setTimedesc(String timedesc) {
		this.timedesc = timedesc;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
