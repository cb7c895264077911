/*
 * Keeps a process-wide static reference to the Application. The first non-null value passed to
 * setApplication sticks, and later calls change nothing.
 */
package cupid.platform;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * Holds the running Application, set once.
 */
public final class AppHolder {

    @SuppressLint("StaticFieldLeak")
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        if (application == null)
            application = app;
    }
}
