/*
 * Sends sampled exception reports about start time, errors and stalls. Each report method first
 * passes canReport, which draws a random number and compares it with the PLY_EXCEPT_SAMP rate. It
 * then reads its own threshold through SharedPreferencesFactory and stops if the threshold is -1.
 * Only after both checks does reportException put the threshold into a Throwable message and pass
 * it to QYExceptionReportUtils, together with the module names and the log text.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.pingback;

import android.content.Context;

import java.util.Random;

import logging.Logger2;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.android.bizexception.utils.QYExceptionReportUtils;

public class PerformancePingback {
    /**
     * 一级业务模块名
     */
    private static final String PLAYER_MODULE = "PlyException";
    /**
     * 二级业务模块名
     */
    private static final String PLAYER_START_SUB_MODULE = "PlyStart";
    private static final String PLAYER_CATON_SUB_MODULE = "PlyCaton";
    private static final String PLAYER_ERROR_SUB_MODULE = "PlyError";
    /**
     * Sample rates are read as parts of this base.
     */
    private static final int SAMPLE_BASE = 10000;
    private static final String TAG = "PlayerExceptionPingback";
    private static final String PLY_EXCEPT_SAMP = "PLY_EXCEPT_SAMP";
    public static final String PLY_START_THRESHOLD = "PLY_START_THRESHOLD";
    public static final String PLY_CATON_THRESHOLD = "PLY_CATON_THRESHOLD";
    public static final String PLY_ERROR_THRESHOLD = "PLY_ERROR_THRESHOLD";


    /**
     * 播放器整体播放性能指标异常泛化日志
     */
    public static void reportPlayStartException(Context context, String log) {
        if (!canReport(context)) {
            return;
        }

        // The threshold is read again here, apart from the ConfigUtils read in the controllers, so
        // a -1 here stops the report even after a controller found a threshold.
        int playerStartTime = SharedPreferencesFactory.get(context, PLY_START_THRESHOLD, -1);
        // 没拿到配置，不发送 pingback
        if (playerStartTime == -1) {
            return;
        }

        // The threshold is used only in the message text, for example "play start time exceed
        // 3000".
        reportException(new Throwable("play start time exceed " + playerStartTime), PLAYER_MODULE, PLAYER_START_SUB_MODULE, log);
    }

    /**
     * 播放器播放异常发生率泛化日志
     */
    public static void reportPlayErrorException(Context context, String log) {
        if (!canReport(context)) {
            return;
        }

        int playerStartTime = SharedPreferencesFactory.get(context, PLY_ERROR_THRESHOLD, -1);
        // 没拿到配置，不发送 pingback
        if (playerStartTime == -1) {
            return;
        }

        reportException(new Throwable("play error time exceed " + playerStartTime), PLAYER_MODULE, PLAYER_ERROR_SUB_MODULE, log);
    }

    /**
     * 播放器卡顿泛化日志
     */
    public static void reportPlayCatonException(Context context, String log) {
        if (!canReport(context)) {
            return;
        }

        int playerStartTime = SharedPreferencesFactory.get(context, PLY_CATON_THRESHOLD, -1);
        // 没拿到配置，不发送 pingback
        if (playerStartTime == -1) {
            return;
        }

        reportException(new Throwable("play caton time exceed " + playerStartTime), PLAYER_MODULE, PLAYER_CATON_SUB_MODULE, log);
    }

    public static void reportException(Throwable tr, String module, String submodule, String log) {
        // The Logger2 line always uses the PlyException tag, whatever module is passed.
        QYExceptionReportUtils.report(4, module, submodule, log, tr);
        Logger2.print(TAG, PLAYER_MODULE, "throwable:", tr.getMessage(),
                " module:", module,
                " submodule:", submodule,
                " content:", log);
    }

    /**
     * 判断当前是否可以上报Pingback
     *
     * @return true, 当前可以上报, false, 当前不可以上报
     */
    private static boolean canReport(Context context) {
        boolean canReport = false;
        //通过配置中心获取采样率, -1表示没有拿到配置
        int sample = playerExceptionSampleRate(context);

        // When no rate is configured, canReport stays false and nothing is reported.
        if (sample != -1) {
            Random r = new Random();
            int seed = r.nextInt(SAMPLE_BASE);

            // The seed is 0 to 9999 and the test includes the rate. A sample of 100 passes seeds 0
            // to 100, which is 101 in 10000 draws, and a sample of 9999 or more always passes.
            canReport = seed <= sample;
            Logger2.print(TAG, "seed:" + seed + " sample:" + sample);
        }

        return canReport;
    }

    /**
     * 获取播放器泛化日志采样率
     */
    private static int playerExceptionSampleRate(Context context) {
        return SharedPreferencesFactory.get(context, PLY_EXCEPT_SAMP, -1);
    }

}
