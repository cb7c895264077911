/*
 * Loads the xleakjni native library once per process and switches on its native trackers according
 * to MonitorConfig. Each tracker starts only when both of its flags are set. The hooks are applied
 * last, and only if asked. The monitors in this package later call NativeFd_count, NativeFd_dump
 * and NativeMem_dump directly, without checking started.
 */
package ralsavan.lib.common;

import android.content.Context;

import app.sysutil.Logger2;

import leak.config.MonitorConfig;

public class NativeLibrary {

    private static boolean loaded = false;
    private static boolean started = false;

    private static MonitorConfig getConfig() {
        return MonitorConfig.getInstance();
    }

    /**
     * Synchronized, with success cached in loaded. It tries the normal library search path first.
     * If that throws and a context exists, it falls back to lib/libxleakjni.so beside the app's
     * files directory. With a null context there is no fallback and the result is false.
     */
    public static synchronized boolean loadLibrary(Context context) {
        if (loaded) {
            return true;
        }

        try {
            System.loadLibrary("xleakjni");
            loaded = true;
        } catch (Throwable e) {
            if (context == null) {
                e.printStackTrace();
                return false;
            }
            try {
                String path = context.getFilesDir().getParent() + "/lib/libxleakjni.so";
                System.load(path);
                loaded = true;
            } catch (Throwable e1) {
                e1.printStackTrace();
                return false;
            }
        }
        return loaded;
    }

    /**
     * A native start that returns false makes this return false, with started still false. A later
     * call then runs every enabled start again, including ones that already succeeded.
     */
    public static boolean start(boolean applyHooks) {
        if (started) {
            return true;
        }

        if (!loadLibrary(getConfig().getContext())) {
            Logger2.error("NativeLibrary", "load failed!");
            return false;
        }

        try {
            boolean hooked = false;
            if (getConfig().isFdEnabled() && getConfig().isFdLeakMonitorEnabled()) {
                if (!NativeLibrary.NativeFd_start(getConfig().isTracesEnabled())) {
                    Logger2.error("NativeLibrary", "NativeFd_start failed!");
                    return false;
                }
                hooked = true;
            }

            // Native memory tracking is shared: either native leak or native OOM monitoring, fully
            // enabled, starts it.
            if ((getConfig().isNativeMemEnabled() && getConfig().isNativeMemMonitorEnabled())
                    || (getConfig().isNativeOomEnabled() && getConfig().isNativeOomMonitorEnabled())) {
                if (!NativeLibrary.NativeMem_start()) {
                    Logger2.error("NativeLibrary", "NativeMem_start failed!");
                    return false;
                }
                hooked = true;
            }

            if (getConfig().isRuntimeOomEnabled() && getConfig().isRuntimeOomMonitorEnabled()) {
                if (!NativeLibrary.RuntimeMem_start()) {
                    Logger2.error("NativeLibrary", "RuntimeMem_start failed!");
                    return false;
                }
                hooked = true;
            }

            // hooked is true only if at least one native start ran, so with every feature disabled
            // no hook is applied.
            if (applyHooks && hooked) {
                Utils_applyHook();
            }

            started = true;
            Logger2.info("NativeLibrary", "start ok");
        } catch (Throwable e) {
            Logger2.errorWithCause("NativeLibrary", "start failed", e);
        }
        return started;
    }

    public static native boolean Utils_applyHook();

    public static native boolean NativeFd_start(boolean saveTrace);
    public static native int NativeFd_count();
    public static native String NativeFd_dump(int maxTraces);

    public static native  boolean NativeMem_start();

    public static native boolean RuntimeMem_start();
    public static native boolean RuntimeMem_dumpHprofData(String name, boolean useFork, boolean deflate);
    public static native String  NativeMem_dump(int maxTraces, boolean dumpAll);
}
