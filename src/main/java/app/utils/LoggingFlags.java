/*
 * Tests bit 64 of a fixed flag word held in a static field.
 */
package app.utils;

public class LoggingFlags {
    private static int flags = 0xc5;

    public static boolean hasSkipLoggingFlag() {
        return (flags & 64) != 0;
    }
}
