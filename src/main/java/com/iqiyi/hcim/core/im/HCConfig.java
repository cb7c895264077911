/*
 * Holds the settings the SDK runs with: connection identity, authentication type, business and
 * client version, timeouts, keep-alive and heartbeat switches, a category byte array and the
 * executors. fill builds an instance from a JSON object, setting only keys that are present and
 * not null. It then loads the host map from preferences through the HCSDK context. Most setters
 * return this so calls can be chained. The device id is kept per instance and in a static field;
 * getUniqueId reads the static one, so the latest setUniqueId on any instance decides what every
 * instance returns.
 */
package com.iqiyi.hcim.core.im;

import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.constants.Category;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.L;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会影响 sdk 功能的开关、变量等。
 */
public class HCConfig {
    /**
     * Shared by all instances; written by every setUniqueId call and the only value getUniqueId
     * returns.
     */
    private static String uniqueDeviceId;

    private String qypid;
    private String resource;
    private String host;
    private int port;

    private String serviceName;
    private Connector.SaslType authType;

    private String business;
    private String uniqueId; // 设备ID
    private String deviceIdV1ForBaseOnly;
    private String clientVersion;
    private String directory;

    private String processName;
    private boolean debuggerEnable; //调试模式
    /**
     * Stored in milliseconds whatever unit the setter is given.
     */
    private long senderQueueTimeout; // 消息发送失败回调的超时时间（毫秒）
    private boolean offlineMessagesAutoReceive = true; // 登录成功是否会自动拉取离线消息，默认值是 true 。
    private boolean alwaysKeepAlive = true; //是否保持长连接,默认值 true 。
    /**
     * Defaults to 0; toString reports it only when above 0.
     */
    private int heartbeatPeriod = 0;
    /**
     * fill obtains these bytes by Base64-decoding the category string through Category.
     */
    private byte[] category;

    /**
     * 是否允许被备份
     */
    private boolean allowBackup;

    /**
     * Filled by fill from preferences; toString reads only its "connector" entry.
     */
    private Map<String, String> hostMap;

    /**
     * fill leaves both executors null; they are set only through their setters, which return void
     * instead of this.
     */
    private ExecutorService executors;
    private ScheduledExecutorService scheduledExecutors;

    /**
     * 用json配置初始化
     */
    public static HCConfig fill(JSONObject configJson){
        // Fields not named in the JSON keep their declared defaults, e.g.
        // offlineMessagesAutoReceive and alwaysKeepAlive stay true and heartbeatPeriod stays 0.
        HCConfig config = new HCConfig();
        // 消息发送失败回调的超时时间
        if (!configJson.isNull("senderQueueTimeout")){
            // The JSON number is taken as milliseconds.
            config.setSenderQueueTimeout(configJson.optLong("senderQueueTimeout"), TimeUnit.MILLISECONDS);
        }
        // 是否开启自动拉取离线消息 默认开启
        if (!configJson.isNull("offlineMessagesAutoReceive")){
            config.setOfflineMessagesAutoReceive(configJson.optBoolean("offlineMessagesAutoReceive"));
        }
        if (!configJson.isNull("directory")){
            config.setDirectory(configJson.optString("directory"));
        }
        if (!configJson.isNull("resource")){
            config.setResource(configJson.optString("resource"));
        }
        if (!configJson.isNull("qypid")){
            config.setQypid(configJson.optString("qypid"));
        }
        if (!configJson.isNull("business")){
            config.setBusiness(configJson.optString("business"));
        }
        if (!configJson.isNull("uniqueId")){
            // Goes through setUniqueId, so it also replaces the static device id seen by every
            // config.
            config.setUniqueId(configJson.optString("uniqueId"));
        }
        if (!configJson.isNull("serviceName")){
            config.setServiceName(configJson.optString("serviceName"));
        }
        if (!configJson.isNull("alwaysKeepAlive")){
            config.setAlwaysKeepAlive(configJson.optBoolean("alwaysKeepAlive"));
        }
        if (!configJson.isNull("processName")){
            config.setProcessName(configJson.optString("processName"));
        }
        if (!configJson.isNull("debuggerEnable")){
            config.setDebuggerEnable(configJson.optBoolean("debuggerEnable"));
        }
        if (!configJson.isNull("authType")){
            // valueOf throws IllegalArgumentException for a name that is not a SaslType constant,
            // and that exception propagates out of fill.
            config.setAuthType(Connector.SaslType.valueOf(configJson.optString("authType")));
        }
        if (!configJson.isNull("clientVersion")){
            config.setClientVersion(configJson.optString("clientVersion"));
        }
        if (!configJson.isNull("allowBackup")){
            config.setAllowBackup(configJson.optBoolean("allowBackup"));
        }
        // base64操作
        if (!configJson.isNull("category")){
            config.setCategory(Category.decodeBase64(configJson.optString("category")));
        }
        if (!configJson.isNull("heartbeatPeriod")){
            config.setHeartbeatPeriod(configJson.optInt("heartbeatPeriod"));
        }

        // Runs even for an empty JSON object and needs the HCSDK context to be available at this
        // point.
        config.setHostMap(HCPrefUtils.getHost(HCSDK.getInstance().getSDKContext()));
        return config;
    }

    public Connector.SaslType getAuthType() {
        return authType;
    }

    public String getBusiness() {
        return business;
    }

