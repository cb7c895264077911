/*
 * Keeps one static application Context for pingback code; setAppContext stores the argument's
 * application context, or clears it on null.
 */
package app.pingback9;

import android.annotation.SuppressLint;
import android.content.Context;

public final class AppContextHolder {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context != null ? context.getApplicationContext() : null;
    }
}
