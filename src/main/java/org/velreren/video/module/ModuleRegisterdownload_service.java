/*
 * Wires the download_service module into two registries. ModuleCenter ties it to the downloader
 * sub-process and maps IDownloadServiceApi to the "download_service" key. The icommunication
 * ModuleManager always receives DownloadServiceModule, whereas the v2 ModuleManager receives it
 * only inside that sub-process.
 */
package org.velreren.video.module;

import android.content.Context;

import com.iqiyi.video.download.module.DownloadServiceModule;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.backup.ModuleCenter;

public class ModuleRegisterdownload_service {
    public ModuleRegisterdownload_service() {
    }

    public static void registerModules(Context context, String processName) {
        // The module's process is processName with ":downloader" appended; for example, "app"
        // becomes "app:downloader".
        List<String> processList = Arrays.asList(processName + ":downloader");
        ModuleCenter.getInstance().initModuleProcessMap("download_service", processList);
        ModuleCenter.getInstance().initModuleApiMap("org.velreren.video.module.api.download.IDownloadServiceApi", "download_service");
        if (processList.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule("download_service", DownloadServiceModule.getInstance());
        }
        org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("download_service", DownloadServiceModule.getInstance());
    }

    public static void registerModules(Context context) {
        // When getCurrentProcessName returns the same name both times, the suffixed entry can
        // never equal it, so this overload leaves the v2 ModuleManager registration skipped.
        registerModules(context, ModuleManager.getCurrentProcessName());
    }
}
