/*
 * Keeps one process-wide Context in static fields that every caller shares. bindContext stores the
 * application context of whatever the host passes in. If nothing has been bound, getContext falls
 * back to initContext, which asks ActivityThread for the current Application through reflection
 * and stores it. getContextSafe uses the weakly held context when one is present and otherwise
 * defers to getContext.
 */
package muses.identity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import effects.Logger3;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public final class MusesContext {

    public static final MusesContext INSTANCE = new MusesContext();

    private MusesContext() {
    }

    private static Context appContext;
    private static WeakReference<Context> appContextRef;

    /**
     * Runs the reflective lookup only while appContext is still null. Because the method holds the
     * instance lock, concurrent callers wait and then find the field already filled.
     */
    private final synchronized void initContext() {
        if (appContext != null) {
            Logger3.debug("MusesContext", "MusesContext#appContext has initialized");
            return;
        }
        Logger3.error("MusesContext", "try init MusesContext#appContext by reflect ActivityThread");
        getSystemContext2();
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private final synchronized Context getSystemContext2() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
            currActivityThread.setAccessible(true);
            Object activityThreadInstance = currActivityThread.invoke(null);
            Method getApplication = activityThread.getDeclaredMethod("getApplication");
            getApplication.setAccessible(true);
            Object contextObj = getApplication.invoke(activityThreadInstance);
            Application application = contextObj instanceof Application ? (Application) contextObj : null;
            if (application != null) {
                Logger3.info("MusesContext", "getSystemContext() success from ActivityThread");
                appContext = application;
                return application;
            } else {
                return null;
            }
        } catch (Throwable e) {
            Logger3.error("MusesContext", "getSystemContext" + ": " + e);
            return null;
        }
    }

    /**
     * Passing null does not clear the stored context; it triggers the reflective fallback instead.
     */
    public final void bindContext(Context context) {
        if (context == null) {
            Logger3.error("MusesContext", "bindContext param context is null, just ignore");
            initContext();
        } else {
            appContext = context.getApplicationContext();
        }
    }

    public final Context getContext() {
        if (appContext == null) {
            Logger3.error("MusesContext", "MusesContext#bindContext not called by app, use system context fallback");
            initContext();
        }
        return appContext;
    }

    public final Context getContextSafe() {
        Reference<Context> currReference = appContextRef;
        Context context;
        if (currReference != null && (context = currReference.get()) != null) {
            return context;
        }
        return getContext();
    }
}
