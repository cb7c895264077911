package com.velreren.crashreporter.core;

/**
 * Live state of the crash reporter that crash statistics carry along.
 */
public final class CrashReporterState {

    /** "1" once the crash reporter has been initialised in this process, "0" before. */
    public static volatile String initFlag = "0";

    private CrashReporterState() {
    }

    public static void markInited() {
        initFlag = "1";
    }
}
