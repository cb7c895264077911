/*
 * Adds two String fields to DBBean, each with a plain setter and getter and each null until set.
 * The search time is stored as text and is not parsed.
 */
package com.iqiyi.video.download.database.pps.bean;

public class SearchDBBean extends DBBean{

	private String dbContent;//搜索内容
	
	private String dbDataTime;//搜索时间
	/**
	 *Get and Set Method
	 * */	
	
	public void setDbContent(String dbContent) {
		this.dbContent = dbContent;
	}

	public String getDbContent() {
		return dbContent;
	}
	
	public void setDbDataTime(String dbDataTime) {
		this.dbDataTime = dbDataTime;
	}

	public String getDbDataTime() {
		return dbDataTime;
	}
}
