/*
 * Mutable data holder with a Long _id, Integer id and pid, four strings (name, namepinyin, namepy,
 * code), an Integer type and an Integer isLast. It has no logic: constructors fill chosen fields
 * and accessors read or replace one field each, so any field not set stays null.
 */
package com.ralrazo.storm.bean.xrz2_0.search;

public class MotifStockBean {
	/**
	 * _id is a Long kept apart from the Integer id, and each has its own accessor pair.
	 */
	private Long _id;
	private Integer id;
	private Integer pid;
	private String name;
	private String namepinyin;
	private String namepy;
	private String code;
	private Integer type;
	private Integer isLast;
	public MotifStockBean() {
	}
	/**
	 * Leaves isLast null; use the longer constructor or setIsLast to fill it.
	 */
	public MotifStockBean(Long _id, Integer id, Integer pid, String name,
			String namepinyin, String namepy, String code, Integer type) {
		super();
		this._id = _id;
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.namepinyin = namepinyin;
		this.namepy = namepy;
		this.code = code;
		this.type = type;
	}
	/**
	 * The last argument, named lastId, is stored in isLast.
	 */
	public MotifStockBean(Long _id, Integer id, Integer pid, String name,
			String namepinyin, String namepy, String code, Integer type,
			Integer lastId) {
		super();
		this._id = _id;
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.namepinyin = namepinyin;
		this.namepy = namepy;
		this.code = code;
		this.type = type;
		this.isLast = lastId;
	}
	/**
	 * Sets only _id; every other field stays null until a setter fills it.
	 */
	public MotifStockBean(Long key) {
		this._id = key;
	}
	public Long get_id() {
		return _id;
	}
	public String getCode() {
		return code;
	}
	public Integer getId() {
		return id;
	}
	public Integer getIsLast() {
		return isLast;
	}
	public String getName() {
		return name;
	}
	public String getNamepinyin() {
		return namepinyin;
	}
	public String getNamepy() {
		return namepy;
	}
	public Integer getPid() {
		return pid;
	}
	public Integer getType() {
		return type;
	}
	public void set_id(Long _id) {
		this._id = _id;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setIsLast(Integer isLast) {
		this.isLast = isLast;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNamepinyin(String namepinyin) {
		this.namepinyin = namepinyin;
	}
	public void setNamepy(String namepy) {
		this.namepy = namepy;
	}
	public void setPid(Integer pid) {
		this.pid = pid;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	
	
	
}
