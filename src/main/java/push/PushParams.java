/*
 * Holds the device, app and vendor-channel settings that push registration reads, as plain private
 * fields with setters and getters and no validation. PushTaskManager.buildRegisterUrl reads a
 * shared instance from PushConfig.getChannelConfig(), copies many of these values into the query
 * and signature of the device-token upload, and writes quid back through setQuid. Not every field
 * has both accessors: some are only written, some only read, and toString prints them all. Nothing
 * here synchronizes, so any locking is up to the caller.
 */
package push;

import callback2.StringArrayCallback;

public class PushParams {

    private int appId;
    private int platform;
    private String key;
    private String deviceId;
    private int clientId;
    private String quid;
    private String appVersion;
    private String osVersion;
    private String osLanguage;
    private String userAgent;
    private String uid;
    private int regionSwitch;
    private int msgSwitch;
    /**
     * Defaults to -1 rather than 0, so a value never set stays distinguishable from an explicit
     * zero. It reaches the upload as pp_msg_sw through StringUtils.toStringOrDefault.
     */
    private int ppMsgSwitch = -1;
    /**
     * The three host fields start as empty strings rather than null, so toString prints them as ''
     * when they were never set.
     */
    private String connectorHost = "";
    private String apiHost = "";
    private String historyHost = "";
    private String xiaomiAppId;
    private String xiaomiAppKey;
    private String huaweiKey;
    private String huaweiSecret;

    private String oppoAppId;
    private String oppoAppKey;
    private String oppoAppSecret;

    private String vivoAppId;
    private String vivoAppKey;
    private String vivoAppSecret;

    private String business;
    private String tokenSignKey;
    /**
     * Both channel flags default to false; isStartPecChannel reads the second one, and toString
     * prints both.
     */
    private boolean pushDefaultQiyiChannel = false;
    private boolean startPecChannel = false;
    private String huaweiId;
    // 小米自定义弹窗回调
    private StringArrayCallback iXiaomiPermissionCallback;
    /**
     * Defaults to false and is read through isCustomXiaomiPermission.
     */
    private boolean customXiaomiPermission = false;

    /**
     * Exposed through getCloseRecSwitch, which buildRegisterUrl sends as close_rec_sw; being an
     * int, an unset value reads as 0.
     */
    private int closeRecSw;

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public void setOppoAppSecret(String oppoAppSecret) {
        this.oppoAppSecret = oppoAppSecret;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setXiaomiAppId(String xiaomiAppId) {
        this.xiaomiAppId = xiaomiAppId;
    }

    public void setXiaomiAppKey(String xiaomiAppKey) {
        this.xiaomiAppKey = xiaomiAppKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHuaweiId(String huaweiId) {
        this.huaweiId = huaweiId;
    }

    /**
     * Sent as msg_sw in the registration query, and therefore also part of the signed input.
     */
    public void setMsgSwitch(int msgSwitch) {
        this.msgSwitch = msgSwitch;
    }

    public void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Also called by buildRegisterUrl to store a quid decoded from the token when the push app is
     * "1". Later registrations for other push apps fall back to this stored value.
     */
    public void setQuid(String quid) {
        this.quid = quid;
    }

    public void setRegionSwitch(int regionSwitch) {
        this.regionSwitch = regionSwitch;
    }

    /**
     * signParams appends this value after all key=value| pairs before hashing; it is never added
     * as a query parameter itself.
     */
    public void setTokenSignKey(String tokenSignKey) {
        this.tokenSignKey = tokenSignKey;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getHuaweiKey() {
        return huaweiKey;
    }

    public String getHuaweiSecret() {
        return huaweiSecret;
    }

    /**
     * Sent as app_id in the upload query.
     */
    public int getAppId() {
        return appId;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getOppoAppSecret() {
        return oppoAppSecret;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getXiaomiAppId() {
        return xiaomiAppId;
    }

    public String getXiaomiAppKey() {
        return xiaomiAppKey;
    }

    public int getClientId() {
        return clientId;
    }

    public int getCloseRecSwitch() {
        return closeRecSw;
    }


    public boolean isCustomXiaomiPermission() {
        return customXiaomiPermission;
    }

    /**
     * Sent under the query name qyid, not device_id.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getHuaweiId() {
        return huaweiId;
    }


    /**
     * Returns the field named key, which buildRegisterUrl sends as key with an empty-string
     * default.
     */
    public String getPushKey() {
        return key;
    }


    public int getMsgSwitch() {
        return msgSwitch;
    }

    public String getOsLanguage() {
        return osLanguage;
    }


    public int getPlatform() {
        return platform;
    }

    /**
     * Sent through StringUtils.toStringOrDefault with an empty default; unless changed, this is
     * the -1 set on the field.
     */
    public int getPpMsgSwitch() {
        return ppMsgSwitch;
    }

    public String getQuid() {
        return quid;
    }

    public int getRegionSwitch() {
        return regionSwitch;
    }

    public boolean isStartPecChannel() {
        return startPecChannel;
    }


    public String getTokenSignKey() {
        return tokenSignKey;
    }

    public String getUid() {
        return uid;
    }

    public StringArrayCallback getXiaomiPermissionCallback() {
        return iXiaomiPermissionCallback;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * Writes oppoAppId only; despite the parameter name, the appId field is set through setAppId.
     */
    public void setOppoAppId(String appId) {
        oppoAppId = appId;
    }

    /**
     * Builds one line of name=value pairs in a fixed order, wrapping String fields in single
     * quotes. Null strings print as null, and the callback prints through its own toString. Many
     * labels use underscore names such as device_id, app_ver and msg_sw instead of the field
     * names.
     */
    @Override
    public String toString() {
        return "PushParams{" +
                "key='" + key + '\'' +
                ", platform=" + platform +
                ", device_id='" + deviceId + '\'' +
                ", client_id=" + clientId +
                ", quid='" + quid + '\'' +
                ", app_ver='" + appVersion + '\'' +
                ", os_ver='" + osVersion + '\'' +
                ", os_lan='" + osLanguage + '\'' +
                ", ua='" + userAgent + '\'' +
                ", app_id=" + appId +
                ", uid='" + uid + '\'' +
                ", region_sw=" + regionSwitch +
                ", msg_sw=" + msgSwitch +
                ", pp_msg_sw=" + ppMsgSwitch +
                ", app_xiaomi_id='" + xiaomiAppId + '\'' +
                ", app_xiaomi_key='" + xiaomiAppKey + '\'' +
                ", app_oppo_id='" + oppoAppId + '\'' +
                ", app_oppo_key='" + oppoAppKey + '\'' +
                ", app_oppo_secret='" + oppoAppSecret + '\'' +
                ", app_vivo_id='" + vivoAppId + '\'' +
                ", app_vivo_key='" + vivoAppKey + '\'' +
                ", app_vivo_secret='" + vivoAppSecret + '\'' +
                ", connectorHost='" + connectorHost + '\'' +
                ", apiHost='" + apiHost + '\'' +
                ", historyHost='" + historyHost + '\'' +
                ", business='" + business + '\'' +
                ", token_sign_key='" + tokenSignKey + '\'' +
                ", push_default_qiyi_channel=" + pushDefaultQiyiChannel +
                ", start_pec_channel=" + startPecChannel +
                ", huaweiId='" + huaweiId + '\'' +
                ", iXiaomiPermissionCallback=" + iXiaomiPermissionCallback +
                ", closeRecSw=" + closeRecSw +
                ", customXiaomiPermission=" + customXiaomiPermission +
                '}';
    }
}
