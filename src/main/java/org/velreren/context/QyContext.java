package org.velreren.context;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.velreren.context.constants.AppConstants;

/**
 * The application context and the device, app and session identities that requests and pingbacks
 * carry. Ids that must survive restarts are kept in the "qy_context" preferences; ids that the
 * system can give (android id, IMEI, MAC) are read from it, and empty when it refuses.
 *
 * Several members keep the short names their callers use: j()/k() for the context, l() for the
 * app version, B() for the device id, K() for the main-process check, N() for accessibility.
 */
public class QyContext {

    private static final String SP_NAME = "qy_context";
    private static final String KEY_QIYI_ID = "qiyi_id";
    private static final String KEY_QIYI_ID_V2 = "qiyi_id_v2";
    private static final String KEY_OPEN_UDID = "open_udid";
    private static final String KEY_IQID = "iqid";
    private static final String KEY_BIQID = "biqid";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_DID = "did";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_TEST_IDS = "test_ids";
    private static final String KEY_GRAY_VERSION = "gray_version";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_PARTNER_ID = "partner_id";
    private static final String KEY_R_SWITCH = "r_switch";
    private static final String KEY_TRACE = "trace_enabled";
    private static final String KEY_LOAD_STAT = "load_stat_enabled";
    private static final String KEY_BIG_CORE = "big_core_engine";
    private static final String KEY_ELDER_MODE = "elder_mode";
    private static final String KEY_ALTERNATE_MODE = "alternate_mode";
    private static final String KEY_LAST_VERSION = "last_version";

    /** Ids made in this process, by key: they answer while their write is pending. */
    private static final Map<String, String> NEW_IDS = new HashMap<>();

    /** Packages of the full video app, whose presence passport checks for. */
    private static final String[] QIYI_APP_PACKAGES = {
            "com|qiyi|video".replace('|', '.'),
            "tv|pps|mobile".replace('|', '.'),
            "com|qiyi|video|pad".replace('|', '.'),
            "com|qiyi|video|lite".replace('|', '.')
    };

    /** The application context; set by init/setAppContext, or directly by the player SDK. */
    public static Context sAppContext;

    /** The same context, for callers that read the field under this name. */
    public static Context appContext;

    private static final QyContext sInstance = new QyContext();

    private static volatile String sClientVersion;
    private static volatile String sProcessName;
    private static volatile String sSessionId;
    private static volatile String sMacAddress;
    private static volatile boolean sMobileDownloadAllowed;
    private static final long sStartTime = System.currentTimeMillis();
    /** 1 when this process started with a fresh install or upgrade, 0 for an ordinary start. */
    private static volatile int sInitType = -1;

    private QyContext() {
    }

    public static QyContext getInstance() {
        return sInstance;
    }

    // ---- context ---------------------------------------------------------------------------

    public static void init(Application application) {
        setAppContext(application);
    }

    public static void setAppContext(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sAppContext = app != null ? app : context;
        appContext = sAppContext;
    }

    public static void bindAppContext(Context context) {
        setAppContext(context);
    }

