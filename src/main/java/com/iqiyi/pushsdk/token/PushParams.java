/*
 * Mutable holder of push configuration, returned by QOnePushClient.getPushParams() to the token
 * upload, switch and pingback code; setters only assign, with no checks. The upload URL reads key,
 * app_id, device_id, platform, client_id, uid, app_ver, os_lan, region_sw, msg_sw, pp_msg_sw, quid
 * and token_sign_key. The pingback reads only app_id and device_id. Unset int fields stay 0 and
 * unset strings stay null.
 */
package com.iqiyi.pushsdk.token;

public class PushParams {
    private String key;
    private int app_id;
    private String device_id;
    private int platform;
    private int client_id;
    private String app_ver;
    /**
     * os_ver and ua are not read by the upload code, which takes os_v from Build.VERSION.RELEASE
     * and ua from Build.MODEL.
     */
    private String os_ver;
    private String os_lan;
    private String ua;
    private String uid;
    private int region_sw;
    /**
     * registerDeviceToken uploads this value, while changePushSwitch sends its own argument
     * instead and does not write this field.
     */
    private int msg_sw;
    /**
     * Starts at -1 rather than 0, and that value goes into the upload as pp_msg_sw unless it is
     * set.
     */
    private int pp_msg_sw = -1;
    /**
     * sign appends this key after the sorted key=value| fields before hashing.
     */
    private String token_sign_key;
    /**
     * Uploaded as quid only when the token is non-empty.
     */
    private String quid;
    /**
     * None of the per-vendor app ids and keys from here on is read by the token, switch or
     * pingback builders.
     */
    private short app_qy_id;
    private String app_qy_key;
    private String app_xiaomi_id;
    private String app_xiaomi_key;
    private String app_oppo_id;
    private String app_oppo_key;
    private String app_oppo_secret;

    public String getApp_qy_key() {
        return app_qy_key;
    }

    public void setApp_qy_key(String app_qy_key) {
        this.app_qy_key = app_qy_key;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getApp_xiaomi_id() {
        return app_xiaomi_id;
    }

    public void setApp_xiaomi_id(String app_xiaomi_id) {
        this.app_xiaomi_id = app_xiaomi_id;
    }

    public String getApp_xiaomi_key() {
        return app_xiaomi_key;
    }

    public void setApp_xiaomi_key(String app_xiaomi_key) {
        this.app_xiaomi_key = app_xiaomi_key;
    }

    public String getApp_oppo_id() {
        return app_oppo_id;
    }

    public void setApp_oppo_id(String app_oppo_id) {
        this.app_oppo_id = app_oppo_id;
    }

    public String getApp_oppo_key() {
        return app_oppo_key;
    }

    public void setApp_oppo_key(String app_oppo_key) {
        this.app_oppo_key = app_oppo_key;
    }

    public String getApp_oppo_secret() {
        return app_oppo_secret;
    }

    public void setApp_oppo_secret(String app_oppo_secret) {
        this.app_oppo_secret = app_oppo_secret;
    }

    public short getApp_qy_id() {
        return app_qy_id;
    }

    public void setApp_qy_id(short app_qy_id) {
        this.app_qy_id = app_qy_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getClient_id() {
        return client_id;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    public String getOs_ver() {
        return os_ver;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }

    public String getOs_lan() {
        return os_lan;
    }

    public void setOs_lan(String os_lan) {
        this.os_lan = os_lan;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getRegion_sw() {
        return region_sw;
    }

    public void setRegion_sw(int region_sw) {
        this.region_sw = region_sw;
    }

    public int getMsg_sw() {
        return msg_sw;
    }

    public void setMsg_sw(int msg_sw) {
        this.msg_sw = msg_sw;
    }

    public int getPp_msg_sw() {
        return pp_msg_sw;
    }

    public void setPp_msg_sw(int pp_msg_sw) {
        this.pp_msg_sw = pp_msg_sw;
    }

    public String getQuid() {
        return quid;
    }

    public void setQuid(String quid) {
        this.quid = quid;
    }

    public String getToken_sign_key() {
        return token_sign_key;
    }

    public void setToken_sign_key(String token_sign_key) {
        this.token_sign_key = token_sign_key;
    }
}
