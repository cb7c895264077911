/*
 * Defines the string keys under which play-start timing measurements are reported. Each constant
 * names one span of the startup path, such as creation to doPlay, doPlay to onPrepared, surface
 * creation and loading. The classes that report the values refer to these names rather than to the
 * raw strings.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.qos;

/**
 * All keys are plain public string constants sharing the "diy_" prefix. A new key should use that
 * prefix and a value that differs from every existing one, so that it does not overwrite another
 * measurement.
 */
public class PlayCostKey {

    /**
     * 视频总耗时
     */
    public static final String TOTAL_TM = "diy_totaltm";

    /**
     * 原始视频总耗时
     */
    public static final String RAW_TOTAL_TM = "diy_raw_totaltm";

    /**
     * sdk层耗时
     */
    public static final String SDK_TM = "diy_play_sdktm";

    /**
     * 请求vplay耗时
     */
    public static final String VPLAY_REQUEST_TM = "diy_vplay_tm";

    /**
     * 内核功能耗时
     */
    public static final String CORE_TM = "diy_coretm";

    /**
     * 暂停耗时
     */
    public static final String PAUSE_TM = "diy_pause_tm";

    /**
     * 内核start到渲染start中间等待耗时
     */
    public static final String CORESTART_2_RENDERSTART = "diy_corestart2render";

    /**
     * 总等待耗时
     */
    public static final String TOTAL_WAIT_TM = "diy_wait_tm";

    /**
     * loading耗时
     */
    public static final String SEC_LOADING_TM = "diy_sec_loading";

    /**
     * 从创建到doPlay的耗时
     */
    public static final String CREATE_TM = "diy_create2doplay";

    /**
     * 懒加载确认内核的耗时
     */
    public static final String LAZY_CONFIRM_CORE = "diy_lazycore";

    /**
     * 从doPlay到prepareMovie之间的耗时
     */
    public static final String DOPLAY_2_PREPAREMOVIE = "diy_doplay2premovie";

    /**
     * prepareMovie到onPrepared之间的耗时
     */
    public static final String PREPAREMOVIE_2_ONPREPARED = "diy_pre2prepared";

    /**
     * 从doPlay到onPrepared的耗时
     */
    public static final String DOPLAY_2_ON_PREPARED = "diy_doplay2prepared";

    /**
     * 从doPlay到设置窗口的耗时
     */
    public static final String DOPLAY_2_SETWINDOW = "diy_doplay2setwin";

    /**
     * 等待surface的耗时
     */
    public static final String WAIT_FOR_SURFACE = "diy_waitforsurface";

    /**
     * 创建surface耗时
     */
    public static final String CREATE_SURFACE = "diy_createsurface";

    /**
     * doPlay到surface创建的耗时
     */
    public static final String DOPLAY_2_SURFACE_CREATED = "diy_doplay2surface";

    /**
     * loading结束耗时
     */
    public static final String SEC_LOADING_END_TM = "diy_sec_loading_end";

    /**
     * loading耗时
     */
    public static final String RM_LOADING_TM = "diy_rm_loading";

    /**
     * This constant has no description. Its value, "diy_process2create", is the literal string
     * used as the key.
     */
    public static final String PROCESS_TM = "diy_process2create";

    /**
     * This constant also has no description. Its value, "diy_init_puma", is likewise the literal
     * string used as the key.
     */
    public static final String INIT_PUMA_INSTANCE = "diy_init_puma";

}
