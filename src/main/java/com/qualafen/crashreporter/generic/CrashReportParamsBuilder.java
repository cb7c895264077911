/*
 * Collects crash-reporting settings through chained setters, each storing the value as given and
 * returning this builder, with getters exposing every field. build fills two defaults, a
 * CrashLogCallback data provider and a device ID looked up from the context, then constructs a
 * CrashReportConfig from the builder itself. Defaults are set in the field initializers, so unset
 * string options read as empty strings except for the few initialized to null.
 */
package com.qualafen.crashreporter.generic;

import android.content.Context;
import android.text.TextUtils;

import app.crashreport.CrashReportConfig;
import app.crashreport.CrashLogCallback;
import app.crashreport.CrashCallback;

import org.velreren.context.QyContext;

import xcrash.com1;

public class CrashReportParamsBuilder {

    /**
     * The deprecated fields are read only through the deprecated getters at the end of the class.
     */
    @Deprecated
    private String legacyTag;

    @Deprecated
    private int legacyLimit;

    @Deprecated
    private String legacyId;

    /**
     * String options default to "" rather than null; processName, packageName and userId start as
     * null.
     */
    private String appVersion = "";
    private String appName = "";
    private String buildId = "";
    private String channel = "";
    private String processName;
    private String packageName;
    /**
     * Stays null until setDataProvider is called; build substitutes a new CrashLogCallback.
     */
    private CrashCallback dataProvider;

    private String apiKey = "";
    private String osVersion = "";
    private String userId = null;//用户ID
    private Context context;//上下文
    /**
     * Returned by getCrashCallback; no method in this class assigns it.
     */
    private com1 crashCallback;// 崩溃回调
    private String deviceCode = "";//设备ID
    private String sessionId = "0";
    private String logDir = "";//日志保存路径

    private boolean enableJavaCrash = false;
    private boolean enableOom = false;//是否开启OOM采集
    private boolean enableSignal = false;//是否开启signal
    /**
     * The dump, trace and all-config flags default to true, while the other capture flags default
     * to false.
     */
    private boolean enableAll = true;//是否开启所有配置
    private boolean enableDump = true;//是否全部开启dump
    private boolean enableTrace = true;//是否开启java trace
    private boolean enableLogcat = false;//是否开始logcat
    private boolean enableNativeStack = false;
    private boolean enableAnrWatch = false;
    private String nativeLibName = "";
    private String nativeLibPath = "";
    private String logPrefix = "";
    private int maxLines = 200;
    private int maxFileCount = 50;
    /**
     * Unlike the other limits it has no initializer, so it is 0 until setLogLimit is called.
     */
    private int logLimit;
    private int maxReports = 5;
    /**
     * Null means no signals are listed.
     */
    private String[] ignoreSignals = null;//那些signal不需要去处理
    private int bufferSize = 2000;
    private int maxTraceCount = 1000;
    /**
     * Default custom JSON holds one key mapped to an empty array.
     */
    private String extraJson = "{\"qyid\": []}";//自定义json
    private int maxLogSize = 100;//最大的日志大小
    private String customData = "";//自定义数据
    private String crashFilter = "";
    private String nativeExtra = "";//关于so的自定义数据
    private String upstreamUrl = "";//远端平台url
    private boolean enableRemote = false;
    private boolean enableCompress = false;
    private boolean enableDebug = false;

    /**
     * The context is only used by build, to look up a device ID when none was set.
     */
    public CrashReportParamsBuilder(Context context) {
        this.context = context;
    }

    /**
     * Without a context, build leaves deviceCode as set, which may be empty.
     */
    public CrashReportParamsBuilder() {
    }

    /**
     * No setter validates its argument; nulls and negative numbers are stored unchanged.
     */
    public CrashReportParamsBuilder setEnableJavaCrash(boolean b) {
        enableJavaCrash = b;
        return this;
    }

    public CrashReportParamsBuilder setUpstreamUrl(String upstreamUrl) {
        this.upstreamUrl = upstreamUrl;
        return this;
    }

    /**
     * Stored unchanged and later returned by getMaxLogSize.
     */
    public CrashReportParamsBuilder setMaxLogSize(int size) {
        maxLogSize = size;
        return this;
    }

    public CrashReportParamsBuilder setExtraJson(String extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    /**
     * Overrides the default of 0.
     */
    public CrashReportParamsBuilder setLogLimit(int limit) {
        this.logLimit = limit;
        return this;
    }

    public CrashReportParamsBuilder setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        return this;
    }

