/*
 * Holds values for one local playback record on top of DBBean. Every field is a String with a
 * plain getter and setter and no parsing. The constructor is the only place that sets a default:
 * dbLocalRecode becomes "1", while all other fields stay null.
 */
package com.iqiyi.video.download.database.pps.bean;

public class LocalPlayDBBean extends DBBean {

	private String dbClassId;

	private String dbClassName;

	private String dbSubClassId;

	private String dbSubClassName;

	private String dbDateTime;

	private String dbFileName;

	private String dbFileType;
	
	private String dbPlayer;
	
	/**
	 * Durations are kept as Strings, unlike the long durations in the other beans, so any
	 * arithmetic needs a null check and parsing first.
	 */
	private String dbTotalDuration;
	
	private String dbPlayDuration;
	
	/**
	 * Free text with no format enforced here, and null when no value was set.
	 */
	private String dbError;
	
	private String dbRecordtime;
	
	private String dbLocalRecode;

	/**
	 * Every new instance starts with dbLocalRecode set to "1", so a caller that never calls
	 * setDbLocalRecode still stores that value.
	 */
	public LocalPlayDBBean() {
		dbLocalRecode = "1";
	}
	
	public String getDbClassId() {
		return dbClassId;
	}

	public String getDbClassName() {
		return dbClassName;
	}

	public String getDbDateTime() {
		return dbDateTime;
	}

	public String getDbError() {
		return dbError;
	}

	public String getDbFileName() {
		return dbFileName;
	}

	public String getDbFileType() {
		return dbFileType;
	}

	public String getDbLocalRecode() {
		return dbLocalRecode;
	}

	public String getDbPlayDuration() {
		return dbPlayDuration;
	}

	public String getDbPlayer() {
		return dbPlayer;
	}

	public String getDbRecordtime() {
		return dbRecordtime;
	}

	public String getDbSubClassId() {
		return dbSubClassId;
	}

	public String getDbSubClassName() {
		return dbSubClassName;
	}

	public String getDbTotalDuration() {
		return dbTotalDuration;
	}

	public void setDbClassId(String dbClassId) {
		this.dbClassId = dbClassId;
	}

	public void setDbClassName(String dbClassName) {
		this.dbClassName = dbClassName;
	}

	public void setDbDateTime(String dbDateTime) {
		this.dbDateTime = dbDateTime;
	}

	public void setDbError(String dbError) {
		this.dbError = dbError;
	}

	public void setDbFileName(String dbFileName) {
		this.dbFileName = dbFileName;
	}

	public void setDbFileType(String dbFileType) {
		this.dbFileType = dbFileType;
	}

	/**
	 * Overwrites the constructor default, and passing null clears it.
	 */
	public void setDbLocalRecode(String dbLocalRecode) {
		this.dbLocalRecode = dbLocalRecode;
	}

	public void setDbPlayDuration(String dbPlayDuration) {
		this.dbPlayDuration = dbPlayDuration;
	}

	public void setDbPlayer(String dbPlayer) {
		this.dbPlayer = dbPlayer;
	}

	public void setDbRecordtime(String dbRecordtime) {
		this.dbRecordtime = dbRecordtime;
	}

	public void setDbSubClassId(String dbSubClassId) {
		this.dbSubClassId = dbSubClassId;
	}

	public void setDbSubClassName(String dbSubClassName) {
		this.dbSubClassName = dbSubClassName;
	}

	public void setDbTotalDuration(String dbTotalDuration) {
		this.dbTotalDuration = dbTotalDuration;
	}
}
