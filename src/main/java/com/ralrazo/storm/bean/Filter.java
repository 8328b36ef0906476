/*
 * Selectable filter option made of a title, an int res, and an isSelected flag that starts false.
 */
package com.ralrazo.storm.bean;

/**
 * 筛选条件 
 */
public class Filter {

	public String title;
	public int res;
	public boolean isSelected = false;
	
	public Filter(String title, int res) {
		this.title = title;
		this.res = res;
	}
}
