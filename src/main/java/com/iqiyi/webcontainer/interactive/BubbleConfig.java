/*
 * Parses the bubble settings once into final millisecond and count fields; validationError names
 * the first unusable field, and describe formats the fields for logs.
 */
package com.iqiyi.webcontainer.interactive;

import org.json.JSONObject;

final class BubbleConfig {
    final boolean enabled;
    final long stayMs;
    final long displayMs;
    final long dailyLimit;
    final long totalLimit;

    BubbleConfig(JSONObject config) {
        // Only the string "1" enables the bubble; a null config disables it.
        enabled = config != null && "1".equals(config.optString("enable"));
        stayMs = parseSeconds(config, "stay_sec");
        long displaySeconds = parseSeconds(config, "display_second");
        // A missing or invalid display time falls back to 5000.
        displayMs = displaySeconds <= 0L ? 5_000L : displaySeconds;
        dailyLimit = parseLong(config, "device_daily_limit");
        totalLimit = parseLong(config, "device_total_limit");
    }

    private static long parseLong(JSONObject config, String key) {
        if (config == null || !config.has(key)) {
            return -1L;
        }
        try {
            return Long.parseLong(config.optString(key).trim());
        } catch (NumberFormatException ignored) {
            return -1L;
        }
    }

    private static long parseSeconds(JSONObject config, String key) {
        long seconds = parseLong(config, key);
        // Accepts 1..2147483 seconds. Zero, negative, unparsable and missing values all become -1,
        // so "stay_sec":"3" gives 3000.
        return seconds <= 0L || seconds > 2_147_483L ? -1L : seconds * 1000L;
    }

    String validationError() {
        if (!enabled) return "config_disabled";
        if (stayMs <= 0L) return "invalid_stay_sec";
        if (dailyLimit <= 0L) return "invalid_device_daily_limit";
        if (totalLimit <= 0L) return "invalid_device_total_limit";
        return null;
    }

    String describe() {
        return "enable=" + enabled + ", stay=" + stayMs + ", display=" + displayMs +
                ", limit=" + dailyLimit + "/" + totalLimit;
    }
}
