/*
 * Adds one String field to DBBean, which stays null until setDbImei is called.
 */
package com.iqiyi.video.download.database.pps.bean;

public class MarkDBBean extends DBBean{
	
	//收藏切换设备来源
	private String dbImei;

	/**
	 *Get and Set Method
	 * */	
	
	public void setDbImei(String dbImei) {
		this.dbImei = dbImei;
	}

	public String getDbImei() {
		return dbImei;
	}
}
