package com.iqiyi.video.qyplayersdk.model;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import org.teldetix.video.mode.PlayerGlobals;

import app.utils.SharedPrefs;

public class QYPlayerControlConfig
{

    /**
     * Both error code versions remain valid input. New builders default to version 2.
     */
    @Deprecated
    public static final int                ERROR_CODE_VERSION_1                       = 0x1;

    public static final int                ERROR_CODE_VERSION_2                       = 0x2;

    /**
     * FEED_VIDEO_PLAYER shares the value 2 with other unrelated constants, so compare these values
     * only against the field they belong to.
     */
    public static final int                FEED_VIDEO_PLAYER                          = 0x2;// 竖屏Feed流视频播放模块

    public static final int                MUTE_TYPE_AD                               = 0x2;// 混音-不受静音开关控制，一直保持非静音
    public static final int                MUTE_TYPE_CLOSE                            = 0x0;// 混音，不处理媒体音量
    public static final int                MUTE_TYPE_EFFECT                           = 0x1;// 受静音开关控制，处于静音模式下，会掉起音效焦点

    public static final int                NORMAL_VIDEO_PLAYER                        = 0x1;// 普通的播放模块

    public static final int                ORI_LAND                                   = 0x2;

    public static final int                ORI_PORT                                   = 0x1;

    private final static String            TAG                                        = "QYPlayerControlConfig ";

    public static final int                SUBTITLE_STRATEGY_CLOSE                    = 0x2;
    public static final int                SUBTITLE_STRATEGY_CUSTOM                   = 0x1;
    public static final int                SUBTITLE_STRATEGY_DEFAULT                  = 0x0;

    /**
     * Both bubble constants equal 1; each is meant for its own field, supportBubble or
     * supportPreBubble.
     */
    public static final int                SUPPORT_PRE_QIBUBBLE                       = 0x1;
    public static final int                SUPPORT_QIBUBBLE                           = 0x1;

    /**
     * record switch state
     */
    private static final int               SWITCH_STATE_OFF                           = 0;

    /**
     * Used with SWITCH_SUB_STATE_MASK to decode the packed filter preference in
     * initColorBlindnessType.
     */
    private static final int               SWITCH_STATE_SHIFT                         = 10;

    private static final int               SWITCH_SUB_STATE_MASK                      = 3;

    public final static int                TYPE_SURFACEVIEW                           = 1;

    public final static int                TYPE_TEXTUREVIEW                           = 2;

    public final static int                VPLAY_POLICY_DEFAULT                       = 0;                                   // "policy":0,Default，有缓存则不请求,没有缓存则请求

    public final static int                VPLAY_POLICY_NO_REQUEST                    = 2;                                   // "policy":2,no request，不管有无缓存都不会请求

    public static final int                VPLAY_POLICY_NO_REQUEST_IF_CAN_PLAY        = 1;                                   // "policy":1,no
                                                                                                                          // request
                                                                                                                          // if
                                                                                                                          // can
                                                                                                                          // play，有缓存则不请求,并可以播放,没有缓存则self
                                                                                                                          // requst

    private float                          minWaterMarkTopMarginDp                    = 0f;

    /**
     * Cached hash; 0 means not yet computed. Volatile makes a value written by one thread visible
     * to readers on another thread.
     */
    private volatile int                   hashCode;

    private String                         mExtraDecoderInfo;

    private boolean                        mBackstagePlay                             = false;

    private boolean                        mBackstagePlay4Unlive                      = false;

    private int                            mCodecType                                 = -1;

    private int                            mColorBlindnessType;

    private int                            mCreateSurfaceViewHeight                   = -1;

    /**
     * Still copied, compared and hashed like the other fields even though it is deprecated.
     */
    @Deprecated
    private int                            mCreateSurfaceViewSize                     = -1;

    private int                            mCreateSurfaceViewWidth                    = -1;

    private int                            mErrorCodeVersion                          = 2;

    private String                         mExtendInfo;

    /**
     * 是否强制使用系统解码器
     */
    private boolean                        mForeUseSystemCore                         = false;

    private boolean                        mHiddenLoadingOnRenderStart                = true;

    private boolean                        mHangUpCallback                            = false;

    private boolean                        mIgnoreHangUp                              = false;

    /**
     * 控制是否做异步播放
     */
    private boolean                        mIsAsyncPlayInMobileNetwork                = true;

    private boolean                        mIsAutoSkipTitle;

    private boolean                        mIsAutoSkipTrailer;

    private boolean                        mKeepScreenOn                              = false;

    /**
     * 解决vms2.0变预播下，textureview因生命周期快于presenter无法在销毁surface时释放mediaplayer问题
     */
    private boolean                        mNeedReleaseSurface4TextureView            = false;

    /**
     * 直播切换播放器的播放器类型
     */
    private int                            mPlayerType                                = 1;

    private boolean                        mPauseLoadOnPause                          = false;

    private boolean                        mReceiveUnlockError                        = false;

