/*
 * Holds four public fields, set through the only constructor and then read or changed directly,
 * with no methods.
 */
package com.ralrazo.storm.bean.xrz2_0;

public class TransactionBean {
	public String name ;//平台名称
	public String downloadUrl;//下载地址
	public String packageName; //包名
	public boolean isShowRec = false;//是否显示推荐

	public TransactionBean(String name, String downloadUrl, String packageName, boolean isShowRec) {
		this.name = name;
		this.downloadUrl = downloadUrl;
		this.packageName = packageName;
		this.isShowRec = isShowRec;
	}
}
