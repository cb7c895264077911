/*
 * Holds the device, app and user settings handed to the ad library at start-up, as a plain mutable
 * bean. Values arrive either through the fourteen-argument constructor, which also fills defaults
 * for idfa, openudid, appId and commonParam, or through the no-argument constructor followed by
 * setters. Getters read them back with no checks or conversion.
 */
package com.norvabex.cupid.model;

import com.norvabex.cupid.constant.CupidAppId;

public class CupidInitParam {
    private int client;
    private int clientType;
    private String cupidUserId;
    private String uaaUserId;
    private String dbPath;
    private String appVersion;
    private int screenWidth;
    private int screenHeight;
    private int dpi;
    private String androidId;
    private String osVersion;
    private String mobileKey;
    private String idfa;
    private String openudid;
    private String userAgent;
    private String tvDomainSuffix;
    private String adCasterPath;
    private String imei;
    private String macAddress;
    /**
     * Gets CupidAppId.APP_ID_UNKNOWN's value as its default only through the full constructor;
     * setAppId replaces it.
     */
    private int appId;
    private String commonParam;


    /**
     * Leaves androidId, imei and macAddress null; callers set them through their setters
     * afterwards when needed.
     */
    public CupidInitParam(int client, int clientType, String cupidUserId, String uaaUserId,
                          String dbPath, String appVersion, int screenWidth, int screenHeight, int dpi,
                          String osVersion, String mobileKey, String userAgent,
                          String tvDomainSuffix, String adCasterPath) {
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
        // idfa and openudid have no setter, so this constructor is the only place that gives them
        // a value.
        this.idfa = "";
        this.openudid = "";
        this.appId = CupidAppId.APP_ID_UNKNOWN.value();
        this.commonParam = "";
    }

    /**
     * Applies none of the full constructor's defaults: every String field stays null and every int
     * field, appId included, stays 0 until a setter runs.
     */
    public CupidInitParam() {
    }


    public String getAdCasterPath() {
        return adCasterPath;
    }

    public String getAndroidId() {
        return androidId;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getClient() {
        return client;
    }

    public int getClientType() {
        return clientType;
    }

    public String getCupidUserId() {
        return cupidUserId;
    }

    public String getDbPath() {
        return dbPath;
    }

    public int getDpi() {
        return dpi;
    }

    public String getImei() {
        return imei;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getMobileKey() {
        return mobileKey;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getTvDomainSuffix() {
        return tvDomainSuffix;
    }

    public String getUaaUserId() {
        return uaaUserId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setAdCasterPath(String adCasterPath) {
        this.adCasterPath = adCasterPath;
    }

    /**
     * Accepts the flag and keeps nothing from it, so calling it changes no state of this object.
     */
    @Deprecated
    public void setAdn(boolean useADNSDK) {
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    /**
     * Replaces the empty-string default that the full constructor sets.
     */
    public void setCommonParam(String commonParam) {
        this.commonParam = commonParam;
    }

    public void setCupidUserId(String cupidUserId) {
        this.cupidUserId = cupidUserId;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMobileKey(String mobileKey) {
        this.mobileKey = mobileKey;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setTvDomainSuffix(String tvDomainSuffix) {
        this.tvDomainSuffix = tvDomainSuffix;
    }

    public void setUaaUserId(String uaaUserId) {
        this.uaaUserId = uaaUserId;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
