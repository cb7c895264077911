/*
 * Singleton that registers one lifecycle-callbacks object with an application and keeps the
 * listener given at registration. The callbacks object is built once, with a reference to this
 * helper, so register and unRegister always pass the same instance to the application.
 */
package com.iqiyi.passportsdk;

import android.app.Application;

public class PassportFontBackHelper {

    private static final PassportFontBackHelper INSTANCE = new PassportFontBackHelper();
    ForegroundListener listener;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new FontBackLifecycleCallbacks(this);

    public static PassportFontBackHelper getInstance() {
        return INSTANCE;
    }

    private PassportFontBackHelper() {
    }

    public void register(Application application, ForegroundListener listener) {
        // A later register replaces the stored listener; unRegister leaves it in place.
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    interface ForegroundListener {
        void onForeground();
        void onBackground();
    }
}
