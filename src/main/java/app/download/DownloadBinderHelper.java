/*
 * Asks the download service module two yes/no questions: whether any task is running and whether
 * auto-running is on. Each answer arrives as a DownloadExBean whose iValue is 1 for true. A null
 * reply, or any other value, yields false.
 */
package app.download;

import logging.Logger2;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.v2.ModuleManager;

public class DownloadBinderHelper {

    public static boolean hasRunningTask2() {
        boolean hasTaskRunning = false;
        Logger2.log(TAG, "enableDownloadMMV2:hasTaskRunningForIPC");
        DownloadExBean result1 = ModuleManager.getDownloadServiceModule().hasRunningTask();
        if (null != result1 && 1 == result1.iValue)
            hasTaskRunning = true;
        return hasTaskRunning;
    }

    public static boolean isAutoRunning2() {
        boolean isAutoRunning = false;
        Logger2.log(TAG, "enableDownloadMMV2:isAutoRunningForIPC");
        DownloadExBean result2 = ModuleManager.getDownloadServiceModule().isAutoRunning();
        if (null != result2 && 1 == result2.iValue)
            isAutoRunning = true;
        return isAutoRunning;
    }

    private static final String TAG = "DownloadBinderHelper";
}