    // 只播放声音
    private int                            mOnlyPlayAudio;

    private int                            mScreenOrientation;

    /**
     * 播放View的声音策略
     * 1:MUTE_TYPE_EFFECT,即之前默认，处于静音模式会掉起音效焦点
     * 2:MUTE_TYPE_AD,混音模式，不受静音开关，直接处理声音
     */
    private int mMuteType = 0;

    private long                           mRefreshProgressGap                        = 1000;

    /**
     * 暂停时是否停止渲染
     */
    private boolean                        mStopRenderOnPause                         = true;

    private boolean                        mSurfaceZOrderOnTop                        = false;

    private int                            mShowHeight                                = -1;

    private int                            mShowWidth                                 = -1;

    private boolean                        mShowWaterMark                             = false;

    private float                          mShowAspectRatio                           = -1;

    private boolean                        mDisableZoomAI                             = false;

    private boolean                        mLoopPlay                                  = false;
    // surface类型
    private int                            mSurfaceType;

    private ViewGroup.MarginLayoutParams   targetLayoutParams;

    private float                          mTopMarginPercentage                       = -1;

    private float                          mVideoAspectRatio                          = -1;

    private int                            mVideoScaleType;

    private int                            mVplayPolicy;

    private boolean                        mZOrderMediaOverlay;

    private boolean                        mUseSameSurfaceTexture                     = false;

    private int                            mSupportBubble;

    private int                            mSubtitleStrategy;

    /**
     * 支持气泡播放的首页短播预加载
     */
    private int                            mSupportPreBubble;

    /**
     * Each call builds a fresh instance, so preference-based defaults (skip flags, color
     * blindness) reflect the values stored at that moment.
     */
    public static QYPlayerControlConfig getDefault() {
        Builder build = new Builder();
        return build.build();
    }

    /**
     * Only the Builder creates instances. Every field is assigned here from the builder, so a
     * field added later must be assigned here and in copyFrom, or it keeps its class default.
     */
    private QYPlayerControlConfig(Builder builder) {
        mScreenOrientation = builder.screenOrientation;
        mSurfaceType = builder.surfaceType;
        mCodecType = builder.codecType;
        mExtraDecoderInfo = builder.extraDecoderInfo;
        mPlayerType = builder.playerType;
        mStopRenderOnPause = builder.stopRenderOnPause;
        mPauseLoadOnPause = builder.pauseLoadOnPause;
        mIsAutoSkipTitle = builder.isAutoSkipTitle;
        mIsAutoSkipTrailer = builder.isAutoSkipTrailer;
        mVideoScaleType = builder.videoScaleType;
        mOnlyPlayAudio = builder.onlyPlayAudio;
        mIsAsyncPlayInMobileNetwork = builder.isAsyncPlayInMobileNetwork;
        mUseSameSurfaceTexture = builder.useSameSurfaceTexture;
        mForeUseSystemCore = builder.forceUseSystemCore;
        mKeepScreenOn = builder.keepScreenOn;
        mExtendInfo = builder.extendInfo;
        mSurfaceZOrderOnTop = builder.surfaceZOrderOnTop;
        mZOrderMediaOverlay = builder.zOrderMediaOverlay;
        mColorBlindnessType = builder.colorBlindnessType;
        mErrorCodeVersion = builder.errorCodeVersion;
        mNeedReleaseSurface4TextureView = builder.needReleaseSurface4TextureView;
        mBackstagePlay = builder.backstagePlay;
        mBackstagePlay4Unlive = builder.backstagePlay4Unlive;
        mVplayPolicy = builder.vplayPolicy;
        mSupportBubble = builder.supportBubble;
        mSupportPreBubble = builder.supportPreBubble;
        mSubtitleStrategy = builder.subtitleStrategy;
        mHiddenLoadingOnRenderStart = builder.hiddenLoadingOnRenderStart;
        mCreateSurfaceViewSize = builder.createSurfaceViewSize;
        mCreateSurfaceViewWidth = builder.createSurfaceViewWidth;
        mShowWidth = builder.showWidth;
        mShowHeight = builder.showHeight;
        mVideoAspectRatio = builder.videoAspectRatio;
        mCreateSurfaceViewHeight = builder.createSurfaceViewHeight;
        mHangUpCallback = builder.hangUpCallback;
        mIgnoreHangUp = builder.ignoreHangUp;
        mReceiveUnlockError = builder.receiveUnlockError;
        mMuteType = builder.muteType;
        mShowWaterMark = builder.showWaterMark;
        mRefreshProgressGap = builder.refreshProgressGap;
        mTopMarginPercentage = builder.topMarginPercentage;
        mShowAspectRatio = builder.showAspectRatio;
        // The layout params object is shared by reference with the builder and with any copy made
        // from it.
        targetLayoutParams = builder.targetLayoutParams;
        minWaterMarkTopMarginDp = builder.minWaterMarkTopMarginDp;
        mLoopPlay = builder.loopPlay;
        mDisableZoomAI = builder.disableZoomAI;
    }

