/*
 * Keeps one process-wide instance, built lazily by the nested holder class on the first
 * getInstance call. init stores the given Context, installs the config provider and then runs SDK
 * initialization.
 */
package app.context;

import android.content.Context;

import sdkconfig.AppInfo;
import sdkconfig.SdkConfigProvider;
import sdkinit.SdkInitializer;

public class SdkContextManager {
    public Context context;

    private static class InstanceHolder {
        static final SdkContextManager instance = new SdkContextManager();
    }

    public static SdkContextManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context, SdkConfigProvider sdkConfigProvider) {
        // If either argument is null, init does nothing: the context stays unset and
        // initialization never runs.
        if (sdkConfigProvider == null || context == null) {
            return;
        }
        this.context = context;
        AppInfo.setConfigProvider(sdkConfigProvider);
        SdkInitializer.initialize();
    }
}
