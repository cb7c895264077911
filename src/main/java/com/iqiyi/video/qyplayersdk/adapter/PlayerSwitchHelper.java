/*
 * Gives the player SDK one static place to read feature switches and tuning values, each taken
 * from a single adapter installed through setPlayerSwitchAdapter. All queries except
 * getMovieStartTimeThreshold read the shared static field. When an adapter is present, the call is
 * forwarded unchanged; when it is absent, a fixed fallback is returned instead. Booleans fall back
 * to false or true depending on whether the method uses the && form or the || form. Ints fall back
 * to values such as 0, 1, 8 or 20, and strings to an empty string, null or a fixed tag, so any
 * query made before an adapter is installed, or after it is reset to null, sees only these
 * fallbacks.
 */
package com.iqiyi.video.qyplayersdk.adapter;

public class PlayerSwitchHelper {

    /**
     * The only state the class holds; it is written by setPlayerSwitchAdapter and read by every
     * query but getMovieStartTimeThreshold. While it is null, each query returns its own fallback
     * instead of throwing.
     */
    private static BasePlayerSwitchAdapter sPlayerSwitchAdapter;

    /**
     * 设置播放器开关task实现类,用于整个播放器从依赖策略中心的task实现类
     *
     * @param sAdapter BasePlayerSwitchAdapter 实现类
     */
    public static void setPlayerSwitchAdapter(BasePlayerSwitchAdapter sAdapter) {
        // There is no null check, so passing null is accepted and sends every query back to its
        // fallback. A later call replaces the earlier adapter outright, so the most recent one
        // answers all following queries.
        sPlayerSwitchAdapter = sAdapter;
    }

    /**
     * 准备日志是否放入缓冲区的开关
     */
    public static boolean addPlayerToBuffer() {
        // Uses the || form, so with no adapter the answer is true. The adapter method it forwards
        // to is addPlayerLogToBuffer, which has a different name from this one.
        return sPlayerSwitchAdapter == null || sPlayerSwitchAdapter.addPlayerLogToBuffer();
    }

    /**
     * 检查最低码率是否为0
     */
    public static boolean checkBitRateLevelZero() {
        // The && form short-circuits, so the adapter is only called when it is non-null, and the
        // answer is false without one.
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.checkBitRateLevelZero();
    }

    /**
     * 定制渠道是否只预加载vip视频
     *
     * @param entrance 模块_入口(坐标)
     * @param partitionOrAlbumId 频道
     */
    public static boolean checkEntranceForOnlyVipPreload(String entrance, String partitionOrAlbumId) {
        // Both arguments go to the adapter untouched, null included, because nothing here checks
        // them. Without an adapter the result is false whatever they hold.
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.checkEntranceForOnlyVipPreload(entrance, partitionOrAlbumId);
    }

    //loading miss结束时，是否需要进行三个统计的发送
    //end_ry、end_gkman、end_clk
    public static boolean checkHangupForEndEventStatistics() {
        // Falls back to true, so with no adapter the three end statistics listed above are sent.
        return sPlayerSwitchAdapter == null || sPlayerSwitchAdapter.checkHangupForEndEventStatistics();
    }

