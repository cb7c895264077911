package appcontext;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import app.api.DebugProvider;
import app.api.DebugSwitch;
import app.api.StringFlagFilter;
import app.api.Tag2;
import app.traffic.TrafficLeftData;
import lannenia.ScreenCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static holder. getContext returns null until init has run.
 */
public class AppContextHolder {
    @SuppressLint({"StaticFieldLeak"})
    private static Context appContext;

    private static StringFlagFilter permissionChecker;

    private static DebugProvider debugFlag;

    private static DebugSwitch debugPolicy;

    private static Tag2 defaultCallback;

    /**
     * Style render switches read by StyleRenderRecord: a forced render or a disabled render cache
     * makes every record stale, and a record taken under another config version is stale too.
     */
    private static volatile boolean forceRender;
    private static volatile boolean renderCacheDisabled;
    private static volatile long configVersion;

    public static boolean isForceRender() {
        return forceRender;
    }

    public static boolean isRenderCacheDisabled() {
        return renderCacheDisabled;
    }

    public static long currentConfigVersion() {
        return configVersion;
    }

    public static Context getContext() {
        return appContext;
    }

    public static StringFlagFilter getPermissionChecker() {
        return permissionChecker;
    }

    public static long getTimestamp() {
        return ScreenCompat.getConfigChangeTime();
    }

    public static void init(Context context) {
        appContext = context;
        // The check is on the context passed in, but the application context is what gets
        // attached. Other contexts skip ScreenCompat entirely.
        if (appContext instanceof Application) {
            ScreenCompat.attachApplication((Application)context.getApplicationContext());
        }
    }

    public static boolean isDebugEnabled() {
        // True only when both the policy and the flag are on. With the static defaults both are
        // false.
        return debugPolicy.isDebug() && isDebug();
    }

    public static boolean isDebug() {
        return debugFlag.isDebug();
    }

    /** The traffic SDK's configuration as the host hands it over at start. */
    private static volatile String configString = "";

    public static void setConfigString(String config) {
        configString = config;
    }

    /** Who calls the traffic SDK: the configuration name the host started it with (e.g. "CARTOON"). */
    public static String getTrafficCaller() {
        return configString;
    }

    public static boolean isTestMode() {
        return false;
    }

    // ---- free-data (traffic) state: the carriers' pseudo user ids and order state -----------
    // Carriers are named "cmcc" (Mobile), "cucc" (Unicom) and "ctcc" (Telecom).

    private static volatile String cmccUserId = "";

    private static volatile String ctccUserId = "";

    private static volatile String cuccUserId = "";

    private static volatile String cuccCardPhone = "";

    private static volatile String pcId = "";

    /** The stored operator id: 1 Unicom, 2 Mobile, 3 Telecom, -1 unknown. */
    private static volatile int operatorId = -1;

    private static volatile TrafficLeftData trafficLeft;

    private static final Map<String, Boolean> trafficStatus = new ConcurrentHashMap<>();

    /** The traffic mini program ids by the entry ("from") that asks for them. */
    private static final Map<String, String> programIds = new ConcurrentHashMap<>();

    public static String getCmccUserId() {
        return cmccUserId;
    }

    public static void setCmccUserId(String userId) {
        cmccUserId = userId == null ? "" : userId;
    }

    public static String getCtccUserId() {
        return ctccUserId;
    }

    public static void setCtccUserId(String userId) {
        ctccUserId = userId == null ? "" : userId;
    }

    public static String getCuccUserId() {
        return cuccUserId;
    }

    public static void setCuccUserId(String userId) {
        cuccUserId = userId == null ? "" : userId;
    }

    /** The phone number of the Unicom card, "" when none is known. */
    public static String getCuccCardPhone() {
        return cuccCardPhone;
    }

    public static void setCuccCardPhone(String phone) {
        cuccCardPhone = phone == null ? "" : phone;
    }

    /** The Mobile pseudo code (pcId) that the order status is asked with; "" when cleared. */
    public static void setPcId(String id) {
        pcId = id == null ? "" : id;
    }

    public static String getMobCode() {
        return pcId;
    }

    public static void setOperatorId(int id) {
        operatorId = id;
    }

    public static int getLastOperatorId() {
        return operatorId;
    }

    /** True when the stored operator is the named carrier. */
    public static boolean isCarrierMatch(String carrier) {
        switch (operatorId) {
            case 1:
                return "cucc".equals(carrier);
            case 2:
                return "cmcc".equals(carrier);
            case 3:
                return "ctcc".equals(carrier);
            default:
                return false;
        }
    }

    public static void setTrafficStatus(String carrier, boolean enabled) {
        if (carrier != null) {
            trafficStatus.put(carrier, enabled);
        }
    }

    /** The carrier's free-data status as last loaded; false when none was loaded. */
    public static boolean isCarrierEnabled(String carrier) {
        return carrier != null && Boolean.TRUE.equals(trafficStatus.get(carrier));
    }

    public static TrafficLeftData getTrafficLeft() {
        return trafficLeft;
    }

    public static void setTrafficLeft(TrafficLeftData data) {
        trafficLeft = data;
    }

    /** The mini program id stored for the entry; "" when none is known or from is null. */
    public static String getProgramId(String from) {
        String id = from == null ? null : programIds.get(from);
        return id == null ? "" : id;
    }

    static {
        // The defaults make every debug check return false. The permission checker returns the
        // caller's flag unchanged.
        debugFlag = new DebugProvider() {
            public boolean isDebug() {
                return false;
            }
        };
        debugPolicy = new DebugSwitch() {
            public boolean isDebug() {
                return false;
            }
        };
        permissionChecker = new StringFlagFilter() {
            public boolean accept(String key, String value, boolean flag) {
                return flag;
            }
        };
        defaultCallback = new Tag2(){};
    }
}
