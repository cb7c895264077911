/*
 * Loads the agent's native library at most once per process and reports whether that succeeded.
 * Both methods lock on the class, so a caller of isLoaded never sees a half-finished load.
 */
package com.velreren.qyapm.agent.android.jni;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.logging.AgentLog;

public class NativeLoader {
    private static boolean loaded = false;

    public static synchronized boolean isLoaded() {
        return loaded;
    }

    public static synchronized boolean load() {
        if (!loaded) {
            // The library is first looked up by name; if that throws, the .so file is loaded from
            // the lib folder beside the app's files directory.
            try {
                System.loadLibrary("qyapm_agent");
            } catch (Throwable e1) {
                try {
                    System.load(QyApm.getContext().getFilesDir().getParent() + "/lib/libqyapm_agent.so");
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    AgentLog.error("load libqyapm_agent.so failed!");
                    // On failure loaded stays false and nothing is cached, so a later call to load
                    // tries both paths again.
                    return false;
                }
            }
            loaded = true;
        }
        return loaded;
    }
}
