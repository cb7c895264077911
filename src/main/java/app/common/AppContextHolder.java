/*
 * Exposes one static application Context through getAppContext; the field stays null until
 * something assigns it.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;

public class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }
}
