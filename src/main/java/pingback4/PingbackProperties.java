/*
 * Reads the SDK version and version name from the app's manifest meta-data once and serves them
 * through static getters, alongside a message server URL and extra info. init delegates to
 * loadMetaData, which uses double-checked locking on the class with a volatile flag, so concurrent
 * first calls load the meta-data at most once.
 */
package pingback4;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AndroidException;

import logging.Logger2;

public final class PingbackProperties {

    private static String messageServerUrl = "http://msg.example";
    private static volatile String sdkVersion = "-1";
    private static volatile String versionName = ".unknown";
    private static String extraInfo;


    private static volatile boolean initialized = false;

    /**
     * True whenever the stored URL differs from the built-in default string.
     */
    public static boolean isCustomServerUrl() {
        return !"http://msg.example".equals(getMessageServerUrl());
    }

    public static String getMessageServerUrl() {
        return messageServerUrl;
    }

    /**
     * Returns null when there is no PackageManager or when the application lookup throws; the
     * failure is logged, not rethrown.
     */
    private static Bundle getMetaData(Context context) {

        PackageManager packMgr = context.getPackageManager();
        if (packMgr == null) {
            return null;
        }

        ApplicationInfo appInfo = null;

        try {
            appInfo = packMgr.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (AndroidException | RuntimeException e) {
            Logger2.logError("PingbackManager.PingbackProperties", e);
        }

        if (appInfo == null) {
            return null;
        }

        return appInfo.metaData;
    }

    public static String getExtraInfo() {
        return extraInfo;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void init(Context context) {
        if (!initialized) {
            loadMetaData(context);
        }
    }

    private static void loadMetaData(Context context) {
        if (!initialized) {

            synchronized (PingbackProperties.class) {
                if (!initialized) {
                    Bundle metaData = PingbackProperties.getMetaData(context);
                    if (metaData != null) {
                        // A missing key keeps the default rather than becoming the text "null".
                        Object sdkValue = metaData.get("pb_sdk_v");
                        if (sdkValue != null) {
                            // String.valueOf turns non-string meta-data into text; an integer
                            // value of 3 becomes "3".
                            sdkVersion = String.valueOf(sdkValue);
                        }
                        Object nameValue = metaData.get("pb_version_name");
                        if (nameValue != null) {
                            versionName = String.valueOf(nameValue);
                        }
                    }
                }
                // Set even when the meta-data could not be read, so the read is not retried and
                // the defaults stay in place.
                initialized = true;
            }
        }
    }

    private PingbackProperties() {

    }

}