    /**
     * build modifies this builder, so a second call reuses the provider and device ID derived by
     * the first.
     */
    public CrashReportConfig build() {
        if (dataProvider == null) {
            dataProvider = new CrashLogCallback();
        }
        // TextUtils.isEmpty is true for both null and "", so setDeviceCode(null) or
        // setDeviceCode("") still triggers the lookup when a context is present.
        if (TextUtils.isEmpty(deviceCode) && context != null) {
            deviceCode = QyContext.getQiyiId(context);
        }
        // The config is constructed from this builder, after the two defaults above are in place.
        return new CrashReportConfig(this);
    }

    public CrashReportParamsBuilder setMaxTraceCount(int maxTraceCount) {
        this.maxTraceCount = maxTraceCount;
        return this;
    }

    public com1 getCrashCallback() {
        return this.crashCallback;
    }

    /**
     * Passing null here is replaced by the default provider when build runs.
     */
    public CrashReportParamsBuilder setDataProvider(CrashCallback callback) {
        this.dataProvider = callback;
        return this;
    }

    public CrashReportParamsBuilder setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public CrashReportParamsBuilder setOsVersion(String version) {
        this.osVersion = version;
        return this;
    }

    public CrashReportParamsBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public CrashReportParamsBuilder setBuildId(String buildId) {
        this.buildId = buildId;
        return this;
    }

    public CrashReportParamsBuilder setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public CrashReportParamsBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public CrashReportParamsBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public CrashReportParamsBuilder setCustomData(String customdata) {
        this.customData = customdata;
        return this;
    }

    public CrashReportParamsBuilder setEnableTrace(boolean b) {
        enableTrace = b;
        return this;
    }

    public CrashReportParamsBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    /**
     * A non-empty value here stops build from looking up a device ID.
     */
    public CrashReportParamsBuilder setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
        return this;
    }

    public String getUpstreamUrl() {
        return this.upstreamUrl;
    }

    public String getCustomData() {
        return this.customData;
    }

    public String getNativeExtra() {
        return this.nativeExtra;
    }

    public String getLogPrefix() {
        return this.logPrefix;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getProcessName() {
        return processName;
    }

    public String getAppName() {
        return appName;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public boolean isEnableJavaCrash() {
        return enableJavaCrash;
    }

    public boolean isEnableDump() {
        return enableDump;
    }

    public boolean isEnableLogcat() {
        return enableLogcat;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getLogDir() {
        return logDir;
    }

    public String getNativeLibName() {
        return nativeLibName;
    }

    public String getNativeLibPath() {
        return nativeLibPath;
    }

    public boolean isEnableNativeStack() {
        return this.enableNativeStack;
    }

    public boolean isEnableSignal() {
        return enableSignal;
    }

    public boolean isEnableOom() {
        return enableOom;
    }

    public boolean isEnableAnrWatch() {
        return enableAnrWatch;
    }

    public int getMaxLines() {
        return this.maxLines;
    }

    public int getMaxFileCount() {
        return this.maxFileCount;
    }

    public boolean isEnableAll() {
        return this.enableAll;
    }

    public int getLogLimit() {
        return logLimit;
    }

    public int getMaxReports() {
        return maxReports;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller are visible
     * through this builder.
     */
    public String[] getIgnoreSignals() {
        return this.ignoreSignals;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public int getMaxTraceCount() {
        return this.maxTraceCount;
    }

    public boolean isEnableTrace() {
        return this.enableTrace;
    }

    public int getMaxLogSize() {
        return this.maxLogSize;
    }

    public String getExtraJson() {
        return this.extraJson;
    }

    public String getCrashFilter() {
        return crashFilter;
    }

    public boolean isEnableRemote() {
        return this.enableRemote;
    }

    public boolean isEnableCompress() {
        return this.enableCompress;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * Null before build if no provider was set; after build it is never null.
     */
    public CrashCallback getDataProvider() {
        return this.dataProvider;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    /**
     * Returns the stored value unchanged, 0 unless assigned elsewhere.
     */
    @Deprecated
    public int getLegacyLimit() {
        return this.legacyLimit;
    }

    @Deprecated
    public String getLegacyTag() {
        return this.legacyTag;
    }

    @Deprecated
    public String getLegacyId() {
        return legacyId;
    }
}
