package org.velreren.basecore.imageloader;

import java.util.concurrent.atomic.AtomicInteger;

import imageloader.ImageLogger;

/**
 * Counts the image requests that failed on the network (calls the app cancelled itself are not
 * counted by the callers).
 */
public final class NetworkFailureRecorder {

    private static final AtomicInteger failures = new AtomicInteger();

    private NetworkFailureRecorder() {
    }

    public static void recordFailure() {
        int count = failures.incrementAndGet();
        ImageLogger.logDebug("NetworkFailureRecorder", "image network failures: ", count);
    }
}