    /**
     * PlayController的配置类初始化，是用PlayData还是自己构造，或者用系统给的默认构造器，业务方可以在小卡，大卡取得具体的状态
     */
    public static class Builder {
        private int screenOrientation = ORI_PORT;
        // surface类型
        private int surfaceType = TYPE_SURFACEVIEW;
        // 硬转软的话会带过来codec类型
        private int codecType = -1;
        private String extraDecoderInfo;                 // CUPID:解码器日志
        private boolean stopRenderOnPause = true;
        private boolean pauseLoadOnPause = false;
        // 直播播放器的播放器类型，0 CUPID方式， 1 直播播放器方式
        private int playerType = NORMAL_VIDEO_PLAYER;
        // 按片头片尾跳播
        private boolean isAutoSkipTitle = !"-1".equals(SharedPrefs.getDefaultString(PlayerGlobals.appContext, "KEY_SETTING_SKIP", "0"));
        private boolean isAutoSkipTrailer = !"-1".equals(SharedPrefs.getDefaultString(PlayerGlobals.appContext, "KEY_SETTING_SKIP", "0"));
        // 点播播放器层画面的缩放比例
        private int videoScaleType = 0;
        // 只有声音模式
        private int onlyPlayAudio;
        //是否在移动网络下异步播放，默认是true
        private boolean        isAsyncPlayInMobileNetwork                = true;
        // 全屏、小屏切换surface复用，如果按照TextureView为视频播放中心的逻辑，需要置为true
        private boolean        useSameSurfaceTexture                     = true;
        // 强制使用系统解码器（不允许切换）,默认是false
        private boolean        forceUseSystemCore                        = false;
        // 点播播放器broadcast lockscreen的展示信息
        private String         extendInfo                                = "";
        private boolean        surfaceZOrderOnTop                        = false;
        // 设置SurfaceView Z-order 在 MeidaView 之上
        private boolean        zOrderMediaOverlay                        = false;
        // 色盲
        private int            colorBlindnessType                        = initColorBlindnessType();
        // 错误码版本，默认2.0
        private int            errorCodeVersion                          = ERROR_CODE_VERSION_2;
        // 解决vms2.0变预播下，textureview因生命周期快于presenter无法在销毁surface时释放mediaplayer问题
        private boolean        needReleaseSurface4TextureView            = false;
        // 直播后台播放，直播播放器专用
        private boolean        backstagePlay                             = false;
        // 长视频后台播放
        private boolean        backstagePlay4Unlive                      = false;
        // vplay请求规则
        private int            vplayPolicy                               = VPLAY_POLICY_DEFAULT;
        // 气泡播放支持
        private int            supportBubble;
        // 支持预热短播
        private int            supportPreBubble;
        // 字幕策略
        private int            subtitleStrategy                              = SUBTITLE_STRATEGY_DEFAULT;
        // 解决banner场景 setUp后 在播放的前10几s 回调给横屏播放器 隐藏封面小图
        private boolean        hiddenLoadingOnRenderStart                = true;
        /**
         * -1 is the "not set" value for the surface view size fields, and each keeps -1 unless a
         * caller sets it.
         */
        private int            createSurfaceViewSize                     = -1;
        private int            createSurfaceViewWidth                    = -1;
        private int            createSurfaceViewHeight                   = -1;
        // 避免pause暂停时候外部锁屏返回下一个视频唤起问题
        private boolean        hangUpCallback                            = false;
        private boolean        ignoreHangUp                              = false;
        // 是否接收unlockerror://错误
        private boolean        receiveUnlockError                        = false;
        // 混音模式
        private int muteType = MUTE_TYPE_CLOSE;
        // 是否显示水印
        private boolean        showWaterMark                             = false;
        /**
         * Default refresh interval for progress, 1000. The config stores it as given, with no
         * range check.
         */
        private long           refreshProgressGap                        = 1000;
        // 顶部边距百分比
        private float          topMarginPercentage                       = -1;
        // 需要等比例显示的比例
        private float         showAspectRatio                            = -1;
        // 视频宽高比
        private float          videoAspectRatio           = -1;
        // 展示宽度
        private int            showWidth                                 = -1;
        // 展示高度
        private int            showHeight                                = -1;
        private float minWaterMarkTopMarginDp                            = 0f;
        // 循环播放
        private boolean loopPlay = false;
        /**
         * This field is public and has no initializer, so it defaults to false. It is also set
         * through keepScreenOn().
         */
        public boolean         keepScreenOn;
        // 禁止zoomAI降级
        private boolean disableZoomAI = false;

        private ViewGroup.MarginLayoutParams   targetLayoutParams;

        /**
         * Logs the default live background flag so each new builder shows up in the log.
         */
        public Builder() {
            PlayerSdkLog.d("PLAY_SDK", TAG, "new Builder backstagePlay=", backstagePlay);
        }

