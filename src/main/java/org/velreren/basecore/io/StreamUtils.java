package org.velreren.basecore.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers for file copying.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Closes the stream, ignoring null and any IOException from close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