    /**
     * 验证当前VV是否是合法的VV(发送了0x01包，则为合法)
     */
    public static boolean checkIfVVSent() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.checkIfVVSent();
    }

    /**
     * 是否执行第一次渲染回调
     */
    public static boolean checkRenderStartCallback() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.checkRenderStartCallback();
    }

    /**
     * 是否只预加载vip视频的开关
     */
    public static boolean checkSwitchForOnlyVipPreload() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.checkSwitchForOnlyVipPreload();
    }

    /**
     * 当码率变化的时候，是否删除之前预加载的内容(本地+播放器层面)
     */
    public static boolean deletePreloadWhenChangeRate() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.deletePreloadWhenChangeRate();
    }

    /**
     * <p>
     * 方法描述 : 首次起播不走Hcdn
     * <p>
     */
    public static boolean excludeHcdnOnColdStartPlay() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.excludeHcdnOnColdStartPlay();
    }

    //第一次使用影视服务开关
    /**
     * Seconds a start may take before the slow-start pingbacks report it; the switch adapter has
     * no such value, so this is a fixed 5 seconds.
     */
    public static float getMovieStartTimeThreshold() {
        // Ignores the adapter completely, so the value is the same before and after
        // setPlayerSwitchAdapter is called.
        return 5f;
    }

    public static boolean firstUseMovieStartConfig() {
        // Reads false until an adapter is installed.
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.firstUseMovieStartConfig();
    }

    /**
     * 是否强制关闭ZQYH，（例如默认不打开此开关，外部传不传true对功能没有影响）
     */
    public static boolean forceCloseZQYH() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.forceCloseZQYH();
    }

    /**
     * 播放器替换外挂表的标志,ps：不的足够了解不要做修改
     */
    public static String getRalleNo() {
        // Falls back to an empty string rather than null when no adapter is set. Once an adapter
        // is set, its return value is passed through as-is.
        return sPlayerSwitchAdapter != null ? sPlayerSwitchAdapter.getRalleNo() : "";
    }

    /**
     * 打开应用多久(分钟)内，降低埋点的开关
     */
    public static int getAddLogToBufferMinutesAfterBoot() {
        // Without an adapter the window is 1 minute. The adapter method read here is
        // addLogToBufferMinutesAfterBoot, which has no get prefix.
        return sPlayerSwitchAdapter != null ? sPlayerSwitchAdapter.addLogToBufferMinutesAfterBoot() : 1;
    }

    //当前设备支持最大Core上限(默认 8)
    public static int getCurrentMaxCoreLimit() {
        // The inverted ternary (== null ? fallback : adapter) behaves the same as the != null form
        // used elsewhere; here the fallback is 8.
        return sPlayerSwitchAdapter == null ? 8 : sPlayerSwitchAdapter.getCurrentMaxCoreLimit();
    }

    /**
     * 非播映的feed流预缓存的最大值
     */
    public static int getFeedPreloadMaxSize() {
        // Without an adapter the cap is 20, the same fallback getVerticalPreloadMaxSize uses. The
        // two read separate adapter methods, so an adapter can set them independently.
        return sPlayerSwitchAdapter == null ? 20 : sPlayerSwitchAdapter.getFeedPreloadMaxSize();
    }

    /**
     * Regular.ttf 字体文件的下载地址
     */
    public static String getIQIYIRegularTTFFileDownloadUrl() {
        // Returns null when no adapter is set, while isSubTitleTTFSwitchOpen returns true in that
        // case. A caller that checks that switch and then fetches this URL must therefore handle
        // null.
        return sPlayerSwitchAdapter == null ? null : sPlayerSwitchAdapter.getIQIYIRegularTTFFileDownloadUrl();
    }

    /**直播VPlay强开直播畅玩的策略
     * 0：使用后台下发策略
     * 1：未领取卡包，强行下发直播畅玩的策略；已领取卡包，按后台下发
     * 2：未领取卡包，强行关闭直播畅玩的策略；已领取卡包，按后台下发*/
    public static int getLiveVPlayPolicy() {
        // The fallback 0 selects the first policy listed above, which leaves the decision to the
        // backend strategy.
        return sPlayerSwitchAdapter == null ? 0 : sPlayerSwitchAdapter.getLiveVPlayPolicy();
    }

    /**
     * <p>
     * 方法描述 : Oem厂商的定制开关，
     * 返回结果进行按位与操作，可以返回根据代码中的定义返回对应的定制功能的开关
     * <p>
     *
     * @return 在播放核心中根据枚举类型进行开关状态判断
     */
    public static int getOemQoeFeatureEnableStatus() {
        // With no adapter the result is 0, so any bitwise AND against a feature flag gives 0 and
        // every OEM feature reads as off.
        return sPlayerSwitchAdapter == null ? 0 : sPlayerSwitchAdapter.getOemQoeFeatureEnableStatus();
    }

    /**
     * <p>
     * 方法描述 : 保存码率的策略中的最小播放时长
     * <p>
     */
    public static int getPlayTimeForSaveRC() {
        // The fallback is 0. Nothing here converts units, so the value keeps whatever unit the
        // adapter uses.
        return sPlayerSwitchAdapter == null ? 0 : sPlayerSwitchAdapter.getPlayTimeForSaveRC();
    }

    /**
     * WARING:当前开关为播放器与聚合模块共用一个,其他模块不应该使用
     * 数据统计日志打印开关
     */
    public static String getPlayerPingbackWriteLogType() {
        // Falls back to an empty string, unlike getFenleNexDescription and
        // getIQIYIRegularTTFFileDownloadUrl, which fall back to null.
        return sPlayerSwitchAdapter == null ? "" : sPlayerSwitchAdapter.getPlayerPingbackWriteLogType();
    }

    /**
     * 点播-通过调试的接口，看到播放码率(可以把接口提供出去,因为通过接口也可以拿到,所以没必要封装)
     */
    public static String getFenleNexDescription() {
        // Returns null without an adapter, so callers must check for null before using the
        // description.
        return sPlayerSwitchAdapter == null ? null : sPlayerSwitchAdapter.getFenleNexDescription();
    }

    //获取不删预缓存新逻辑控制开关
    public static String getPreloadNotDelCouldControl() {
        // Starts as the empty string and is replaced only when an adapter exists. The adapter's
        // value then overwrites it as-is, so a null from the adapter reaches the caller.
        String strCouldControl = "";
        if (sPlayerSwitchAdapter != null) {
            strCouldControl = sPlayerSwitchAdapter.getPreloadNotDelCouldControl();
        }
        return strCouldControl;
    }

    //获取播放器休眠的延迟时间:单位ms(返回值小于等于0的化，不执行setPlayerSleep)
    public static int getSetPlayerSleepDelayTime() {
        // The fallback 0 falls in the "less than or equal to 0" case described above, so without
        // an adapter setPlayerSleep is not run.
        return sPlayerSwitchAdapter != null ? sPlayerSwitchAdapter.getSetPlayerSleepDelayTime() : 0;
    }

    public static int getSportLiveFbActionIntervalMinutes() {
        // Falls back to 0 minutes when no adapter is set, like getSportLiveFbStarIntervalMinutes
        // below.
        return sPlayerSwitchAdapter == null ? 0 : sPlayerSwitchAdapter.getSportLiveFbActionIntervalMinutes();
    }

    public static int getSportLiveFbStarIntervalMinutes() {
        return sPlayerSwitchAdapter == null ? 0 : sPlayerSwitchAdapter.getSportLiveFbStarIntervalMinutes();
    }

    public static int getSupportCuvaEdr() {
        // Falls back to 0 without an adapter, like the other int capability queries around it.
        return sPlayerSwitchAdapter == null ? 0 : sPlayerSwitchAdapter.getSupportCuvaEdr();
    }

    /**
     * <p>
     * 方法描述 : 是否支持HDR绝对值的方式判断当前的解码能力
     * <p>
     */
    public static int getSupportHdrAbsValue() {
        // The fallback 0 reports the absolute-value HDR check as unsupported when no adapter is
        // set.
        return sPlayerSwitchAdapter == null ? 0 : sPlayerSwitchAdapter.getSupportHdrAbsValue();
    }

    public static int getSupportHighFramePolicy() {
        // Falls back to 0 without an adapter.
        return sPlayerSwitchAdapter == null ? 0 : sPlayerSwitchAdapter.getSupportHighFramePolicy();
    }

    //获取播放器多码率对比开关
    public static int getSupportMultiRateValue() {
        // The fallback 0 leaves the multi-rate comparison value at zero until an adapter supplies
        // one.
        return sPlayerSwitchAdapter == null ? 0 : sPlayerSwitchAdapter.getSupportMultiRateValue();
    }

    //获取tk云业务AB测试标识
    public static String getTKCloudAbTest() {
        // The only string query with a non-empty fallback: without an adapter, the fixed tag
        // written here is returned verbatim.
        return sPlayerSwitchAdapter == null ? "PHA-ADR_PHA-APL_1_ccply1385:trailer" : sPlayerSwitchAdapter.getTKCloudAbTest();
    }

    /**
     * <p>
     * 方法描述 : Android播放器过程中，不使用Gallery中的ZQYH方式，而是走播放器自己的ZQYH方式
     * <p>
     * 0 : 使用Gallery旧版ZQYH策略；
     * 1 : 使用播放器新版ZQYH策略，集合了Gallery中由于返回错误码(403)为减少获取到的码率做的处理，修改默认梯子码率从0x400改成0x200；
     * 由于这个接口的对返回值进行了【与】操作，所以要加上1
     * 2 : 使用播放器新版ZQYH策略，集合了Gallery中由于返回错误码(403)为减少获取到的码率做的处理，修改默认梯子码率从0x400改成0x200；
     * 由于这个接口的对返回值进行了【与】操作，所以要加上2
     * 3 : 1 + 2
     * <p>
     */
    public static int getUseNewZQYHRatePolicy() {
        // Forwards to the adapter's isUseNewZQYHRatePolicy, which returns an int despite its
        // is-prefix. Callers test bits: for 3, 3 & 1 = 1 and 3 & 2 = 2, so both bits read as set.
        // The fallback 0 leaves both clear, which gives the Gallery strategy.
        return sPlayerSwitchAdapter == null ? 0 : sPlayerSwitchAdapter.isUseNewZQYHRatePolicy();
    }

    /**
     * 通过策略中心对应的key，取得int类型的value
     *
     * @param attrKey 策略中心对应的key
     */
    public static int getValueForMQiyiAndroidTechAsInt(String attrKey) {
        // A general lookup by strategy-center key. The key is passed on unchanged, and without an
        // adapter every key yields 0, so a result of 0 alone does not show whether an adapter was
        // consulted.
        return sPlayerSwitchAdapter == null ? 0 : sPlayerSwitchAdapter.getValueForMQiyiAndroidTechAsInt(attrKey);
    }

    public static int getVerticalPreloadMaxSize() {
        // Falls back to 20, matching getFeedPreloadMaxSize.
        return sPlayerSwitchAdapter == null ? 20 : sPlayerSwitchAdapter.getVerticalPreloadMaxSize();
    }

    //vrs区分普通用户和会员用户的请求码率档位参数np
    public static int getVrsNpParams() {
        // Falls back to 1 rather than the 0 used by most int queries in this class.
        return sPlayerSwitchAdapter == null ? 1 : sPlayerSwitchAdapter.getVrsNpParams();
    }

    /**
     * 忽略重复登录导致播放过程中退登的开关(走-1清晰度)
     */
    public static boolean ignoreDuplicateLogin() {
        // False without an adapter, so duplicate-login handling stays on its usual path.
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.ignoreDuplicateLogin();
    }

    public static boolean ignoreTrafficSensitiveForDownloadCore() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.ignoreTrafficSensitiveForDownloadCore();
    }

    /**
     * 播映彩是否用tvid停播发imp 用ctype判断的详情页
     */
    public static boolean isCtypeTvIdImpr() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isCtypeTvIdImpr();
    }

    /**
     * 长辈模式
     */
    public static boolean isTalriTia() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isTalriTia();
    }

    /**
     * 是否强制打开H.265
     */
    public static boolean isForceTurnOnH265() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isForceTurnOnH265();
    }

    /**
     * 是否强制使用软解
     */
    public static boolean isForceUseSoftCodec() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isForceUseSoftCodec();
    }

    /**
     * 内核校验是否open
     */
    public static boolean isKernelModifiedVerifyOpen() {
        // Defaults to true: with no adapter the kernel check is treated as open.
        return sPlayerSwitchAdapter == null || sPlayerSwitchAdapter.isKernelModifiedVerifyOpen();
    }

    /**
     * <p>
     * 方法描述 : 首次冷启动播放不加载cupid广告
     * <p>
     */
    public static boolean isLazyLoadCupidOnColdStartPlay() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isLazyLoadCupidOnColdStartPlay();

    }

    //是否开启流量优先的开关
    public static boolean isMobileFirstPolicy() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isMobileFirstPolicy();
    }

    /**
     * <p>
     * 方法描述 : 影视放开非会员限制云影院不需要预览开关
     * <p>
     */
    public static boolean isOpenCloudCinemaNoTrail() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isOpenCloudCinemaNoTrail();

    }

    /**
     * 透传三方业务的状态源
     */
    public static boolean isOpenRcHeartbeatMechanism() {
        // Defaults to true when no adapter is installed.
        return sPlayerSwitchAdapter == null || sPlayerSwitchAdapter.isOpenRcHeartbeatMechanism();
    }

    //是否支持初始化时通过业务设置的线程池
    public static boolean isPlayerCoreInitSpeedUp() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isPlayerCoreInitSpeedUp();
    }

    /**
     * 暂停缓冲的开关
     */
    public static boolean isStopLoadOnPause4SDK() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isStopLoadOnPause4SDK();
    }

    /**
     * 暂停缓冲的开关 定制
     */
    public static boolean isStopLoadOnPauseFunction() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isStopLoadOnPauseFunction();
    }

    /**
     * 播放器读取 Regular.ttf文件开关
     *
     * @return 是否读取Regular.ttf字体文件
     */
    public static boolean isSubTitleTTFSwitchOpen() {
        // Defaults to true even though the download URL it goes with defaults to null.
        return sPlayerSwitchAdapter == null || sPlayerSwitchAdapter.isSubTitleTTFSwitchOpen();
    }

    //是否是播放器优化线程mSurfaceCreated
    public static boolean isSupSurfaceOpt() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupSurfaceOpt();
    }

    /**
     * <p>
     * 方法描述 : 大8channel，且realFPS>=200时,视为支持4k的edr 60fps
     * <p>
     */
    public static boolean isSupport4kEdr60fps() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupport4kEdr60fps();
    }

    public static boolean isSupportAndroidSpatial() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportAndroidSpatial();
    }

    //是否支持 cupidmanager 异步创建
    public static boolean isSupportAsyncCreateCupid() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportAsyncCreateCupid();
    }

    //是否支持音频模式广告
    public static boolean isSupportAudioModeAd() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportAudioModeAd();
    }

    /**
     * 是否支持Audio Vivid音频
     */
    public static boolean isSupportAudioVivid() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportAudioVivid();
    }

    public static boolean isSupportAv1CuvaSdr() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportAv1CuvaSdr();
    }

    public static boolean isSupportBigCoreCodec() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportBigCoreCodec();
    }

    public static boolean isSupportCorrectVV() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportCorrectVV();
    }

    /**
     * 是否支持高帧率
     */
    public static boolean isSupportHighFpsPlay() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportHighFpsPlay();
    }

    /**
     * 由于不同的开关现在控制同一个功能的的开放问题，当前提供接口告知播放器自动模式是否屏蔽
     *
     * @param mode 0(2(W),5(W4)),3(WH)
     */
    public static boolean isSupportMobileAutoMode(int mode) {
        // The mode is forwarded untouched; without an adapter every mode reads as unsupported.
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportMobileAutoMode(mode);
    }

    //是否支持新的策略修改播放梯子逻辑
    public static boolean isSupportNewPlaybackPolicy() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportNewPlaybackPolicy();
    }

    public static boolean isSupportOpenLocalZqyh() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportOpenLocalZqyh();
    }

    public static boolean isSupportPreDecode() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportPreDecode();
    }

    /**
     * 是否支持C3播放梯子
     */
    public static boolean isSupportSaverRate() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportSaverRate();
    }

    public static boolean isSupportSubTitleBottomOffset() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportSubTitleBottomOffset();
    }

    /**
     * 是否支持上传倒计时VV
     */
    public static boolean isSupportUploadCountdownVV() {
        // Defaults to true, so countdown VV upload stays on unless an adapter turns it off.
        return sPlayerSwitchAdapter == null || sPlayerSwitchAdapter.isSupportUploadCountdownVV();
    }

    public static boolean isSupportZoom() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.isSupportZoom();
    }

    //支持下载使用码率/2与策略码率进行比较请求低码率，不支持下载使用策略码率进行比较请求低码率
    public static boolean needJudgeRateSensitive() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.needJudgeRateSensitive();
    }

    public static boolean optDfp() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.optDfp();
    }

    public static boolean optVerticalWaterMark() {
        // Uses the || form, so the answer is true with no adapter.
        return sPlayerSwitchAdapter == null || sPlayerSwitchAdapter.optVerticalWaterMark();
    }

    //是否是优先缓存的链路(true:优先缓存 false:保持原来的逻辑)
    public static boolean preferStorageThenSend() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.preferStorageThenSend();
    }

    //定制:根据设备大小核情况决定上报给bossKernel的核信息
    public static int reportPlayCoreCount() {
        return sPlayerSwitchAdapter == null ? 0 : sPlayerSwitchAdapter.reportPlayCoreCount();
    }

    /**
     * 预缓存过程中，播放器内部不调用业务的策略获取需要这个开关为true
     * 预缓存忽略指定的请求码率过滤（PlayerUtil.sAbsConstants），只预缓存指定的码率
     */
    public static boolean skipAbsParamWhenPreload() {
        // False without an adapter, so the request-rate filtering still applies during preload.
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.skipAbsParamWhenPreload();
    }

    public static int skipTitleTailPolicy() {
        // Returns an int policy rather than a boolean; the fallback is 0.
        return sPlayerSwitchAdapter == null ? 0 : sPlayerSwitchAdapter.skipTitleTailPolicy();
    }

    //告诉播放器同步puma缓存
    public static boolean syncPreloadMapWithPuma() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.syncPreloadMapWithPuma();
    }

    /**
     * <p>
     * 方法描述 : 是否走ta2.0业务
     * <p>
     * 0 : 走播放器原来的ta1.0
     * 1 : 走ta2.0
     * <p>
     */
    public static boolean taVersion2() {
        // Returns false without an adapter, which keeps the ta1.0 path.
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.taVersion2();
    }

    //是否需要上传本地视频状态，如果不指定则不上传
    public static boolean uploadLocalVideoStatus() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.uploadLocalVideoStatus();
    }

    public static boolean useBigCoreZoom() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.useBigCoreZoom();
    }

    public static boolean useNewVVCollectPolicy() {
        return sPlayerSwitchAdapter != null && sPlayerSwitchAdapter.useNewVVCollectPolicy();
    }

    //是否使用播映的播放器池子（true:使用、false:不使用）
    public static boolean usePumaPlayerPool() {
        // Defaults to true, so the player pool is used unless an adapter returns false.
        return sPlayerSwitchAdapter == null || sPlayerSwitchAdapter.usePumaPlayerPool();
    }
}
