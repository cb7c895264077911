/*
 * Holds crash reporter settings and exposes them through getters. The constructor reads every
 * value from a CrashReportParamsBuilder once. Crash dir is the only value that can change
 * afterwards, through setCrashDir. Many fields are filled from builder getters whose names differ
 * from the field's. So the constructor, not the field or getter name here, tells which builder
 * setting a value carries.
 */
package app.crashreport;

import com.qualafen.crashreporter.generic.CrashReportParamsBuilder;

import xcrash.com1;

public class CrashReportConfig {
    private String appVersion;
    private String appId;
    private String appName;
    private String processName;
    private String abi;
    private String appChannel;
    private String crashDir;
    private String appSecret;
    private String logDir;
    private boolean enableJavaCrash;
    /**
     * Returned by getCrashCallback; it is filled from the builder's getDataProvider(), not its
     * getCrashCallback().
     */
    private CrashCallback crashCallback;
    /**
     * Filled from the builder's getCrashCallback() and returned by getNativeHandler.
     */
    private com1 nativeHandler;
    private boolean enableDumpFds;
    private int nativeCrashLimit;
    private int maxLogSize;
    private boolean enableDumpMaps;
    private boolean enableAnr;
    private boolean enableLibcFallback;
    private String appRootDir;
    /**
     * The empty-string initializers run before the constructor body, which always overwrites both
     * fields with the builder's native lib name and path, so these defaults never survive
     * construction.
     */
    private String userId ="";
    private String deviceId = "";
    private boolean enableTombstone;
    private boolean enableNativeCrash;
    /**
     * javaExtra and nativeExtra are set to empty strings in the constructor and have no setters,
     * so their getters always return an empty string.
     */
    private String javaExtra;
    private String nativeExtra;
    private String logFile;
    private String tombstonePath;
    private String nativeDumpDir;
    private String dumpDir;
    private String jniLogPath;
    private String sdkVersion;
    private String sdkBuild;
    @Deprecated
    private int dumpFileSize;
    @Deprecated
    private String dumpFileName;
    @Deprecated
    private String dumpFileHeader;
    private int maxDumpCount;
    private boolean enableCrashUpload;
    private int anrTimeoutMs;
    private int nativeTimeoutMs;
    private int logcatLines;
    private String appBuildId;
    private boolean enableLogcat;
    private boolean enableDumpHprof;
    private boolean enableRemote;
    private int maxReports;
    private String[] ignoredLibs;
    private boolean enableDumpThreads;

    /**
     * Reads each builder value once, so later changes on the builder are not seen here. Object
     * values such as the two callbacks and the ignore array are kept as the same references the
     * builder returned.
     */
    public CrashReportConfig(CrashReportParamsBuilder builder) {
        this.appVersion = builder.getAppVersion();
        // From here on most fields take a builder value of another name; for example, appId gets
        // the app name and appName gets the build id. When changing a mapping, follow the builder
        // getter.
        this.appId = builder.getAppName();
        this.appName = builder.getBuildId();
        this.processName = builder.getChannel();
        this.abi = builder.getApiKey();
        this.appChannel = builder.getProcessName();
        this.crashDir = builder.getUserId();
        this.appSecret = builder.getDeviceCode();
        this.logDir = builder.getSessionId();
        this.enableJavaCrash = builder.isEnableOom();
        this.crashCallback = builder.getDataProvider();
        this.nativeHandler = builder.getCrashCallback();
        this.enableDumpFds = builder.isEnableAnrWatch();
        this.nativeCrashLimit = builder.getMaxLines();
        this.maxLogSize = builder.getMaxFileCount();
        this.enableDumpMaps = builder.isEnableSignal();
        this.enableAnr = builder.isEnableDump();
        this.enableLibcFallback = builder.isEnableNativeStack();
        this.appRootDir = builder.getLogPrefix();
        this.userId = builder.getNativeLibName();
        this.deviceId = builder.getNativeLibPath();
        this.enableTombstone = builder.isEnableAll();
        this.enableNativeCrash = builder.isEnableJavaCrash();
        this.javaExtra = "";
        this.nativeExtra = "";
        this.logFile = builder.getLogDir();
        this.tombstonePath = builder.getPackageName();
        this.nativeDumpDir = builder.getCustomData();
        this.dumpDir = builder.getCrashFilter();
        this.jniLogPath = builder.getNativeExtra();
        this.sdkVersion = builder.getUpstreamUrl();
        this.sdkBuild = builder.getOsVersion();
        this.dumpFileSize = builder.getLegacyLimit();
        this.dumpFileName = builder.getLegacyId();
        this.dumpFileHeader = builder.getLegacyTag();
        this.maxDumpCount = builder.getLogLimit();
        this.enableCrashUpload = builder.isEnableTrace();
        this.anrTimeoutMs = builder.getBufferSize();
        this.nativeTimeoutMs = builder.getMaxTraceCount();
        this.logcatLines = builder.getMaxLogSize();
        this.appBuildId = builder.getExtraJson();
        this.enableLogcat = builder.isEnableLogcat();
        this.enableDumpHprof = builder.isEnableCompress();
        this.enableRemote = builder.isEnableRemote();
        this.maxReports = builder.getMaxReports();
        // Takes the builder's ignore-signals array. getIgnoredLibs hands out this same array, so a
        // caller that edits it changes what later callers see.
        this.ignoredLibs = builder.getIgnoreSignals();
        this.enableDumpThreads = builder.isEnableDebug();
    }