        /**
         * Arithmetic right shift by SWITCH_STATE_SHIFT (10), so 1024 through 2047 give 1 and any
         * value below 1024 gives 0. A negative stored value gives a negative, nonzero result and
         * counts as on.
         */
        private int getSwitchState(int value) {
            return (value >> SWITCH_STATE_SHIFT);
        }

        /**
         * Keeps only the low two bits (mask 3), so the result is always in 0..3 whatever the
         * higher bits hold.
         */
        private int getSwitchSubState(int value) {
            return (value & SWITCH_SUB_STATE_MASK);
        }

        private int initColorBlindnessType() {
            // The stored int packs two parts: the bits from SWITCH_STATE_SHIFT up are the on/off
            // state and the low two bits are the type. For example, 1026 (0x402) gives state 1 and
            // type 2, so this returns 2. A stored value of 2 gives state 0, so this returns 0 even
            // though its low bits are set. A missing key reads as 0 and also yields 0.
            int value = SharedPrefs.getDefaultInt(PlayerGlobals.appContext, "KEY_FILTER_SWITCH", 0);
            if (getSwitchState(value) == SWITCH_STATE_OFF) {
                return 0;
            } else {
                return getSwitchSubState(value);
            }
        }

        /**
         * 后台播放，直播播放器模式下用当前函数的设置，长视频的播放，使用backstagePlay4Unlive
         */
        @Deprecated
        public Builder backstagePlay(boolean backstagePlay) {
            return backstagePlay4Live(backstagePlay);
        }

        /**
         * 后台播放，直播播放器模式下使用当前函数的设置
         */
        public Builder backstagePlay4Live(boolean backstagePlay) {
            this.backstagePlay = backstagePlay;
            PlayerSdkLog.d("PLAY_SDK", TAG, " backstagePlay=", backstagePlay);
            return this;
        }

        /**
         * Sets the background flag for non-live playback, which is separate from the live flag
         * above.
         */
        public Builder backstagePlay4UnLive(boolean backstagePlay){
            backstagePlay4Unlive = backstagePlay;
            return this;
        }

        public QYPlayerControlConfig build() {
            return new QYPlayerControlConfig(this);
        }

        public Builder codecType(int codecType) {
            this.codecType = codecType;
            return this;
        }

        public Builder colorBlindnessType(int colorBlindnessType) {
            this.colorBlindnessType = colorBlindnessType;
            return this;
        }

        /**
         * A null source leaves the builder unchanged. Every field the builder holds is taken from
         * the source, so call this before any individual setter that should win. Values the
         * builder computed from preferences at construction are replaced too. targetLayoutParams
         * is shared with the source, not duplicated.
         */
        public Builder copyFrom(QYPlayerControlConfig configCopied) {
            if (configCopied == null) {
                return this;
            }

            stopRenderOnPause = configCopied.mStopRenderOnPause;
            pauseLoadOnPause = configCopied.mPauseLoadOnPause;
            keepScreenOn = configCopied.mKeepScreenOn;
            screenOrientation = configCopied.getScreenOrientation();
            surfaceType = configCopied.getSurfaceType();
            codecType = configCopied.getCodecType();
            playerType = configCopied.getPlayerType();
            isAutoSkipTitle = configCopied.isAutoSkipTitle();
            isAutoSkipTrailer = configCopied.isAutoSkipTrailer();
            videoScaleType = configCopied.getVideoScaleType();
            onlyPlayAudio = configCopied.getOnlyPlayAudio();
            isAsyncPlayInMobileNetwork = configCopied.isAsyncPlayInMobileNetwork();
            useSameSurfaceTexture = configCopied.isUseSameSurfaceTexture();
            forceUseSystemCore = configCopied.isForceUseSystemCore();
            extendInfo = configCopied.getExtendInfo();
            extraDecoderInfo = configCopied.getExtraDecoderInfo();
            surfaceZOrderOnTop = configCopied.getSurfaceZOrderOnTop();
            zOrderMediaOverlay = configCopied.isZOrderMediaOverlay();
            colorBlindnessType = configCopied.getColorBlindnessType();
            errorCodeVersion = configCopied.getErrorCodeVersion();
            needReleaseSurface4TextureView = configCopied.isNeedReleaseSurface4TextureView();
            backstagePlay = configCopied.isBackstagePlay();
            backstagePlay4Unlive = configCopied.isBackstagePlay4Unlive();
            // Logs the copied live backstage flag so it can be traced along with the log written
            // in the constructor.
            PlayerSdkLog.d("PLAY_SDK", TAG, "copyFrom backstagePlay=", backstagePlay);
            vplayPolicy = configCopied.getVplayPolicy();
            subtitleStrategy = configCopied.getSubtitleStrategy();
            supportBubble = configCopied.getSupportBubble();
            supportPreBubble = configCopied.getSupportPreBubble();
            hiddenLoadingOnRenderStart = configCopied.isHiddenLoadingOnRenderStart();
            createSurfaceViewSize = configCopied.getCreateSurfaceViewSize();
            createSurfaceViewWidth = configCopied.getCreateSurfaceViewWidth();
            createSurfaceViewHeight = configCopied.getCreateSurfaceViewHeight();
            showHeight = configCopied.getShowHeight();
            showWidth = configCopied.getShowWidth();
            videoAspectRatio = configCopied.getVideoAspectRatio();
            hangUpCallback = configCopied.isHangUpCallback();
            ignoreHangUp = configCopied.isIgnoreHangUp();
            receiveUnlockError = configCopied.isReceiveUnlockError();
            muteType = configCopied.getMuteType();
            showWaterMark = configCopied.mShowWaterMark;
            refreshProgressGap = configCopied.mRefreshProgressGap;
            topMarginPercentage = configCopied.mTopMarginPercentage;
            showAspectRatio = configCopied.mShowAspectRatio;
            minWaterMarkTopMarginDp = configCopied.minWaterMarkTopMarginDp;
            loopPlay = configCopied.mLoopPlay;
            disableZoomAI = configCopied.mDisableZoomAI;
            targetLayoutParams = configCopied.targetLayoutParams;
            return this;
        }

