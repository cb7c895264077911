/*
 * Holds string-valued settings for when and how long a product is shown during a video and
 * converts them to numbers on demand; empty or unparsable strings become 0 or null instead of
 * throwing.
 */
package org.teldetix.video.data;

import logging.Logger2;

/**
 * 电商商品展示配置
 */
public class ProductShowConfig {

    private static final String TAG = "ProductShowConfig";
    public String video_time_start;

    public String video_time_end;

    public String product_show_position_percent;

    public String product_show_position_second;

    public String product_show_duration;

    /**
     * 安全地解析整数字段
     */
    private int parseIntSafe(String value, int defaultValue) {
        // Null, empty and non-numeric text all return the fallback.
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 计算商品展示时间点（毫秒）
     *
     * @param videoDuration 视频总时长（毫秒）
     * @return 商品展示时间点（毫秒）
     */
    public long calculateShowTimeMs(long videoDuration) {
        Integer percent = getProductShowPositionPercent();
        Integer second = getProductShowPositionSecond();

        if (percent != null) {
            // 使用百分比计算
            long showTimeMs = (long) (videoDuration * percent / 100.0);
            Logger2.info(TAG, "使用百分比计算: " + percent + "% -> " + showTimeMs + "ms");
            return showTimeMs;
        } else if (second != null) {
            // 使用倒计时秒数计算
            long showTimeMs = videoDuration - (second * 1000L);
            Logger2.info(TAG, "使用倒计时秒数计算: 结尾前" + second + "秒 -> " + showTimeMs + "ms");
            return showTimeMs;
        } else {
            Logger2.warn(TAG, "配置异常: 未找到 percent 或 second 字段,默认在视频结尾");
            return videoDuration;
        }
    }

    public int getProductShowDuration() {
        return parseIntSafe(product_show_duration, 0);
    }

    /**
     * 获取商品展示位置百分比
     */
    public Integer getProductShowPositionPercent() {
        // Null means unset or not an integer, letting calculateShowTimeMs fall through to the
        // seconds rule.
        if (product_show_position_percent == null || product_show_position_percent.isEmpty()) {
            return null;
        }
        try {
            return Integer.parseInt(product_show_position_percent);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 获取商品展示位置秒数（结尾前N秒）
     */
    public Integer getProductShowPositionSecond() {
        if (product_show_position_second == null || product_show_position_second.isEmpty()) {
            return null;
        }
        try {
            return Integer.parseInt(product_show_position_second);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 获取展示时长（毫秒）
     */
    public long getShowDurationMs() {
        // Long arithmetic, so large second values do not overflow int.
        return getProductShowDuration() * 1000L;
    }

    public int getVideoTimeEnd() {
        return parseIntSafe(video_time_end, 0);
    }

    public int getVideoTimeStart() {
        return parseIntSafe(video_time_start, 0);
    }

    /**
     * 判断是否在视频时间范围内
     *
     * @param videoTimeSeconds 视频播放时间（秒）
     * @return 是否在配置的时间范围内
     */
    public boolean isApplicable(int videoTimeSeconds) {
        // Start and end are minutes; start is exclusive and end inclusive, so 0 to 10 covers
        // seconds 1 to 600. With both unset the range is empty and nothing applies.
        int startSeconds = getVideoTimeStart() * 60;
        int endSeconds = getVideoTimeEnd() * 60;
        return videoTimeSeconds > startSeconds && videoTimeSeconds <= endSeconds;
    }

    @Override
    public String toString() {
        Integer percent = getProductShowPositionPercent();
        Integer seconds = getProductShowPositionSecond();
        return "ProductShowConfig{" +
                "videoTime=" + getVideoTimeStart() + "-" + getVideoTimeEnd() + "min" +
                ", position=" + (percent != null ? percent + "%" : "倒数" + seconds + "s") +
                ", duration=" + getProductShowDuration() + "s" +
                '}';
    }

}
