/*
 * Tracks, in a process-wide list, which process names have been preloaded, and obtains PreLoader
 * instances either locally or as cross-process proxies through BizWhitelist. preloadPackage
 * records a name only once, then calls onPreLoaded on the instance for that process.
 */
package com.iqiyi.cable;

import com.iqiyi.cable.util.LogUtils;
import com.iqiyi.cable.util.ProcessUtils;

import java.util.ArrayList;
import java.util.List;

public class CablePreLoader implements PreLoader {

    private static final List<String> preloaded = new ArrayList<>();

    public static boolean isPreLoaded(String processName) {
        synchronized (preloaded) {
            return preloaded.contains(processName);
        }
    }

    public static PreLoader getDefault() {
        // Uses the app's package name as the process name.
        return BizWhitelist.getLocalOrProxyModule(PreLoader.class, CablePreLoader.class, BizWhitelist.getContext().getPackageName());
    }

    public static PreLoader getForProcess(String processName) {
        return BizWhitelist.getLocalOrProxyModule(PreLoader.class, CablePreLoader.class, processName);
    }

    /**
     * Called when that process's bridge binder dies, so that the name can be recorded again later.
     */
    public static void removePreLoaded(String processName) {
        synchronized (preloaded) {
            preloaded.remove(processName);
        }
    }

    @Override
    public void onPreLoaded() {
        LogUtils.d("CablePreLoad", ProcessUtils.getProcessName(BizWhitelist.getContext()) + " pre loaded");
    }

    @Override
    public void preloadPackage(String packageName) {
        synchronized (preloaded) {
            if (!preloaded.contains(packageName)) {
                preloaded.add(packageName);
            }
        }
        getForProcess(packageName).onPreLoaded();
    }
}
