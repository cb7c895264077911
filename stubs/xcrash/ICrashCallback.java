/*
 * Stand-in for xCrash's crash callback (the crash-capture library's native handlers are not
 * served here). Called with the tombstone file's path and the emergency text of a crash.
 */
package xcrash;

public interface ICrashCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
