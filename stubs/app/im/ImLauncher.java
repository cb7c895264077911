/*
 * Stand-in for the app's instant-messaging launcher (app.im.ImLauncher), which starts the IM SDK
 * once the privacy consent is given; the IM SDK is not served. Called member only: init(). With no
 * SDK there is nothing to start, so init() only records that it was asked.
 */
package app.im;

public class ImLauncher {

    private static volatile boolean initialized;

    private ImLauncher() {
    }

    /** Starts the IM SDK after consent; here it only marks the launcher as started. */
    public static void init() {
        initialized = true;
    }
}
