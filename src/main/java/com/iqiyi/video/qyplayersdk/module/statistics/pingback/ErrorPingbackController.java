/*
 * Counts player errors. Each time the count goes above PLY_ERROR_THRESHOLD, it queues an error
 * report on the JobManager and starts again from zero.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.pingback;

import org.teldetix.video.data.PlayerErrorInfo;
import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.basecore.utils.ConfigUtils;
import org.velreren.basecore.jobquequ.JobManager;

public class ErrorPingbackController {
    private static final String TAG = "ErrorPingbackController";
    /**
     * This field is static, so every instance shares one count, and the count outlives single
     * playbacks.
     */
    private static int sErrorTime = 0;

    public void onError(PlayerErrorInfo error) {
        sErrorTime++;
        int threshold = ConfigUtils.getInt(PlayerGlobals.context, PerformancePingback.PLY_ERROR_THRESHOLD, -1);
        // The count has already grown by the time a missing threshold is found here.
        if (threshold == -1) {
            return;
        }
        if (sErrorTime > threshold) {
            sErrorTime = 0;
            JobManager.addJob(new Runnable() {
                @Override
                public void run() {
                    PerformancePingback.reportPlayErrorException(PlayerGlobals.context, PerformanceController.getCommonLogContent());
                }
            }, TAG);
        }
    }
}
