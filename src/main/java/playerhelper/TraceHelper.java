package playerhelper;

import android.os.Trace;
import android.text.TextUtils;

/**
 * 在关键节点加入系统trace，便于查看调用关系。
 */
public class TraceHelper {
    private static boolean tracingEnabled;

    /**
     * If {@code sectionName} is null or empty, print the most recent caller's signature
     * as sectionName.
     *
     * @param sectionName  name of section for tracing, null or empty means callSiteName.
     */
    public static void beginSection(String sectionName) {
        // Both begin and end check the same flag, so calls stay paired only while it does not
        // change between them.
        if (!tracingEnabled) {
            return;
        }

        Trace.beginSection(TextUtils.isEmpty(sectionName) ? callerSectionName() : sectionName);
    }

    public static void endSection() {
        if (!tracingEnabled) {
            return;
        }

        Trace.endSection();
    }

    private static String callerSectionName() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        final int length = stackTraceElements.length;
        // Starts at index 2 to skip the getStackTrace and callerSectionName frames, then returns
        // the first frame outside TraceHelper.
        for (int i = 2; i < length; i++) {
            if (!stackTraceElements[i].getClassName().equals(TraceHelper.class.getName())) {
                return simpleClassName(stackTraceElements[i].getClassName())+ "." +stackTraceElements[i].getMethodName();
            }
        }

        // Reached only if every frame from 2 on belongs to TraceHelper; indexing 4 throws if the
        // stack is shorter.
        return simpleClassName(stackTraceElements[4].getClassName())+ "." +stackTraceElements[4].getMethodName();
    }

    private static String simpleClassName(String className) {
        // With no dot, lastIndexOf gives -1 and the whole name is returned.
        int dotIndex = className.lastIndexOf("." );
        return className.substring(dotIndex + 1 );
    }
}
