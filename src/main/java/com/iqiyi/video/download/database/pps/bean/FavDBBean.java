/*
 * Holds one record's values as plain mutable fields on top of DBBean, with a getter and setter
 * pair per field and no validation, copying or derived logic. Every field starts as null except
 * dbTotalTimes, which starts at 0, so readers must handle unset values themselves.
 */
package com.iqiyi.video.download.database.pps.bean;

public class FavDBBean extends DBBean {
	/**
	 * Kept as a String and never parsed, so its format is whatever the caller stores.
	 */
	private String dbDateTime; // 添加时间
	
	private String dbBpKey; // 书签关键字
	
	private String dbFollowId;
	
	private String dbType;
	
	private String dbStyle;
	
	private String dbClassId; // 列表的标示符
	
	private String dbClassName; // 列表的名称
	
	private String dbSubClassId; // 分类的标示符
	
	private String dbSubClassName; // 分类名称
	
	private String dbImageUrl; // 图片地址
	
	private String dbDp;
	
	private String dbVote;

	/**
	 * The only numeric field here. As a primitive long it cannot be null, so an unset value reads
	 * as 0 and cannot be told apart from a stored zero.
	 */
	private long dbTotalTimes;//总时长

	public String getDbBpKey() {
		return dbBpKey;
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

	public String getDbDp() {
		return dbDp;
	}

	public String getDbFollowId() {
		return dbFollowId;
	}

	public String getDbImageUrl() {
		return dbImageUrl;
	}

	public String getDbStyle() {
		return dbStyle;
	}

	public String getDbSubClassId() {
		return dbSubClassId;
	}

	public String getDbSubClassName() {
		return dbSubClassName;
	}

	public long getDbTotalTimes() {
		return dbTotalTimes;
	}

	public String getDbType() {
		return dbType;
	}

	public String getDbVote() {
		return dbVote;
	}

	public void setDbBpKey(String dbBpKey) {
		this.dbBpKey = dbBpKey;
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

	public void setDbDp(String dbDp) {
		this.dbDp = dbDp;
	}

	public void setDbFollowId(String dbFollowId) {
		this.dbFollowId = dbFollowId;
	}

	public void setDbImageUrl(String dbImageUrl) {
		this.dbImageUrl = dbImageUrl;
	}

	public void setDbStyle(String dbStyle) {
		this.dbStyle = dbStyle;
	}

	public void setDbSubClassId(String dbSubClassId) {
		this.dbSubClassId = dbSubClassId;
	}

	public void setDbSubClassName(String dbSubClassName) {
		this.dbSubClassName = dbSubClassName;
	}

	/**
	 * Stores the value as given, including negatives, because no range check is made.
	 */
	public void setDbTotalTimes(long dbTotalTimes) {
		this.dbTotalTimes = dbTotalTimes;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public void setDbVote(String dbVote) {
		this.dbVote = dbVote;
	}
}
