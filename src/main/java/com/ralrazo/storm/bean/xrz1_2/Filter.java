/*
 * Pairs a title with an int res; isSelected starts false and nothing here changes it.
 */
package com.ralrazo.storm.bean.xrz1_2;

public class Filter {

	public String title;
	public boolean isSelected = false;
	public int res;

	public Filter(String title_, int res_) {
		title = title_;
		res = res_;
	}
}
