/*
 * Static facade over a KeyValueStore named "Sec_Pure_Cache", opened once in the static
 * initializer, that persists verification flags, identifiers and a key configuration. Most string
 * getters turn an empty value into "", while getCuId, getUdd and getFactoryBlst return the stored
 * value as is. The key configuration is stored as a HashMap with a separate expiry timestamp.
 * getKeyConfig drops the map once that time has passed, so getAppIdCucc and getSecretCucc return
 * null after expiry, and saveKeyConfig starts a new window.
 */
package com.mob.secverify.pure.cucc.net;

import android.text.TextUtils;

import com.mob.MobCore;
import com.mob.tools.KeyValueStore;

import java.util.HashMap;

public class SecCache {
    protected static KeyValueStore cache;

    static {
        try {
            cache = new KeyValueStore(MobCore.getContext());
            cache.open("Sec_Pure_Cache", 1);
        } catch (Throwable t) {
            // do nothing
        }
    }

    public static String getCtc() {
        String value = cache.getString("ctc");
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static String getCuCacheInfo() {
        String value = cache.getString("cu_cache_info");
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static String getCuId() {
        String val = cache.getString("cu-id");
        return val;
    }

    public static String getUdd() {
        String val = cache.getString("udd");
        return val;
    }

    public static void clearKeyConfig() {
        cache.remove("key_config");
    }

    public static HashMap getKeyConfig() {
        Object config = cache.get("key_config");
        HashMap info = config != null ? (HashMap) config : null;
        if (info != null) {
            // A missing expiry reads as 0, so a config with no timestamp counts as expired and is
            // removed on this read.
            long expireTime = cache.getLong("key_config_expire_time", 0l);
            if (System.currentTimeMillis() > expireTime) {
                clearKeyConfig();
                return null;
            }
        }
        return info;
    }

    public static String getAppIdCucc() {
        HashMap result = getKeyConfig();
        if (result != null && result.containsKey("appId_CUCC")) {
            String id = (String) result.get("appId_CUCC");
            return id;
        }
        return null;
    }

    public static String getSecretCucc() {
        HashMap result = getKeyConfig();
        if (result != null && result.containsKey("secret_CUCC")) {
            String id = (String) result.get("secret_CUCC");
            return id;
        }
        return null;
    }

    public static String getLog() {
        String value = cache.getString("log");
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * The three enable flags read as 1 until a setter stores another value.
     */
    public static int getSubIdEnable() {
        return cache.getInt("subIdEnable", 1);
    }

    public static int getSubIdsEnable() {
        return cache.getInt("subIdsEnable", 1);
    }

    public static int getSlotsEnable() {
        return cache.getInt("slotsEnable", 1);
    }

    public static String getFactoryBlst() {
        return cache.getString("factoryBlst", null);
    }

    public static void setSubIdEnable(int value) {
        cache.put("subIdEnable", Integer.valueOf(value));
    }

    public static void setSubIdsEnable(int value) {
        cache.put("subIdsEnable", Integer.valueOf(value));
    }

    public static void setSlotsEnable(int value) {
        cache.put("slotsEnable", Integer.valueOf(value));
    }

    public static void setUdd(String value) {
        cache.put("udd", value);
    }

    public static void setLog(String value) {
        // An empty value removes the key rather than storing it, so getLog then returns ""; setCtc
        // and setCuCacheInfo follow the same rule.
        if (TextUtils.isEmpty(value)) {
            cache.remove("log");
        } else {
            cache.put("log", value);
        }
    }

    public static void setFactoryBlst(String value) {
        cache.put("factoryBlst", value);
    }

    public static void setCtc(String ctc) {
        if (TextUtils.isEmpty(ctc)) {
            cache.remove("ctc");
        } else {
            cache.put("ctc", ctc);
        }
    }

    public static void setCuCacheInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            cache.remove("cu_cache_info");
        } else {
            cache.put("cu_cache_info", info);
        }
    }

    public static void setCuId(String id) {
        cache.put("cu-id", id);
    }

    public static void saveKeyConfig(String appIdCucc, String secretCucc) {
        HashMap info = null;
        // Reuses the current unexpired map, so other entries in it survive; if the map has
        // expired, getKeyConfig has already cleared it and a fresh map is built.
        info = getKeyConfig();
        if (info == null) {
            info = new HashMap();
        }
        info.put("appId_CUCC", appIdCucc);
        info.put("secret_CUCC", secretCucc);
        cache.put("key_config", info);
        // key config stays valid for ten minutes
        long expireTime = System.currentTimeMillis() + (10 * 60 * 1000);
        // Example: if the config is saved at time T ms, reads return it until T + 600000, and the
        // first read after that clears it.
        cache.put("key_config_expire_time", Long.valueOf(expireTime));
    }
}
