/*
 * Stand-in for the crash library's handler type that the crash-report config hands over under its
 * shrunk name; it is a crash callback.
 */
package xcrash;

public interface com1 extends ICrashCallback {
}
