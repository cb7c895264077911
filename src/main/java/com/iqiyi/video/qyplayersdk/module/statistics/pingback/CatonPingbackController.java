/*
 * Counts calls to onCatonPingback during one playback. When the playback ends, it queues a stall
 * report on the JobManager if the count is above PLY_CATON_THRESHOLD. Both the begin and the end
 * of a playback reset the count.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.pingback;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.basecore.utils.ConfigUtils;
import org.velreren.basecore.jobquequ.JobManager;

/*
 * 卡顿泛化日志上报控制器
 */
public class CatonPingbackController {
    private static final String TAG = "CatonPingbackController";
    /**
     * Number of onCatonPingback calls since the last reset; the time argument is not kept.
     */
    private int mTime = 0;

    public void onCatonPingback(long time) {
        mTime++;
    }

    public void onEndPlayVideo(PlayerInfo info) {
        int playerCatonTime = ConfigUtils.getInt(PlayerGlobals.context, PerformancePingback.PLY_CATON_THRESHOLD, -1);
        // Returning here skips resetStatus, so the count carries on until onBeginPlayVideo.
        if (playerCatonTime == -1) {
            return;
        }

        // The comparison is strict, so with a threshold of 3 only a fourth stall sends the report.
        if (mTime > playerCatonTime) {
            JobManager.addJob(new Runnable() {
                @Override
                public void run() {
                    PerformancePingback.reportPlayCatonException(PlayerGlobals.context, PerformanceController.getCommonLogContent());
                }
            }, TAG);
        }
        resetStatus();
    }

    public void onBeginPlayVideo() {
        resetStatus();
    }

    private void resetStatus() {
        mTime = 0;
    }
}
