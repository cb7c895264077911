/*
 * Loads the c++_shared and xlog native libraries once per process and declares the native entry
 * points that QyXlogManager calls. loadLibraries tries the system loader first and, if given a
 * Context, retries with absolute paths. The volatile flag lets callers check isLoaded without
 * taking the lock.
 */
package com.velreren.xlog;

import android.content.Context;

public class NativeLibrary {
    /**
     * Set only after both libraries have loaded. It is volatile so that isLoaded, which takes no
     * lock, sees the write made inside the synchronized loader.
     */
    private static volatile boolean loaded;

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Synchronized so that concurrent callers load at most once. After a success, later calls
     * return true at once. A failure returns false and leaves the flag unset, so the next call
     * tries again.
     */
    public static synchronized boolean loadLibraries(Context applicationContext) {
        if (loaded) {
            return true;
        }
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("xlog");
            loaded = true;
        } catch (Throwable error) {
            if (applicationContext == null) {
                error.printStackTrace();
                return false;
            }
            // Fall back to the app's own lib directory when the system loader cannot find the libraries
            try {
                System.load(applicationContext.getFilesDir().getParent() + "/lib/libc++_shared.so");
                System.load(applicationContext.getFilesDir().getParent() + "/lib/libxlog.so");
                loaded = true;
            } catch (Throwable fallbackError) {
                fallbackError.printStackTrace();
                return false;
            }
        }
        return loaded;
    }

    /**
     * Calling any of these before the libraries are loaded throws UnsatisfiedLinkError, which is
     * why the manager checks isLoaded first.
     */
    public static native String decodeLogFile(String name);

    public static native void flushSettings();

    public static native String getCrashLogs(String crashDir, long afterTime);

    public static native int getLogLevel(String moduleName);

    public static native void logClose();

    public static native void logFlush();

    public static native void logOpen(int level, String cachePath, String logPath, String namePrefix);

    public static native void logWrite(int level, String moduleName, String tag, String text);

    public static native void setConsoleLogOpen(String moduleName, boolean open);

    public static native void setEnabled(boolean enabled);

    public static native void setLogLevel(String moduleName, int level);

    public static native void setMaxAliveTime(long seconds);

    public static native void setMaxFileSize(long fileSize);

    public static native void setMaxModuleStorageSize(long size);
}
