/*
 * Holds a set of device and app descriptors as strings, each read from a static ApmConfig getter
 * when an instance is built. Subclasses inherit these values, so each object built on AppInfo
 * carries the ApmConfig values from the moment it was constructed. Eleven fields can be
 * overwritten through setters; the other eight are fixed once construction is done.
 */
package app.stats2;

import apm.config.ApmConfig;

public class AppInfo {
    /**
     * These initializers run in textual order once per instance, before any subclass field or
     * constructor body runs. The field names do not match the ApmConfig getters they call, so find
     * a value's source on its own line, not by its name.
     */
    private String deviceId = ApmConfig.getAppVersion();
    private String platformName = ApmConfig.getSdkVersion();
    private String sessionId = ApmConfig.getUserId();
    private String buildNumber = ApmConfig.getSessionId();
    private String osVersion = ApmConfig.getCarrier();
    private String packageName = ApmConfig.getPageId();
    private String appKey = ApmConfig.getAppVersionName();
    private String modelName = ApmConfig.getChannel();
    private String manufacturer = ApmConfig.getOsVersion();
    private String userAgent = ApmConfig.getDeviceBrand();
    private String region = ApmConfig.getDeviceModel();
    private String clientType = ApmConfig.getInvalidValue();
    private String language = ApmConfig.getProcessName();
    private String timezone = ApmConfig.getSystemLanguage();
    private String carrier = ApmConfig.getUiStartType();
    private String networkType = ApmConfig.getUiEndType();
    private String screenSize = ApmConfig.getMealGroup();
    private String cpuAbi = ApmConfig.getFsStartAction();
    private String memoryInfo = ApmConfig.getAppMode();

    public String getClientType() {
        return clientType;
    }

    public String getMemoryInfo() {
        return memoryInfo;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModelName() {
        return modelName;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Setters change only this object's copy. Nothing here writes back to ApmConfig, and each new
     * instance reads ApmConfig afresh.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * deviceId, language, cpuAbi, timezone, screenSize, carrier, networkType and memoryInfo have
     * getters only, so they keep the value read at construction.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getLanguage() {
        return language;
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getRegion() {
        return region;
    }

    public String getScreenSize() {
        return screenSize;
    }
}
