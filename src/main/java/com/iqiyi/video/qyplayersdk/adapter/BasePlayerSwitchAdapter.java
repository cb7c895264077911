package com.iqiyi.video.qyplayersdk.adapter;

/**
 * 播放器开关：宿主从策略中心读取各项开关后实现本类，经 PlayerSwitchHelper.setPlayerSwitchAdapter
 * 交给 SDK；未设置时 PlayerSwitchHelper 使用各自的默认值。
 */
public abstract class BasePlayerSwitchAdapter {
    public abstract boolean addPlayerLogToBuffer();

    public abstract boolean checkBitRateLevelZero();

    public abstract boolean checkEntranceForOnlyVipPreload(String entrance, String partitionOrAlbumId);

    public abstract boolean checkHangupForEndEventStatistics();

    public abstract boolean checkIfVVSent();

    public abstract boolean checkRenderStartCallback();

    public abstract boolean checkSwitchForOnlyVipPreload();

    public abstract boolean deletePreloadWhenChangeRate();

    public abstract boolean excludeHcdnOnColdStartPlay();

    public abstract boolean firstUseMovieStartConfig();

    public abstract boolean forceCloseZQYH();

    public abstract String getRalleNo();

    public abstract int addLogToBufferMinutesAfterBoot();

    public abstract int getCurrentMaxCoreLimit();

    public abstract int getFeedPreloadMaxSize();

    public abstract String getIQIYIRegularTTFFileDownloadUrl();

    public abstract int getLiveVPlayPolicy();

    public abstract int getOemQoeFeatureEnableStatus();

    public abstract int getPlayTimeForSaveRC();

    public abstract String getPlayerPingbackWriteLogType();

    public abstract String getFenleNexDescription();

    public abstract String getPreloadNotDelCouldControl();

    public abstract int getSetPlayerSleepDelayTime();

    public abstract int getSportLiveFbActionIntervalMinutes();

    public abstract int getSportLiveFbStarIntervalMinutes();

    public abstract int getSupportCuvaEdr();

    public abstract int getSupportHdrAbsValue();

    public abstract int getSupportHighFramePolicy();

    public abstract int getSupportMultiRateValue();

    public abstract String getTKCloudAbTest();

    public abstract int isUseNewZQYHRatePolicy();

    public abstract int getValueForMQiyiAndroidTechAsInt(String attrKey);

    public abstract int getVerticalPreloadMaxSize();

    public abstract int getVrsNpParams();

    public abstract boolean ignoreDuplicateLogin();

    public abstract boolean ignoreTrafficSensitiveForDownloadCore();

    public abstract boolean isCtypeTvIdImpr();

    public abstract boolean isTalriTia();

    public abstract boolean isForceTurnOnH265();

    public abstract boolean isForceUseSoftCodec();

    public abstract boolean isKernelModifiedVerifyOpen();

    public abstract boolean isLazyLoadCupidOnColdStartPlay();

    public abstract boolean isMobileFirstPolicy();

    public abstract boolean isOpenCloudCinemaNoTrail();

    public abstract boolean isOpenRcHeartbeatMechanism();

    public abstract boolean isPlayerCoreInitSpeedUp();

    public abstract boolean isStopLoadOnPause4SDK();

    public abstract boolean isStopLoadOnPauseFunction();

    public abstract boolean isSubTitleTTFSwitchOpen();

    public abstract boolean isSupSurfaceOpt();

    public abstract boolean isSupport4kEdr60fps();

    public abstract boolean isSupportAndroidSpatial();

    public abstract boolean isSupportAsyncCreateCupid();

    public abstract boolean isSupportAudioModeAd();

    public abstract boolean isSupportAudioVivid();

    public abstract boolean isSupportAv1CuvaSdr();

    public abstract boolean isSupportBigCoreCodec();

    public abstract boolean isSupportCorrectVV();

    public abstract boolean isSupportHighFpsPlay();

    public abstract boolean isSupportMobileAutoMode(int mode);

    public abstract boolean isSupportNewPlaybackPolicy();

    public abstract boolean isSupportOpenLocalZqyh();

    public abstract boolean isSupportPreDecode();

    public abstract boolean isSupportSaverRate();

    public abstract boolean isSupportSubTitleBottomOffset();

    public abstract boolean isSupportUploadCountdownVV();

    public abstract boolean isSupportZoom();

    public abstract boolean needJudgeRateSensitive();

    public abstract boolean optDfp();

    public abstract boolean optVerticalWaterMark();

    public abstract boolean preferStorageThenSend();

    public abstract int reportPlayCoreCount();

    public abstract boolean skipAbsParamWhenPreload();

    public abstract int skipTitleTailPolicy();

    public abstract boolean syncPreloadMapWithPuma();

    public abstract boolean taVersion2();

    public abstract boolean uploadLocalVideoStatus();

    public abstract boolean useBigCoreZoom();

    public abstract boolean useNewVVCollectPolicy();

    public abstract boolean usePumaPlayerPool();
}
