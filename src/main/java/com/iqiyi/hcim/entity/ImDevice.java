package com.iqiyi.hcim.entity;

/**
 * The device a login is made from (sent as the auth request's QDevice): ids, model, platform
 * (the resource), name, os, and the push token and push device when known.
 */
public class ImDevice {

    private String deviceId;
    private String deviceIdV1;
    private String deviceModel;
    private String platform;
    private String deviceName;
    private String os;
    private String pushToken;
    private String pushDeviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public ImDevice setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getDeviceIdV1() {
        return deviceIdV1;
    }

    public ImDevice setDeviceIdV1(String deviceIdV1) {
        this.deviceIdV1 = deviceIdV1;
        return this;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public ImDevice setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public String getPlatform() {
        return platform;
    }

    public ImDevice setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public ImDevice setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public String getOs() {
        return os;
    }

    public ImDevice setOs(String os) {
        this.os = os;
        return this;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getPushDeviceId() {
        return pushDeviceId;
    }

    @Override
    public String toString() {
        return "ImDevice{deviceId=" + deviceId + ", platform=" + platform + ", deviceModel=" + deviceModel + ", os=" + os + "}";
    }
}