    public byte[] getCategory() {
        return category;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getDeviceIdV1ForBaseOnly() {
        return deviceIdV1ForBaseOnly;
    }

    public String getDirectory() {
        return directory;
    }

    protected ExecutorService getExecutors() {
        return executors;
    }

    public int getHeartbeatPeriod() {
        return heartbeatPeriod;
    }

    @Deprecated
    public String getHost() {
        return host;
    }

    public Map<String, String> getHostMap() {
        return hostMap;
    }

    /**
     * Always returns an empty string; the matching setter ignores its argument.
     */
    @Deprecated
    public String getHttpSenderId() {
        return "";
    }

    @Deprecated
    public int getPort() {
        return port;
    }

    public String getProcessName() {
        return processName;
    }

    public String getQypid() {
        return qypid;
    }

    public String getResource() {
        return resource;
    }

    protected ScheduledExecutorService getScheduledExecutors() {
        return scheduledExecutors;
    }

    public long getSenderQueueTimeout() {
        return senderQueueTimeout;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Returns the static id, not this instance's uniqueId field, so it reflects the latest
     * setUniqueId on any config.
     */
    public String getUniqueId() {
        return uniqueDeviceId;
    }

    public boolean isAllowBackup() {
        return allowBackup;
    }

    public boolean isAlwaysKeepAlive() {
        return alwaysKeepAlive;
    }

    public boolean isDebuggerEnable() {
        return debuggerEnable;
    }

    public boolean isOfflineMessagesAutoReceive() {
        return offlineMessagesAutoReceive;
    }

    @Deprecated
    public HCConfig setAllowBackup(boolean allowBackup) {
        this.allowBackup = allowBackup;
        return this;
    }

    public HCConfig setAlwaysKeepAlive(boolean alwaysKeepAlive) {
        this.alwaysKeepAlive = alwaysKeepAlive;
        return this;
    }

    public HCConfig setAuthType(Connector.SaslType authType) {
        this.authType = authType;
        return this;
    }

    public HCConfig setBusiness(String business) {
        this.business = business;
        return this;
    }

    public HCConfig setCategory(byte[] category) {
        this.category = category;
        return this;
    }

    public HCConfig setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public HCConfig setDebuggerEnable(boolean debuggerEnable) {
        this.debuggerEnable = debuggerEnable;
        return this;
    }

    public HCConfig setDeviceIdV1ForBaseOnly(String deviceIdV1ForBaseOnly) {
        this.deviceIdV1ForBaseOnly = deviceIdV1ForBaseOnly;
        return this;
    }

    public HCConfig setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public void setExecutors(ExecutorService executors) {
        this.executors = executors;
    }

    public HCConfig setHeartbeatPeriod(int heartbeatPeriod) {
        this.heartbeatPeriod = heartbeatPeriod;
        return this;
    }

    @Deprecated
    public HCConfig setHost(String host) {
        this.host = host;
        return this;
    }

    public HCConfig setHostMap(Map<String, String> hostMap) {
        this.hostMap = hostMap;
        return this;
    }

    @Deprecated
    public HCConfig setHttpSenderId(String senderId) {
        return this;
    }

    public HCConfig setOfflineMessagesAutoReceive(boolean offlineMessagesAutoReceive) {
        this.offlineMessagesAutoReceive = offlineMessagesAutoReceive;
        return this;
    }

    @Deprecated
    public HCConfig setPort(int port) {
        this.port = port;
        return this;
    }

    public HCConfig setProcessName(String processName) {
        this.processName = processName;
        return this;
    }

    public HCConfig setQypid(String qypid) {
        this.qypid = qypid;
        return this;
    }

    public HCConfig setResource(String resource) {
        this.resource = resource;
        return this;
    }

    public void setScheduledExecutors(ScheduledExecutorService scheduledExecutors) {
        this.scheduledExecutors = scheduledExecutors;
    }

    /**
     * Example: (3, TimeUnit.SECONDS) stores 3000.
     */
    public HCConfig setSenderQueueTimeout(long time, TimeUnit unit) {
        this.senderQueueTimeout = unit.toMillis(time);
        return this;
    }

    public HCConfig setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    public HCConfig setUniqueId(String uniqueId) {
        // Logs an error when the id is empty or differs from the id already held statically; while
        // the static field is still null, a non-empty id also logs. The new value is stored in
        // both fields either way.
        if (TextUtils.isEmpty(uniqueId) || (!TextUtils.isEmpty(uniqueId) && !uniqueId.equals(uniqueDeviceId))) {
            L.e("DeviceID must be unique, please set same deviceId.");
        }
        HCConfig.uniqueDeviceId = uniqueId;
        this.uniqueId = uniqueId;
        return this;
    }

    @Override
    public String toString() {
        // Only serviceName and clientVersion are always written. The other keys appear only when
        // set or different from the default. Several names differ from the keys fill reads
        // (isAlwaysKeepAlive, AuthType, hostmap), so the output cannot be passed back to fill
        // unchanged.
        JSONObject configJson = new JSONObject();
        try {
            configJson.put("serviceName", serviceName).put("clientVersion", clientVersion);
            if (senderQueueTimeout > 0) {
                configJson.put("senderQueueTimeout", senderQueueTimeout);
            }
            if (!TextUtils.isEmpty(resource)) {
                configJson.put("resource", resource);
            }
            // Written only when false, since true is the default.
            if (!isAlwaysKeepAlive()) {
                configJson.put("isAlwaysKeepAlive", false);
            }
            if (getAuthType() != null) {
                configJson.put("AuthType", getAuthType().toString());
            }
            if (getHeartbeatPeriod() > 0) {
                configJson.put("heartbeatPeriod", heartbeatPeriod);
            }
            // Only the connector host is reported, not the whole map.
            if (hostMap != null && !TextUtils.isEmpty(hostMap.get("connector"))) {
                configJson.put("hostmap", hostMap.get("connector"));
            }
        } catch (JSONException e) {
            // On a JSON error the keys put so far are still returned.
            e.printStackTrace();
        }
        return configJson.toString();
    }

    @Deprecated
    public enum LoginType {
        manual, auto, other
    }
}
