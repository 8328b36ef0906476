/*
 * Public-field holder with no methods; every field keeps its Java default until assigned.
 */
package com.ralrazo.storm.bean.xrz1_2;

public class AdvertBean {
	
	public int motifId;
	public String title;
	//预期收益
	public double income;
	public String price;
	public int attenionNum;
	public int recNum;
	public String dateDescription;
	public double index;
	
	
	
}
