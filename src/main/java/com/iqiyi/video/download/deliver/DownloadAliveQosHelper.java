/*
 * Sends heartbeat and startup reports for the download service, but only when the local hour is 1
 * through 7. A startup report resets the shared sequence counter `heartSn` to 0 and sends it. Each
 * later heartbeat in that window sends the next number. The reports are built and sent by
 * `DownloadQosHelper.deliverDownloadQosForHeatBeat`.
 */
package com.iqiyi.video.download.deliver;

import android.content.Context;

import java.util.Calendar;

public class DownloadAliveQosHelper {
    private static final String TAG = "DownloadAliveQosHelper";
    public static final int STARTUP_TYPE = 0;
    public static final int HEART_TYPE = 1;
    private static final String GLAY_MSG_PINGBACK_URL = "http://msg-intl.stats.example/v6/qos";
    private static String MSG_PINGBACK_URL = "http://msg.stats.example/v6/qos";
    /**
     * Sequence number shared by both report kinds. A startup sets it to 0 and each heartbeat
     * pre-increments it, so the first heartbeat after a startup sends 1. A startup outside the
     * hour window does not reset it.
     */
    private static int heartSn = 0;

    public static void initGlayUrl() {
        // Replaces the static URL for every later read of `MSG_PINGBACK_URL` in this process.
        // Nothing restores the default.
        MSG_PINGBACK_URL = GLAY_MSG_PINGBACK_URL;
    }

    public static void deliverHeartBeatQos(Context context) {
        Calendar instance = Calendar.getInstance();
        //设置当前时间
        long curTime = System.currentTimeMillis();
        instance.setTimeInMillis(curTime);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        // only heart beat between 01:00 and 08:00.
        if (hour > 0 && hour < 8) {
            DownloadQosHelper.deliverDownloadQosForHeatBeat(++heartSn, HEART_TYPE);
        }
    }

    public static void deliverStartupQos(Context context) {
        Calendar instance = Calendar.getInstance();
        //设置当前时间
        long curTime = System.currentTimeMillis();
        instance.setTimeInMillis(curTime);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        // only heart beat between 01:00 and 08:00.
        if (hour > 0 && hour < 8) {
            // Reset happens only inside the window, just before sending, so this startup report
            // always carries sequence 0.
            heartSn = 0;
            DownloadQosHelper.deliverDownloadQosForHeatBeat(heartSn, STARTUP_TYPE);
        }
    }
}
