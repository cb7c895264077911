/*
 * Holds values for one local file entry on top of DBBean as plain fields with getters and setters.
 * The strings start as null, the longs at 0 and dbShouldDelete at false.
 */
package com.iqiyi.video.download.database.pps.bean;

public class LocalDBBean extends DBBean {
	
	/**
	 * dbPathName, dbPath and dbFullName are each set separately, and nothing here keeps them
	 * consistent with one another.
	 */
	private String dbPathName;// 文件路径

	private String dbPath;// 路径

	private String dbFullName;// 文件名称

	private long dbSize;// 文件大小

	private long dbTotalTime;// 影片总时长

	private long dbPlayTime;// 播放时长
	
	/**
	 * Only a flag; this class takes no action based on it.
	 */
	private boolean dbShouldDelete;

	public String getDbFullName() {
		return dbFullName;
	}

	public String getDbPath() {
		return dbPath;
	}

	public String getDbPathName() {
		return dbPathName;
	}

	public long getDbPlayTime() {
		return dbPlayTime;
	}

	public long getDbSize() {
		return dbSize;
	}

	public long getDbTotalTime() {
		return dbTotalTime;
	}

	public boolean isDbShouldDelete() {
		return dbShouldDelete;
	}

	public void setDbFullName(String dbFullName) {
		this.dbFullName = dbFullName;
	}

	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}

	public void setDbPathName(String dbPathName) {
		this.dbPathName = dbPathName;
	}

	public void setDbPlayTime(long dbPlayTime) {
		this.dbPlayTime = dbPlayTime;
	}

	public void setDbShouldDelete(boolean dbShouldDelete) {
		this.dbShouldDelete = dbShouldDelete;
	}

	public void setDbSize(long dbSize) {
		this.dbSize = dbSize;
	}

	public void setDbTotalTime(long dbTotalTime) {
		this.dbTotalTime = dbTotalTime;
	}
}
