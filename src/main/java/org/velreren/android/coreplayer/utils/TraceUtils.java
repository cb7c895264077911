/*
 * Wraps android.os.Trace sections so they are emitted only when DebugLog.isDebug() was true at
 * class load and the API level is at least 18. Each beginSection must be paired with an endSection
 * on the same thread, as Trace requires. When beginSection gets an empty name, it walks the
 * current stack to label the section "SimpleClass.method" after its caller.
 */
package org.velreren.android.coreplayer.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;

import logging.DebugLog;

public class TraceUtils {

    /**
     * The debug flag is read once, so later changes to DebugLog are not picked up.
     */
    private static final boolean sDebug = DebugLog.isDebug();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void beginSection(String sectionName) {
        if (sDebug) {
            if (TextUtils.isEmpty(sectionName)) {
                // A null or empty name is replaced by the name of the code that called
                // beginSection.
                sectionName = getCallerName();
            }
            if (Build.VERSION.SDK_INT >= 18) {
                Trace.beginSection(sectionName);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void endSection() {
        if (sDebug) {
            if (Build.VERSION.SDK_INT >= 18) {
                Trace.endSection();
            }
        }
    }

    private static String getCallerName() {
        String callerName = "";
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        int stackSize = stackTraceElements.length;

        // Starts at index 2, skipping the first two frames, and returns the first frame outside
        // TraceUtils. For example, a frame from com.a.Foo.bar gives "Foo.bar".
        for (int stackDepth = 2; stackDepth < stackSize; ++stackDepth) {
            if (!stackTraceElements[stackDepth].getClassName().equals(TraceUtils.class.getName())) {
                callerName = getSimpleClassName(stackTraceElements[stackDepth].getClassName()) + "."
                        + stackTraceElements[stackDepth].getMethodName();
                return callerName;
            }
        }
        // This line is reached only when every frame from index 2 onward belongs to TraceUtils.
        callerName = getSimpleClassName(stackTraceElements[4].getClassName()) + "."
                + stackTraceElements[4].getMethodName();
        return callerName;
    }

    /**
     * With no dot, lastIndexOf returns -1 and substring(0) keeps the whole name.
     */
    private static String getSimpleClassName(String className) {
        int lastIndex = className.lastIndexOf(".");
        return className.substring(lastIndex + 1);
    }

}
