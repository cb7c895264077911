/*
 * Holds process-wide APM settings in static fields, which other classes read through static
 * getters and change through mostly synchronized setters. init must run first with a non-null
 * context. It stores the application context, starts QyApm, records OS and device fields and the
 * package version name, and may set appMode. startMonitoring then starts each monitor whose own
 * switch is on while APM is enabled, or every monitor in debug mode, and logs the chosen switches
 * and sampling pairs. The setPlatform methods and setListener write no field here; each forwards
 * its value straight to one MonitorFacade setter.
 */
package apm.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.monitor.ApmMessageHandler;
import app.monitor.FrozenFrameDispatcher;
import app.monitor.LeakMonitorManager;
import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.monitor.MemoryMonitor;
import com.velreren.qyapm.agent.android.monitor.oomtracker.OOMTracker;
import app.monitor.MonitorLogFacade;
import app.monitor2.MonitorFacade;
import pelretec.PelreTec;
import flowtimer.FlowTimer;
import logging2.Logger2;
import pay.listener.PayResultCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class ApmConfig {
    /**
     * init only ever changes this to "1", when the HarmonyOS class loads; otherwise it keeps "0".
     */
    private static String appMode = "0";
    private static String appVersion = "";
    private static String appVersionName = "";
    /**
     * Null until init runs; startMonitoring passes it to ApmMessageHandler.init as it stands, so
     * calling startMonitoring before init hands over null.
     */
    private static Context appContext = null;

    /**
     * Defaults to true, but on its own it starts nothing: outside debug mode every monitor in
     * startMonitoring also needs its own switch set.
     */
    private static boolean apmEnabled = true;
    /**
     * 1800000 ms is 30 minutes; startMonitoring passes it to FlowTimer.startTimer when user
     * tracking is on.
     */
    private static long sessionTimeoutMs = 1800000;
    private static long sessionIntervalMs = 600000;
    private static long reportIntervalMs = 600000; // 10 min
    /**
     * CopyOnWriteArrayList lets one thread iterate these lists while another adds to them;
     * getIgnorePatterns hands out this shared list itself.
     */
    private static List<Pattern> ignorePatterns = new CopyOnWriteArrayList<>();
    private static List<String> ignoredPages = new CopyOnWriteArrayList<>();

    /**
     * When true, startMonitoring starts every monitor regardless of apmEnabled and the per-monitor
     * switches.
     */
    private static boolean debugMode = false;
    private static boolean cuccEnabled = false;
    private static boolean fbEnabled = false;
    private static boolean lnEnabled = false;
    private static boolean mealEnabled = false;

    private static boolean netEnabled = true;
    private static HashMap<String, String> hostUrls = new HashMap<String, String>();

    private static boolean userTrackEnabled = false;

    private static boolean uiEnabled = false;
    private static String pageId = "";
    private static String uiStartType = "";
    private static String uiEndType = "";
    /**
     * UI sampling is kept as a rate out of a total. The default is 100/100 until setSampleRates
     * overwrites both with a parseSampleRates result.
     */
    private static int uiSampleRate = 100;
    private static int uiSampleTotal = 100;
    private static boolean dbEnabled;
    private static boolean fsMonitorEnabled;
    private static boolean httpErrorEnabled;
    /**
     * Rate/total pairs: 1/100 for post, and 1/10000 for user and, below, for net. startMonitoring
     * logs the first two as post_sr and user_sr.
     */
    private static int postSampleRate = 1;
    private static int postSampleTotal = 100;
    private static int userSampleRate = 1;
    private static int userSampleTotal = 10000;
    private static int defaultSampleRate = 1;

    private static boolean fsEnabled = false;
    private static boolean sqlEnabled;
    private static boolean memEnabled;
    private static int netSampleTotal = 10000;
    private static int netSampleRate = 1;
    /**
     * Evaluates to 700.
     */
    private static int fsStartThreshold = 1200 - 500;
    private static boolean exclusiveMode;
    private static String fsSwitchCode = "0";
    private static String fsStartAction = "";
    private static boolean fsSampled = false;

    private static String mealGroup = "";
    private static boolean glmmEnabled = false;
    private static boolean mmEnabled = false;

    private static boolean initialized = false;
    private static String appKey = "YOUR_APP_KEY";

    private static String userKey = null;
    private static String userId = "";
    private static String sessionId = "";
    private static String userAgent = "";
    private static String carrier = "";
    private static String sdkVersion = "";
    private static String channel = "";
    private static String extra = "";
    private static String deviceModel = "";
    private static String deviceBrand = "";
    private static String osVersion = "";
    private static String processName = "";
    private static String systemLanguage = "";
    private static int statusCode = 0;
    private static HashSet<String> urlWhiteList = new HashSet<>();
    private static HashSet<String> blockedHosts = new HashSet<>();
    private static String scheme = "http";
    private static boolean debugFlag = false;
    /**
     * Defaults to "0.0", and this value is what startMonitoring passes to LeakMonitorManager. It
     * is separate from appVersionName, which init reads from the package.
     */
    private static String versionName = "0.0";

    /**
     * getAttributes returns this map itself, so changes made by callers land in the shared map.
     */
    private static HashMap<String, Object> attributes = new HashMap<>();

    public static boolean isApmEnabled() {
        return apmEnabled;
    }

    public static long getSessionTimeoutMs() {
        return sessionTimeoutMs;
    }

    public static long getSessionIntervalMs() {
        return sessionIntervalMs;
    }

    public static List<Pattern> getIgnorePatterns() {
        return ignorePatterns;
    }

    public static String getInvalidValue() {
        return "-999";
    }

    public static String getScheme() {
        return scheme;
    }

    public static void setPlatformFlag(boolean v) {
        MonitorFacade.setReportEnabled(v);
    }

    public static void setPlatformKey(String key) {
        MonitorFacade.setServerUrl(key);
    }

    /**
     * A parse failure, including a null string, is swallowed before MonitorFacade.setMaxMemory is
     * reached, so the facade is not called at all.
     */
    public static void setPlatformRate(String rate) {
        try {
            MonitorFacade.setMaxMemory(Float.parseFloat(rate));
        } catch (Exception e) {
        }
    }

    /**
     * Same parse-and-forward pattern, to setThreshold; bad input skips the call.
     */
    public static void setPlatformRateF(String rate) {
        try {
            MonitorFacade.setThreshold(Float.parseFloat(rate));
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern again, forwarding to setSampleRate.
     */
    public static void setPlatformThreshold(String rate) {
        try {
            MonitorFacade.setSampleRate(Float.parseFloat(rate));
        } catch (Exception e) {
        }
    }

    public static void setPlatformDebug(boolean debug) {
        MonitorFacade.setPrintEnabled(debug);
    }

    public static void setPlatformMode(String mode) {
        MonitorFacade.setAppKey(mode);
    }

    public static void setPlatformCarrier(String carrier) {
        MonitorFacade.setChannel(carrier);
    }

    public static void setPlatformMemFlag(boolean enabled) {
        MonitorFacade.setLogEnabled(enabled);
    }

    public static void setPlatformNetFlag(boolean enabled) {
        MonitorFacade.setAutoUpload(enabled);
    }

    public static void setListener(PayResultCallback listener) {
        MonitorFacade.setHandler(listener);
    }

    public static String getAppMode() {
        return appMode;
    }

    /**
     * Synchronized and guarded by initialized, so only the first call with a non-null context does
     * any work. A null context only logs, and a later call can still initialize.
     */
    public static synchronized void init(Context context) {
        Logger2.info("[QyApm]: inited");

        if (context != null) {
            if (!initialized) {
                // Keeps the application context rather than the caller's, so this static field
                // does not hold on to an activity.
                appContext = context.getApplicationContext();
                // the agent's monitors (memory monitor, OOM tracker) read their context from QyApm
                QyApm.start(appContext);
                osVersion = Build.VERSION.RELEASE;
                deviceBrand = Build.BRAND;
                deviceModel = Build.MODEL;

                try {
                    PackageManager pm = appContext.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
                    appVersionName = pi.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // A missing package leaves appVersionName empty instead of stopping init.
                    appVersionName = "";
                }

                // HarmonyOS runtime is present when this class can be loaded
                try {
                    Class.forName("ohos.aafwk.ability.Ability");
                    appMode = "1";
                } catch (ClassNotFoundException e2) {
                }
                // Overrides any level setDebugMode set earlier: 5 in debug mode, otherwise 1
                // rather than the 3 that setDebugMode uses. setDebugMode must be called after init
                // to keep its level.
                Logger2.setLevel(debugMode ? 5 : 1);

                initialized = true;
            }
        }
    }

    /**
     * Expects init to have run, since ApmMessageHandler.init receives appContext. Each block is
     * independent, and a second call runs the same checks and start calls again.
     */
    public static synchronized void startMonitoring() {
        Logger2.info("[QyApm]: started");

        if (isDebugMode() || (isApmEnabled() && isUserTrackEnabled())) {
            FlowTimer.getInstance().startTimer(getSessionTimeoutMs());
        }

        if (isDebugMode() || (isApmEnabled() && isFsEnabled())) {
            MonitorLogFacade.startMonitor();
        }

        if (isDebugMode() || (isApmEnabled() && isMealMonitorEnabled())) {
            FrozenFrameDispatcher.startMonitoring();
        }

        // The ln switch initializes ApmMessageHandler with the context. The cucc switch below only
        // turns listening on, so with cucc set and ln unset, setListening runs without this init
        // call.
        if (isDebugMode() || (isApmEnabled() && isLnEnabled())) {
            ApmMessageHandler.init(appContext);
        }

        if (isDebugMode() || (isApmEnabled() && isCuccEnabled())) {
            ApmMessageHandler.setListening(true);
        }

        // One switch starts both MemoryMonitor and OOMTracker.
        if (isDebugMode() || (isApmEnabled() && isMmEnabled())) {
            MemoryMonitor.getInstance().start();
            OOMTracker.getInstance().start();
        }

        if (isDebugMode() || (isApmEnabled() && isGlMmEnabled())) {
            LeakMonitorManager.getInstance().startLeakMonitor(getVersionName());
        }

        // Logs each switch as 1 or 0 and each sampling pair as rate/total; with defaults the UI
        // line reads "ui: 0, ui_sr: 100/100".
        Logger2.debug(String.format("debug: %d", new Object[]{Integer.valueOf(isDebugMode() ? 1 : 0)}));
        Logger2.debug(String.format("ui: %d, ui_sr: %d/%d", new Object[]{Integer.valueOf(isUiEnabled() ? 1 : 0), Integer.valueOf(getUiSampleRate()), Integer.valueOf(getUiSampleTotal())}));
        Logger2.debug(String.format("fs: %d, user_sr: %d/%d, post_sr: %d/%d", new Object[]{Integer.valueOf(isFsEnabled() ? 1 : 0), Integer.valueOf(getUserSampleRate()), Integer.valueOf(getUserSampleTotal()), Integer.valueOf(getPostSampleRate()), Integer.valueOf(getPostSampleTotal())}));
        Logger2.debug(String.format("fb: %d", new Object[]{Integer.valueOf(isFbEnabled() ? 1 : 0)}));
        Logger2.debug(String.format("mm: %d", new Object[]{Integer.valueOf(isMmEnabled() ? 1 : 0)}));
        Logger2.debug(String.format("glmm: %d", new Object[]{Integer.valueOf(isGlMmEnabled() ? 1 : 0)}));
    }

    public static boolean isInited() {
        return initialized;
    }

    /**
     * Sets both the PelreTec switch and the Logger2 level: 5 when debugging, 3 when not.
     */
    public static synchronized void setDebugMode(boolean debug) {
        // startMonitoring also reads this flag, so it has to be set before that call to force
        // every monitor on.
        debugMode = debug;
        PelreTec.setEnabled(debugMode);
        Logger2.setLevel(debugMode ? 5 : 3);
    }

    public static synchronized void setAppVersion(String value) {
        appVersion = value;
    }

    public static synchronized void setAppVersionName(String versionName) {
        appVersionName = versionName;
    }

    public static synchronized void setProcessName(String name) {
        processName = name;
    }

    /**
     * Turns a fraction string into {numerator, denominator}. The value is first clamped to the
     * range 0 to 1. A value of exactly 1 gives {100, 100}, and 0 gives {0, 100}. Any other value
     * uses 10 raised to the number of characters after '.' as the denominator and v times that
     * denominator, rounded, as the numerator. For example, "0.25" gives {25, 100} and "0.5"
     * gives {5, 10}. Null or unparsable input gives {0, 100}.
     */
    public static int[] parseSampleRates(String sampleRate) {
        int[] rates = new int[]{0, 100};
        try {
            double v = Double.parseDouble(sampleRate);
            if (v > 1.0d) {
                v = 1.0d;
            } else if (v < 0.0d) {
                v = 0.0d;
            }
            if (v == 1.0d) {
                rates[0] = 100;
                rates[1] = 100;
                return rates;
            } else if (v == 0.0d) {
                rates[0] = 0;
                rates[1] = 100;
                return rates;
            } else {
                // Character code 46 is '.'. Without a '.', indexOf returns -1 and every character
                // counts: "1e-1" gives v = 0.1 and length 4, so the result is {1000, 10000}.
                int spPos = sampleRate.indexOf(46);

                // Counts every character after the '.', trailing zeros included, so "0.50" gives a
                // denominator of 100 and {50, 100}.
                int length = (sampleRate.length() - spPos) - 1;
                if (length <= 0) {
                    rates[0] = 0;
                    rates[1] = 100;
                    return rates;
                } else {
                    // More than nine digits after '.' exceed int range, and the (int) cast of
                    // Math.pow caps the denominator at Integer.MAX_VALUE.
                    rates[1] = (int) Math.pow(10.0d, (double) length);
                    rates[0] = (int) Math.round(v * ((double) rates[1]));
                }
            }
        } catch (Exception e) {
            rates[0] = 0;
            rates[1] = 100;
        }
        return rates;
    }

    /**
     * Stores the parsed pair as uiSampleRate/uiSampleTotal. Bad input therefore sets UI sampling
     * to 0/100 instead of keeping the old values.
     */
    public static synchronized void setSampleRates(String sampleRate) {
        try {
            int[] rates = parseSampleRates(sampleRate);
            uiSampleRate = rates[0];
            uiSampleTotal = rates[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void setUiEnabled(boolean enabled) {
        uiEnabled = enabled;
    }

    public static synchronized void setMmEnabled(boolean e) {
        mmEnabled = e;
    }

    public static synchronized void setApmEnabled(boolean enabled) {
        apmEnabled = enabled;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isCuccEnabled() {
        return cuccEnabled;
    }

    public static boolean isUiEnabled() {
        return uiEnabled;
    }

    public static boolean isUserTrackEnabled() {
        return userTrackEnabled;
    }

    public static String getAppVersionName() {
        return appVersionName;
    }

    public static String getExtra() {
        return extra;
    }

    /**
     * Maps a null userKey to an empty string, so this getter never returns null.
     */
    public static synchronized String getUserKey() {
        String key = userKey;
        return key == null ? "" : key;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getUiStartType() {
        return uiStartType;
    }

    public static String getUiEndType() {
        return uiEndType;
    }

    public static int getUiSampleRate() {
        return uiSampleRate;
    }

    public static int getUiSampleTotal() {
        return uiSampleTotal;
    }

    public static boolean isFsMonitorEnabled() {
        return fsMonitorEnabled;
    }

    public static boolean isHttpErrorEnabled() {
        return httpErrorEnabled;
    }

    public static int getPostSampleRate() {
        return postSampleRate;
    }

    public static int getPostSampleTotal() {
        return postSampleTotal;
    }

    public static int getUserSampleRate() {
        return userSampleRate;
    }

    public static int getUserSampleTotal() {
        return userSampleTotal;
    }

    public static boolean isDbEnabled() {
        return dbEnabled;
    }

    public static boolean isSqlEnabled() {
        return sqlEnabled;
    }

    public static boolean isMemEnabled() {
        return memEnabled;
    }

    public static boolean isNetEnabled() {
        return netEnabled;
    }

    public static int getNetSampleRate() {
        return netSampleRate;
    }

    public static int getNetSampleTotal() {
        return netSampleTotal;
    }

    public static boolean isFsEnabled() {
        return fsEnabled;
    }

    public static int getFsStartThreshold() {
        return fsStartThreshold;
    }

    public static boolean isExclusiveMode() {
        return exclusiveMode;
    }

    public static String getFsSwitchCode() {
        return fsSwitchCode;
    }

    public static String getFsStartAction() {
        return fsStartAction;
    }

    public static boolean isFsSampled() {
        return fsSampled;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getOsVersion() {
        return osVersion;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    public static String getDeviceBrand() {
        return deviceBrand;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getPageId() {
        return pageId;
    }

    public static String getMealGroup() {
        return mealGroup;
    }

    public static String getProcessName() {
        return processName;
    }

    public static int getStatusCode() {
        return statusCode;
    }

    public static String getCarrier() {
        return carrier;
    }

    public static HashMap<String, Object> getAttributes() {
        return attributes;
    }

    /**
     * Returns "msg.example" when the key is absent or mapped to null.
     */
    public static String getHostUrl(String key) {
        String url = hostUrls.get(key);
        return url == null ? "msg.example" : url;
    }

    public static synchronized String getUserAgent() {
        return userAgent;
    }

    public static synchronized String getSystemLanguage() {
        return systemLanguage;
    }

    public static boolean isGlMmEnabled() {
        return glmmEnabled;
    }

    public static boolean isFbEnabled() {
        return fbEnabled;
    }

    public static boolean isLnEnabled() {
        return lnEnabled;
    }

    public static boolean isMmEnabled() {
        return mmEnabled;
    }

    public static HashSet<String> getUrlWhiteList() {
        return urlWhiteList;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isMealMonitorEnabled() {
        return mealEnabled;
    }

    public static synchronized void setUserId(String newValue) {
        userId = newValue;
    }

    public static void setSessionId(String newValue) {
        sessionId = newValue;
    }

    public static synchronized void setPageId(String page) {
        pageId = page;
    }

}
