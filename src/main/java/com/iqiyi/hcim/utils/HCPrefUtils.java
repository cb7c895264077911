/*
 * Typed accessors over PrefHelper for the IM client's persisted settings: user id and tokens,
 * connection state, server hosts, IP lists, timestamps and push data, each under a fixed key with
 * a default for missing values. Setters for the uid, resource and connection state also record
 * their key in LIST_KEYS so that clear can erase them later. setHost packs the host addresses into
 * one string and getHost unpacks it. The command timestamp is stored per user under a key built
 * from the current uid.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HCPrefUtils {
    private static final String CONFIG = "hermes_config";
    private static final String UID = "hermes_userId";
    private static final String AUTH_TOKEN = "im_auth_token";
    private static final String BIND_EXTRA = "bind_extra";
    private static final String RES = "res";
    private static final String DOMAIN = "domain_json";
    private static final String VERIFIED_IP = "verified_ip_json";
    private static final String CACHED_IP = "cached_ip_json";
    private static final String BAD_BALL_JSON = "bad_ball_json";
    private static final String QIM_EXTRA = "qim_extra";
    private static final String TIME_LAST_PING = "time_last_ping";
    private static final String TIME_LAST_UPLOAD_LOG = "time_last_upload_log";
    private static final String STANDARD_TIME = "standard_time";
    private static final String CONN_STATE = "login_state";
    private static final String PUSH_TOKEN = "push_token";
    private static final String PUSH_DEVICE = "push_device";
    private static final String QIM_SESSION_ID = "session_id";
    private static final String HYDRA_TOKEN = "hermes_hydra_token";
    private static final String FILTER_MESSAGE = "hermes_filter_message";
    private static final String PAOPAO_A_TOKEN = "atoken";
    private static final String KEPLER_HOSTS = "kepler_hosts";
    private static final String ENVIRONMENT = "environment";
    private static final String DEVICE_NAME = "device_name";
    private static final String CMD_TIMESTAMP = "cmd_timestamp";
    private static final String CONN_START_TIME = "conn_start_time";

    /**
     * In-memory set of keys that clear removes; only setUid, setResource and setConnState fill it,
     * and it starts empty in each new process, so clear affects only those keys written since the
     * process started.
     */
    private static final Set<String> LIST_KEYS = new HashSet<>();

    private static synchronized void addPrefKey(String key) {
        try {
            LIST_KEYS.add(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the tracked keys from preferences and empties the set; every other key, such as the
     * auth token or hosts, survives. Shares the class lock with addPrefKey and the other
     * synchronized methods.
     */
    public static synchronized void clear(Context context) {
        try {
            for (String key : LIST_KEYS) {
                PrefHelper.remove(context, key);
            }
            LIST_KEYS.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static String getAtoken(Context context) {
        return PrefHelper.getString(context, PAOPAO_A_TOKEN, "");
    }

    public static String getAuthToken(Context context) {
        return PrefHelper.getString(context, AUTH_TOKEN, "");
    }

    public static String getBadPingback(Context context) {
        return PrefHelper.getString(context, BAD_BALL_JSON, "");
    }

    @Deprecated
    public static String getBindExtra(Context context) {
        return PrefHelper.getString(context, BIND_EXTRA, "");
    }

    public static String getCachedIpArray(Context context) {
        return PrefHelper.getString(context, CACHED_IP, "");
    }

    public static String getConfig(Context context) {
        return PrefHelper.getString(context, CONFIG, "");
    }

    public static int getConnState(Context context) {
        // Default 6000 is ConnState's INIT, so a fresh install reads as INIT.
        return PrefHelper.getInt(context, CONN_STATE, 6000);
    }

    /**
     * ConnState stores SystemClock.elapsedRealtime here on login success, so the value counts from
     * device boot, not wall-clock time; 0 when unset.
     */
    public static long getConnectStartTime(Context context) {
        return PrefHelper.getLong(context, CONN_START_TIME, 0);
    }

    /**
     * Unlike most string getters this defaults to null, as do the hydra token, push device, push
     * token and session id getters.
     */
    public static String getDeviceName(Context context) {
        return PrefHelper.getString(context, DEVICE_NAME, null);
    }

    public static String getDomain(Context context) {
        return PrefHelper.getString(context, DOMAIN, "");
    }

    public static String getEnvironment(Context context) {
        return PrefHelper.getString(context, ENVIRONMENT, "");
    }

    /**
     * Unpacks the string written by setHost: "_a.com:_c.com:_" splits into three parts,
     * underscores are removed, and the map becomes api=a.com, connector=c.com and an empty
     * history. Returns null for a null Context, and an empty map when nothing is stored or fewer
     * than three parts are found.
     */
    public static synchronized HashMap getHost(Context context) {
        if (context == null) {
            return null;
        }
        HashMap<String, String> data = new HashMap<>();
        String hostData = PrefHelper.getString(context, KEPLER_HOSTS, "");
        if (TextUtils.isEmpty(hostData)) {
            return data;
        } else {
            String[] array = hostData.split(":");
            if (array.length == 0 || array.length < 3) {
                return data;
            }
            data.put("api", array[0].replace("_", ""));
            data.put("connector", array[1].replace("_", ""));
            data.put("history", array[2].replace("_", ""));
            return data;
        }
    }

    public static String getHydraToken(Context context) {
        return PrefHelper.getString(context, HYDRA_TOKEN, null);
    }

    /**
     * The key embeds the current uid, e.g. uid 42 reads "cmd_timestamp_42", so each account keeps
     * its own timestamp and the value read changes when setUid changes; the default is "0".
     */
    public static String getLastCommandTimestamp(Context context) {
        String uid = getUid(context);
        return PrefHelper.getString(context, CMD_TIMESTAMP + "_" + uid, "0");
    }

    public static long getLastHeartbeatTime(Context context) {
        return PrefHelper.getLong(context, TIME_LAST_PING, 0);
    }

    public static long getLastUploadLogTime(Context context) {
        return PrefHelper.getLong(context, TIME_LAST_UPLOAD_LOG, 0);
    }

    /**
     * A null Context is logged and yields "" without reaching PrefHelper.
     */
    public static synchronized String getMessageIdChain(Context context) {
        if (context == null) {
            L.d("getMessageIdChain error context = null");
            return "";
        }
        return PrefHelper.getString(context, FILTER_MESSAGE, "");
    }

    public static String getPushDevice(Context context) {
        return PrefHelper.getString(context, PUSH_DEVICE, null);
    }

    public static String getPushToken(Context context) {
        return PrefHelper.getString(context, PUSH_TOKEN, null);
    }

    /**
     * Reads the same verified_ip_json key as getVerifiedIpArray, so both getters return the same
     * value.
     */
    public static String getQaVerifiedIpArray(Context context) {
        return PrefHelper.getString(context, VERIFIED_IP, "");
    }

    public static String getQimExtra(Context context) {
        return PrefHelper.getString(context, QIM_EXTRA, "");
    }

    public static String getQimSessionId(Context context) {
        return PrefHelper.getString(context, QIM_SESSION_ID, null);
    }

    public static String getResource(Context context) {
        return PrefHelper.getString(context, RES, "");
    }

    public static long getTimeDiff(Context context) {
        return PrefHelper.getLong(context, STANDARD_TIME, 0);
    }

    public static String getUid(Context context) {
        return PrefHelper.getString(context, UID, "");
    }

    public static String getVerifiedIpArray(Context context) {
        return PrefHelper.getString(context, VERIFIED_IP, "");
    }

    public static void setAuthToken(Context context, String token) {
        PrefHelper.putString(context, AUTH_TOKEN, token);
    }

    public static void setBadPingback(Context context, String json) {
        PrefHelper.putString(context, BAD_BALL_JSON, json);
    }

    @Deprecated
    public static void setBindExtra(Context context, String extra) {
        PrefHelper.putString(context, BIND_EXTRA, extra);
    }

    public static void setCachedIpArray(Context context, String json) {
        PrefHelper.putString(context, CACHED_IP, json);
    }

    public static void setConfig(Context context, String config) {
        PrefHelper.putString(context, CONFIG, config);
    }

    /**
     * The key is registered for clear before the write.
     */
    public static void setConnState(Context context, int state) {
        HCPrefUtils.addPrefKey(CONN_STATE);
        PrefHelper.putInt(context, CONN_STATE, state);
    }

    public static void setConnectStartTime(Context context, long time) {
        PrefHelper.putLong(context, CONN_START_TIME, time);
    }

    public static void setDeviceName(Context context, String eid) {
        PrefHelper.putString(context, DEVICE_NAME, eid);
    }

    public static void setDomain(Context context, String json) {
        PrefHelper.putString(context, DOMAIN, json);
    }

    public static void setEnvironment(Context context, String eid) {
        PrefHelper.putString(context, ENVIRONMENT, eid);
    }

    /**
     * Each value is prefixed with "_" and the three are joined with ":", so {api=a.com,
     * connector=c.com} stores "_a.com:_c.com:_". The prefix keeps a missing value as a non-empty
     * segment, so getHost still finds three parts. A null or empty map stores "_:_:_".
     */
    public static synchronized void setHost(Context context, Map<String, String> data) {
        String api = "_";
        String connector = "_";
        String history = "_";
        if (context != null && data != null && !data.isEmpty()) {
            if (data.containsKey("api")) {
                api = "_" + data.get("api");
            }
            if (data.containsKey("connector")) {
                connector = "_" + data.get("connector");
            }
            if (data.containsKey("history")) {
                history = "_" + data.get("history");
            }
        }
        PrefHelper.putString(context, KEPLER_HOSTS, api + ":" +
                connector + ":" + history);
    }

    public static void setHydraToken(Context context, String token) {
        PrefHelper.putString(context, HYDRA_TOKEN, token);
    }

    /**
     * Writes under the uid current at call time, so setUid must run first for the value to land
     * under the right account.
     */
    public static void setLastCommandTimestamp(Context context, String timestamp) {
        String uid = getUid(context);
        PrefHelper.putString(context, CMD_TIMESTAMP + "_" + uid, timestamp);
    }

    public static void setLastHeartbeatTime(Context context, long time) {
        PrefHelper.putLong(context, TIME_LAST_PING, time);
    }

    public static void setLastUploadLogTime(Context context, long time) {
        PrefHelper.putLong(context, TIME_LAST_UPLOAD_LOG, time);
    }

    /**
     * A null Context is logged and skipped; a null or empty chain is stored as "".
     */
    public static synchronized void setMessageIdChain(Context context, String chain) {
        if (context == null) {
            L.d("setMessageIdChain error context = null");
            return;
        }
        if (TextUtils.isEmpty(chain))
            chain = "";
        PrefHelper.putString(context, FILTER_MESSAGE, chain);
    }

    public static void setPushDevice(Context context, String eid) {
        PrefHelper.putString(context, PUSH_DEVICE, eid);
    }

    public static void setPushToken(Context context, String token) {
        PrefHelper.putString(context, PUSH_TOKEN, token);
    }

    /**
     * Writes the same key as setVerifiedIpArray, so whichever is called later wins.
     */
    public static void setQaVerifiedIpArray(Context context, String json) {
        PrefHelper.putString(context, VERIFIED_IP, json);
    }

    public static void setQimExtra(Context context, String extra) {
        PrefHelper.putString(context, QIM_EXTRA, extra);
    }

    public static void setQimSessionId(Context context, String id) {
        PrefHelper.putString(context, QIM_SESSION_ID, id);
    }

    public static void setResource(Context context, String resource) {
        HCPrefUtils.addPrefKey(RES);
        PrefHelper.putString(context, RES, resource);
    }

    public static void setTimeDiff(Context context, long timeDiff) {
        PrefHelper.putLong(context, STANDARD_TIME, timeDiff);
    }

    /**
     * Registered in LIST_KEYS so clear erases it; ConnState also stores "" here on logout or on an
     * incorrect login.
     */
    public static void setUid(Context context, String uid) {
        HCPrefUtils.addPrefKey(UID);
        PrefHelper.putString(context, UID, uid);
    }

    public static void setVerifiedIpArray(Context context, String json) {
        PrefHelper.putString(context, VERIFIED_IP, json);
    }
}
