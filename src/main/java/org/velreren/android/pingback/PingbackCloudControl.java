/*
 * Keeps per-key sets of allowed values taken from a pingback_ctrl JSON node, and answers whether a
 * key/value pair is allowed. The sets start empty and are filled either from the cached file
 * pb_cloud_control, read on a background executor when isCloudAllowed first finds nothing loaded,
 * or from fresh JSON via requestSwitch or applySwitchJson, which also write the node back to that
 * file. With cloud control disabled nothing is applied and every check returns false. The same
 * switch response also carries send-interval and staleness values for PingbackConfig.
 */
package org.velreren.android.pingback;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.http3.ResponseListener;
import logging.Logger2;
import app.pingback4.PingbackDeviceInfo;
import app.pingback4.PingbackFileUtils;
import app.pingback9.AppContextHolder;
import app.pingback9.ParameterDelegate;
import app.util3.StringUtils;

import com.velreren.net.adapter.HttpRequest;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import pingback.executor.PingbackExecutorUtil;
import pingback4.PingbackConfig;

/**
 * 云端控制输出
 */
public class PingbackCloudControl {
    private static final String PINGBACK_TAG = "PingbackManager.CloudControlManager";

    private static class CloudControlEntry {
        final String key;
        final Set<String> allowedValues;

        CloudControlEntry(String key, Set<String> allowedValues) {
            this.key = key;
            this.allowedValues = allowedValues;
        }

        /**
         * Exact string match; a null set allows nothing.
         */
        boolean isAllowed(String value) {
            return allowedValues != null && allowedValues.contains(value);
        }
    }
    /**
     * Only these keys are read from a pingback_ctrl node; any other key in it is ignored.
     */
    private static final String[] cloudKeys = {
            "startupexit_pbcldctr",
            "player_pbcldctr",
            "act_pbcldctr",
            "ins_pbcldctr",
            "qos_pbcldctr",
            "evt_pbcldctr",
            "backtrace"
    };
    /**
     * Guarded by synchronizing on the map itself. Entries are only put, never removed, so a key
     * missing from a newer node keeps its earlier set, and an empty node clears nothing.
     */
    private static final HashMap<String, CloudControlEntry> cloudEntries = new HashMap<>(cloudKeys.length);
    /**
     * Both stay empty strings until a non-empty pingback_ctrl node is applied.
     */
    private static String storagePrefer = "";
    private static String useMmkv = "";

    private static volatile boolean cloudControlLoaded = false;
    private static volatile boolean cloudControlLoading = false;
    private static boolean cloudControlEnabled = false;

    private static boolean switchEnabled = true;
    /**
     * Set by the first requestSwitch call that passes the enabled check, so the switch request is
     * made at most once per process.
     */
    private static boolean switchRequested = false;

    private static void saveCloudControl(String str) {
        File file = getCloudControlFile();
        if (file != null) {
            // A null string is stored as empty text, which the loader treats as no data.
            PingbackFileUtils.writeFile(str == null ? "" : str, file);
        }
    }

    private static File getCloudControlFile() {
        // Null when the pingback directory is unavailable; saving and loading are then skipped.
        File temp = PingbackFileUtils.getPingbackFile(AppContextHolder.getAppContext());
        if (temp != null) {
            return new File(temp, "pb_cloud_control");
        } else {
            return null;
        }
    }