    /** Fills the context from the running application when nobody has set it yet. */
    public static void ensureInit() {
        if (sAppContext != null) {
            return;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                setAppContext((Context) app);
            }
        } catch (Exception ignored) {
            // not running inside an application
        }
    }

    public static Context getAppContext() {
        ensureInit();
        return sAppContext;
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Context j() {
        return getAppContext();
    }

    public static Context k() {
        return getAppContext();
    }

    private static Context orApp(Context context) {
        return context != null ? context : getAppContext();
    }

    private static SharedPreferences prefs(Context context) {
        Context c = orApp(context);
        return c == null ? null : c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String getPref(Context context, String key) {
        SharedPreferences sp = prefs(context);
        return sp == null ? "" : sp.getString(key, "");
    }

    private static void putPref(Context context, String key, String value) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    private static boolean getPrefBool(Context context, String key) {
        SharedPreferences sp = prefs(context);
        return sp != null && sp.getBoolean(key, false);
    }

    /**
     * The stored value of key, or a new random id that is stored under key. The id is made under
     * the lock and written after it, so that no caller waits on the lock for a pending write.
     */
    private static String storedOrNewId(Context context, String key) {
        String id;
        synchronized (NEW_IDS) {
            id = getPref(context, key);
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
            id = NEW_IDS.get(key);
            if (id != null) {
                return id;
            }
            id = md5(UUID.randomUUID().toString() + getAndroidId(context) + System.nanoTime());
            NEW_IDS.put(key, id);
        }
        putPref(context, key, id);
        return id;
    }

    // ---- app version and keys --------------------------------------------------------------

    private static PackageInfo packageInfo(Context context) {
        Context c = orApp(context);
        if (c == null) {
            return null;
        }
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The installed version name ("" when unknown). */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static String l(Context context) {
        return getVersionName(context);
    }

    /** The version name followed by the version code, e.g. "12.3.0.1230". */
    public static String getAppVersionFull() {
        PackageInfo info = packageInfo(null);
        if (info == null) {
            return "";
        }
        String name = info.versionName == null ? "" : info.versionName;
        long code = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        return TextUtils.isEmpty(name) ? String.valueOf(code) : name + "." + code;
    }

    /** The version a partner build reports instead of the installed one; empty when none. */
    public static void setClientVersion(String version) {
        sClientVersion = version;
    }

    public static String getOverrideVersion() {
        return sClientVersion == null ? "" : sClientVersion;
    }

    /** The version sent to the servers: the override when one is set, else the installed one. */
    public static String getClientVersion(Context context) {
        String version = sClientVersion;
        return TextUtils.isEmpty(version) ? getVersionName(context) : version;
    }

    public static String getClientVersion() {
        return getClientVersion(null);
    }

    /** The gray (staged rollout) version the client runs, sent as grayv / app_gv. */
    public static String getGrayVersion() {
        return getPref(null, KEY_GRAY_VERSION);
    }

    public static String getValue() {
        return getGrayVersion();
    }

    public static String q() {
        return getGrayVersion();
    }

    public static String getAppKey() {
        return AppConstants.param_mkey_phone;
    }

    public static String getMkey() {
        return AppConstants.param_mkey_phone;
    }

    public static String getMobileKey() {
        return AppConstants.param_mkey_phone;
    }

    public static String getAppChannelKey() {
        return AppConstants.param_mkey_phone;
    }

    public static String i() {
        return AppConstants.param_mkey_phone;
    }

    /**
     * The app key for context; with channel true, the key of the build's publishing channel when
     * one is set.
     */
    public static String p(Context context, boolean channel) {
        if (channel && !TextUtils.isEmpty(AppConstants.CHANNEL_KEY)) {
            return AppConstants.CHANNEL_KEY;
        }
        return AppConstants.param_mkey_phone;
    }

    /** The partner id of an SDK host (its package name); empty in the app itself. */
    public static String getPartnerId() {
        return getPref(null, KEY_PARTNER_ID);
    }

    // ---- device identity -------------------------------------------------------------------

    /** The app's own persistent device id (qyid). */
    public static String getQiyiId(Context context) {
        return storedOrNewId(context, KEY_QIYI_ID);
    }

    /** Stores the qyid the servers assigned, replacing the local one. */
    public static void saveQiyiId(Context context, String qyid) {
        if (!TextUtils.isEmpty(qyid)) {
            putPref(context, KEY_QIYI_ID, qyid);
        }
    }

    public static String getQiyiIdV2(Context context) {
        return storedOrNewId(context, KEY_QIYI_ID_V2);
    }

    /** Stores the qyidv2 the servers assigned, replacing the local one. */
    public static void saveQiyiIdV2(Context context, String qyidV2) {
        if (!TextUtils.isEmpty(qyidV2)) {
            putPref(context, KEY_QIYI_ID_V2, qyidV2);
        }
    }

    public static String getUniqueId(Context context) {
        return getQiyiId(context);
    }

    public static String A(Context context) {
        return getQiyiId(context);
    }

    public static String getIqid(Context context) {
        return storedOrNewId(context, KEY_IQID);
    }

    public static String getBiqid(Context context) {
        return storedOrNewId(context, KEY_BIQID);
    }

    public static String getOpenUDID(Context context) {
        return storedOrNewId(context, KEY_OPEN_UDID);
    }

    public static String getOpenUdid(Context context) {
        return getOpenUDID(context);
    }

    public static String getUdid() {
        return getOpenUDID(null);
    }

    /** The device id the servers gave at init (setDid); the qyid until then. */
    public static String getDeviceId(Context context) {
        String did = getPref(context, KEY_DID);
        return TextUtils.isEmpty(did) ? getQiyiId(context) : did;
    }

    public static void setDid(String did) {
        if (did != null) {
            putPref(null, KEY_DID, did);
        }
    }

    public static String B() {
        return getDeviceId(null);
    }

    public static String getDeviceToken() {
        return getPref(null, KEY_DEVICE_TOKEN);
    }

    public static String getDeviceIdentity(Context context) {
        return getDeviceId(context);
    }

    public static String getAndroidId(Context context) {
        Context c = orApp(context);
        if (c == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI; empty where the system does not give it (no permission, Android 10+). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        Context c = orApp(context);
        if (c == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        return getIMEI(context);
    }

    /** IMEI, else "0". */
    public static String getPrimaryDeviceId(Context context) {
        String imei = getIMEI(context);
        return TextUtils.isEmpty(imei) ? "0" : imei;
    }

    /** Android id, else "0". */
    public static String getSecondaryDeviceId(Context context) {
        String id = getAndroidId(context);
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    public static String C(Context context) {
        return getSecondaryDeviceId(context);
    }

    /** The first of IMEI, android id and qyid that the device gives. */
    public static String getFallbackDeviceId(Context context) {
        String id = getIMEI(context);
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId(context);
        }
        return TextUtils.isEmpty(id) ? getQiyiId(context) : id;
    }

    /** The user id the player core uses when no one is logged in. */
    public static String getDefaultUserId(Context context) {
        return getFallbackDeviceId(context);
    }

    /** A stable id of the hardware: MD5 of the android id and the build's board, brand and model. */
    public static String F(Context context) {
        return md5(getAndroidId(context) + Build.BOARD + Build.BRAND + Build.MODEL);
    }

    public static String h(Context context) {
        return md5(Build.MANUFACTURER + Build.HARDWARE + Build.MODEL + getAndroidId(context));
    }

    /** The identifier for this vendor: MD5 of the package name and the android id. */
    public static String getIdfv(Context context) {
        Context c = orApp(context);
        return md5((c == null ? "" : c.getPackageName()) + getAndroidId(c));
    }

    public static String getIDFV(Context context) {
        return getIdfv(context);
    }

    /** The OAID from the phone maker's id service, as saved once it was fetched; empty before. */
    public static String getOaid(Context context) {
        return getPref(context, KEY_OAID);
    }

    public static String getOAID(Context context) {
        return getOaid(context);
    }

    public static String y(Context context) {
        return getOaid(context);
    }

    /** The Wi-Fi MAC address; empty where the system hides it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        String mac = sMacAddress;
        if (mac != null) {
            return mac;
        }
        mac = "";
        Context c = orApp(context);
        if (c != null) {
            try {
                WifiManager wm = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm == null ? null : wm.getConnectionInfo();
                String m = info == null ? null : info.getMacAddress();
                // Android 6+ reports this fixed address when it hides the real one.
                if (m != null && !"02:00:00:00:00:00".equals(m)) {
                    mac = m;
                }
            } catch (Throwable ignored) {
                // no permission
            }
        }
        sMacAddress = mac;
        return mac;
    }

    public static String r(Context context) {
        return getMacAddress(context);
    }

    /** MD5 of the MAC address, or "0" when there is none. */
    public static String getEncodedMacAddress(Context context) {
        return getEncodedMacAddress(context, false);
    }

    /** As {@link #getEncodedMacAddress(Context)}; refresh reads the address again first. */
    public static String getEncodedMacAddress(Context context, boolean refresh) {
        if (refresh) {
            sMacAddress = null;
        }
        String mac = getMacAddress(context);
        return TextUtils.isEmpty(mac) ? "0" : md5(mac.replace(":", "").toLowerCase(Locale.ROOT));
    }

    /** The user locale as language_COUNTRY. */
    public static String H(Context context) {
        Context c = orApp(context);
        Locale locale = c == null ? Locale.getDefault() : c.getResources().getConfiguration().locale;
        return locale == null ? "" : locale.toString();
    }

    /** Extra user info the launch carried (URL-encoded JSON with ct and target); empty when none. */
    public static String getUserInfo(Context context) {
        return getPref(context, KEY_USER_INFO);
    }

    /** A short summary of the context: package, version, qyid and process. */
    public static String getInfo() {
        Context c = getAppContext();
        if (c == null) {
            return "";
        }
        return c.getPackageName() + "|" + getClientVersion(c) + "|" + getQiyiId(c) + "|" + getCurrentProcessName(c);
    }

    /** An id of this running context: the qyid and the process id. */
    public static String getContextId(Context context) {
        return getQiyiId(context) + "_" + Process.myPid();
    }

    // ---- session ---------------------------------------------------------------------------

    /** The id of this app session: made once per process from the qyid and the start time. */
    public static String getSessionId(Context context) {
        String sid = sSessionId;
        if (sid == null) {
            synchronized (QyContext.class) {
                sid = sSessionId;
                if (sid == null) {
                    sid = md5(getQiyiId(context) + sStartTime);
                    sSessionId = sid;
                }
            }
        }
        return sid;
    }

    public static String getSessionId() {
        return getSessionId(null);
    }

    public static String getSid(Context context) {
        return getSessionId(context);
    }

    public static String getSid() {
        return getSessionId(null);
    }

    /** The "de" parameter of pingbacks: the session id. */
    public static String getDeParam(Context context) {
        return getSessionId(context);
    }

    public static String getDeParam() {
        return getSessionId(null);
    }

    /** The id of this client instance for a device it talks to: the qyid. */
    public static String getClientId(Context context) {
        return getQiyiId(context);
    }

    public static String getClientId() {
        return getQiyiId(null);
    }

    /** 1 on the first start after an install or upgrade, 0 otherwise. */
    public static synchronized int getInitType() {
        if (sInitType < 0) {
            String version = getVersionName(null);
            String last = getPref(null, KEY_LAST_VERSION);
            sInitType = TextUtils.equals(version, last) ? 0 : 1;
            if (sInitType == 1) {
                putPref(null, KEY_LAST_VERSION, version);
            }
        }
        return sInitType;
    }

    /** "1" for a cold start of the main process in the first 10 s, "2" later in the process. */
    public static String getInitStartType() {
        return System.currentTimeMillis() - sStartTime < 10_000L ? "1" : "2";
    }

    /** Generates a request signature: MD5 of the path and query, the client key and encType. */
    public static String generateSign(Context context, String pathAndQuery, String encType) {
        return md5((pathAndQuery == null ? "" : pathAndQuery) + getAppKey() + (encType == null ? "" : encType));
    }

    // ---- screen and network ----------------------------------------------------------------

    /** The screen size as "width*height" in pixels. */
    public static String getResolution(Context context) {
        Context c = orApp(context);
        if (c == null) {
            return "";
        }
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) + "*" + Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static String getScreenResolution(Context context) {
        return getResolution(context);
    }

    /** The types of the connected networks, joined by '*' (e.g. "WIFI*MOBILE"). */
    @SuppressLint("MissingPermission")
    public static String getNetworkTypes(Context context) {
        Context c = orApp(context);
        if (c == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                for (NetworkInfo info : cm.getAllNetworkInfo()) {
                    if (info != null && info.isConnected()) {
                        if (sb.length() > 0) {
                            sb.append('*');
                        }
                        sb.append(info.getTypeName());
                    }
                }
            }
        } catch (Throwable ignored) {
            // no permission
        }
        return sb.toString();
    }

    // ---- process ---------------------------------------------------------------------------

    public static String getCurrentProcessName(Context context) {
        String name = sProcessName;
        if (name != null) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        Context c = orApp(context);
        if (TextUtils.isEmpty(name) && c != null) {
            ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo p : processes) {
                    if (p.pid == pid) {
                        name = p.processName;
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
                byte[] buf = new byte[256];
                int len = in.read(buf);
                int end = 0;
                while (end < len && buf[end] != 0) {
                    end++;
                }
                name = new String(buf, 0, end, StandardCharsets.UTF_8).trim();
            } catch (Exception ignored) {
                // not readable
            }
        }
        if (TextUtils.isEmpty(name) && c != null) {
            name = c.getPackageName();
        }
        if (!TextUtils.isEmpty(name)) {
            sProcessName = name;
        }
        return name == null ? "" : name;
    }

    public static String getProcessName(Context context) {
        return getCurrentProcessName(context);
    }

    /** Whether processName is the main process of packageName (the one named like the package). */
    public static boolean isMainProcessName(String processName, String packageName) {
        return !TextUtils.isEmpty(processName) && TextUtils.equals(processName, packageName);
    }

    public static boolean isMainProcess(Context context) {
        Context c = orApp(context);
        return c != null && isMainProcessName(getCurrentProcessName(c), c.getPackageName());
    }

    public static boolean K(Context context) {
        return isMainProcess(context);
    }

    public static boolean isSubProcess(Context context) {
        return !isMainProcess(context);
    }

    /** Whether this is one of the plugin processes (":plugin1", ":plugin2" ...). */
    public static boolean isPluginProcess(Context context) {
        String name = getCurrentProcessName(context);
        int colon = name.indexOf(':');
        return colon >= 0 && name.substring(colon + 1).startsWith("plugin");
    }

    // ---- switches --------------------------------------------------------------------------

    /** Whether a screen reader drives the UI (accessibility with touch exploration). */
    public static boolean isAccessibilityEnabled(Context context) {
        Context c = orApp(context);
        if (c == null) {
            return false;
        }
        AccessibilityManager am = (AccessibilityManager) c.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    public static boolean N(Context context) {
        return isAccessibilityEnabled(context);
    }

    public static boolean isMobileDownloadAllowed() {
        return sMobileDownloadAllowed;
    }

    public static void setMobileDownloadAllowed(boolean allowed) {
        sMobileDownloadAllowed = allowed;
    }

    public static boolean isRSwitchOn() {
        return getPrefBool(null, KEY_R_SWITCH);
    }

    public static boolean isTraceEnabled(Context context) {
        return getPrefBool(context, KEY_TRACE);
    }

    public static boolean isLoadStatEnabled(Context context) {
        return getPrefBool(context, KEY_LOAD_STAT);
    }

    public static boolean isBigCoreEngine(Context context) {
        return getPrefBool(context, KEY_BIG_CORE);
    }

    /** Elder mode (large fonts) switched on in settings. */
    public static boolean isTalriTiaEnabled(Context context) {
        return getPrefBool(context, KEY_ELDER_MODE);
    }

    public static boolean isAlternateMode(Context context) {
        return getPrefBool(context, KEY_ALTERNATE_MODE);
    }

    /** Whether one of the full video apps is installed. */
    public static boolean isQiyiAppInstalled(Context context) {
        Context c = orApp(context);
        if (c == null) {
            return false;
        }
        PackageManager pm = c.getPackageManager();
        for (String pkg : QIYI_APP_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // try the next one
            }
        }
        return false;
    }

    /** The comma-separated packages that are under direct test. */
    public static String getTestIds(Context context) {
        return getPref(context, KEY_TEST_IDS);
    }

    /** Whether ids, a comma-separated list, holds packageName. */
    public static boolean containsPackage(String ids, String packageName) {
        if (TextUtils.isEmpty(ids) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (String id : ids.split(",")) {
            if (packageName.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
