/*
 * Counts, per motif, how many announcement pushes and viewpoint pushes exist, and converts itself
 * to and from a comma-separated text form. toString writes motifId, infoCount and vpCount, and the
 * String constructor reads them back in that order. id and pushTime are not part of that text and
 * are lost in a round trip.
 */
package com.ralrazo.storm.bean.xrz2_0.push;

import java.util.Date;

public class MotifMsgBean {
	private Long id;
	private int motifId; // 主题id
	private int infoCount; // 主题下有多少条个股公告的推送
	private int vpCount; // 主题下有多少条产品观点的推送
	private Date pushTime; // 推送产生的时间

	public MotifMsgBean() {
		super();
	}
	
	public MotifMsgBean(int motifId, int infoCount, int vpCount) {
		super();
		this.motifId = motifId;
		this.infoCount = infoCount;
		this.vpCount = vpCount;
	}

	public MotifMsgBean(Long id, int motifId, int infoCount, int vpCount,
			Date pushTime) {
		super();
		this.id = id;
		this.motifId = motifId;
		this.infoCount = infoCount;
		this.vpCount = vpCount;
		this.pushTime = pushTime;
	}
	
	// 解析 toString() 生成的 "motifId,infoCount,vpCount" 格式
	public MotifMsgBean(String formatedMsg) {
		// For example "12,3,0" gives motifId 12, infoCount 3 and vpCount 0. A shorter input such
		// as "12,3" leaves vpCount at 0, parts past the third are ignored, and an empty or
		// non-numeric part throws NumberFormatException.
		String msgs[] = formatedMsg.split(",");
		for (int i = 0; i < msgs.length; i++) {
			if (i == 0) {
				this.motifId = Integer.valueOf(msgs[0]);
			}else if(i == 1){
				this.infoCount = Integer.valueOf(msgs[1]);
			}else if(i == 2){
				this.vpCount = Integer.valueOf(msgs[2]);
			}
		}
	}

	public Long getId() {
		return id;
	}

	public int getInfoCount() {
		return infoCount;
	}

	public int getMotifId() {
		return motifId;
	}

	public Date getPushTime() {
		return pushTime;
	}

	public int getVpCount() {
		return vpCount;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInfoCount(int infoCount) {
		this.infoCount = infoCount;
	}

	public void setMotifId(int motifId) {
		this.motifId = motifId;
	}

	public void setPushTime(Date pushTime) {
		this.pushTime = pushTime;
	}

	public void setVpCount(int vpCount) {
		this.vpCount = vpCount;
	}

	@Override
	public String toString() {
		return String.format("%s,%s,%s", this.motifId, this.infoCount,
				this.vpCount);
	}

}
