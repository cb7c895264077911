/*
 * Base record that captures device, app, user and network context from QyApm's static getters. All
 * ten fields are filled by initializers when any subclass instance is built, which is before the
 * subclass constructor body runs. The values are therefore a snapshot taken at object creation.
 * Setters can overwrite any field afterwards.
 */
package com.velreren.qyapm.agent.android.model;

import com.velreren.qyapm.agent.android.QyApm;

public class BaseModel {

    /**
     * Read once at construction; later changes in QyApm don't show up in an existing model.
     */
    private String platform = QyApm.getPlatform();

    /**
     * deviceId comes from getQiyiId.
     */
    private String deviceId = QyApm.getQiyiId();

    /**
     * Keeps whatever getLoginUserId returned when the model was created.
     */
    private String userId = QyApm.getLoginUserId();

    private String channelId = QyApm.getChannel();

    private String appVersion = QyApm.getAppVersion();

    private String patchVersion = QyApm.getPatchVersion();

    private String osVersion = QyApm.getOsVersion();

    private String deviceBrand = QyApm.getBrand();

    /**
     * deviceName is taken from getUaModel.
     */
    private String deviceName = QyApm.getUaModel();

    /**
     * The network type is recorded at creation, so it reflects the connection at that moment.
     */
    private String netWork = QyApm.getNetWorkType();

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNetWork() {
        return netWork;
    }

    public void setNetWork(String netWork) {
        this.netWork = netWork;
    }
}
