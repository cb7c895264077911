/*
 * Stores and reads the pingback send settings: the per-packet body size limit, the send switch,
 * the accumulation threshold and the POST flag. Each value goes through PingbackPreferencesHelper
 * under a fixed key, and the getters fall back to PingbackConfigConstants defaults when nothing
 * usable is stored. The POST flag alone is also cached in a static field, so setPingbackUsePost
 * keeps the cache and the preferences in step.
 */
package org.velreren.android.pingback.config;

import android.content.Context;

import org.velreren.android.pingback.constants.PingbackConfigConstants;
import org.velreren.android.pingback.internal.PingbackPreferencesHelper;

/**
 * Pingback配置的读写
 */
public class PingbackConfiguration {

    /**
     * A value of -1 means not loaded yet; isDefaultPost reads the preferences once and keeps the
     * result here.
     */
    private static int usePostCache = -1;

    private PingbackConfiguration() {
    }

    /**
     * 限制数据大小,KB为单位
     *
     * @param bodySize 限制单包发送数据大小
     */
    public static void setPingbackLimitBodySize(Context context, int bodySize) {
        if (bodySize > 0) {
            PingbackPreferencesHelper.set(context, "limit_body_size", bodySize);
        }
    }

    /**
     * 获取pingback单包限制大小
     */
    public static int getPingbackLimitBodySize(Context context) {
        // The stored value is in KB and is turned into bytes, e.g. the default 500 gives 512000.
        final int limitSize = PingbackPreferencesHelper
                .get(context, "limit_body_size", PingbackConfigConstants.BODY_SIZE_LIMIT_DEFAULT) * 1024;
        // A non-positive product, such as one that wraps negative for a huge stored KB value,
        // falls back to the default in bytes.
        return (limitSize > 0) ? limitSize : PingbackConfigConstants.BODY_SIZE_LIMIT_DEFAULT * 1024;
    }

    /**
     * 打开pingback发送开关，默认开启
     */
    public static void setPingbackSwitch(Context context, int switchValue) {
        PingbackPreferencesHelper.set(context, "card_pingback", switchValue);
    }

    public static boolean canSend(Context context) {
        // Sending is on when nothing is stored (default 1); any other stored value, 0 included,
        // turns it off.
        return PingbackPreferencesHelper.get(context, "card_pingback", 1) == 1;
    }

    /**
     * 设置发送阈值：当积攒的pingback类型达到此参数值后发出一次pingback
     *
     * @param limitNum 阈值
     */
    public static void setPingbackLimitNum(Context context, int limitNum) {
        if (limitNum > 0) {
            PingbackPreferencesHelper.set(context, "pingback_limitNum", limitNum);
        }
    }

    /**
     * 阈值默认为20
     */
    public static int getPingbackLimitNum(Context context) {
        final int limitNum = PingbackPreferencesHelper
                .get(context, "pingback_limitNum", PingbackConfigConstants.ACCUMULATION_NUM_DEFAULT);
        return (limitNum > 0) ? limitNum : PingbackConfigConstants.ACCUMULATION_NUM_DEFAULT;
    }

    /**
     * 设置是否使用post
     *
     * @param use 配置值
     */
    public static void setPingbackUsePost(Context context, int use) {
        // The cache is written first so later isDefaultPost calls in this process see the new
        // value without reading preferences; a negative value leaves the cache unloaded, so every
        // read goes back to preferences.
        usePostCache = use;
        PingbackPreferencesHelper.set(context, "pingback_use_post", use);
    }

    /**
     * 判断是否使用post
     */
    public static boolean isDefaultPost(Context context) {
        int use = usePostCache;
        // With nothing stored, the default 1 means POST is used.
        if (use < 0) {
            use = PingbackPreferencesHelper.get(context, "pingback_use_post", 1);
            usePostCache = use;
        }
        return use == 1;
    }
}
