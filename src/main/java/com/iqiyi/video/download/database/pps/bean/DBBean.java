package com.iqiyi.video.download.database.pps.bean;

/**
 * Base of the PPS database beans: every record has an id and a name (a movie id and title, a
 * quick id, a home entry ...); the subclasses add their own columns.
 */
public class DBBean {
	private String dbId;

	private String dbName;

	public String getDbId() {
		return dbId;
	}

	public void setDbId(String dbId) {
		this.dbId = dbId;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
}
