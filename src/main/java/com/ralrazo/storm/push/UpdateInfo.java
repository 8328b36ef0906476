/*
 * Mutable holder for the three update counts carried by a push: the user's own updates,
 * mood-related updates and report-related updates.
 */
package com.ralrazo.storm.push;

/**
 * 
 * 消息推送中的更新计数
 * 
 * 自己的更新数  
 * 所有以'心情'相关的更新数
 * 所有以报告相关的更新数
 *
 */
public class UpdateInfo {

	/**  自身的更新数  */
	private int	personalUpdateNum;
    
    /**  包含'心情'的更新数  */
	private int  allUpdateInfoNum;
	
	/**  包含'报告'的更新数   */
	private int  allUpdateReportNum;
	
	/**
	 * The no-argument form leaves all three counts at 0.
	 */
	public UpdateInfo() {};
	public UpdateInfo(int personalUpdateNum,int allUpdateInfoNum,int allUpdateReportNum) {
		this.personalUpdateNum = personalUpdateNum;
		this.allUpdateInfoNum = allUpdateInfoNum;
		this.allUpdateReportNum = allUpdateReportNum;
	}
	public int getAllUpdateInfoNum() {
		return allUpdateInfoNum;
	}
	public int getAllUpdateReportNum() {
		return allUpdateReportNum;
	}
	public int getPersonalUpdateNum() {
		return personalUpdateNum;
	}
	public void setAllUpdateInfoNum(int allUpdateInfoNum) {
		this.allUpdateInfoNum = allUpdateInfoNum;
	}
	public void setAllUpdateReportNum(int allUpdateReportNum) {
		this.allUpdateReportNum = allUpdateReportNum;
	}
	public void setPersonalUpdateNum(int personalUpdateNum) {
		this.personalUpdateNum = personalUpdateNum;
	}
	
	
	@Override
	public String toString() {
		 // The counts print in a different order from the constructor's. For example, new
		 // UpdateInfo(1, 2, 3) prints
		 // "allUpdateInfoNum:2,personalUpdateNum:1,allUpdateReportNum:3".
		 return String.format("allUpdateInfoNum:%s,personalUpdateNum:%s,allUpdateReportNum:%s", allUpdateInfoNum,personalUpdateNum,allUpdateReportNum);
	}
}