        public Builder createSurfaceViewHeight(int size) {
            this.createSurfaceViewHeight = size;
            return this;
        }

        public Builder createSurfaceViewSize(int size) {
            this.createSurfaceViewSize = size;
            return this;
        }

        public Builder createSurfaceViewWidth(int size) {
            this.createSurfaceViewWidth = size;
            return this;
        }

        public Builder disableZoomAI(boolean disableZoomAI){
            this.disableZoomAI = disableZoomAI;
            return this;
        }

        public Builder errorCodeVersion(int version) {
            this.errorCodeVersion = version;
            return this;
        }

        public Builder extendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
            return this;
        }

        public Builder extraDecoderInfo(String extraDecoderInfo) {
            this.extraDecoderInfo = extraDecoderInfo;
            return this;
        }

        public Builder forceUseSystemCore(boolean forceUseSystemCore) {
            this.forceUseSystemCore = forceUseSystemCore;
            return this;
        }

        public Builder hangUpCallback(boolean hangUpCallback) {
            this.hangUpCallback = hangUpCallback;
            return this;
        }

        public Builder hiddenLoadingOnRenderStart(boolean hiddenLoadingOnRenderStart) {
            this.hiddenLoadingOnRenderStart = hiddenLoadingOnRenderStart;
            return this;
        }

        public Builder ignoreHangUp(boolean ignoreHangUp) {
            this.ignoreHangUp = ignoreHangUp;
            return this;
        }

        public Builder isAsyncPlayInMobileNetwork(boolean isAsyncPlayInMobileNetwork) {
            this.isAsyncPlayInMobileNetwork = isAsyncPlayInMobileNetwork;
            return this;
        }

        public Builder isAutoSkipTitle(boolean isAutoSkipTitle) {
            this.isAutoSkipTitle = isAutoSkipTitle;
            return this;
        }

        /**
         * Sets both flags to the same value. isAutoSkipTitleAndTrailer() on the built config is
         * true only when both flags are true.
         */
        public Builder isAutoSkipTitleAndTrailer(boolean enable) {
            this.isAutoSkipTitle = enable;
            this.isAutoSkipTrailer = enable;
            return this;
        }

        public Builder isAutoSkipTrailer(boolean isAutoSkipTrailer) {
            this.isAutoSkipTrailer = isAutoSkipTrailer;
            return this;
        }

        public Builder keepScreenOn(boolean keepScreenOn) {
            this.keepScreenOn = keepScreenOn;
            return this;
        }

        public Builder loopPlay(boolean loopPlay){
            this.loopPlay = loopPlay;
            return this;
        }

        public Builder minWaterMarkTopMarginDp(float minWaterMarkTopMarginDp){
            this.minWaterMarkTopMarginDp = minWaterMarkTopMarginDp;
            return this;
        }

        public Builder muteType(int muteType) {
            this.muteType = muteType;
            return this;
        }

        public Builder needReleaseSurface4TextureView(boolean needReleaseSurface4TextureView) {
            this.needReleaseSurface4TextureView = needReleaseSurface4TextureView;
            return this;
        }

        public Builder onlyPlayAudio(int onlyPlayAudio) {
            this.onlyPlayAudio = onlyPlayAudio;
            return this;
        }

        public Builder pauseLoadOnPause(boolean pauseLoadOnPause) {
            this.pauseLoadOnPause = pauseLoadOnPause;
            return this;
        }

        public Builder playerType(int playerType) {
            this.playerType = playerType;
            return this;
        }

        public Builder receiveUnlockError(boolean receiveUnlockError) {
            this.receiveUnlockError = receiveUnlockError;
            return this;
        }

        public Builder refreshProgressGap(long refreshProgressGap) {
            this.refreshProgressGap = refreshProgressGap;
            return this;
        }

