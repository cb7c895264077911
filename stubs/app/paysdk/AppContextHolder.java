/*
 * Stand-in for the pay SDK's context holder (the pay SDK is not served): init keeps the host's
 * application context and module config and runs the host's init callback; nothing else starts.
 */
package app.paysdk;

import android.content.Context;

public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private volatile Context context;
    private volatile PayModuleConfig config;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context, PayModuleConfig config) {
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        if (config != null && config.initCallback != null) {
            config.initCallback.init(this.context);
        }
    }
}
