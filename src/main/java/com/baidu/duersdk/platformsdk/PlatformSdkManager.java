/*
 * Caches SDK instances by class name in a map guarded by Lock. initLoadSDKs fills the map from the
 * config, and getSDK returns a cached instance or loads and caches a new one. destory calls
 * destory on each cached CommonInterface, then empties and drops the map. After that, getSdkInsMap
 * creates a new empty map, so the manager can be used again.
 */
package com.baidu.duersdk.platformsdk;

import android.content.Context;

import com.baidu.duersdk.CommonInterface;
import com.baidu.duersdk.utils.AppLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlatformSdkManager {

    private static final String TAG = "PlatSdkManager";

    private final Object Lock = new Object();
    private HashMap<String, Object> sdkInsMap = new HashMap<>();

    /**
     * Lazily recreates the map after destory has set it to null. Taking Lock here is reentrant
     * when the caller already holds it.
     */
    private HashMap<String, Object> getSdkInsMap() {
        synchronized (Lock) {
            if (sdkInsMap == null) {
                sdkInsMap = new HashMap<>();
            }
            return sdkInsMap;
        }
    }

    public void initLoadSDKs(Context context) {
        // The loader locks on this same Lock for each put.
        PlatformSdkLoader.loadAllPlatformSDKs(context, getSdkInsMap(), Lock);
    }

    /**
     * For example, getSDK(ctx, "a.B", "a.NullB") returns the cached entry for "a.B" if it is
     * non-null; otherwise it loads a.B or falls back to a.NullB and caches the result under "a.B".
     * A cached null, as initLoadSDKs stores for rows it did not load, counts as a miss.
     */
    public CommonInterface getSDK(Context context, String implClassName, String defaultClassName) {
        CommonInterface sdkIns = null;
        if (implClassName != null) {
            synchronized (Lock) {
                HashMap<String, Object> map = getSdkInsMap();
                sdkIns = (CommonInterface) map.get(implClassName);
            }
        }

        if (sdkIns == null) {
            // Loading runs outside the lock, so a slow constructor does not block other lookups.
            // Two concurrent misses each build an instance, and the later put is the one kept.
            sdkIns = PlatformSdkLoader.loadSDKImpl(context, implClassName, defaultClassName);

            if (sdkIns != null) {
                synchronized (Lock) {
                    HashMap<String, Object> map = getSdkInsMap();
                    map.put(implClassName, sdkIns);
                }
            }
        }

        return sdkIns;
    }

    public void destory() {
        if (sdkInsMap != null) {
            synchronized (Lock) {
                Iterator<Map.Entry<String, Object>> iterator = sdkInsMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    // Only String keys with CommonInterface values are destroyed; null entries
                    // from rows that were not loaded are skipped.
                    if (key != null && value != null && key instanceof String && value instanceof CommonInterface) {
                        try {
                            ((CommonInterface) value).destory();
                        } catch (Exception e) {
                            AppLogger.e(TAG,"destory",e.getCause());
                        }
                    }
                }
                sdkInsMap.clear();
                sdkInsMap = null;
            }
        }
    }
}
