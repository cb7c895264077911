/*
 * Decides whether recommendations may be shown by reading a stored switch state and forbid
 * timestamp from shared preferences each time isRecommendEnabled runs, comparing the state against
 * SwitchState ordinals. isRecommendEnabledCached runs that check once and keeps the answer in a
 * static field.
 */
package org.velreren.context.recommendswitch;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

/**
 * @description 用户侧是否接受推荐信息的设置。
 */

public class RecommendSwitchSettings {

    /**
     * Holds the ordinal of the last read state; it is overwritten on every isRecommendEnabled
     * call.
     */
    private static int switchState;
    private static long forbidTimestamp;
    private static Boolean startupForbidden;
    private static Boolean cachedEnabled;

    public enum SwitchState{
        OPEN,
        FORBID_IN_THIS_START_UP_PERIOD,
        FORBID_IN_THREE_DAYS,
        FORBID_FOREVER
    }

    /**
     * @return 是否允许推荐
     */
    public static boolean isRecommendEnabled(){
        switchState = readSwitchState();
        forbidTimestamp = readForbidTimestamp();
        if(switchState == SwitchState.OPEN.ordinal()) {
            return true;
        }

        if(switchState == SwitchState.FORBID_IN_THIS_START_UP_PERIOD.ordinal()) {
            // A null flag counts as not forbidden, so this state allows recommendations unless the
            // flag is true.
            return startupForbidden == null || !startupForbidden;
        }

        if(switchState == SwitchState.FORBID_IN_THREE_DAYS.ordinal()) {
            // With the default timestamp 0 the window has long passed, so this returns true.
            return isForbidWindowExpired(forbidTimestamp);
        }

        // Any unrecognised ordinal, such as 7, allows recommendations; only FORBID_FOREVER blocks
        // them.
        return switchState != SwitchState.FORBID_FOREVER.ordinal();
    }

    /**
     * @return 当前time 比设置是时间起 三天后为true
     */
    private static boolean isForbidWindowExpired(long timestamp) {
        long curTime = System.currentTimeMillis();
        // Three days is 259,200,000 ms, which fits in an int, so the product does not overflow
        // before being added to the long.
        return curTime >= (timestamp + 3 * 24 * 60 * 60 * 1000);
    }

    /**
     * @description 首次计算后缓存结果，之后不再从SP中取值。
     * @return cached recommend enabled state
     */
    public static boolean isRecommendEnabledCached(){
        // Once set, later preference changes are not seen through this method.
        if(cachedEnabled == null) {
            cachedEnabled = isRecommendEnabled();
        }
        return cachedEnabled;
    }

    private static int readSwitchState() {
        // The default 0 is the OPEN ordinal, so a missing key means recommendations are enabled.
        return SharedPrefs.getDefaultInt( QyContext.getAppContext(),
            "SP_KEY_RECOMMEND_SWITCH", 0);
    }

    private static long readForbidTimestamp() {
        return SharedPrefs.getDefaultLong( QyContext.getAppContext(),
            "SP_KEY_RECOMMEND_SWITCH_TIMESTAMP", 0L);
    }
}