    /**
     * Returns the value the builder gave as its build id.
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Whether a crash is handed on to the system's handler after it is reported, so the app dies
     * as it would without the reporter. The builder has no switch for it: reporting never swallows
     * a crash.
     */
    public boolean isRethrowEnabled() {
        return true;
    }

    public boolean isEnableNativeCrash() {
        return enableNativeCrash;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Starts as the builder's getUserId() value unless setCrashDir has replaced it.
     */
    public String getCrashDir() {
        return crashDir;
    }

    public String getProcessName() {
        return processName;
    }

    public String getNativeDumpDir() {
        return nativeDumpDir;
    }

    public String getJniLogPath() {
        return jniLogPath;
    }

    public String getTombstonePath() {
        return tombstonePath;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isEnableAnr() {
        return enableAnr;
    }

    public boolean isEnableLogcat() {
        return enableLogcat;
    }

    public boolean isEnableLibcFallback() {
        return enableLibcFallback;
    }

    public boolean isEnableTombstone() {
        return enableTombstone;
    }

    public boolean isEnableCrashUpload() {
        return enableCrashUpload;
    }

    /**
     * This is the only setter in the class; it replaces the value first taken from the builder's
     * getUserId().
     */
    public void setCrashDir(String crashDir) {
        this.crashDir = crashDir;
    }

    public com1 getNativeHandler() {
        return nativeHandler;
    }

    /**
     * Holds the builder's native lib path (getNativeLibPath()).
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getDumpDir() {
        return dumpDir;
    }

    public String getLogFile() {
        return logFile;
    }

    public int getLogcatLines() {
        return logcatLines;
    }

    public String getAppBuildId() {
        return appBuildId;
    }

    public int getMaxDumpCount() {
        return maxDumpCount;
    }

    public int getAnrTimeoutMs() {
        return anrTimeoutMs;
    }

    public int getNativeTimeoutMs() {
        return nativeTimeoutMs;
    }

    public String getAppRootDir() {
        return appRootDir;
    }

    public CrashCallback getCrashCallback() {
        return crashCallback;
    }

    /**
     * The value comes from the builder's getMaxFileCount().
     */
    public int getLogMaxSize() { return maxLogSize; }

    public String getJavaExtra() { return javaExtra; }

    public String getNativeExtra() { return nativeExtra; }

    public String getLogDir() { return logDir; }

    public boolean isEnableDumpHprof() { return enableDumpHprof; }

    /**
     * Backed by enableRemote, that is, the builder's isEnableRemote().
     */
    public boolean isEnableFullDump() { return enableRemote; }

    /**
     * Backed by maxReports, that is, the builder's getMaxReports().
     */
    public int getCheckIntervalMs() { return maxReports; }

    public String[] getIgnoredLibs() { return ignoredLibs; }

    /**
     * Holds the builder's native lib name (getNativeLibName()).
     */
    public String getUserId() {
        return userId;
    }

    public boolean isEnableDumpThreads() { return enableDumpThreads; }

    /**
     * The value comes from the builder's getMaxLines().
     */
    public int getNativeCrashLimit() { return nativeCrashLimit; }

    public String getAbi() {
        return abi;
    }

    public String getAppChannel() {
        return appChannel;
    }

    /**
     * Holds the builder's app name.
     */
    public String getAppId() {
        return appId;
    }
}
