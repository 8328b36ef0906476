package com.ralrazo.storm.bean.xrz2_0;

import java.io.Serializable;

/**
 * 服务器返回数据的基类：code 为 0 表示成功
 */
public class BaseVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer code;
	private Boolean successed;

	public BaseVo() {
	}

	public BaseVo(Boolean successed) {
		this.successed = successed;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}
}
