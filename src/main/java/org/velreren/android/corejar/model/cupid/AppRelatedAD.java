/*
 * Bean holding the details of one app recommendation: name, artwork and icon URLs, version, links,
 * type labels, identifiers, package name, MD5 and recommendation type. A slot id and a download
 * status travel with these details. Each value is set and read through a plain getter and setter
 * pair, and nothing is checked or derived from the stored values.
 */
package org.velreren.android.corejar.model.cupid;

public class AppRelatedAD {
	private String name;
	private String appImageUrl;
	private String iconUrl;
	private String version;
	private String shortLink;
	private String description;
	private String appType;
	private String gameType;
	private String qipuId;
	private String appleId;
	private String packageName;
	private String md5;
	private String recomType;
	/**
	 * Starts at -1, so an object whose slot was never set can be told apart from slot 0.
	 */
	private int slotId = -1;
	/**
	 * Left at 0 until set; no status values are defined here.
	 */
	private int downloadStatus;
	public String getAppImageUrl() {
		return appImageUrl;
	}
	public void setAppImageUrl(String appImageUrl) {
		this.appImageUrl = appImageUrl;
	}
	public String getAppleId() {
		return appleId;
	}
	public void setAppleId(String appleId) {
		this.appleId = appleId;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getGameType() {
		return gameType;
	}
	public void setGameType(String gameType) {
		this.gameType = gameType;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getQipuId() {
		return qipuId;
	}
	public void setQipuId(String qipuId) {
		this.qipuId = qipuId;
	}
	public String getShortLink() {
		return shortLink;
	}
	public void setShortLink(String shortLink) {
		this.shortLink = shortLink;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}	
	public int getSlotId() {
		return slotId;
	}
	public void setSlotId(int slotId) {
		this.slotId = slotId;
	}
	public String getRecomType() {
		return recomType;
	}
	public void setRecomType(String recomType) {
		this.recomType = recomType;
	}
	public int getDownloadStatus() {
		return downloadStatus;
	}
	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	
	
}