        public Builder screenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public Builder showAspectRatio(float showAspectRatio){
            this.showAspectRatio = showAspectRatio;
            return this;
        }

        public Builder showHeight(int showHeight){
            this.showHeight = showHeight;
            return this;
        }

        public Builder showWaterMark(boolean showWaterMark) {
            this.showWaterMark = showWaterMark;
            return this;
        }

        public Builder showWidth(int showWidth){
            this.showWidth = showWidth;
            return this;
        }

        public Builder stopRenderOnPause(boolean stopRenderOnPause) {
            this.stopRenderOnPause = stopRenderOnPause;
            return this;
        }

        public Builder subtitleStrategy(int subtitleStrategy) {
            this.subtitleStrategy = subtitleStrategy;
            return this;
        }

        public Builder supportBubble(int supportBubble) {
            this.supportBubble = supportBubble;
            return this;
        }

        public Builder supportPreBubble(int supportPreBubble) {
            this.supportPreBubble = supportPreBubble;
            return this;
        }

        public Builder surfaceType(int surfaceType) {
            this.surfaceType = surfaceType;
            return this;
        }

        public Builder surfaceZOrderOnTop(boolean surfaceZOrderOnTop) {
            this.surfaceZOrderOnTop = surfaceZOrderOnTop;
            return this;
        }

        public Builder targetLayoutParams(ViewGroup.MarginLayoutParams targetLayoutParams){
            this.targetLayoutParams = targetLayoutParams;
            return this;
        }

        public Builder topMarginPercentage(float topMarginPercentage){
            this.topMarginPercentage = topMarginPercentage;
            return this;
        }

        public Builder useSameSurfaceTexture(boolean useSameSurfaceTexture) {
            this.useSameSurfaceTexture = useSameSurfaceTexture;
            return this;
        }

        public Builder videoAspectRatio(float videoAspectRatio){
            this.videoAspectRatio = videoAspectRatio;
            return this;
        }

        public Builder videoScaleType(int videoScaleType) {
            this.videoScaleType = videoScaleType;
            return this;
        }

        public Builder vplayPolicy(int vplayPolicy) {
            this.vplayPolicy = vplayPolicy;
            return this;
        }

        public Builder zOrderMediaOverlay(boolean zOrderMediaOverlay) {
            this.zOrderMediaOverlay = zOrderMediaOverlay;
            return this;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // The instanceof check already rejects null; it also accepts subclasses.
        if (object == null || !(object instanceof QYPlayerControlConfig)) {
            return false;
        }
        final QYPlayerControlConfig other = (QYPlayerControlConfig) object;

        // Strings are compared with TextUtils.equals, so two null values count as equal. Floats
        // are compared with ==, so a NaN ratio never equals itself and -0f equals 0f.
        // targetLayoutParams is compared by reference, not by its content. mMuteType and
        // mRefreshProgressGap are not part of this comparison.
        return other.mIsAsyncPlayInMobileNetwork == mIsAsyncPlayInMobileNetwork && other.mOnlyPlayAudio == mOnlyPlayAudio && other.mVideoScaleType == mVideoScaleType && other.mKeepScreenOn == mKeepScreenOn && other.mIsAutoSkipTitle == mIsAutoSkipTitle && other.mIsAutoSkipTrailer == mIsAutoSkipTrailer && other.mUseSameSurfaceTexture == mUseSameSurfaceTexture && other.mScreenOrientation == mScreenOrientation && other.mCodecType == mCodecType && TextUtils.equals(other.mExtraDecoderInfo, mExtraDecoderInfo) && other.mPlayerType == mPlayerType && other.mSurfaceType == mSurfaceType && other.mForeUseSystemCore == mForeUseSystemCore && other.mSurfaceZOrderOnTop == mSurfaceZOrderOnTop && other.mZOrderMediaOverlay == mZOrderMediaOverlay && other.mColorBlindnessType == mColorBlindnessType && TextUtils.equals(other.mExtendInfo, mExtendInfo) && other.mNeedReleaseSurface4TextureView == mNeedReleaseSurface4TextureView && other.mBackstagePlay == mBackstagePlay && other.mBackstagePlay4Unlive == mBackstagePlay4Unlive && other.mVplayPolicy == mVplayPolicy && other.mSupportBubble == mSupportBubble && other.mSupportPreBubble == mSupportPreBubble && other.mErrorCodeVersion == mErrorCodeVersion && other.mHangUpCallback == mHangUpCallback && other.mIgnoreHangUp == mIgnoreHangUp && other.mSubtitleStrategy == mSubtitleStrategy && other.mCreateSurfaceViewSize == mCreateSurfaceViewSize && other.mCreateSurfaceViewHeight == mCreateSurfaceViewHeight && other.mCreateSurfaceViewWidth == mCreateSurfaceViewWidth && other.mVideoAspectRatio == mVideoAspectRatio && other.mShowWidth == mShowWidth && other.mShowHeight == mShowHeight && other.mHiddenLoadingOnRenderStart == mHiddenLoadingOnRenderStart && other.mShowWaterMark == mShowWaterMark && other.mReceiveUnlockError == mReceiveUnlockError && other.mShowAspectRatio == mShowAspectRatio && other.mStopRenderOnPause == mStopRenderOnPause && other.mPauseLoadOnPause == mPauseLoadOnPause && other.mTopMarginPercentage == mTopMarginPercentage && other.minWaterMarkTopMarginDp == minWaterMarkTopMarginDp && other.mLoopPlay == mLoopPlay && other.mDisableZoomAI == mDisableZoomAI && other.targetLayoutParams == targetLayoutParams;
    }

