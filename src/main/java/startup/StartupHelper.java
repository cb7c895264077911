package startup;

import android.os.SystemClock;

import logging.Logger2;

/**
 * Marks the steps of the app's start: prepare() when initialisation begins (after the user has
 * agreed to the privacy terms), onHomeCreated() when a home screen has been built. The time from
 * the first to the second is logged once per process.
 */
public class StartupHelper {

    private static final String TAG = "StartupHelper";

    private static long sPrepareTime;
    private static boolean sHomeCreated;

    /** Records the start of initialisation; a second call keeps the first time. */
    public static synchronized void prepare() {
        if (sPrepareTime == 0) {
            sPrepareTime = SystemClock.elapsedRealtime();
            Logger2.debug(TAG, "startup prepared");
        }
    }

    /** Records that a home screen is up; only the first call in a process counts. */
    public static synchronized void onHomeCreated() {
        if (sHomeCreated) {
            return;
        }
        sHomeCreated = true;
        if (sPrepareTime > 0) {
            Logger2.debug(TAG, "home created " + (SystemClock.elapsedRealtime() - sPrepareTime) + " ms after prepare");
        } else {
            Logger2.debug(TAG, "home created");
        }
    }
}
