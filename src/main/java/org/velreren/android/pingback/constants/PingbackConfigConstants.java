/*
 * Default limits and timings for pingback sending; PingbackConfiguration uses
 * ACCUMULATION_NUM_DEFAULT and BODY_SIZE_LIMIT_DEFAULT (in KB) as its fallbacks. The maximum life
 * is in milliseconds (7 days is 604800000), while the retry interval values are in seconds.
 */
package org.velreren.android.pingback.constants;

/**
 * 存放Pingback配置常量
 */
public class PingbackConfigConstants {

    /**
     * Blocks instances, since the class only holds constants.
     */
    private PingbackConfigConstants() {
    }

    /**
     * 自动延迟时间 单位：秒
     */
    public static final int AUTO_DELAY_TIME_SECONDS = 30;

    /**
     * 积攒数目的阈值:默认20
     */
    public static final int ACCUMULATION_NUM_DEFAULT = 20;

    /**
     * 单包字节数限制默认500KB
     */
    public static final int BODY_SIZE_LIMIT_DEFAULT = 500;

    /**
     * 最大保鲜时间 7天
     */
    public static final long PINGBACK_MAXINUM_LIFE = 7 * 24 * 60 * 60 * 1000L;

    /**
     * 默认最大重试次数
     */
    public static final int MAX_RETRY_DEFAULT = 3;

    /**
     * 最大重试次数最大值
     */
    public static final int MAX_RETRY_GUARANTEE = 10;

    /**
     * 禁止重试 0
     */
    public static final int MAX_RETRY_DISABLED = 0;

    /**
     * 失败重试间隔步长 单位：秒
     */
    public static final long RETRY_INTERVAL_STEP_IN_SECONDS = 1 * 10L;

    /**
     * 失败重试间隔最大时长，超过这个时长，重试时间间隔不再增加 单位：秒
     */
    public static final long RETRY_INTERVAL_MAX_IN_SECONDS = 5 * 60L;
}
