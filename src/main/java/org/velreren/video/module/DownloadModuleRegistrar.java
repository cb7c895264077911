/*
 * Binds the download service module to the name "download_service" in both module managers,
 * declaring it to live in a separate downloader process.
 */
package org.velreren.video.module;

import android.content.Context;

import com.iqiyi.video.download.module.DownloadServiceModule;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

public class DownloadModuleRegistrar {

    public static void register(Context context, String processName) {
        String downloadProcessSuffix = ":downloader";
        // The module's only process is the caller's name plus ":downloader", so for "main" it is
        // "main:downloader"; the v2 registration below happens only inside that process, while the
        // icommunication manager gets the module in every process.
        List<String> downloadProcessList = Arrays.asList(processName + downloadProcessSuffix);

        ModuleCenter.getInstance().initModuleProcessMap("download_service",
                downloadProcessList);

        if (downloadProcessList.contains(ModuleManager.getCurrentProcessName())) {
            org.velreren.video.module.v2.ModuleManager.registerModule("download_service",
                    DownloadServiceModule.getInstance());
        }

        org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("download_service",
                DownloadServiceModule.getInstance());
    }
}
