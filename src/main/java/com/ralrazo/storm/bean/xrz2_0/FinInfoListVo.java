/*
 * Groups a curstatus string, a curdate string, one FinMoreInfoVo and a list of MotifPriceVo into a
 * single object. Nothing is derived, and each getter returns the reference last set, or null.
 */
package com.ralrazo.storm.bean.xrz2_0;

import java.io.Serializable;
import java.util.List;

/**
 * 金融主题对象(返回)——前端VO
 */
public class FinInfoListVo extends BaseVo implements Serializable {
	/**
	 * Fixed so the serialized form keeps the same version id when fields are later added or
	 * reordered.
	 */
	private static final long serialVersionUID = 1L;
	private String curstatus;
	private List<MotifPriceVo> relateinfo;
	private FinMoreInfoVo info;
	private String curdate;
	
	public String getCurdate() {
		return curdate;
	}
	
	public String getCurstatus() {
		return curstatus;
	}
	
	public FinMoreInfoVo getInfo() {
		return info;
	}
	
	public List<MotifPriceVo> getRelateinfo() {
		return relateinfo;
	}
	
	public void setCurdate(String curdate) {
		this.curdate = curdate;
	}
	
	public void setCurstatus(String curstatus) {
		this.curstatus = curstatus;
	}
	
	public void setInfo(FinMoreInfoVo info) {
		this.info = info;
	}
	
	public void setRelateinfo(List<MotifPriceVo> relateinfo) {
		this.relateinfo = relateinfo;
	}
}
