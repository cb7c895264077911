/*
 * Adds one long count to DBBean, which reads as 0 until it is set.
 */
package com.iqiyi.video.download.database.pps.bean;

public class ListDBBean extends DBBean {
	private long dbNumber;// 总数

	public long getDbNumber() {
		return dbNumber;
	}

	public void setDbNumber(long dbNumber) {
		this.dbNumber = dbNumber;
	}

}
