/*
 * Holds one process-wide IPtrLog, set and read through static methods, which is null until
 * setPtrLog is called.
 */
package org.velreren.basecore.widget.ptr.util;

import android.content.Context;

public class PtrLogUtils {
    private static IPtrLog ptrLog;

    public interface IPtrLog {
        String getContextLog(Context context);
    }

    public static IPtrLog getPtrLog() {
        return ptrLog;
    }

    public static void setPtrLog(IPtrLog ptrLog) {
        PtrLogUtils.ptrLog = ptrLog;
    }
}
