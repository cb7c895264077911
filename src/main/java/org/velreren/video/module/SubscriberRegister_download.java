/*
 * Subscribes the QiyiDownloadManager instance to EventMetroManager, but only when processName
 * equals the current process name, because wrapping one name in a list turns contains into an
 * equality check.
 */
package org.velreren.video.module;

import android.content.Context;

import com.velreren.video.child.download.module.QiyiDownloadManager;

import java.util.Arrays;

import org.greenrobot.eventbus.EventMetroManager;
import org.velreren.video.module.v2.ModuleManager;

public class SubscriberRegister_download {
    public SubscriberRegister_download() {
    }

    public static void registerSubscriber(Context context, String processName) {
        if (Arrays.asList(processName).contains(ModuleManager.getCurrentProcessName())) {
            EventMetroManager.getInstance().registerSubscriber(QiyiDownloadManager.getInstance(context));
        }
    }
}
