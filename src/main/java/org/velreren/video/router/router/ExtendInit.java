/*
 * Runs RouterGlobals.primaryTask once when routing is enabled, using double-checked locking on a
 * volatile flag. The flag is set only after a non-null task finishes, so a missing or throwing
 * task is retried on the next call.
 */
package org.velreren.video.router.router;

public final class ExtendInit {

    private static volatile boolean initialized;

    public static void init() {
        if (!RouterGlobals.enabled || initialized) {
            return;
        }
        synchronized (ExtendInit.class) {
            if (!initialized) {
                RouteTask task = RouterGlobals.primaryTask;
                if (task != null) {
                    task.execute();
                    initialized = true;
                }
            }
        }

    }
}