    public int getCodecType() {
        return mCodecType;
    }

    public int getColorBlindnessType() {
        return mColorBlindnessType;
    }

    public int getCreateSurfaceViewHeight() {
        return this.mCreateSurfaceViewHeight;
    }

    public int getCreateSurfaceViewSize() {
        return this.mCreateSurfaceViewSize;
    }

    public int getCreateSurfaceViewWidth() {
        return this.mCreateSurfaceViewWidth;
    }

    public boolean getDisableZoomAI() {
        return mDisableZoomAI;
    }

    public int getErrorCodeVersion() {
        return mErrorCodeVersion;
    }

    public String getExtendInfo() {
        return this.mExtendInfo;
    }

    public String getExtraDecoderInfo() {
        return this.mExtraDecoderInfo;
    }

    public boolean getLoopPlay(){
        return mLoopPlay;
    }

    public float getMinWaterMarkTopMarginDp(){
        return minWaterMarkTopMarginDp;
    }

    public int getMuteType() {
        return this.mMuteType;
    }

    public int getOnlyPlayAudio() {
        return this.mOnlyPlayAudio;
    }

    public int getPlayerType() {
        return mPlayerType;
    }

    public long getRefreshProgressGap() {
        return mRefreshProgressGap;
    }

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    public float getShowAspectRatio() {
        return mShowAspectRatio;
    }

    public int getShowHeight() {
        return mShowHeight;
    }

    public int getShowWidth() {
        return mShowWidth;
    }

    public int getSubtitleStrategy() {
        return mSubtitleStrategy;
    }

    public int getSupportBubble() {
        return mSupportBubble;
    }

    public int getSupportPreBubble() {
        return mSupportPreBubble;
    }

    public int getSurfaceType() {
        return mSurfaceType;
    }

    public boolean getSurfaceZOrderOnTop() {
        return mSurfaceZOrderOnTop;
    }

    public ViewGroup.MarginLayoutParams getTargetLayoutParams(){
        return targetLayoutParams;
    }

    public float getTopMarginPercentage(){
        return mTopMarginPercentage;
    }

    public float getVideoAspectRatio() {
        return mVideoAspectRatio;
    }

    public int getVideoScaleType() {
        return mVideoScaleType;
    }

    public int getVplayPolicy() {
        return this.mVplayPolicy;
    }

    @Override
    public int hashCode() {
        // The hash is computed lazily and cached in the volatile field, with 0 meaning not yet
        // computed. If a result happens to be 0, it is recomputed on every call rather than
        // cached. Copying the field into a local keeps the read-check-return sequence on a single
        // value.
        int h = hashCode;
        if (h == 0) {
            // Standard 17/31 accumulation; int overflow wraps silently and is harmless for a hash.
            // The set of fields mixed in here is smaller than the set compared in equals(), so
            // objects that are equal still share a hash.
            int result = 17;
            result = 31 * result + (mIsAsyncPlayInMobileNetwork ? 1 : 0);
            result = 31 * result + mOnlyPlayAudio;
            result = 31 * result + mVideoScaleType;
            result = 31 * result + (mIsAutoSkipTitle ? 1 : 0);
            result = 31 * result + (mIsAutoSkipTrailer ? 1 : 0);
            result = 31 * result + (mUseSameSurfaceTexture ? 1 : 0);
            result = 31 * result + mScreenOrientation;
            result = 31 * result + mCodecType;
            result = 31 * result + (mExtraDecoderInfo == null ? 0 : mExtraDecoderInfo.hashCode());
            result = 31 * result + mPlayerType;
            result = 31 * result + mSurfaceType;
            result = 31 * result + (mForeUseSystemCore ? 1 : 0);
            result = 31 * result + (mExtendInfo == null ? 0 : mExtendInfo.hashCode());
            result = 31 * result + (mSurfaceZOrderOnTop ? 1 : 0);
            result = 31 * result + (mZOrderMediaOverlay ? 1 : 0);
            result = 31 * result + (mColorBlindnessType);
            result = 31 * result + (mErrorCodeVersion);

            result = 31 * result + (mSupportBubble);
            result = 31 * result + (mSupportPreBubble);
            result = 31 * result + (mSubtitleStrategy);
            result = 31 * result + (mNeedReleaseSurface4TextureView ? 1 : 0);
            result = 31 * result + (mBackstagePlay ? 1 : 0);
            result = 31 * result + (mVplayPolicy);

            result = 31 * result + (mHiddenLoadingOnRenderStart ? 1 : 0);
            result = 31 * result + (mHangUpCallback ? 1 : 0);
            result = 31 * result + (mIgnoreHangUp ? 1 : 0);

            result = 31 * result + (mShowWaterMark ? 1 : 0);
            // The float is truncated toward zero, so margins such as 8.2 and 8.9 hash alike;
            // equals() still compares the exact float values.
            result = 31 * result + ((int)minWaterMarkTopMarginDp);

            result = 31 * result + (mLoopPlay ? 1 : 0);
            result = 31 * result + (mDisableZoomAI ? 1 : 0);
            // Hashes the layout params object itself; this matches the reference comparison of the
            // same field in equals().
            result = 31 * result + (targetLayoutParams != null ? targetLayoutParams.hashCode() : 0);
            h = result;
            hashCode = h;
        }
        return h;
    }

