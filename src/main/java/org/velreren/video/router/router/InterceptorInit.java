/*
 * Runs RouterGlobals.secondaryTask once when routing is enabled, using double-checked locking on a
 * volatile flag. The flag is set only after a non-null task finishes, so a missing or throwing
 * task is retried on the next call.
 */
package org.velreren.video.router.router;

public final class InterceptorInit {

    private static volatile boolean initialized;

    public static void init() {
        if (!RouterGlobals.enabled || initialized) {
            return;
        }
        synchronized (InterceptorInit.class) {
            if (!initialized) {
                RouteTask task = RouterGlobals.secondaryTask;
                if (task != null) {
                    task.execute();
                    initialized = true;
                }
            }
        }

    }

}