    private static Set<String> parseKeySet(JSONObject contentObject, String key) {
        String str = contentObject.optString(key);
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            // Split on commas with no trimming: "a, b," gives {"a", " b"}, so " b" does not match
            // "b"; trailing empty parts are dropped by split.
            String[] arr = str.split(",");
            return new HashSet<>(Arrays.asList(arr));
        }
    }

    public static String getStoragePrefer() {
        return storagePrefer;
    }

    public static String getUseMmkv() {
        return useMmkv;
    }

    static boolean isCloudAllowed(String key, String value) {
        if (key == null || value == null || !cloudControlEnabled) {
            return false;
        }
        // The file load is asynchronous, so calls made before it finishes see only entries already
        // present and return false for the rest.
        if (!cloudControlLoaded && !cloudControlLoading) {
            loadCloudControlAsync();
        }
        CloudControlEntry entry;
        synchronized (cloudEntries) {
            entry = cloudEntries.get(key);
        }
        return entry != null && entry.isAllowed(value);
    }

    public static boolean isCloudControlEnabled() {
        return cloudControlEnabled;
    }

    private static void loadCloudControlAsync() {
        // The flag is set before the task is submitted, so concurrent callers do not queue a
        // second load; the flags are volatile, so other threads see them at once.
        cloudControlLoading = true;
        // Applies the file with save false so it is not rewritten; loaded is set even when the
        // file is missing or invalid, so a bad file is not read again.
        PingbackExecutorUtil.executeMisc(new Runnable() {
            @Override
            public void run() {
                String str = null;
                File file = getCloudControlFile();
                if (file != null) {
                    str = PingbackFileUtils.readFile(file);
                }
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject node = new JSONObject(str);
                        applyCloudControl(node, false);
                    } catch (JSONException e) {
                        Logger2.warnThrowable(PINGBACK_TAG, e);
                    }
                }
                cloudControlLoaded = true;
                cloudControlLoading = false;
            }
        });
    }

    static boolean isBacktraceAllowed(String code) {
        return isCloudAllowed("backtrace", code);
    }

    /**
     * Returns the content object, or null for empty, invalid or content-less JSON.
     */
    private static JSONObject parseContent(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(json);
            return object.optJSONObject("content");
        } catch (JSONException e) {
            Logger2.logError(PINGBACK_TAG, e);
        }
        return null;
    }

    static void requestSwitch() {
        if (!switchEnabled || switchRequested) {
            return;
        }

        switchRequested = true;
        ParameterDelegate delegate = PingbackManager.getInstance().getConfig();
        // switchRequested is already true here, so an empty platform id also uses up the single
        // attempt.
        if (TextUtils.isEmpty(delegate.getPlatformId())) {
            return;
        }
        HttpRequest<String> request = new HttpRequest.RequestBuilder<String>()
                .setMethod(HttpRequest.Method.GET)
                .setUrl("http://iface2.example/fusion/3.0/switch/ext")
                .addParam("content", "pingback_ctrl,pingback")
                .addParam("platform_id", delegate.getPlatformId())
                .addParam("qyid", delegate.getQiyiId())
                .addParam("app_k", delegate.getAppKey())
                .addParam("app_v", delegate.getAppVersion())
                .addParam("dev_os", Build.VERSION.RELEASE)
                .addParam("dev_ua", StringUtils.urlEncode(PingbackDeviceInfo.getDeviceModel()))
                .setCacheFlag(false)
                .setGenericClass(String.class)
                .build();
        request.setCallback(new ResponseListener<String>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    Logger2.logError(PINGBACK_TAG, e);
                } else {
                    Logger2.error(PINGBACK_TAG, "Failed to request Switch.");
                }
            }

            @Override
            public void onResponse(String response) {
                // pingback_ctrl is applied and saved only with cloud control on; the pingback
                // node's interval settings are applied either way.
                JSONObject json = parseContent(response);
                if (json != null) {
                    if (cloudControlEnabled) {
                        applyCloudControl(json.optJSONObject("pingback_ctrl"), true);
                    }
                    applySidConfig(json.optJSONObject("pingback"));
                }
            }
        });
    }

    public static void setSwitchEnabled(boolean enabled) {
        switchEnabled = enabled;
    }

    public static void setCloudControlEnabled(boolean enabled) {
        cloudControlEnabled = enabled;
    }

    private static void applyCloudControl(JSONObject contentObj, boolean save) {
        if (!cloudControlEnabled) {
            return;
        }
        // Set before the empty check, so once server or file data has been applied, isCloudAllowed
        // starts no further file load.
        cloudControlLoaded = true;
        if (contentObj == null || contentObj.length() <= 0) {
            // An empty node overwrites the cached file with empty text but leaves the in-memory
            // entries in place.
            if (save) {
                saveCloudControl("");
            }
            return;
        }

        for (int i = 0; i < cloudKeys.length; ++i) {
            String key = cloudKeys[i];
            Set<String> set = parseKeySet(contentObj, key);
            if (set != null && !set.isEmpty()) {
                synchronized (cloudEntries) {
                    cloudEntries.put(key, new CloudControlEntry(key, set));
                }
            }
        }

        storagePrefer = contentObj.optString("storage_prefer", "");
        useMmkv = contentObj.optString("use_mmkv", "");
        if (Logger2.isDebug()) {
            Logger2.info(PINGBACK_TAG, "storagePreferString:", storagePrefer);
            Logger2.info(PINGBACK_TAG, "sUseMmkv:", useMmkv);
            // The exception is never thrown; it only captures the caller's stack for the debug
            // log.
            Exception testException = new Exception();
            String msg = Log.getStackTraceString(testException);
            Logger2.info(PINGBACK_TAG, "updateFromPingbackCtrlNode_stack:", msg);
        }

        if (save) {
            saveCloudControl(contentObj.toString());
        }
    }

    private static void applySidConfig(JSONObject pingbackSwitch) {
        if (pingbackSwitch != null) {
            // Missing keys default to -1 and only values above zero are applied, so 0 or a
            // negative value leaves PingbackConfig as it was.
            int intervalMillis = pingbackSwitch.optInt("sid_hot_interval", -1);
            if (intervalMillis > 0) {
                PingbackConfig.setSendIntervalMillis(intervalMillis);
            }
            int staleMillis = pingbackSwitch.optInt("sid_total", -1);
            if (staleMillis > 0) {
                PingbackConfig.setStaleMillis(staleMillis);
            }
        }
    }

    static void applySwitchJson(JSONObject contentObject) {
        // An object holding pingback_ctrl is a full switch content node; any other object is taken
        // as the pingback_ctrl node itself, and then no interval settings are applied.
        if (contentObject.has("pingback_ctrl")) {
            if (cloudControlEnabled) {
                applyCloudControl(contentObject.optJSONObject("pingback_ctrl"), true);
            }

            applySidConfig(contentObject.optJSONObject("pingback"));
        } else {
            if (cloudControlEnabled) {
                applyCloudControl(contentObject, true);
            }
        }
    }
}