    public boolean isAsyncPlayInMobileNetwork() {
        return this.mIsAsyncPlayInMobileNetwork;
    }

    public boolean isAutoSkipTitle() {
        return this.mIsAutoSkipTitle;
    }

    /**
     * 是否同时自动跳过片头和片尾
     */
    public boolean isAutoSkipTitleAndTrailer() {
        return mIsAutoSkipTrailer && mIsAutoSkipTitle;
    }

    public boolean isAutoSkipTrailer() {
        return mIsAutoSkipTrailer;
    }

    /**
     * 直播播放器后台播放
     */
    public boolean isBackstagePlay() {
        return mBackstagePlay;
    }

    public boolean isBackstagePlay4Unlive(){
        return mBackstagePlay4Unlive;
    }

    public boolean isForceUseSystemCore() {
        return mForeUseSystemCore;
    }

    public boolean isHangUpCallback() {
        return this.mHangUpCallback;
    }

    public boolean isHiddenLoadingOnRenderStart() {
        return mHiddenLoadingOnRenderStart;
    }

    public boolean isIgnoreHangUp() {
        return this.mIgnoreHangUp;
    }

    public boolean isKeepScreenOn() {
        return mKeepScreenOn;
    }

    public boolean isNeedReleaseSurface4TextureView() {
        return mNeedReleaseSurface4TextureView;
    }

    public boolean isPauseLoadOnPause() {
        return mPauseLoadOnPause;
    }

    public boolean isReceiveUnlockError() {
        return mReceiveUnlockError;
    }

    public boolean isShowWaterMark() {
        return mShowWaterMark;
    }

    public boolean isStopRenderOnPause() {
        return mStopRenderOnPause;
    }

    public boolean isUseSameSurfaceTexture() {
        return mUseSameSurfaceTexture;
    }

    public boolean isZOrderMediaOverlay() {
        return mZOrderMediaOverlay;
    }

    /**
     * This is the only setter on a built config. It changes a field that equals() compares after
     * the object may already have been used as a key. The cached hash is not recomputed, but this
     * field is not part of the hash.
     */
    public void setReceiveUnlockError(boolean receiveUnlockError) {
        this.mReceiveUnlockError = receiveUnlockError;
    }

    @Override
    public String toString() {
        // Includes only some of the fields; size, ratio, margin and hang-up fields are left out of
        // the string.
        return "QYPlayerControlConfig{" + "mScreenOrientation=" + mScreenOrientation + ", mSurfaceType=" + mSurfaceType + ", mCodecType=" + mCodecType + ", mVplayPolicy=" + mVplayPolicy + ", mPlayerType=" + mPlayerType + ", mVideoScaleType=" + mVideoScaleType + ", mOnlyPlayAudio=" + mOnlyPlayAudio + ", mIsAsyncPlayInMobileNetwork=" + mIsAsyncPlayInMobileNetwork + ", mUseSameSurfaceTexture=" + mUseSameSurfaceTexture + ", mExtendInfog=" + mExtendInfo + ", mSurfaceZOrederTop=" + mSurfaceZOrderOnTop + ", mZOrderMediaOverlay=" + mZOrderMediaOverlay + ", mColorBlindnessType=" + mColorBlindnessType + ", mErrorCodeVersion=" + mErrorCodeVersion + ", mNeedReleaseSurface4TextureView= " + mNeedReleaseSurface4TextureView + ", mBackstagePlay = " + mBackstagePlay + ", mSupportBubble = " + mSupportBubble + ", mSupportPreBubble = " + mSupportPreBubble + ", mSubtitleStrategy = " + mSubtitleStrategy + ", mHiddenLoadingOnRenderStart = " + mHiddenLoadingOnRenderStart + ", mReceiveUnlockError = " + mReceiveUnlockError + ", extraDecoderInfo = " + mExtraDecoderInfo + ", mDisableZoomAI = " + mDisableZoomAI + ", muteType = " + mMuteType + ", mLoopPlay = " + mLoopPlay + "}";
    }
}
