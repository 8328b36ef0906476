package com.ralrazo.storm.bean.xrz2_0.search;

/**
 * 搜索历史：记录选中过的主题或股票（id与type对应MotifStockBean的id与type）
 */
public class MotifStockHistoryBean {
	private Long _id;
	private Integer id;
	private Integer type;

	public MotifStockHistoryBean() {
	}

	public MotifStockHistoryBean(Long _id, Integer id, Integer type) {
		this._id = _id;
		this.id = id;
		this.type = type;
	}

	public Long get_id() {
		return _id;
	}

	public Integer getId() {
		return id;
	}

	public Integer getType() {
		return type;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
