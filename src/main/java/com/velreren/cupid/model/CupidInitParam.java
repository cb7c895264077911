/*
 * Collects the client, device and path settings used to initialise the ad SDK as a mutable bean.
 * The full constructor sets fourteen values and fixes idfa and openudid to empty strings; the
 * no-argument constructor leaves every field at its Java default, 0 or null. imei, androidId and
 * macAddress are set by neither constructor and get values only through their setters.
 */
package com.velreren.cupid.model;

public class CupidInitParam {

	// 终端类型
	private int client;
	// 客户端大类型 1：TV 2：pad 3：Phone 4：Aphone 5：Aboxiqiyi
	private int clientType;
	// CUPID标识设备的UUID 注册的返回值，此值用于广告行为上报
	private String cupidUserId;
	// uaaUserId 登录后必填
	private String uaaUserId;
	// 数据库路径
	private String dbPath;
	// 客户端版本号
	private String appVersion;
	// 屏幕宽
	private int screenWidth;
	// 屏幕高
	private int screenHeight;
	// DPI设置屏幕分辨率（Dot per Inch，每英寸所打的点数）
	private int dpi;
	// Os版本号
	private String osVersion;
	// mobileKey
	private String mobileKey;
	// userAgent
	private String userAgent;
	// 可选，返回tv广告域名的后缀信息（tv端必需要，服务端使用）；
	private String tvDomainSuffix;
	// 可选，广告缓存路径（tv端必须要）；
	private String adCasterPath;
	// idfa私有字段
	private String idfa;
	// openudid私有字段
	private String openudid;
	// 设备信息
	// 设备imei
	private String imei;
	// 设备androidId
	private String androidId;
	// 设备macAddress
	private String macAddress;

	/**
	 * Leaves idfa and openudid null, unlike the full constructor which sets them to empty strings;
	 * no setter here changes either afterwards.
	 */
	public CupidInitParam() {
		super();
	}

	/**
	 * Nothing here enforces the field comments' conditions, such as uaaUserId after login or the
	 * TV-only domain suffix and cache path; values, nulls included, are stored as given.
	 */
	public CupidInitParam(int client, int clientType, String cupidUserId,
			String uaaUserId, String dbPath, String appVersion,
			int screenWidth, int screenHeight, int dpi, String osVersion,
			String mobileKey, String userAgent, String tvDomainSuffix,
			String adCasterPath) {
		super();
		this.client = client;
		this.clientType = clientType;
		this.cupidUserId = cupidUserId;
		this.uaaUserId = uaaUserId;
		this.dbPath = dbPath;
		this.appVersion = appVersion;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.dpi = dpi;
		this.osVersion = osVersion;
		this.mobileKey = mobileKey;
		this.userAgent = userAgent;
		this.tvDomainSuffix = tvDomainSuffix;
		this.adCasterPath = adCasterPath;
		this.idfa = "";
		this.openudid = "";
	}

	public int getClient() {
		return client;
	}

	public void setClient(int client) {
		this.client = client;
	}

	/**
	 * The field comment describes a 1 to 5 scheme, but any int is accepted and stored.
	 */
	public int getClientType() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public String getCupidUserId() {
		return cupidUserId;
	}

	public void setCupidUserId(String cupidUserId) {
		this.cupidUserId = cupidUserId;
	}

	public String getDbPath() {
		return dbPath;
	}

	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}

	public String getUaaUserId() {
		return uaaUserId;
	}

	public void setUaaUserId(String uaaUserId) {
		this.uaaUserId = uaaUserId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Width, height and dpi are plain ints with no check, so 0 or negative values pass through.
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public int getDpi() {
		return dpi;
	}

	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getMobileKey() {
		return mobileKey;
	}

	public void setMobileKey(String mobileKey) {
		this.mobileKey = mobileKey;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getTvDomainSuffix() {
		return tvDomainSuffix;
	}

	public void setTvDomainSuffix(String tvDomainSuffix) {
		this.tvDomainSuffix = tvDomainSuffix;
	}

	public String getAdCasterPath() {
		return adCasterPath;
	}

	public void setAdCasterPath(String adCasterPath) {
		this.adCasterPath = adCasterPath;
	}

	/**
	 * Returns null until setImei is called, since neither constructor sets the device fields.
	 */
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

}
