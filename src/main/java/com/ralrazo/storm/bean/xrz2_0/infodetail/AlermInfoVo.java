package com.ralrazo.storm.bean.xrz2_0.infodetail;

import java.io.Serializable;
import java.util.Date;

/**
 * 资讯提醒信息：事件的开始与结束时间
 */
public class AlermInfoVo implements Serializable {

	private Date startTime;// 开始时间
	private Date endTime;// 结束时间

	public Date getEndTime() {
		return endTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

}
