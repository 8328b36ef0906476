/*
 * Plain data holder for one recommended motif row; all fields are public and set directly by
 * callers.
 */
package com.ralrazo.storm.bean;

public class AdvertBean {
	public String title;
	public int motifId;
	public String dateDescription;
	public double index;
	public int recNum;
	public double income;
	public int attenionNum;
	public String price;
}
