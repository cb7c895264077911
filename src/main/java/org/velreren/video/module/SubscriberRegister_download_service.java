/*
 * Subscribes DownloadServiceModule to EventMetroManager only when the running process is named
 * processName plus ":downloader"; for example, "app" requires the current process to be
 * "app:downloader".
 */
package org.velreren.video.module;

import android.content.Context;

import com.iqiyi.video.download.module.DownloadServiceModule;

import java.util.Arrays;

import org.greenrobot.eventbus.EventMetroManager;
import org.velreren.video.module.v2.ModuleManager;

public class SubscriberRegister_download_service {
    public SubscriberRegister_download_service() {
    }

    public static void registerSubscriber(Context context, String processName) {
        if (Arrays.asList(processName + ":downloader").contains(ModuleManager.getCurrentProcessName())) {
            EventMetroManager.getInstance().registerSubscriber(DownloadServiceModule.getInstance());
        }
    }
}
