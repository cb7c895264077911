/*
 * Holds one record's values as plain mutable fields on top of DBBean, exposed through one getter
 * and setter per field with no checks or conversions. The two durations are longs and dbIsSync is
 * a boolean, so when unset they read as 0 and false rather than null. Every other field is a
 * String that starts as null.
 */
package com.iqiyi.video.download.database.pps.bean;

public class HisDBBean extends DBBean {
	/**
	 * Primitive long, so an unset total reads as 0. Nothing here ties it to dbPlayTimes, so a play
	 * time larger than the total is accepted.
	 */
	private long dbTotalTimes;// 总时长

	private long dbPlayTimes;// 播放时长

	private String dbDateTime;//记录时间

	private String dbImageUrl;// 封面图

	private String dbType;

	private String dbSubClassId; // 分类的标示符

	private String dbSubClassName; // 分类名称
	
	private String dbClassId; // 列表标示符
	
	private String dbClassName; // 列表名称
	
	/**
	 * Held as a String rather than a number, so callers must parse it and cope with null or
	 * non-numeric text.
	 */
	private String dbCount;// 专辑集数

	/**
	 * Also a String, and nothing checks that it holds a usable rate.
	 */
	private String dbRate;//起播的码率

	private String dbLang;//语言

	private String dbFollowId; // 关注标示ID
	
	private String dbSourceType; // 来源分类
	
	private String dbBpKey; // 书签
	
	private String dbDp; // 清晰度
	
	private String dbPlayUrl;
	
	private String dbStyle;
	
	private String dbNewId;
	
	private String dbAid;
	
	/**
	 * Defaults to false for a new object, so a record reads as not synced until setDbIsSync(true)
	 * is called.
	 */
	private boolean dbIsSync;

	public String getDbAid() {
		return dbAid;
	}

	public String getDbBpKey() {
		return dbBpKey;
	}

	public String getDbClassId() {
		return dbClassId;
	}

	public String getDbClassName() {
		return dbClassName;
	}

	public String getDbCount() {
		return dbCount;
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

	public String getDbLang() {
		return dbLang;
	}

	public String getDbNewId() {
		return dbNewId;
	}

	public long getDbPlayTimes() {
		return dbPlayTimes;
	}

	public String getDbPlayUrl() {
		return dbPlayUrl;
	}

	public String getDbRate() {
		return dbRate;
	}

	public String getDbSourceType() {
		return dbSourceType;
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

	/**
	 * The boolean getter uses the is-prefix, so the accessor is isDbIsSync, not getDbIsSync.
	 */
	public boolean isDbIsSync() {
		return dbIsSync;
	}

	public void setDbAid(String dbAid) {
		this.dbAid = dbAid;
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

	public void setDbCount(String dbCount) {
		this.dbCount = dbCount;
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

	public void setDbIsSync(boolean dbIsSync) {
		this.dbIsSync = dbIsSync;
	}

	public void setDbLang(String dbLang) {
		this.dbLang = dbLang;
	}

	public void setDbNewId(String dbNewId) {
		this.dbNewId = dbNewId;
	}

	/**
	 * Stores the value unchanged, so negatives or values above dbTotalTimes are not rejected.
	 */
	public void setDbPlayTimes(long dbPlayTimes) {
		this.dbPlayTimes = dbPlayTimes;
	}

	public void setDbPlayUrl(String dbPlayUrl) {
		this.dbPlayUrl = dbPlayUrl;
	}

	public void setDbRate(String dbRate) {
		this.dbRate = dbRate;
	}

	public void setDbSourceType(String dbSourceType) {
		this.dbSourceType = dbSourceType;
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

	public void setDbTotalTimes(long dbTotalTimes) {
		this.dbTotalTimes = dbTotalTimes;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
}
