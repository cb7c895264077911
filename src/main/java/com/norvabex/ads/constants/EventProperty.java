/*
 * Maps each event property constant to the string it carries through value(), with keys (the
 * EVENT_PROP_KEY_ and KEY_ constants) and values (the VALUE_ constants) sharing one enum. Callers
 * pick a key constant and a value constant and read both strings. The enum holds no other state or
 * behavior, so its only contract is the string each constant returns.
 */
package com.norvabex.ads.constants;

public enum EventProperty {
    EVENT_PROP_KEY_PLAY_TYPE("playType"),
    EVENT_PROP_KEY_CLICK_AREA("clickArea"),
    EVENT_PROP_KEY_PLAY_DURATION("playDuration"),

    /**
     * AdZoneId
     */
    EVENT_PROP_KEY_AD_ZONE_ID("adZoneId"),

    /**
     * TIME SLICE
     */
    EVENT_PROP_KEY_TIME_SLICE("timeSlice"),

    /**
     * Negative FeedBack
     */
    EVENT_PROP_KEY_NEGATIVE_FEEDBACK_ID("feedbackId"),
    EVENT_PROP_KEY_NEGATIVE_FEEDBACK_DETAILS("feedbackDetails"),
    /**
     * Returns the same string as KEY_APP_INSTALL_STATUS below, so the two constants give identical
     * output through value(), yet they still compare as different enum constants.
     */
    EVENT_PROP_KEY_APP_INSTALL_STATUS("appInstallStatus"),

    /**
     * Others
     */
    KEY_DISPLAY_PROPORTION("displayProportion"),  // 广告内容展示占板块空间比例
    KEY_DOWNLOAD_TYPE("downloadType"),
    KEY_DOWNLOAD_TOOL("downloadTool"),
    KEY_INSTALLED_MODE("installedMode"),
    KEY_APP_INSTALL_STATUS("appInstallStatus"),
    KEY_APP_DOWNLOAD_STATUS("appDownloadStatus"),
    /**
     * The string need not echo the constant name: KEY_CACHE_CREATIVE yields cacheFrom, so read the
     * string here rather than deriving it from the name.
     */
    KEY_CACHE_CREATIVE("cacheFrom"),
    KEY_PAGE_POSITION("pageAt"),
    KEY_DELAY_IMPRESSION("delayIm"),
    KEY_STAY_TIME("stayTime"),
    KEY_DOWNLOAD_URL("apkUrl"),
    KEY_POP_SOURCE("popSource"),
    KEY_VOLUME_STATUS("volumeStatus"),
    KEY_SCREEN_STATUS("screenStatus"),
    KEY_MAX_ROTATED_ANGLE("maxRotatedAngle"),
    KEY_INTER_CLICK_TYPE("isSlideClick"),
    /**
     * Strings mix camel case and underscores, and each is used exactly as written, so editing one
     * changes the key that value() emits.
     */
    KEY_ERROR_MSG("err_msg"),
    KEY_CLICK_ACTION("click_action"),
    KEY_PORTRAIT_VIDEO_PLAY_DURATION("pvpd"),
    KEY_DESTROY_CASE("destroy_case"),
    KEY_CREATIVE_ID("creativeId"),
    KEY_CREATIVE_INDEX("index"),
    KEY_CREATIVE_PAGE_ID("page_id"),
    KEY_IMPRESSION_AREA("sia"),
    KEY_CLICK_POSITION("scp"),
    KEY_DOWNLOAD_PERCENT("dlPercent"),
    KEY_TRANSITION_STATE("acts"),
    KEY_DOWNLOAD_START_TIME("dwonload_t"),
    KEY_DOWNLOAD_END_TIME("downloaded_t"),
    KEY_DOWNLOAD_RATE("download_r"),
    KEY_DOWNLOAD_TIME_CONSUMED("download_tc"),
    KEY_APP_RESTART_SOURCE("app_restart_source"),
    KEY_APP_IN_BACKGROUND("apib"),
    KEY_APP_AUTO_INSTALL("aain"),
    KEY_LAST_CLICK_ATTRIBUTION_START("lcas"),
    KEY_DOWNUP_POS("dupos"),
    KEY_SLIDE_TYPE("sldt"),
    KEY_FEED_BLOCKTYPE("blockType"),  // 信息流板块id
    KEY_DOWNLOAD_START_OFFSET("startOffset"),
    KEY_ADN_IMPRESSION_CALLBACK("imFromAdn"),
    KEY_CAST_BANNER_SHOW("castBanner"),
    KEY_CAST_SCREEN_SWITCH_TAB("castScreenTab"),  // 横竖屏切换按钮上传
    KEY_CAST_BANNER_PLAY_DURATION("bannerPlayDuration"),
    KEY_DOWNLOADING_TASK_COUNT("dtsc"),  // 后台下载任务数
    KEY_WAIT_DOWNLOAD_TASK_COUNT("wdtsc"),  // 后台等待下载任务数
    KEY_CAST_BANNER_AUTO_PAGE("castBannerAutoPage"),  // 漫播海报是否轮播
    KEY_POPUP_TYPE("popup_type"),
    KEY_USE_HCDN("hcdn"),
    KEY_USE_MULTI_THREADING("multi_thread"),
    KEY_CLICK_XY_SCALE("cxys"),
    KEY_DISPLAY_STYLE("dtyle"),

    // 上传当前正在哪个阶段
    KEY_CURRENT_STAGE("currentStage"),

    // 报价ADN及竞价产品
    KEY_BIDDING_ADN_TYPE("kwbat"),
    KEY_BIDDING_PRICE("kwbp"),
    KEY_BIDDING_PRODUCT("kwbpt"),

    /**
     * 下载/安装日志
     */
    KEY_DOWNLOAD_SERVER_ID("serverId"),
    KEY_DOWNLOAD_ACTION("fwaction"),
    KEY_DOWNLOAD_FW_INIT("fwinit"),
    KEY_DOWNLOAD_CODE("fwCode"),
    KEY_DOWNLOAD_APK_NAME("apkName"),

    /**
     * Values
     */
    VALUE_LOAD_SUC("0"),
    VALUE_LOAD_FAIL("1"),
    VALUE_LOAD_EMPTY("2"),
    VALUE_NOT_FIRST_SCREEN("1"),
    VALUE_NOT_HOME_PAGE("2"),
    VALUE_FULL_SCREEN("f"),  // 横屏
    VALUE_HALF_SCREEN("h"),  // 半屏
    VALUE_POPUP_TYPE_EXIT("1"),
    VALUE_POPUP_TYPE_TIMER("2"),
    VALUE_POPUP_TYPE_REMIND_INSTALL("3"),     // 提醒安装
    VALUE_POPUP_TYPE_REMIND_OPEN_APP("4"),
    VALUE_POPUP_TYPE_TIMER_OPEN("5"),
    VALUE_AREA_TRANSPARENT_VIDEO("transparentVideo"),  // 透明视频区域
    VALUE_AREA_SEC_TRANSPARENT_VIDEO("secTransparentVideo"),  // 二级透明视频区域
    VALUE_AREA_ZOOM_MAX("zoomMax"),  // 缩放区域
    VALUE_DISPLAY_STYLE_BIG_VERTICAL_CARD("v2");

    /**
     * Set once in the constructor and final, so each constant's string stays fixed for the life of
     * the process.
     */
    private final String value;

    EventProperty(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }
}
