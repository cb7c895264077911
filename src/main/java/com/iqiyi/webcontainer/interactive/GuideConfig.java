/*
 * Parses guide settings into final fields, converting seconds to milliseconds with per-key
 * defaults. validationError reports the first unusable setting in a fixed order, and isValid is
 * true only when there is none.
 */
package com.iqiyi.webcontainer.interactive;

import org.json.JSONObject;

final class GuideConfig {
    final boolean enabled;
    final long enterCount;     // -1 表示未配置或非法,运行时视为不可用
    final long staySec;        // -1 同上
    final long touchIdleMs;    // 连续未触摸时长
    /**
     * When absent, touch_idle, give_up_sec, end_sec and device_daily_limit default to 10s, 60s, 5s
     * and 1; the other keys default to -1.
     */
    final long giveUpMs;
    final long endMs;
    final long deviceTotalLimit;
    final long deviceDailyLimit;
    final String guideText;

    GuideConfig(JSONObject config) {
        enabled = config != null && "1".equals(config.optString("enable"));
        enterCount = parseLong(config, "enter_count", -1L);
        staySec = parseSeconds(config, "stay_sec", -1L);
        touchIdleMs = parseSeconds(config, "touch_idle", 10L);
        giveUpMs = parseSeconds(config, "give_up_sec", 60L);
        endMs = parseSeconds(config, "end_sec", 5L);
        deviceTotalLimit = parseLong(config, "device_total_limit", -1L);
        deviceDailyLimit = parseLong(config, "device_daily_limit", 1L);
        String text = config == null ? "" : config.optString("collect_guide_text").trim();
        guideText = text.length() == 0 ? "喜欢就点个收藏，下次不迷路" : text;
    }

    private static long parseLong(JSONObject config, String key, long defaultValue) {
        if (config == null || !config.has(key)) {
            return defaultValue;
        }
        try {
            // A value that is present but unparsable gives -1, not the default.
            return Long.parseLong(config.optString(key).trim());
        } catch (NumberFormatException ignored) {
            return -1L;
        }
    }

    private static long parseSeconds(JSONObject config, String key, long defaultValue) {
        long seconds = parseLong(config, key, defaultValue);
        // Accepts 0..2147483 seconds, so the product fits in an int; the default 60 gives 60000.
        // staySec also holds milliseconds.
        return seconds < 0L || seconds > 2147483L ? -1L : seconds * 1000L;
    }

    boolean isValid() {
        return validationError() == null;
    }

    String validationError() {
        if (!enabled) return "config_disabled";
        if (enterCount <= 0L) return "invalid_enter_count";
        if (staySec < 0L) return "invalid_stay_sec";
        if (touchIdleMs <= 0L) return "invalid_touch_idle";
        // Give-up time must be at least the idle time; stay may be zero.
        if (giveUpMs < touchIdleMs) return "invalid_give_up_sec";
        if (endMs <= 0L) return "invalid_end_sec";
        if (deviceTotalLimit <= 0L) return "invalid_device_total_limit";
        if (deviceDailyLimit <= 0L) return "invalid_device_daily_limit";
        return null;
    }

    String describe() {
        return "enable=" + enabled + ", enter=" + enterCount + ", stay=" + staySec +
                ", idle=" + touchIdleMs + ", giveUp=" + giveUpMs + ", end=" + endMs +
                ", limit=" + deviceDailyLimit + "/" + deviceTotalLimit;
    }
}
