/*
 * Deprecated, lazily created singleton whose one instance method returns the last native crash
 * path as reported by CrashReporter2, holding no state of its own.
 */
package com.qualafen.crashreporter.core;

public class NativeCrashHandler {
    /**
     * 此方法已经废弃
     */
    @Deprecated
    public String getCrashLogPath() {
        return CrashReporter2.getInstance().getLastNativeCrashPath();
    }

    /**
     * 此方法已经废弃
     */
    @Deprecated
    public static synchronized NativeCrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new NativeCrashHandler();
        }
        return sInstance;
    }

    private static NativeCrashHandler sInstance;

    private NativeCrashHandler() {}
}
