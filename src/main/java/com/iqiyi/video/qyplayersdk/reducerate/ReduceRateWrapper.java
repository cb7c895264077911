/*
 * Counts how often playback asks for a rate at or above the 1080P threshold, and flags the user as
 * sensitive once a count reaches 2. One count covers a single app launch, keyed by session id, and
 * another covers a single installed app version. Both counts, the last session id and the last
 * version code are kept in default shared prefs, and the verdict is cached in a volatile static
 * flag. judgeSensitive records a play and recomputes the flag, while isSensitive only re-reads the
 * stored counts. When the cloud switch turns the check off, both paths clear the flag and zero
 * both counts before returning.
 */
package com.iqiyi.video.qyplayersdk.reducerate;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;

import cupid.platform.PackageUtil;

import org.teldetix.video.mode.FenleNex;
import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

import logging.Logger2;

/**
 * 播控减码策略工具类，用于判断是否敏感用户
 */
public class ReduceRateWrapper {

    private static final String TAG = ReduceRateWrapper.class.getSimpleName();

    private static String PLAYER_APP_UPDATE_PERIOD_VERSION = "qiyi_player_app_update_period_version";
    private static String PLAYER_ONE_UPDATE_APP_PERIOD_RATE_COUNT = "qiyi_player_one_update_app_period_count";

    private static String PLAYER_ONE_OPEN_APP_PERIOD_SESSION_ID = "qiyi_player_one_open_app_period_sid";
    private static String PLAYER_ONE_OPEN_APP_PERIOD_RATE_COUNT = "qiyi_player_one_open_app_period_count";

    /**
     * Cached verdict, overwritten by each judge path; volatile so a write made on one thread is
     * visible to readers on other threads.
     */
    private static volatile boolean isSensitive = false;

    /**
     * 判断当前用户是否敏感
     *
     * @return true if 敏感用户
     */
    public static boolean isSensitive() {
        // Only re-reads the persisted counts and never increments them, so repeated calls leave
        // the counts unchanged.
        judgePlaybackSensitive();
        return isSensitive;
    }

    /**
     * 记录播放1080P及以上码率的次数，次数达到2次时，设置当前用户为敏感用户
     * <p>
     * 当用户版本号变化后，清零本次升级中播放1080P及以上码率的次数，重新记录
     * 当用户启动的sid变化时，清零本次启动中播放1080P及以上码率的次数，重新记录
     *
     * @param fenleNex Rate对象，需要播放的码率
     */
    public static void judgeSensitive(FenleNex fenleNex) {
        // Returning here has already forced the flag to false and zeroed both counts, so turning
        // the switch off wipes all history gathered so far.
        if (cloundControlNotJudgeSensitive()) {
            return;
        }

        boolean needJudgeSensitive = isMore1080p(fenleNex);
        if (needJudgeSensitive) {
            // The period reset must run before counting. Otherwise a count left from an earlier
            // launch or version would be carried into the new period: a stored open count of 1
            // under an old sid becomes 0 and then 1, not 2.
            resetRateCountForAllPeriod();
            realJudgeSensitive();
        }
    }

    /**
     * 先查看云控是否判断敏感用户，如果不判断，重置敏感状态和计数后直接返回结果
     *
     * @return true if 云控不判断敏感用户
     */
    private static boolean cloundControlNotJudgeSensitive() {
        QyContext.getAppContext();
        if (!PlayerSwitchHelper.needJudgeRateSensitive()) {
            isSensitive = false;
            forceResetAllRateCount();
            return true;
        }
        return false;
    }

    /**
     * 强制重置启动和升级周期的码率计数为0。一般是在云控不判断敏感用户时执行
     */
    private static void forceResetAllRateCount() {
        resetRateCountInOneUpdatePeriod();
        resetRateCountInOneOpenPeriod();
    }

    /**
     * @param fenleNex Rate对象，需要播放的码率
     * @return true if 1080P及以上码率
     */
    private static boolean isMore1080p(FenleNex fenleNex) {
        if (fenleNex == null) {
            return false;
        }
        FenleNex cmpRate = new FenleNex(512);
        // FenleNex ordering here puts higher qualities first, so anything comparing at or before
        // rate 512 counts as 1080P or above; a null rate never counts.
        return fenleNex.compareTo(cmpRate) <= 0;
    }

    /**
     * 开始判断播放敏感用户
     * <p>
     * 同一启动周期内的计数达到2次，或升级周期内的计数达到2次时，视为敏感用户
     */
    private static void judgePlaybackSensitive() {
        if (cloundControlNotJudgeSensitive()) {
            return;
        }

        String lastOpenPeriodSid;
        int lastOpenPeriodRateCount = 0;
        int lastUpdatePeriodRateCount = 0;

        String currOpenPeriodSid = QyContext.getSessionId(QyContext.getAppContext());
        lastOpenPeriodSid = getLastPeriodSid();

        // The launch count is trusted only when the stored sid matches the current session.
        // Otherwise it is read as 0 and nothing is written; for example, a different stored sid
        // with a stored count of 5 leaves lastOpenPeriodRateCount at 0, so the update-period count
        // decides.
        boolean needClearLastOpenPeriodRateCount = TextUtils.equals(lastOpenPeriodSid, currOpenPeriodSid);
        if (needClearLastOpenPeriodRateCount) {
            lastOpenPeriodRateCount = getOneOpenPeriodRateCount();
        }
        isSensitive = lastOpenPeriodRateCount >= 2;

        // Reached only when the launch count did not already decide. The stored version code is
        // not compared here, so the stored update count is used as it is until the next
        // judgeSensitive call resets it.
        if (!isSensitive) {
            lastUpdatePeriodRateCount = getOneUpdatePeriodRateCount();
            isSensitive = lastUpdatePeriodRateCount >= 2;
        }
    }

