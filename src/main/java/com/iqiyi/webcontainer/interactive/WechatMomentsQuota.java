/*
 * Keeps a per-device share quota in a shared preferences file: a running total and a count for the
 * current day, stored with that day so a new day reads the daily count as 0. canStartShare only
 * checks both limits. tryRecordShare repeats the check and, when allowed, writes the day, the
 * daily count and the total, so a record is refused at a limit even without a prior canStartShare
 * call.
 */
package com.iqiyi.webcontainer.interactive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.velreren.context.QyContext;

import logging.Logger2;
import app.utils.SharedPrefs;

// 朋友圈分享配额：按设备当天次数和设备总次数限制
final class WechatMomentsQuota {
    /**
     * Counts default to 0 when the key is missing.
     */
    private static long getDailyCount() {
        return SharedPrefs.getFileLong(
                QyContext.getAppContext(),
                "qyc_wechat_moments_share_v1_daily_count",
                0L,
                "webview_sp"
        );
    }

    /**
     * Day of the last recorded share, compared with today to decide whether the stored daily count
     * still applies.
     */
    private static String getLastDay() {
        return SharedPrefs.getFileString(
                QyContext.getAppContext(),
                "qyc_wechat_moments_share_v1_day",
                "",
                "webview_sp"
        );
    }

    /**
     * Uses the device's default time zone, so the daily window follows local midnight; Locale.US
     * keeps the formatted digits stable between writes and reads.
     */
    private static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static long getTotalCount() {
        return SharedPrefs.getFileLong(
                QyContext.getAppContext(),
                "qyc_wechat_moments_share_v1_total_count",
                0L,
                "webview_sp"
        );
    }

    private static void logNotStarted(
            String src,
            String reason,
            String today,
            long dailyCount,
            long dailyLimit,
            long totalCount,
            long totalLimit
    ) {
        Logger2.d("QycWechatMomentsShare", "g=" + src
                + ", decision=not_start:" + reason
                + ", day=" + today
                + ", daily=" + dailyCount + "/" + dailyLimit
                + ", total=" + totalCount + "/" + totalLimit);
    }

    private static void saveDailyCount(long dailyCount) {
        SharedPrefs.putFileLong(
                QyContext.getAppContext(),
                "qyc_wechat_moments_share_v1_daily_count",
                dailyCount,
                "webview_sp"
        );
    }

    private static void saveDay(String today) {
        SharedPrefs.putFileString(
                QyContext.getAppContext(),
                "qyc_wechat_moments_share_v1_day",
                today,
                "webview_sp"
        );
    }

    private static void saveTotalCount(long totalCount) {
        SharedPrefs.putFileLong(
                QyContext.getAppContext(),
                "qyc_wechat_moments_share_v1_total_count",
                totalCount,
                "webview_sp"
        );
    }

    /**
     * Limits are inclusive caps: totalLimit 5 with a total of 5 is refused, while total 4, daily 2
     * and dailyLimit 3 is allowed. The total is checked first, so when both are reached the log
     * names the total limit. Nothing is written.
     */
    static boolean canStartShare(String src, long totalLimit, long dailyLimit) {
        String today = getTodayDate();
        // When the stored day is not today the daily count is read as 0, but the stored value is
        // only replaced on the next successful record.
        long dailyCount = today.equals(getLastDay()) ? getDailyCount() : 0L;
        long totalCount = getTotalCount();
        if (totalCount >= totalLimit) {
            logNotStarted(
                    src,
                    "device_total_limit_reached",
                    today,
                    dailyCount,
                    dailyLimit,
                    totalCount,
                    totalLimit
            );
            return false;
        }
        if (dailyCount >= dailyLimit) {
            logNotStarted(
                    src,
                    "device_daily_limit_reached",
                    today,
                    dailyCount,
                    dailyLimit,
                    totalCount,
                    totalLimit
            );
            return false;
        }
        return true;
    }

    /**
     * Reads and checks again, so a share that passed canStartShare can still be refused if another
     * record happened in between.
     */
    static boolean tryRecordShare(String src, long totalLimit, long dailyLimit) {
        String today = getTodayDate();
        long dailyCount = today.equals(getLastDay()) ? getDailyCount() : 0L;
        long totalCount = getTotalCount();
        if (totalCount >= totalLimit) {
            logNotStarted(
                    src,
                    "device_total_limit_reached",
                    today,
                    dailyCount,
                    dailyLimit,
                    totalCount,
                    totalLimit
            );
            return false;
        }
        if (dailyCount >= dailyLimit) {
            logNotStarted(
                    src,
                    "device_daily_limit_reached",
                    today,
                    dailyCount,
                    dailyLimit,
                    totalCount,
                    totalLimit
            );
            return false;
        }
        // Saving the day with the counts starts a new day at 1. Example: stored day yesterday,
        // daily 4, total 9; the daily count is read as 0, and afterwards the day is today, daily
        // 1, total 10.
        saveDay(today);
        saveDailyCount(dailyCount + 1L);
        saveTotalCount(totalCount + 1L);
        Logger2.d("QycWechatMomentsShare", "g=" + src
                + ", event=quota_recorded"
                + ", day=" + today
                + ", daily=" + (dailyCount + 1L) + "/" + dailyLimit
                + ", total=" + (totalCount + 1L) + "/" + totalLimit);
        return true;
    }
}
