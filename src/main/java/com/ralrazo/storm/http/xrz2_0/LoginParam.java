/*
 * Holds the three values of a login request: a login type code, an openId and a userInfo string.
 */
package com.ralrazo.storm.http.xrz2_0;

public class LoginParam {
	//登录类型
	public int loginType;
	public String openId;
	public String userInfo;
	
	public LoginParam(){}


	public LoginParam(int loginType,String openId,String userInfo){
		this.loginType = loginType;
		this.openId = openId;
		this.userInfo = userInfo;
		
	}
}
