package com.iqiyi.pushservice;

import android.content.Context;
import android.os.Build;

/**
 * What the app tells the push SDK about itself at init: its push app id, app version, package name,
 * platform id and sign key. Fields the app does not set read as empty (the OS version comes from
 * the device); with no device identifier KPush keeps the extra values it stored before.
 */
public class BasicPushParam {

    private int appId;
    private String appVer = "";
    private String packageName = "";
    private int platform;
    private String signKey = "";

    private BasicPushParam() {
    }

    public int getAppId() {
        return appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public int getPlatform() {
        return platform;
    }

    public String getOsPlatform() {
        return "android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public String getChannel() {
        return "";
    }

    public String getRegion() {
        return "";
    }

    public String getUa() {
        return "";
    }

    public String getDeviceIdentifier() {
        return "";
    }

    public String getDeviceIdv1() {
        return "";
    }

    /** For log lines: everything but the sign key. */
    public String logString() {
        return "BasicPushParam{appId=" + appId + ", appVer=" + appVer + ", packageName=" + packageName
                + ", platform=" + platform + "}";
    }

    public static class Builder {

        private final BasicPushParam param = new BasicPushParam();

        public Builder(Context context) {
            if (context != null) {
                param.packageName = context.getPackageName();
            }
        }

        public Builder setAppId(int appId) {
            param.appId = appId;
            return this;
        }

        public Builder setAppVer(String appVer) {
            param.appVer = appVer == null ? "" : appVer;
            return this;
        }

        public Builder setPackageName(String packageName) {
            param.packageName = packageName == null ? "" : packageName;
            return this;
        }

        public Builder setPlatform(int platform) {
            param.platform = platform;
            return this;
        }

        public Builder setSignKey(String signKey) {
            param.signKey = signKey == null ? "" : signKey;
            return this;
        }

        public BasicPushParam build() {
            return param;
        }
    }
}
