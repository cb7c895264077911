/*
 * Adds one int counter to DBBean, which reads as 0 until it is set.
 */
package com.iqiyi.video.download.database.pps.bean;

public class HomeDBBean extends DBBean{
	
	private int dbClickSize;

	public int getDbClickSize() {
		return dbClickSize;
	}

	public void setDbClickSize(int dbClickSize) {
		this.dbClickSize = dbClickSize;
	}

}
