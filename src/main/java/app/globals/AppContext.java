package app.globals;

import android.app.Application;

/**
 * Holds the Application in a static field; it stays null until assigned.
 */
public class AppContext {

    public static Application application;

    /**
     * Starts true.
     */
    public static boolean enabled = true;

}
