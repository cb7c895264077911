/*
 * Lazily created singleton that keeps the application Context and reports the Android ID and the
 * app's version name. getInstance uses double-checked locking on a volatile field. The Context
 * from the first call is therefore kept, and later arguments are ignored.
 */
package com.iqiyi.valrovia.core.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public class DeviceInfo {
    private static volatile DeviceInfo instance = null;
    private Context context;

    private String versionCache="";
    public DeviceInfo(Context context){
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null)
                    instance = new DeviceInfo(context);
            }
        }
        return instance;
    }

    public String getAndroidId() {
        if (context == null) return "";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty or missing ID is reported as the literal text "null".
        return TextUtils.isEmpty(androidId) ? "null" : androidId;
    }

    public String getAppVersion() {
        if (context == null) return "";
        // Only a non-empty version is served from cache. A null or empty versionName, or a lookup
        // error, leaves the cache empty, so the next call queries PackageManager again.
        if(!TextUtils.isEmpty(versionCache)) return versionCache;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

            String version = info.versionName;
            if(version != null){
                versionCache = version;
            }
        } catch (Exception e){
            Log.e("DeviceUtils", "failed to get app version", e);
        }
        return versionCache;
    }
}
