/*
 * Creates four per-thread DecimalFormat slots once when the class loads, each holding null until a
 * thread sets it, and exposes a debug switch fixed at false.
 */
package log.format;

import java.text.DecimalFormat;

/**
 * Holds a fixed set of thread-local DecimalFormat slots.
 */
public final class DecimalFormats {
    private static final boolean debug = false;

    private static final ThreadLocal<DecimalFormat>[] formatters;

    static {
        ThreadLocal<DecimalFormat>[] formats = new ThreadLocal[4];
        for (int i = 0; i < formats.length; i++) {
            formats[i] = new ThreadLocal();
        }
        formatters = formats;
    }

    public static final boolean isDebug() {
        return debug;
    }
}
