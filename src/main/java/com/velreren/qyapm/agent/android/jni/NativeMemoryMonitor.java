package com.velreren.qyapm.agent.android.jni;

/**
 * Binding to the native memory monitor in libqyapm_agent.so; callers load the library through
 * {@link NativeLoader#load()} first.
 */
public class NativeMemoryMonitor {

    /**
     * Starts native sampling every {@code interval} milliseconds; false when it could not start.
     */
    public static native boolean init(int interval);
}
