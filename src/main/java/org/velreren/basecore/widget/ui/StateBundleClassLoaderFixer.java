package org.velreren.basecore.widget.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.Set;

import org.velreren.context.QyContext;

import logging.DebugLog;

import app.utils.SharedPrefs;

/**
 * Sets the context's class loader on a restored state bundle and on the bundles nested
 * in its saved-state registry entry.
 */
public class StateBundleClassLoaderFixer {

    /**
     * Only acts on Android P and Q, and only while the "crash_fms_open" switch is not 0.
     *
     * @param context the context whose class loader is used
     * @param bundle the saved instance state bundle
     */
    public static void fixClassLoader(Context context, Bundle bundle) {
        // Both arguments must be non-null; otherwise only a log line is written.
        if(bundle != null && context!= null) {
            int crashFmsOpen = SharedPrefs.getDefaultInt(QyContext.getAppContext(),"crash_fms_open", 0);
            // A switch value of 0, which is also the default, turns the fix off.
            if(crashFmsOpen == 0) {
                DebugLog.log("OnCreate-intercept","crashFmsOpen = 0");
                return;
            }
            int sdkVersion = Build.VERSION.SDK_INT;
            // Applies only from API 28 to API 29 inclusive.
            if (sdkVersion >= Build.VERSION_CODES.P && sdkVersion <= Build.VERSION_CODES.Q) {
                DebugLog.log("OnCreate-intercept","do with classloader in the bundle");
                bundle.setClassLoader(context.getClass().getClassLoader());
                // Nested bundles under the saved-state registry key get the same loader; other
                // values are left as they are.
                Bundle saveStateRegistryBundle = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
                if(saveStateRegistryBundle != null) {
                    Set<String> sets = saveStateRegistryBundle.keySet();
                    for(String key: sets) {
                        if(saveStateRegistryBundle.get(key) instanceof Bundle){
                            ((Bundle) saveStateRegistryBundle.get(key)).setClassLoader(context.getClass().getClassLoader());
                        }
                    }
                }
            } else {
                DebugLog.logValues("OnCreate-intercept","android os: ", sdkVersion);
            }
        }else {
            DebugLog.log("OnCreate-intercept","bundle is null or context is null");
        }
    }
}