    /**
     * Adds one to the per-launch count, and adds to the per-version count only on the first
     * high-rate play of a launch, so the version count tallies launches rather than plays.
     * Example: two 1080P plays in launch A give open=2 (sensitive) and update=1; one play in
     * launch B gives open=1 and update=2 (sensitive).
     */
    private static void realJudgeSensitive() {
        int lastOpenPeriodRateCount = getOneOpenPeriodRateCount();
        Logger2.i(TAG, TAG, " Before Save one open Period Rate Count ", lastOpenPeriodRateCount);
        lastOpenPeriodRateCount++;
        lastOpenPeriodRateCount = lastOpenPeriodRateCount >= Integer.MAX_VALUE ? Integer.MAX_VALUE : lastOpenPeriodRateCount;
        saveOneOpenPeriodRateCount(lastOpenPeriodRateCount);
        Logger2.i(TAG, TAG, " After Save one open Period Rate Count ", getOneOpenPeriodRateCount());

        // The per-launch rule is applied first; the version count can only turn the flag on when
        // this one leaves it false.
        isSensitive = lastOpenPeriodRateCount >= 2;

        // 本次启动中第一次计数时，同时累计升级周期内的计数
        if (lastOpenPeriodRateCount == 1) {
            int lastUpdatePeriodRateCount = getOneUpdatePeriodRateCount();
            Logger2.i(TAG, TAG, " Before Save one Update Period Rate Count ", lastUpdatePeriodRateCount);
            lastUpdatePeriodRateCount++;
            lastUpdatePeriodRateCount = lastUpdatePeriodRateCount >= Integer.MAX_VALUE ? Integer.MAX_VALUE : lastUpdatePeriodRateCount;
            saveOneUpdatePeriodRateCount(lastUpdatePeriodRateCount);
            Logger2.i(TAG, TAG, " Before Save one Update Period Rate Count ", getOneUpdatePeriodRateCount());

            if (!isSensitive) {
                isSensitive = lastUpdatePeriodRateCount >= 2;
                Logger2.i(TAG, TAG, " isSensitive judge by Update Period : ", isSensitive);
            }
        }

        Logger2.i(TAG, TAG, " isSensitive : ", isSensitive);
    }

    /**
     * 当发现app升级/app启动时，清除过去周期的敏感用户计数，重新记录当前周期到敏感用户计数中
     */
    private static void resetRateCountForAllPeriod() {
        // Each key is compared on its own, so a new session zeros only the launch count and a new
        // version code zeros only the version count, and each stores its new key.
        Context ctx = QyContext.getAppContext();
        int currAppVerCode = PackageUtil.getSelfVersionCode(ctx);
        int cachedAppVerCode;
        cachedAppVerCode = getLastAppVersion();
        String currSid = QyContext.getSessionId(ctx);
        String cachedSid = getLastPeriodSid();
        Logger2.i(TAG, TAG, " currAppVerCode: ", currAppVerCode,
                " cachedAppVerCode: ", cachedAppVerCode, " currSid: ", currSid, " cachedSid: " + cachedSid);

        // TextUtils.equals counts two nulls as equal, so a null session id matching a stored null
        // triggers no reset.
        if (!TextUtils.equals(currSid, cachedSid)) {
            resetRateCountInOneOpenPeriod();
            saveOnePeriodSid(currSid);
            Logger2.i(TAG, TAG, " Save One Open Period sid And Reset Rate Count");
        }

        if (currAppVerCode != cachedAppVerCode) {
            resetRateCountInOneUpdatePeriod();
            saveAppVersion(currAppVerCode);
            Logger2.i(TAG, TAG, " Save One Update Period app version code And Reset Rate Count");
        }
    }

    private static void resetRateCountInOneOpenPeriod() {
        saveOneOpenPeriodRateCount(0);
    }

    private static void resetRateCountInOneUpdatePeriod() {
        saveOneUpdatePeriodRateCount(0);
    }

    private static void saveAppVersion(int appVersion) {
        SharedPrefs.putDefaultIntCommit(QyContext.getAppContext(), PLAYER_APP_UPDATE_PERIOD_VERSION, appVersion, true);
    }

    private static int getLastAppVersion() {
        // Each getter falls back to its default, 0 or an empty string, when nothing is stored
        // under its key.
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), PLAYER_APP_UPDATE_PERIOD_VERSION, 0);
    }

    private static void saveOnePeriodSid(String sid) {
        SharedPrefs.putDefaultStringCommit(QyContext.getAppContext(), PLAYER_ONE_OPEN_APP_PERIOD_SESSION_ID, sid, true);
    }

    private static String getLastPeriodSid() {
        return SharedPrefs.getDefaultString(QyContext.getAppContext(), PLAYER_ONE_OPEN_APP_PERIOD_SESSION_ID, "");
    }

    private static void saveOneOpenPeriodRateCount(int count) {
        SharedPrefs.putDefaultIntCommit(QyContext.getAppContext(), PLAYER_ONE_OPEN_APP_PERIOD_RATE_COUNT, count, true);
    }

    private static int getOneOpenPeriodRateCount() {
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), PLAYER_ONE_OPEN_APP_PERIOD_RATE_COUNT, 0);
    }

    private static void saveOneUpdatePeriodRateCount(int count) {
        SharedPrefs.putDefaultIntCommit(QyContext.getAppContext(), PLAYER_ONE_UPDATE_APP_PERIOD_RATE_COUNT, count, true);
    }

    private static int getOneUpdatePeriodRateCount() {
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), PLAYER_ONE_UPDATE_APP_PERIOD_RATE_COUNT, 0);
    }
}
