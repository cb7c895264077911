package org.velreren.android.pingback.internal;

/**
 * Constants shared inside the pingback internals
 */
public class PingbackInternalConstants {
    /**
     * One minute, 60000 ms.
     */
    public static final long DELAY_SECTION = 1000 * 60; // 延时区间为整整一分钟
    /**
     * Delays under 1000 ms are ignored.
     */
    public static final long DELAY_IGNORE_TIME = 1000; // 延迟小于一秒忽略不计
    public static final int PINGBACK_POOL_SIZE = 10;
    /**
     * Body size is counted in units of 1024.
     */
    public static final int BODY_SIZE_UNIT = 1024;     // 包体积计算基准单位
    public static final int BODY_SIZE_SCALE_FACTOR = 2;
    public static final long ONE_SECOND = 1000; // 相当于1秒的毫秒时间量
    public static final String TAG_PREFIX = "PingbackManager."; // Log TAG通用前缀

    /** No creating instance allowed */
    private PingbackInternalConstants() {}
}
