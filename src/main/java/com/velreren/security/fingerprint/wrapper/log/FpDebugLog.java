/*
 * Static facade that forwards log lines and the debug switch to one replaceable
 * IFingerPrintDebugLog, a DebugLog2 until setFpLog installs another.
 */
package com.velreren.security.fingerprint.wrapper.log;

import keep.KeepAnnotation;

import fingerprint.DebugLog2;

@KeepAnnotation
public class FpDebugLog {

    public static IFingerPrintDebugLog fpLog = new DebugLog2();

    public static boolean isDebug = false;

    /**
     * A null argument is ignored, keeping the current sink.
     */
    public static void setFpLog(IFingerPrintDebugLog fpLog) {
        if (fpLog != null) {
            FpDebugLog.fpLog = fpLog;
        }
    }


    public static boolean isDebug() {
        return fpLog.isDebug();
    }


    /**
     * With no extra arguments s is sent as the payload under an empty tag, otherwise s becomes the
     * tag; a null varargs array logs nothing.
     */
    public static void log(String s, Object... objects) {
        if (objects == null) {
            return;
        }
        if (objects.length == 0) {
            fpLog.log("", s);
        } else {
            fpLog.log(s, objects);
        }
    }

    public static void log(Throwable e) {
        log(e.toString());
    }

    public static void e(String string, Object... objects) {
        log(string, objects);
    }

    public static void logString(String s) {
        fpLog.log("", s);
    }

    /**
     * 是否是debug
     */
    public static void setIsDebug(boolean isDebug) {
        fpLog.setDebug(isDebug);
    }

    public static void logPackage(Object... objects) {
        log("fingerprint-package", objects);
    }
}
