/*
 * Lazily computes the device model key, the app package name and two screen density strings, and
 * caches them in static fields. Each getter fills its cache on the first call that finds it empty.
 * emptyIfNull keeps the cached value non-null, so an empty result is recomputed on the next call.
 * After the first fill, the package name cache ignores the Context passed in later calls.
 */
package app.device5;

import android.content.Context;
import android.text.TextUtils;

import app.screen.ScreenUtil;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

final class CurrentAppInfo {
    private static String cachedMetaA = "";
    private static String cachedMetaB = "";
    private static String cachedDeviceKey = "";
    private static String cachedPackageName = "";

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    static String getDeviceKey() {
        if (TextUtils.isEmpty(cachedDeviceKey)) {
            // A null from encode is stored as empty, which leaves the cache open for a retry.
            cachedDeviceKey = StringUtils.encode(DeviceUtil.getModelName());
            cachedDeviceKey = emptyIfNull(cachedDeviceKey);
        }
        return cachedDeviceKey;
    }

    static String getPackageName(Context context) {
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = context.getPackageName();
            cachedPackageName = emptyIfNull(cachedPackageName);
        }
        return cachedPackageName;
    }

    static String getMetaA(Context context) {
        if (TextUtils.isEmpty(cachedMetaA)) {
            int density = ScreenUtil.getDensityDpi(context);
            cachedMetaA = String.valueOf(density);
            cachedMetaA = emptyIfNull(cachedMetaA);
        }
        return cachedMetaA;
    }

    static String getMetaB(Context context) {
        if (TextUtils.isEmpty(cachedMetaB)) {
            int roundedDensity = ScreenUtil.getRoundedDensity(context);
            cachedMetaB = String.valueOf(roundedDensity);
            cachedMetaB = emptyIfNull(cachedMetaB);
        }
        return cachedMetaB;
    }

}
