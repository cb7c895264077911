/*
 * Wires the download module into two registries for one process name. The v2 ModuleCenter records
 * "download" as living in that process and maps the IDownloadApi interface name to the "download"
 * key.
 */
package org.velreren.video.module;

import android.content.Context;

import com.velreren.video.child.download.module.QiyiDownloadManager;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.backup.ModuleCenter;

public class ModuleRegisterdownload {
    public ModuleRegisterdownload() {
    }

    public static void registerModules(Context context, String processName) {
        List<String> processList = Arrays.asList(processName);
        ModuleCenter.getInstance().initModuleProcessMap("download", processList);
        ModuleCenter.getInstance().initModuleApiMap("org.velreren.video.module.api.download.IDownloadApi", "download");
        // The one-element list makes this an equality test: the v2 ModuleManager gets the instance
        // only when processName is the running process.
        if (processList.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule("download", QiyiDownloadManager.getInstance(context));
        }
        // The icommunication registry receives the same instance unconditionally, in every
        // process.
        org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("download", QiyiDownloadManager.getInstance(context));
    }

    public static void registerModules(Context context) {
        // Passing the current process name makes the check above succeed whenever
        // getCurrentProcessName returns the same name on both calls.
        registerModules(context, ModuleManager.getCurrentProcessName());
    }
}
