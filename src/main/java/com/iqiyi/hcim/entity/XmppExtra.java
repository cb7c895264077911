/*
 * Holds the device and client details sent as an extra JSON payload, and turns them into a
 * JSONObject. Construction fills the device id and client version from the HCSDK config, and the
 * chainable setters override or add fields. toJson serializes these together with the device model
 * and the qypid, which it reads from the config at that moment. The SDK config must be available
 * before an instance is created.
 */
package com.iqiyi.hcim.entity;

import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;

import org.json.JSONObject;

public class XmppExtra {
    private String version;
    private String deviceId;
    private String deviceName;
    private LoginBy loginBy;
    private String pushDeviceId;

    public XmppExtra() {
        init();
    }

    @Deprecated
    public XmppExtra(LoginBy loginBy) {
        init();
        this.loginBy = loginBy;
    }

    @Deprecated
    public XmppExtra(LoginBy loginBy, String pushDeviceId) {
        init();
        this.loginBy = loginBy;
        this.pushDeviceId = pushDeviceId;
    }

    /**
     * Runs in every constructor before loginBy or pushDeviceId are assigned, so deviceName stays
     * unset unless setDeviceName is called.
     */
    private void init() {
        HCConfig config = HCSDK.getInstance().getConfig();
        this.deviceId = config.getUniqueId();
        this.version = config.getClientVersion();
    }

    public String getVersion() {
        return version;
    }

    public XmppExtra setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public XmppExtra setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public LoginBy getLoginBy() {
        return loginBy;
    }

    public XmppExtra setLoginBy(LoginBy loginBy) {
        this.loginBy = loginBy;
        return this;
    }

    public String getPushDeviceId() {
        return pushDeviceId;
    }

    public XmppExtra setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    @SuppressWarnings("WeakerAccess")
    public XmppExtra setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * Only device_model is always written. Each other key is added only when its value is
     * non-empty, or non-null for loginby, so an unset field is left out rather than written as
     * null. If a put throws, the stack trace is printed and the partly filled object is returned.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_model", Build.MODEL);
            if (!TextUtils.isEmpty(deviceName)) {
                json.put("device_name", deviceName);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                json.put("device_id", deviceId);
            }
            if (!TextUtils.isEmpty(pushDeviceId)) {
                json.put("push_device", pushDeviceId);
            }
            if (loginBy != null) {
                // name() gives the constant exactly as declared, so the value is "auto" or
                // "manual".
                json.put("loginby", loginBy.name());
            }
            if (!TextUtils.isEmpty(version)) {
                json.put("version", version);
            }
            String qypid = HCSDK.INSTANCE.getConfig().getQypid();
            if (!TextUtils.isEmpty(qypid)) {
                json.put("qypid", qypid);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    public enum LoginBy {
        @SuppressWarnings("SpellCheckingInspection") auto, manual
    }
}
