package com.velreren.qyapm.agent.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Process-wide state of the APM agent: the host's identity (app version, channel, device and
 * user ids), the master switch and each monitor's switch, and the sampling rates the monitors and
 * delivers draw against (a monitor runs when {@code random.nextInt(rateBase) < rate}).
 * The host fills it once through {@link #start(Context)} and the setters; until then every
 * monitor stays off.
 */
public class QyApm {

    private static final int DEFAULT_RATE_BASE = 10000;

    private static Context sContext;
    private static volatile boolean sStarted;
    private static volatile boolean sEnterSplash;
    private static boolean sDebug;

    // host identity
    private static String sAppVersion = "";
    private static String sChannel = "";
    private static String sPlatform = "";
    private static String sQiyiId = "";
    private static String sLoginUserId = "";
    private static String sPatchVersion = "";
    private static String sCrpo = "";
    private static String sPluginName = "";
    private static String sPluginVersion = "";
    private static String sPingbackProto = "https";

    // switches
    private static boolean sQyapmSwitch;
    private static boolean sCheckSelfSwitch;
    private static boolean sFeedbackSwitch;
    private static boolean sNetworkFlowSwitch;
    private static boolean sNetworkMonitorSwitch;
    private static boolean sFPSMonitorSwitch;
    private static boolean sUIMonitorSwitch;
    private static boolean sMemMonitorSwitch;

    // sampling: rate out of rate base
    private static int sCheckSelfPostSamplingRate;
    private static int sCheckSelfPostSamplingRateBase = DEFAULT_RATE_BASE;
    private static int sNetworkMonitorSamplingRate;
    private static int sNetworkMonitorSamplingRateBase = DEFAULT_RATE_BASE;
    private static int sFPSMonitorUserSamplingRate;
    private static int sFPSMonitorUserSamplingRateBase = DEFAULT_RATE_BASE;
    private static int sFPSMonitorPostSamplingRate;
    private static int sFPSMonitorPostSamplingRateBase = DEFAULT_RATE_BASE;
    private static int sUIMonitorSamplingRate;
    private static int sUIMonitorSamplingRateBase = DEFAULT_RATE_BASE;
    private static int sMemMonitorUserSamplingRate;
    private static int sMemMonitorUserSamplingRateBase = DEFAULT_RATE_BASE;
    private static int sMemMonitorPostSamplingRate;
    private static int sMemMonitorPostSamplingRateBase = DEFAULT_RATE_BASE;

    // the OOM tracker only runs between these SDK levels
    private static int sOOMMinSDK = Build.VERSION_CODES.LOLLIPOP;
    private static int sOOMMaxSDK = Build.VERSION_CODES.P;

    private static final List<Pattern> sNetworkFlowWhiteList = Collections.synchronizedList(new ArrayList<Pattern>());
    private static final List<Pattern> sNetworkMonitorWhiteList = Collections.synchronizedList(new ArrayList<Pattern>());

    private QyApm() {
    }

    /**
     * Starts the agent for the host application; the monitors read their switches from here.
     */
    public static synchronized void start(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sStarted = true;
    }

    public static boolean isStarted() {
        return sStarted;
    }

    public static Context getContext() {
        return sContext;
    }

    /** Network monitoring waits until the launcher screen has been entered. */
    public static void setEnterSplash(boolean enterSplash) {
        sEnterSplash = enterSplash;
    }

    public static boolean hasEnterSplash() {
        return sEnterSplash;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    // ---- host identity ----

    public static String getAppVersion() {
        return sAppVersion;
    }

    public static void setAppVersion(String appVersion) {
        sAppVersion = appVersion;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static String getPlatform() {
        return sPlatform;
    }

    public static void setPlatform(String platform) {
        sPlatform = platform;
    }

    public static String getQiyiId() {
        return sQiyiId;
    }

    public static void setQiyiId(String qiyiId) {
        sQiyiId = qiyiId;
    }

    public static String getLoginUserId() {
        return sLoginUserId;
    }

    public static void setLoginUserId(String loginUserId) {
        sLoginUserId = loginUserId;
    }

    public static String getPatchVersion() {
        return sPatchVersion;
    }

    public static void setPatchVersion(String patchVersion) {
        sPatchVersion = patchVersion;
    }

    public static String getCrpo() {
        return sCrpo;
    }

    public static void setCrpo(String crpo) {
        sCrpo = crpo;
    }

    public static String getPluginName() {
        return sPluginName;
    }

    public static void setPluginName(String pluginName) {
        sPluginName = pluginName;
    }

    public static String getPluginVersion() {
        return sPluginVersion;
    }

    public static void setPluginVersion(String pluginVersion) {
        sPluginVersion = pluginVersion;
    }

    /** Scheme of the pingback host, "http" or "https". */
    public static String getPingbackProto() {
        return sPingbackProto;
    }

    public static void setPingbackProto(String pingbackProto) {
        sPingbackProto = pingbackProto;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getUaModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Current network as "WIFI", "MOBILE" and so on; empty when offline or unknown. */
    public static String getNetWorkType() {
        if (sContext == null) {
            return "";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "";
            }
            return info.getTypeName();
        } catch (SecurityException e) {
            return "";
        }
    }

    // ---- switches ----

    public static boolean isQyapmSwitch() {
        return sQyapmSwitch;
    }

    public static void setQyapmSwitch(boolean on) {
        sQyapmSwitch = on;
    }

    public static boolean isCheckSelfSwitch() {
        return sCheckSelfSwitch;
    }

    public static void setCheckSelfSwitch(boolean on) {
        sCheckSelfSwitch = on;
    }

    public static boolean isFeedbackSwitch() {
        return sFeedbackSwitch;
    }

    public static void setFeedbackSwitch(boolean on) {
        sFeedbackSwitch = on;
    }

    public static boolean isNetworkFlowSwitch() {
        return sNetworkFlowSwitch;
    }

    public static void setNetworkFlowSwitch(boolean on) {
        sNetworkFlowSwitch = on;
    }

    public static boolean isNetworkMonitorSwitch() {
        return sNetworkMonitorSwitch;
    }

    public static void setNetworkMonitorSwitch(boolean on) {
        sNetworkMonitorSwitch = on;
    }

    public static boolean isFPSMonitorSwitch() {
        return sFPSMonitorSwitch;
    }

    public static void setFPSMonitorSwitch(boolean on) {
        sFPSMonitorSwitch = on;
    }

    public static boolean isUIMonitorSwitch() {
        return sUIMonitorSwitch;
    }

    public static void setUIMonitorSwitch(boolean on) {
        sUIMonitorSwitch = on;
    }

    public static boolean isMemMonitorSwitch() {
        return sMemMonitorSwitch;
    }

    /** Also turned off by the memory monitor itself when its native part fails to load. */
    public static void setMemMonitorSwitch(boolean on) {
        sMemMonitorSwitch = on;
    }

    // ---- sampling ----

    public static int getCheckSelfPostSamplingRate() {
        return sCheckSelfPostSamplingRate;
    }

    public static int getCheckSelfPostSamplingRateBase() {
        return sCheckSelfPostSamplingRateBase;
    }

    public static void setCheckSelfPostSampling(int rate, int rateBase) {
        sCheckSelfPostSamplingRate = rate;
        sCheckSelfPostSamplingRateBase = checkBase(rateBase);
    }

    public static int getNetworkMonitorSamplingRate() {
        return sNetworkMonitorSamplingRate;
    }

    public static int getNetworkMonitorSamplingRateBase() {
        return sNetworkMonitorSamplingRateBase;
    }

    public static void setNetworkMonitorSampling(int rate, int rateBase) {
        sNetworkMonitorSamplingRate = rate;
        sNetworkMonitorSamplingRateBase = checkBase(rateBase);
    }

    public static int getFPSMonitorUserSamplingRate() {
        return sFPSMonitorUserSamplingRate;
    }

    public static int getFPSMonitorUserSamplingRateBase() {
        return sFPSMonitorUserSamplingRateBase;
    }

    public static void setFPSMonitorUserSampling(int rate, int rateBase) {
        sFPSMonitorUserSamplingRate = rate;
        sFPSMonitorUserSamplingRateBase = checkBase(rateBase);
    }

    public static int getFPSMonitorPostSamplingRate() {
        return sFPSMonitorPostSamplingRate;
    }

    public static int getFPSMonitorPostSamplingRateBase() {
        return sFPSMonitorPostSamplingRateBase;
    }

    public static void setFPSMonitorPostSampling(int rate, int rateBase) {
        sFPSMonitorPostSamplingRate = rate;
        sFPSMonitorPostSamplingRateBase = checkBase(rateBase);
    }

    public static int getUIMonitorSamplingRate() {
        return sUIMonitorSamplingRate;
    }

    public static int getUIMonitorSamplingRateBase() {
        return sUIMonitorSamplingRateBase;
    }

    public static void setUIMonitorSampling(int rate, int rateBase) {
        sUIMonitorSamplingRate = rate;
        sUIMonitorSamplingRateBase = checkBase(rateBase);
    }

    public static int getMemMonitorUserSamplingRate() {
        return sMemMonitorUserSamplingRate;
    }

    public static int getMemMonitorUserSamplingRateBase() {
        return sMemMonitorUserSamplingRateBase;
    }

    public static void setMemMonitorUserSampling(int rate, int rateBase) {
        sMemMonitorUserSamplingRate = rate;
        sMemMonitorUserSamplingRateBase = checkBase(rateBase);
    }

    public static int getMemMonitorPostSamplingRate() {
        return sMemMonitorPostSamplingRate;
    }

    public static int getMemMonitorPostSamplingRateBase() {
        return sMemMonitorPostSamplingRateBase;
    }

    public static void setMemMonitorPostSampling(int rate, int rateBase) {
        sMemMonitorPostSamplingRate = rate;
        sMemMonitorPostSamplingRateBase = checkBase(rateBase);
    }

    public static int getOOMMinSDK() {
        return sOOMMinSDK;
    }

    public static int getOOMMaxSDK() {
        return sOOMMaxSDK;
    }

    public static void setOOMSdkRange(int minSdk, int maxSdk) {
        sOOMMinSDK = minSdk;
        sOOMMaxSDK = maxSdk;
    }

    // ---- white lists: requests whose url matches are left out of monitoring ----

    public static List<Pattern> getNetworkFlowWhiteList() {
        return sNetworkFlowWhiteList;
    }

    public static void addNetworkFlowWhiteList(String regex) {
        sNetworkFlowWhiteList.add(Pattern.compile(regex));
    }

    public static List<Pattern> getNetworkMonitorWhiteList() {
        return sNetworkMonitorWhiteList;
    }

    public static void addNetworkMonitorWhiteList(String regex) {
        sNetworkMonitorWhiteList.add(Pattern.compile(regex));
    }

    // Random.nextInt needs a positive bound
    private static int checkBase(int rateBase) {
        return rateBase > 0 ? rateBase : DEFAULT_RATE_BASE;
    }
}
