package com.velreren.qyhotfix.tinker;

import android.content.Context;

import com.velreren.qyhotfix.debug.TinkerConsole;

/**
 * Where PatchLoadReporterEx sends each event of a patch load at start: the module has no load
 * statistics request, so each event goes to the hot-fix console.
 */
final class PatchReportDispatcher {

    private PatchReportDispatcher() {
    }

    static void reportLoadResult(Context context, int loadCode, long cost) {
        TinkerConsole.putLog("Patch load result: %d, cost %d ms", loadCode, cost);
    }

    static void reportListenerFail(int errorCode) {
        TinkerConsole.putLog("Patch refused by the listener: %d", errorCode);
    }

    static void reportLoadException(Throwable e, int errorCode) {
        TinkerConsole.putLog("Patch load exception %d: %s", errorCode, String.valueOf(e));
    }

    static void reportFileMismatch(int fileType) {
        TinkerConsole.putLog("Patch file md5 mismatch, file type %d", fileType);
    }

    static void reportFileNotFound(int fileType) {
        TinkerConsole.putLog("Patch file not found, file type %d", fileType);
    }

    static void reportPackageCheckFail(int errorCode) {
        TinkerConsole.putLog("Patch package check failed: %d", errorCode);
    }

    static void reportInfoCorrupted() {
        TinkerConsole.putLog("Patch info corrupted");
    }

    static void reportInterpret(int type, Throwable e) {
        TinkerConsole.putLog("Patch interpret %d: %s", type, String.valueOf(e));
    }
}
