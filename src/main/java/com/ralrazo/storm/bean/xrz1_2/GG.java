/*
 * Holds one record's id, title, content, code, price and precent, all set by the constructor;
 * priceTag stays null until assigned.
 */
package com.ralrazo.storm.bean.xrz1_2;

public class GG {

	public int id;
	public String content;
	public String title;
	public String code;
	public String price;
	public String precent;
	public String priceTag;

	public GG(int id_, String content_, String title_, String code_,
			String price_, String precent_) {
		this.content = content_;
		this.title = title_;
		this.code = code_;
		this.price = price_;
		this.precent = precent_;
		this.id = id_;
	}

}
