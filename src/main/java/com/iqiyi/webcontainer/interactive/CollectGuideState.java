/*
 * Keeps device-wide show quotas and per-biz guide state. The daily and total counters live in the
 * "webview_sp" preferences file, and the daily counter counts only for the day stored next to it.
 * canShow is a read-only precheck, while reserveQuota applies the same limits and increments both
 * counters. releaseQuota undoes a reservation using the day that reserveQuota returned. Per-biz
 * JSON state is read and rewritten through GameLocalStorage updaters.
 */
package com.iqiyi.webcontainer.interactive;

import logging.Logger2;
import app.cupid.GameLocalStorage;
import app.utils.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.velreren.context.QyContext;

final class CollectGuideState {
    private static final String KEY_STATE = "qyc_collect_guide_v1";
    private static final String KEY_TOTAL_COUNT = KEY_STATE + "_total_count";
    private static final String KEY_DAY = KEY_STATE + "_day";
    private static final String KEY_DAILY_COUNT = KEY_STATE + "_daily_count";

    static boolean canShow(String bizId, long totalLimit, long dailyLimit) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // A stored day other than today, in the default time zone, means the daily counter is
        // treated as zero.
        long daily = today.equals(getDay()) ? getDailyCount() : 0L;
        long total = getTotalCount();
        // Total is checked before daily, and a limit of zero or less always blocks because counts
        // start at 0.
        if (total >= totalLimit) {
            Logger2.log("QycCollectGuide", "g=" + bizId
                    + ", decision=not_show:device_total_limit_reached, phase=precheck, total=" + total
                    + ", limit=" + totalLimit);
            return false;
        }
        if (daily >= dailyLimit) {
            Logger2.log("QycCollectGuide", "g=" + bizId
                    + ", decision=not_show:device_daily_limit_reached, phase=precheck, day=" + today
                    + ", daily=" + daily + ", limit=" + dailyLimit);
            return false;
        }
        return true;
    }

    static String reserveQuota(String bizId, long totalLimit, long dailyLimit) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        long daily = today.equals(getDay()) ? getDailyCount() : 0L;
        long total = getTotalCount();
        if (total >= totalLimit) {
            Logger2.log("QycCollectGuide", "g=" + bizId
                    + ", decision=not_show:device_total_limit_reached, total=" + total + ", limit=" + totalLimit);
            return null;
        }
        if (daily >= dailyLimit) {
            Logger2.log("QycCollectGuide", "g=" + bizId
                    + ", decision=not_show:device_daily_limit_reached, day=" + today + ", daily=" + daily
                    + ", limit=" + dailyLimit);
            return null;
        }
        // Saving today resets the count on a new day: a stored yesterday with daily 3 becomes
        // today with daily 1.
        saveDay(today);
        saveDailyCount(daily + 1);
        saveTotalCount(total + 1);
        Logger2.log("QycCollectGuide", "g=" + bizId + ", event=quota_reserved, day=" + today
                + ", daily=" + (daily + 1) + "/" + dailyLimit + ", total=" + (total + 1) + "/" + totalLimit);
        return today;
    }

    /**
     * day must be non-null. Total always drops by one, floored at 0, but daily drops only if the
     * stored day still equals day, so a release after midnight leaves the new day's count alone.
     */
    static void releaseQuota(String bizId, String day) {
        long total = Math.max(0L, getTotalCount() - 1);
        long daily = getDailyCount();
        if (day.equals(getDay())) {
            daily = Math.max(0L, daily - 1);
            saveDailyCount(daily);
        }
        saveTotalCount(total);
        Logger2.log("QycCollectGuide", "g=" + bizId + ", event=quota_released, day=" + day
                + ", daily=" + daily + ", total=" + total);
    }

    static void markCollected(String bizId) {
        GameLocalStorage.getInstance().updateItem(bizId, "JsCallPermissionAuth", KEY_STATE,
                new GameLocalStorage.GameValueUpdater() {
                    @Override
                    public String apply(String current) throws Exception {
                        JSONObject state = parseState(current);
                        // Other fields in the stored state are kept.
                        state.put("stopped", true);
                        return state.toString();
                    }
                });
        Logger2.log("QycCollectGuide", "g=" + bizId + ", event=persist_collected_stop");
    }

    /**
     * Unless markEntered is set, a visit_id differing from the stored one increments enter_count
     * and records the new id, so repeated calls for one visit count once. The value that
     * updateItem returns is then parsed.
     */
    static JSONObject fetchGuideConfig(final String bizId, final String visitId, final boolean markEntered) {
        return parseState(GameLocalStorage.getInstance().updateItem(bizId, "JsCallPermissionAuth",
                KEY_STATE, new GameLocalStorage.GameValueUpdater() {
                    @Override
                    public String apply(String current) throws Exception {
                        JSONObject state = parseState(current);
                        if (!markEntered && !visitId.equals(state.optString("visit_id"))) {
                            state.put("enter_count", state.optLong("enter_count") + 1);
                            state.put("visit_id", visitId);
                        }
                        return state.toString();
                    }
                }));
    }

    private static JSONObject parseState(String value) {
        try {
            // A missing value starts an empty state, while malformed JSON throws
            // IllegalStateException instead of resetting the stored fields.
            return value == null ? new JSONObject() : new JSONObject(value);
        } catch (Exception e) {
            throw new IllegalStateException("Invalid collect guide state", e);
        }
    }

    private static long getTotalCount() {
        return SharedPrefs.getFileLong(QyContext.getAppContext(), KEY_TOTAL_COUNT, 0L, "webview_sp");
    }

    private static void saveTotalCount(long count) {
        SharedPrefs.putFileLong(QyContext.getAppContext(), KEY_TOTAL_COUNT, count, "webview_sp");
    }

    private static String getDay() {
        return SharedPrefs.getFileString(QyContext.getAppContext(), KEY_DAY, "", "webview_sp");
    }

    private static void saveDay(String day) {
        SharedPrefs.putFileString(QyContext.getAppContext(), KEY_DAY, day, "webview_sp");
    }

    private static long getDailyCount() {
        return SharedPrefs.getFileLong(QyContext.getAppContext(), KEY_DAILY_COUNT, 0L, "webview_sp");
    }

    private static void saveDailyCount(long count) {
        SharedPrefs.putFileLong(QyContext.getAppContext(), KEY_DAILY_COUNT, count, "webview_sp");
    }
}
