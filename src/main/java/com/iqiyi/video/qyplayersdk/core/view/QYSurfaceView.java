/*
 * Sizes and places a SurfaceView for a video player core, and tells that core, through
 * IPlayCoreCallback, the render size and the part of the view where the video shows. Video
 * dimensions come in through videoSizeChangedWithoutUpdateUI or setVideoWHRatio, which store the
 * ratio and mark needSetFixSize. Layout is then done by videoSizeChanged or by a direct
 * setVideoSize call. setVideoSize first runs one calculate helper per scale type, which writes
 * mRenderWidth, mRenderHeight and mMarginTopMax. Next it runs one setLayoutParams helper that
 * reads those fields, so the two steps must stay in that order. The inner holder callback replays
 * SurfaceHolder lifecycle events to the registered render callbacks, and release() only stops
 * later sizing.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.Pair;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;
import com.iqiyi.video.qyplayersdk.util.NumberRatio;

import media.util.FloatUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.teldetix.video.mode.PlayData;

import utils.DeviceUtils;


public class QYSurfaceView extends SurfaceView implements IQYRenderView{
    /**
     * Container size given to setVideoSize, or taken from getWidth/getHeight by videoSizeChanged.
     * It is the box every calculate helper fits the video into.
     */
    private int mOriWidth;
    private int mOriHeight;

    /**
     * Render size chosen by the last setVideoSize. It starts equal to the container, and then a
     * calculate helper changes one axis, or both for scale type 600 and the showAspectRatio
     * calibration.
     */
    private int mRenderWidth;
    private int mRenderHeight;

    /**
     * Buffer size last passed to setFixedSize, 0 until then. The pip branch of onMeasure reads it
     * to get the aspect of the buffer.
     */
    private int mFixedHeight;
    private int mFixedWidth;
    /**
     * Zero, or minus half of the vertical overflow when the render height is larger than the
     * container. It is reset to 0 on each layout. It is used as the top offset, and twice its
     * value is the lowest margin setVideoViewOffset allows.
     */
    private int mMarginTopMax;
    /**
     * Pixel size of the video, set only by videoSizeChangedWithoutUpdateUI when it gets a non-zero
     * size. When both are positive, the size math uses them in place of mVideoRatio, rounding to
     * the nearest pixel.
     */
    private volatile int mOriginVideoWidth;//原始视频宽
    private volatile int mOriginVideoHeight;//原始视频高
    private QYSurfaceCallBack mQYSurfaceCallBack;

    private int mScaleType;
    /**
     * Null until a ratio is set. setVideoSize does nothing while it is null or zero, except for
     * scale type 300 with a zero ratio.
     */
    private volatile NumberRatio mVideoRatio; //视频宽高比
    private IPlayCoreCallback mPlayCoreCallback;

    /**
     * Once true, setVideoSize, videoSizeChanged and videoSizeChangedWithoutUpdateUI all return
     * before changing any state.
     */
    private boolean mReleased; //True: 播放器已释放，不再处理

    private IQYRenderView.IPreLogicWithVideoSizeChange mIPreLogicWithVideoSizeChange;
    /**
     * Log prefix built from the player id. release() replaces it with "released".
     */
    private String TAG;

    /**
     * Layout supplied from outside for scale type 600, through updatePlayerCtrlConfig or the
     * pre-logic hook. When it is null, type 600 is calculated like type 400.
     */
    private ViewGroup.MarginLayoutParams targetLayoutParams;
    /**
     * Changed only by onPipModeChanged. It stops the zoom reset in the normal layout path and
     * turns on the fixed-aspect measuring in onMeasure for type 600.
     */
    private boolean mPipMode; //小窗模式

    //记录真实的视频渲染区域
    private Rect mVideoRealRect;

    // 全屏拖动时记录surface的上下边距
    private int lastMarginTop = 0;
    /**
     * videoSizeChanged restores these after a relayout when either one is non-zero. setVideoSize
     * clears them for every scale type other than 3, so in practice only type 3 keeps them.
     */
    private int lastMarginBottom = 0;
    // top margin值 的百分比
    private float topMarginPercentage = -1;
    /**
     * -1 turns it off. A value above zero and below the video ratio makes calculateForVSORIGINAL
     * enlarge the render size to match it.
     */
    private float showAspectRatio = -1;
    /**
     * Set when the ratio, the video pixel size or the pip mode changes. setVideoSize clears it
     * after one successful setFixedSize. videoSizeChanged also uses it to decide whether the
     * pre-logic hook runs.
     */
    private boolean needSetFixSize = false;

    /**
     * The player id goes only into the log tag. The default scale type stays until a setVideoSize,
     * resetRatio or pre-logic result changes it.
     */
    public QYSurfaceView(Context context, int defaultScaleType, String playerId) {
        super(context);
        TAG = "{Id:" + playerId + "} {QYSurfaceView} ";
        this.mScaleType = defaultScaleType;
        initView();
    }

    /**
     * The callback is added to the holder when the view is built, so no surface lifecycle event
     * can come before it is registered.
     */
    private void initView() {
        mQYSurfaceCallBack = new QYSurfaceCallBack();
        getHolder().addCallback(mQYSurfaceCallBack);
        setId(R.id.qiyi_sdk_core_surfaceview);
    }

    /*********************
     * public methods
     *********************/
    /**
     * 获取view对应的类型
     */
    @Override
    public int getType() {
        return 1;
    }

    /**
     * 获取view
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * 添加播放器的control callback
     */
    @Override
    public void addPlayCoreCallback(IPlayCoreCallback callback) {
        mPlayCoreCallback = callback;
    }

    /**
     * 添加渲染需要的callback
     */
    @Override
    public void addRenderCallback(IRenderCallback callback) {
        // A callback added after the surface exists is at once replayed the current
        // created/changed state, as done in QYSurfaceCallBack.addRenderCallback.
        mQYSurfaceCallBack.addRenderCallback(callback);
    }

    @Override
    public void removeRenderCallback(IQYRenderView.IRenderCallback callback) {
        mQYSurfaceCallBack.removeRenderCallback(callback);
    }

    @Override
    public void needReleaseSurface4TextureView(boolean needRelease) {
    }

    @Override
    public int getScaleType() {
        return mScaleType;
    }

    @Override
    public Pair<Integer, Integer> getCurrentVideoWidthHeight() {
        // Returns (0, 0) until videoSizeChangedWithoutUpdateUI has stored a non-zero video size.
        return new Pair<>(mOriginVideoWidth, mOriginVideoHeight);
    }

    /**
     * 获取render 之后的宽
     */
    @Override
    public int getRenderWidth() {
        return mRenderWidth;
    }

    /**
     * 获取render 之后的高
     */
    @Override
    public int getRenderHeight() {
        return mRenderHeight;
    }

    @Override
    public int getFixedWidth() {
        // Returns 0 until setFixedSize has run with a non-null holder.
        return mFixedWidth;

    }

    @Override
    public int getFixedHeight() {
        return mFixedHeight;

    }

    @Override
    public int getOriHeight() {
        return mOriHeight;
    }

    /**
     * 设置video view的缩放大小
     */
    @Override
    public Pair<Integer, Integer> setVideoSize(final int videoWidth, final int videoHeight, final int marginBottom, final int scaleType, boolean useBlackScreen, int subcoreVideoSHW, boolean notifyZoom, boolean isFullScreen) {
        // Each early exit returns the input size unchanged and does no layout: after release,
        // while the container is 1 px or less, while there is no ratio, or while the ratio is zero
        // (except for type 300).
        if (mReleased) {
            return new Pair<>(videoWidth, videoHeight);
        }
        if (videoWidth <= 1 || videoHeight <= 1) { //还没准备好
            return new Pair<>(videoWidth, videoHeight);
        }
        // The container size and scale type are stored before the ratio checks. So a call that
        // exits early still leaves them for videoSizeChanged to reuse.
        mOriWidth = videoWidth;
        mOriHeight = videoHeight;
        mScaleType = scaleType;

        NumberRatio videoRatio = mVideoRatio;
        if (videoRatio == null) {
            return new Pair<>(videoWidth, videoHeight);
        }
        if (videoRatio.isZero() && scaleType != 300) {//视频sh还没有
            return new Pair<>(videoWidth, videoHeight);
        }
        // The render size starts as the container size, and mMarginTopMax is cleared, so that an
        // overflow from an earlier layout cannot leak into this one.
        mRenderHeight = videoHeight;
        mRenderWidth = videoWidth;
        mMarginTopMax = 0;

        boolean useBigCoreZoom = useBigCoreZoom();
        ViewGroup.MarginLayoutParams layoutParams = this.targetLayoutParams;

        // xTranslation becomes the left and right margin, negative when the render width is larger
        // than the container. A yTranslation of -1 means there is no subtitle offset, and
        // adjustHeight2AdaptSubtitle then skips it.
        int xTranslation = 0;
        int yTranslation = -1;
        NumberRatio currentRatio = new NumberRatio(videoWidth, videoHeight);
        // A negative result means the container is narrower, relative to its height, than the
        // video ratio. Every calculate helper and rect branch uses this to choose which axis stays
        // fixed.
        int compareResult = currentRatio.compareTo(videoRatio);

        // Type 3 enlarges one axis to fill the container and centers the overflow. subcoreVideoSHW
        // counts thousandths of the render height, rounded to the nearest pixel. For example, 50
        // with a render height of 720 gives 36.0, so yTranslation is 36.
        if (scaleType == 3) {
            xTranslation = calculateForFullScreen(videoWidth, videoHeight, compareResult, videoRatio, xTranslation);
            if (subcoreVideoSHW >= 0) {
                double tempSubTitleHeight = subcoreVideoSHW / 1000.0 * mRenderHeight;
                if (tempSubTitleHeight >= 0) {
                    yTranslation = (int) (tempSubTitleHeight + 0.5);
                } else {
                    yTranslation = (int) (tempSubTitleHeight - 0.5);
                }
            }
        } else if (scaleType == 200) {
            // Type 200 fixes the opposite axis from the fit in calculateForVSORIGINAL, and only
            // the vertical overflow gets a margin.
            calculateForTopBottomOverspread(videoWidth, videoHeight, compareResult, videoRatio);
        } else if (scaleType == 300) {
            // 该类型不重新计算渲染宽高
        } else if (scaleType == 400) {
            xTranslation = calculateForVSORIGINAL(videoWidth, videoHeight, compareResult, videoRatio, xTranslation);
        } else if (scaleType == 600) {
            // Type 600 takes its size from the external layout params when they exist. Otherwise
            // it is calculated like type 400.
            if (layoutParams != null) {
                calculateForCustomParams(useBigCoreZoom, layoutParams);
            } else {
                xTranslation = calculateForVSORIGINAL(videoWidth, videoHeight, compareResult, videoRatio, xTranslation);
            }
        } else {
            // 不支持的比例，降级展示 VIDEO_ORIGINAL
            xTranslation = calculateForVSORIGINAL(videoWidth, videoHeight, compareResult, videoRatio, xTranslation);
        }

        // These are snapshots of the fields the calculate helper just wrote. The layout helpers
        // below use the snapshots, not later changes.
        int heightOffset = mMarginTopMax;
        int finalRenderHeight = mRenderHeight;
        int finalRenderWidth = mRenderWidth;

        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // 切换比例时，如果不是全屏，清除surface上下边距
            if (scaleType != 3) {
                lastMarginTop = 0;
                lastMarginBottom = 0;
            }

            // marginBottom 为 1 时清除surface上下边距，重新记录
            if (marginBottom == 1) {
                lastMarginTop = 0;
                lastMarginBottom = 0;
            }

            // 渲染宽高无效时直接返回
            if (finalRenderHeight <= 0 || finalRenderWidth <= 0) {
                return new Pair<>(finalRenderWidth, finalRenderHeight);
            }

            // The chosen layout helper fills this rect with the area where the video shows. If it
            // stays empty, only the size form of onSurfaceChanged is called.
            Rect rect = new Rect();
            // The top-margin path runs only for type 400 with a positive percentage. The custom
            // path runs only for type 600 with RelativeLayout target params, and it receives
            // notifyZoom as its isFullScreen argument. Every other case, including type 600 with
            // no target, uses the normal path.
            if (scaleType == 400 && topMarginPercentage > 0) {
                setLayoutParamsForTopMargin(videoWidth, videoHeight, useBigCoreZoom, params, xTranslation, finalRenderWidth, finalRenderHeight, rect);
            } else if (scaleType == 600 && layoutParams instanceof RelativeLayout.LayoutParams) {
                setLayoutParamsForCustomParams(notifyZoom, useBigCoreZoom, layoutParams, finalRenderWidth, finalRenderHeight, rect, compareResult, videoRatio);
            } else {
                setLayoutParamsForNormal(useBigCoreZoom, params, finalRenderWidth, finalRenderHeight, xTranslation, heightOffset, yTranslation, rect, compareResult, videoWidth, videoHeight, videoRatio, isFullScreen);
            }

            // The fixed buffer size is applied once. For type 300, or a render size of 1 px or
            // less, the flag stays set so a later call can apply it. Because this check runs after
            // the layout helper, a needSetFixSize set by the custom path takes effect in this same
            // call.
            if (needSetFixSize) {
                if (mScaleType != 300 && finalRenderWidth > 1 && finalRenderHeight > 1) {
                    setFixedSize(finalRenderWidth, finalRenderHeight);
                    PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, "setFixedSize: ", " mRenderWidth=", finalRenderWidth, " mRenderHeight=", finalRenderHeight, " mScaleType=", mScaleType, " mVideoWHRatio=", videoRatio);
                    needSetFixSize = false;
                }
            }

            // The rect is reported before the plain size, and only when it has positive width and
            // height.
            if (mPlayCoreCallback != null) {
                if (rect.width() > 0 && rect.height() > 0) {
                    PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " setWaterMarkerRect rect = ", rect);
                    mVideoRealRect = rect;
                    mPlayCoreCallback.onSurfaceChanged(rect);
                }
                mPlayCoreCallback.onSurfaceChanged(finalRenderWidth, finalRenderHeight);
            }

            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, "setVideoViewScale: height=", videoHeight,
                    " width=", videoWidth
                    , " mRenderWidth=", finalRenderWidth
                    , " mRenderHeight=", finalRenderHeight
                    , " mScaleType=", mScaleType
                    , " mVideoWHRatio=", videoRatio
                    , " final subtitle height ", yTranslation);
        }
        // When the view has no layout params yet, nothing is applied or reported, but the computed
        // render size is still returned.
        return new Pair<>(finalRenderWidth, finalRenderHeight);
    }

    /**
     * Places the surface so its vertical center lies at topMarginPercentage of the container
     * height. It resets zoom to type 0 first when big-core zoom is on, without checking pip mode.
     * Only RelativeLayout and FrameLayout params get margins and alignment. Any other params type
     * only gets the width and height.
     */
    private void setLayoutParamsForTopMargin(int videoWidth, int videoHeight, boolean useBigCoreZoom, ViewGroup.LayoutParams params, int marginLeft, int finalRenderWidth, int finalRenderHeight, Rect rect) {
        if (useBigCoreZoom) {
            IPlayCoreCallback playCoreCallback = mPlayCoreCallback;
            if (playCoreCallback != null) {
                playCoreCallback.Zoom(100,
                        "{\"zoom_type\":0}");
            }
        }
        // For example, a container 1080 tall, a percentage of 0.3 and a render height of 600 give
        // 324 - 300 = 24 as the top margin.
        int top = (int) (mOriHeight * topMarginPercentage + 0.5f) - mRenderHeight / 2;
        int bottom = 0;
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) params;
            rl.setMargins(marginLeft, top, marginLeft, bottom);
            // CENTER_IN_PARENT is cleared because it would override the top alignment and the top
            // margin set here.
            rl.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) params;
            fl.setMargins(marginLeft, top, marginLeft, bottom);
            fl.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        params.width = finalRenderWidth;
        params.height = finalRenderHeight;
        setLayoutParams(params);

        // The rect uses the same margins as the layout, so it is the surface box relative to its
        // parent.
        rect.left = marginLeft;
        rect.top = top;
        rect.right = marginLeft + finalRenderWidth;
        rect.bottom = top + finalRenderHeight;
        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, "setSurfaceLayoutParams: height=", videoHeight,
                " width=", videoWidth,
                " marginLeft=", marginLeft,
                " margintTop=", top,
                " finalRenderWidth=", finalRenderWidth,
                " finalRenderHeight=", finalRenderHeight,
                " topMarginPercentage=", topMarginPercentage);
    }

    /**
     * Resets zoom unless in pip mode, applies the size and margins through QYSurfaceTools, shifts
     * for subtitles, and then works out the part of the surface that shows video. The last step
     * has four cases: horizontal overflow, vertical overflow, full screen, and letterbox inside
     * the container.
     */
    private void setLayoutParamsForNormal(boolean useBigCoreZoom, ViewGroup.LayoutParams params, int finalRenderWidth, int finalRenderHeight, int marginLeft, int heightOffset, int yTranslation, Rect rect, int compareResult, int videoWidth, int videoHeight, NumberRatio videoRatio, boolean isFullScreen) {

        if (useBigCoreZoom) {
            IPlayCoreCallback playCoreCallback = mPlayCoreCallback;
            if (playCoreCallback != null && !mPipMode) {
                playCoreCallback.Zoom(100,
                        "{\"zoom_type\":0}");
            }
        }
        QYSurfaceTools.setSurfaceLayoutParams(this, params, finalRenderWidth, finalRenderHeight,
                marginLeft, heightOffset);
        // This only has an effect when yTranslation is 0 or more, and setVideoViewOffset itself
        // acts only for type 3.
        adjustHeight2AdaptSubtitle(yTranslation, heightOffset);

        // A negative margin means the render is wider than the container, so the visible width is
        // the render width plus twice the margin. For example, 2400 + 2 * (-240) = 1920.
        if (marginLeft < 0) {
            rect.left = 0;
            rect.top = 0;
            rect.right = finalRenderWidth + 2 * marginLeft;
            rect.bottom = finalRenderHeight;
        } else if (mMarginTopMax < 0) {
            rect.left = 0;
            rect.top = 0;
            rect.right = finalRenderWidth;
            rect.bottom = finalRenderHeight + 2 * mMarginTopMax;
        } else {
            if (isFullScreen) {
                // getGlobalVisibleRect gives screen coordinates. It returns false when no part of
                // the view is on screen.
                boolean success = getGlobalVisibleRect(rect);//获取屏幕上的可见区域
                if (!success) {//不可见时根据父容器计算位置
                    ViewParent parent = getParent();
                    if (parent instanceof ViewGroup) {
                        ViewGroup rootParent = (ViewGroup) parent;
                        int width = rootParent.getWidth();
                        int height = rootParent.getHeight();
                        if (width > 0 && height > 0) {
                            ViewGroup.LayoutParams layoutParams = getLayoutParams();
                            int parentLeft = 0;
                            int parentTop = 0;
                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                parentLeft = marginLayoutParams.leftMargin;
                                parentTop = marginLayoutParams.topMargin;
                            }
                            // When the view is off screen, the rect is centered vertically in the
                            // parent. For example, a parent 1080 tall and a render height of 810
                            // give an offset of 135.
                            int paddingOffsetX = (height - finalRenderHeight) / 2;
                            rect.left = parentLeft;
                            rect.top = parentTop + paddingOffsetX;
                            rect.right = parentLeft + finalRenderWidth;
                            rect.bottom = parentTop + paddingOffsetX + finalRenderHeight;
                        }
                    }
                }
            } else {
                // Letterbox: the width fills the view and the height is width / ratio, centered.
                // For example, a 1080x1920 container with a 16:9 ratio gives 607, with 656 above
                // and below.
                if (compareResult < 0) {
                    int rectTop = (int) (videoWidth / videoRatio.floatValue());
                    int paddingTop = (videoHeight - rectTop) / 2;
                    rect.left = 0;
                    rect.top = paddingTop;
                    rect.right = finalRenderWidth;
                    rect.bottom = paddingTop + rectTop;
                } else {
                    // Pillarbox: the height fills the view and the width is height * ratio,
                    // centered. For example, a 2400x1080 container with a 16:9 ratio gives 1920,
                    // with 240 at each side.
                    int rectLeft = (int) (videoHeight * videoRatio.floatValue());
                    int paddingLeft = (videoWidth - rectLeft) / 2;
                    rect.left = paddingLeft;
                    rect.top = 0;
                    rect.right = paddingLeft + rectLeft;
                    rect.bottom = finalRenderHeight;
                }
            }
        }
    }

    /**
     * isFullScreen here is the notifyZoom value from setVideoSize. With big-core zoom, a target
     * with negative margins is shrunk to the render size, with the overflowing axis's margins
     * zeroed. When the flag is set, the core is then told zoom type 1 and the fixed size is marked
     * pending. Without big-core zoom, the target is copied as it is, and only the reported rect is
     * clipped.
     */
    private void setLayoutParamsForCustomParams(boolean isFullScreen, boolean useBigCoreZoom, ViewGroup.MarginLayoutParams layoutParams, int finalRenderWidth, int finalRenderHeight, Rect rect, int compareResult, NumberRatio ratio) {
        if (useBigCoreZoom) {
            ViewGroup.MarginLayoutParams rl = layoutParams;
            if (rl.topMargin < 0 || rl.bottomMargin < 0) {
                //上下边距为负数时
                final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) rl);
                lp.width = finalRenderWidth;
                lp.height = finalRenderHeight;
                //给手机状态栏预留位置
                lp.topMargin = DeviceUtils.getStatusBarHeight(getContext());
                lp.bottomMargin = 0;
                setLayoutParams(lp);
                rect.left = rl.leftMargin;
                rect.top = 0;
                rect.right = rl.leftMargin + finalRenderWidth;
                rect.bottom = finalRenderHeight;
                if (isFullScreen) {
                    // setVideoSize checks this flag after this method returns, so the fixed size
                    // is applied in the same call.
                    needSetFixSize = true;
                    if (mPlayCoreCallback != null) {
                        mPlayCoreCallback.Zoom(100,
                                "{\"zoom_type\":1}");
                    }

                }
            } else if (rl.leftMargin < 0 || rl.rightMargin < 0) {
                //左右边距为负数时
                final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) rl);
                lp.width = finalRenderWidth;
                lp.height = finalRenderHeight;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                setLayoutParams(lp);
                rect.left = 0;
                rect.top = rl.topMargin;
                //若 rl.topMargin 小于等于0, 则给手机状态栏预留位置
                if (rl.topMargin <= 0) {
                    rect.top = DeviceUtils.getStatusBarHeight(getContext());
                }
                rect.right = finalRenderWidth;
                rect.bottom = rl.topMargin + finalRenderHeight;
                if (isFullScreen) {
                    needSetFixSize = true;
                    if (mPlayCoreCallback != null) {
                        mPlayCoreCallback.Zoom(100,
                                "{\"zoom_type\":1}");
                    }

                }
            } else {
                // No negative margins: the video is fitted inside the target size, as a letterbox
                // or pillarbox. For example, a 1080x1920 target with a top margin of 100 and a
                // 16:9 ratio gives a height of 607 and a top of 100 + 656 = 756.
                if (compareResult < 0) {//以width为准
                    int realRenderHeight = (int) (rl.width / ratio.floatValue());
                    int marginTop = rl.topMargin;
                    int paddingTop = (rl.height - realRenderHeight) / 2;
                    rect.left = 0;
                    rect.top = marginTop + paddingTop;
                    rect.right = rl.width;
                    rect.bottom = marginTop + paddingTop + realRenderHeight;
                } else {
                    //以height为准
                    int realRenderWidth = (int) (rl.height * ratio.floatValue());
                    int marginLeft = rl.leftMargin;
                    int paddingLeft = (rl.width - realRenderWidth) / 2;
                    rect.top = 0;
                    rect.left = marginLeft + paddingLeft;
                    rect.bottom = rl.height;
                    rect.right = marginLeft + paddingLeft + realRenderWidth;
                }

                if (isFullScreen) {
                    if (mPlayCoreCallback != null) {
                        mPlayCoreCallback.Zoom(100,
                                "{\"zoom_type\":0}");
                    }
                }
                // The target is applied after the zoom message. setLayoutParams may then send its
                // own zoom 101 message for type 600.
                setLayoutParams(new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) rl));

            }
        } else {
            // Without big-core zoom, zoom is always reset to type 0 and the target is applied
            // unchanged.
            IPlayCoreCallback playCoreCallback = mPlayCoreCallback;
            if (playCoreCallback != null) {
                playCoreCallback.Zoom(100,
                        "{\"zoom_type\":0}");
            }
            setLayoutParams(new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) layoutParams));
            ViewGroup.MarginLayoutParams rl = layoutParams;
            // With negative vertical margins, the part that shows is the height minus the
            // overflow. For example, a height of 2320 with top and bottom margins of -200 gives a
            // bottom of 1920.
            if (rl.topMargin < 0 || rl.bottomMargin < 0) {
                //上下边距为负数时
                rect.left = rl.leftMargin;
                rect.top = DeviceUtils.getStatusBarHeight(getContext());
                rect.right = rl.leftMargin + finalRenderWidth;
                rect.bottom = finalRenderHeight + rl.topMargin + rl.bottomMargin;
            } else if (rl.leftMargin < 0 || rl.rightMargin < 0) {
                //左右边距为负数时
                rect.left = 0;
                rect.top = rl.topMargin;
                // 若 rl.topMargin 小于等于0, 则给手机状态栏预留位置
                if (rl.topMargin <= 0) {
                    rect.top = DeviceUtils.getStatusBarHeight(getContext());
                }
                rect.right = finalRenderWidth + rl.leftMargin + rl.rightMargin;
                rect.bottom = rl.topMargin + finalRenderHeight;
            } else {
                // Same fit as the big-core branch, but the rect also adds the left margin, and the
                // pillarbox case adds the top margin.
                if (compareResult < 0) {
                    int realRenderHeight = (int) (rl.width / ratio.floatValue());
                    int marginLeft = rl.leftMargin;
                    int marginTop = rl.topMargin;
                    int paddingTop = (rl.height - realRenderHeight) / 2;
                    //以width为准
                    rect.left = marginLeft;
                    rect.top = marginTop + paddingTop;
                    rect.right = marginLeft + rl.width;
                    rect.bottom = marginTop + paddingTop + realRenderHeight;
                } else {
                    //以height为准
                    int realRenderWidth = (int) (rl.height * ratio.floatValue());
                    int marginLeft = rl.leftMargin;
                    int marginTop = rl.topMargin;
                    int paddingLeft = (rl.width - realRenderWidth) / 2;
                    rect.top = marginTop;
                    rect.left = marginLeft + paddingLeft;
                    rect.bottom = marginTop + rl.height;
                    rect.right = marginLeft + paddingLeft + realRenderWidth;
                }
            }
        }
        // layoutParams cannot be null here, since setVideoSize passes this method only
        // RelativeLayout params.
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " targetLayoutParams = ",
                    layoutParams.width, ", ", layoutParams.height," , ",
                    layoutParams.leftMargin," , ",
                    layoutParams.topMargin," , ",
                    layoutParams.rightMargin," , ",
                    layoutParams.bottomMargin);
        }
    }

    /**
     * With big-core zoom, the absolute values of the margins on the overflowing axis are
     * subtracted from the target size. For example, a height of 2320 with top and bottom margins
     * of -200 gives a render height of 1920. Top and bottom margins are checked before left and
     * right.
     */
    private void calculateForCustomParams(boolean useBigCoreZoom, ViewGroup.MarginLayoutParams layoutParams) {
        //使用外部指定的layoutParams参数重新设置mRenderWidth mRenderHeight
        if (useBigCoreZoom) {
            if (layoutParams.topMargin < 0 || layoutParams.bottomMargin < 0) {
                mRenderWidth = layoutParams.width;
                mRenderHeight = layoutParams.height - (Math.abs(layoutParams.topMargin) + Math.abs(layoutParams.bottomMargin));
            } else if (layoutParams.leftMargin < 0 || layoutParams.rightMargin < 0) {
                mRenderHeight = layoutParams.height;
                mRenderWidth = layoutParams.width - (Math.abs(layoutParams.leftMargin) + Math.abs(layoutParams.rightMargin));
            } else {
                mRenderHeight = layoutParams.height;
                mRenderWidth = layoutParams.width;
            }
        } else {
            mRenderHeight = layoutParams.height;
            mRenderWidth = layoutParams.width;
        }
    }

    /**
     * Fit: a negative compareResult keeps the width and computes the height, otherwise the height
     * is kept and the width computed. The marginLeft passed in comes back unchanged unless the
     * showAspectRatio step makes the render wider than the container.
     */
    private int calculateForVSORIGINAL(int videoWidth, int videoHeight, int compareResult, NumberRatio videoRatio, int marginLeft) {
        //view比例小于视频比例,以width为准计算height
        if (compareResult < 0) {
            if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                //优先使用原始视频宽高计算
                mRenderHeight = (int) (videoWidth * mOriginVideoHeight * 1.0f / mOriginVideoWidth + 0.5f);
            } else {
                mRenderHeight = (int) (videoWidth / videoRatio.floatValue());
            }
        } else {
            //以height为准计算width
            if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                //优先使用原始视频宽高计算
                mRenderWidth = (int) (videoHeight * mOriginVideoWidth * 1.0f / mOriginVideoHeight + 0.5f);
            } else {
                mRenderWidth = (int) (videoHeight * videoRatio.floatValue());
            }
        }
        // 调整 mRenderWidth 和 mRenderHeight 按照给定的 showAspectRatio 做一次校准
        if (showAspectRatio > 0 && showAspectRatio < videoRatio.floatValue()) {
            float calculateHeight = mRenderWidth / showAspectRatio;
            float calculateWidth = calculateHeight * videoRatio.floatValue();
            mRenderHeight = (int)calculateHeight;
            mRenderWidth = (int)calculateWidth;
            if (mOriWidth < mRenderWidth) {
                marginLeft = -(mRenderWidth - mOriWidth) / 2;
            }
            if (mOriHeight < mRenderHeight) {
                mMarginTopMax = -(mRenderHeight - mOriHeight) / 2;
            }
        }
        return marginLeft;
    }

    /**
     * The axis choice is the reverse of the fit, so the video covers the container on one axis.
     * Only the vertical overflow is centered, through mMarginTopMax. For example, a 1920x800
     * container with a 16:9 ratio gives a height of 1080 and a mMarginTopMax of -140.
     */
    private void calculateForTopBottomOverspread(int videoWidth, int videoHeight, int compareResult, NumberRatio videoRatio) {
        if (compareResult < 0) {
            //以height为准计算width
            if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                //优先使用原始视频宽高计算
                mRenderWidth = (int) (videoHeight * mOriginVideoWidth * 1.0f / mOriginVideoHeight + 0.5f);
            } else {
                mRenderWidth = (int) (videoHeight * videoRatio.floatValue());
            }
        } else {
            //以width为准计算height
            if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                //优先使用原始视频宽高计算
                mRenderHeight = (int) (videoWidth * mOriginVideoHeight * 1.0f / mOriginVideoWidth + 0.5f);
            } else {
                mRenderHeight = (int) (videoWidth / videoRatio.floatValue());
            }
        }
        if (mOriHeight < mRenderHeight) {
            mMarginTopMax = -(mRenderHeight - mOriHeight) / 2;
        }
    }

    /**
     * Fill: a negative compareResult widens the width, otherwise the height grows. Either overflow
     * is split evenly on both sides. For example, a 2400x1080 container with a 16:9 ratio gives a
     * height of 1350 and a mMarginTopMax of -135.
     */
    private int calculateForFullScreen(int videoWidth, int videoHeight, int compareResult, NumberRatio videoRatio, int marginLeft) {
        if (compareResult < 0) {
            //仅修改width
            if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                //优先使用原始视频宽高计算
                mRenderWidth = (int) (videoHeight * mOriginVideoWidth * 1.0f / mOriginVideoHeight + 0.5f);
            } else {
                mRenderWidth = (int) (videoHeight * videoRatio.floatValue());
            }
        } else {
            //仅修改height
            if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                //优先使用原始视频宽高计算
                mRenderHeight = (int) (videoWidth * mOriginVideoHeight * 1.0f / mOriginVideoWidth + 0.5f);
            } else {
                mRenderHeight = (int) (videoWidth / videoRatio.floatValue());
            }
        }
        if (mOriWidth < mRenderWidth) {
            marginLeft = -(mRenderWidth - mOriWidth) / 2;//左右居中
        }
        if (mOriHeight < mRenderHeight) {
            mMarginTopMax = -(mRenderHeight - mOriHeight) / 2;//上下居中
        }
        return marginLeft;
    }

    /**
     * Subtitle heights below 30 leave only heightOffset. Larger heights move the surface by the
     * amount above 30. For example, a yTranslation of 36 with a heightOffset of -135 asks
     * setVideoViewOffset for -129.
     */
    private void adjustHeight2AdaptSubtitle(int yTranslation, int heightOffset) {
        int xTranslation = 0;
        if (yTranslation >= 0) {
            if (yTranslation >= 30) {
                setVideoViewOffset(xTranslation, heightOffset + yTranslation - 30);//适配字幕
            } else {
                setVideoViewOffset(xTranslation, heightOffset);
            }
        }
    }

    /**
     * 设置player 控制类 需要的数据
     */
    @Override
    public void updatePlayerCtrlConfig(QYPlayerControlConfig config) {
        // These values are only stored here. They take effect on the next setVideoSize, and
        // nothing is laid out now.
        topMarginPercentage = config.getTopMarginPercentage();
        showAspectRatio = config.getShowAspectRatio();
        targetLayoutParams = config.getTargetLayoutParams();
    }

    /**
     * 空实现
     */
    @Override
    public void useSameSurfaceTexture(boolean useSameSurfaceTexture) {
    }

    /**
     * 手动设置fixedsize.宽高修改
     */
    @Override
    public void setFixedSize(int width, int height) {
        // The fixed size is recorded only when a holder exists, and onMeasure's pip branch depends
        // on the recorded value.
        if (getHolder() != null) {
            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " setFixedSize, width = " + width, ", height = " + height);
            getHolder().setFixedSize(width, height);
            mFixedHeight = height;
            mFixedWidth = width;
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Every layout change, including the ones this class makes itself, tells the core through
        // onSurfaceLayoutParamsChanged. Type 600 then sends zoom 101 with zeroed view and screen
        // boxes.
        super.setLayoutParams(params);
        IPlayCoreCallback playCoreCallback = mPlayCoreCallback;
        if (playCoreCallback != null) {
            playCoreCallback.onSurfaceLayoutParamsChanged();
        }
        if (PlayerSdkLog.isDebug() && params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " setLayoutParams ", " width = ", params.width, " height = ", params.height,
                    " leftMargin = ", marginParams.leftMargin, " topMargin = ", marginParams.topMargin,
                    " rightMargin = ", marginParams.rightMargin, " bottomMargin = ", marginParams.bottomMargin);
        }
        // 通知内核当前 Surface 的显示区域
        if (mScaleType == 600) {
            if (mPlayCoreCallback != null) {
                String zoomData = "{\"zoom_type\":101, \"view\":[0,0,0,0],\"screen\":[0,0,0,0]}";
                if (PlayerSdkLog.isDebug()) {
                    PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " Zoom data = ", zoomData);
                }
                mPlayCoreCallback.Zoom(101, zoomData);
            }
        } else if (PlayerSwitchHelper.isSupportZoom() && mScaleType == 3
                && params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            int width = marginParams.width;
            int height = marginParams.height;
            int leftMargin = marginParams.leftMargin;
            int topMargin = marginParams.topMargin;
            int rightMargin = marginParams.rightMargin;
            int bottomMargin = marginParams.bottomMargin;
            if (mPlayCoreCallback != null) {
                String zoomData = "{\"zoom_type\":101, \"view\":[" + leftMargin + "," + topMargin + ","
                        + (width - Math.abs(leftMargin)) + "," + (height - Math.abs(topMargin)) + "],\"screen\":[0,0,"
                        + (width - Math.abs(leftMargin) - Math.abs(rightMargin)) + ","
                        + (height - Math.abs(topMargin) - Math.abs(bottomMargin)) + "]}";
                if (PlayerSdkLog.isDebug()) {
                    PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " Zoom data = ", zoomData);
                }
                mPlayCoreCallback.Zoom(101, zoomData);
            }
        }
    }

    @Override
    public void release() {
        // Only sets the flag and the log tag. The holder callback stays registered, so render
        // callbacks still get surface lifecycle events.
        mReleased = true;
        TAG = "released";
    }

    /**
     * 重置view的比例及相关参数
     */
    @Override
    public void resetRatio() {
        // With the ratio gone, setVideoSize does nothing until a new ratio is set. Scale type 0
        // then falls to the default fit. The stored video size, the recorded margins and
        // needSetFixSize are kept.
        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " resetRatio ");
        mVideoRatio = null;
        mScaleType = 0;
        targetLayoutParams = null;
        topMarginPercentage = -1;
        showAspectRatio = -1;
    }

    /**
     * 获取视频实际显示区域
     */
    @Override
    public Rect getVideoRealRect() {
        return mVideoRealRect;
    }

    /**
     * 恢复全屏时 Surface 的上下边距
     */
    @Override
    public void setFullScreenTopBottomMargin(Pair<Integer,Integer> rect){
        // A null pair and non-RelativeLayout params are ignored. The margins are recorded even
        // when the layout update is skipped.
        if(rect != null){
            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " setFullScreenTopBottomMargin topMargin is" , rect.first , "bottomMargin is " , rect.second);
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                lastMarginTop = rect.first;
                lastMarginBottom = rect.second;
                RelativeLayout.LayoutParams rl = ((RelativeLayout.LayoutParams) params);
                // When the surface option is on and the margins already match, the call returns
                // without relayout and without a zoom message.
                if (PlayerSwitchHelper.isSupSurfaceOpt() && rl.topMargin == rect.first && rl.bottomMargin == rect.second) {
                    PlayerSdkLog.i("PLAY_SDK_SURFACE", TAG, " same config no need update surface layout");
                    return;
                }
                rl.topMargin = rect.first;
                rl.bottomMargin = rect.second;
                PlayerSdkLog.v("PLAY_SDK_SURFACE", TAG, " update surface layout para");

                // CENTER_IN_PARENT is cleared so the top and bottom margins take effect.
                rl.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                setLayoutParams(rl);
            }
        }

    }


    /**
     * 获取记录的全屏上下边距
     */
    @Override
    public Pair<Integer,Integer> getFullScrrenSurfaceLayoutParameter(){
        // Returns (0, 0) after a clear, or after any setVideoSize for a type other than 3.
        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " getFullScrrenSurfaceLayoutParameter lastMarginTop = " ,lastMarginTop , " lastMarginBottom = " , lastMarginBottom);
        return new Pair<>(lastMarginTop, lastMarginBottom);
    }

    /**
     * 清除全屏时 Surface 的上下边距
     */
    @Override
    public void clearFullScreenTopBottomMargin() {
        // Acts only for type 3 with RelativeLayout params. It zeroes the margins and centers the
        // surface again.
        if(mScaleType == 3) {
            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " clearFullScreenTopBottomMargin ");
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                lastMarginTop = 0;
                lastMarginBottom = 0;
                RelativeLayout.LayoutParams rl = ((RelativeLayout.LayoutParams) params);
                rl.topMargin = 0;
                rl.bottomMargin = 0;
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                setLayoutParams(rl);
            }
        }
    }


    /*********************
     * inner class
     *********************/
    private final class QYSurfaceCallBack implements SurfaceHolder.Callback {
        /**
         * Cached holder state from the latest lifecycle event, kept so that a callback added later
         * can be replayed the current surface.
         */
        private SurfaceHolder mSurfaceHolder;
        private boolean mIsFormatChanged;
        private int mFormat;
        private int mWidth;
        private int mHeight;
        /**
         * Used as a set keyed by the callback. Adding the same callback twice keeps one entry, and
         * a null callback makes the put throw NullPointerException. ConcurrentHashMap iteration
         * allows callbacks to be added or removed while events are dispatched.
         */
        private final Map<IQYRenderView.IRenderCallback, Object> mRenderCallbackMap = new ConcurrentHashMap<IQYRenderView.IRenderCallback, Object>();

        public void addRenderCallback(IQYRenderView.IRenderCallback callback) {
            // A late callback first gets onSurfaceCreated with the cached size. If a
            // surfaceChanged has happened since, it then also gets that change.
            mRenderCallbackMap.put(callback, callback);
            ISurfaceHolder surfaceHolder = null;
            if (mSurfaceHolder != null) {
                surfaceHolder = new InternalSurfaceHolder(mSurfaceHolder);
                callback.onSurfaceCreated(surfaceHolder, mWidth, mHeight);
            }
            if (mIsFormatChanged) {
                if (surfaceHolder == null) {
                    surfaceHolder = new InternalSurfaceHolder(mSurfaceHolder);
                }
                callback.onSurfaceChanged(surfaceHolder, mFormat, mWidth, mHeight);
            }
        }

        public void removeRenderCallback(IQYRenderView.IRenderCallback callback) {
            mRenderCallbackMap.remove(callback);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // A new surface has no size yet, so the cached format and size are cleared and
            // callbacks are told 0 x 0.
            mSurfaceHolder = holder;
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = 0;
            mHeight = 0;
            PlayerSdkLog.e("PLAY_SDK_SURFACE", TAG, "surfaceCreated: height=", mHeight, "width=", mWidth);
            ISurfaceHolder surfaceHolder = new InternalSurfaceHolder(mSurfaceHolder);
            for (IQYRenderView.IRenderCallback callback : mRenderCallbackMap.keySet()) {
                callback.onSurfaceCreated(surfaceHolder, 0, 0);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mSurfaceHolder = holder;
            mIsFormatChanged = true;
            mFormat = format;
            mWidth = width;
            mHeight = height;
            PlayerSdkLog.e("PLAY_SDK_SURFACE", TAG, "surfaceChanged: height=", mHeight, "width=", mWidth);

            ISurfaceHolder surfaceHolder = new InternalSurfaceHolder(mSurfaceHolder);
            for (IQYRenderView.IRenderCallback callback : mRenderCallbackMap.keySet()) {
                callback.onSurfaceChanged(surfaceHolder, format, width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The holder is cleared before dispatch, so callbacks get a wrapper whose openSurface
            // returns null.
            mSurfaceHolder = null;
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = 0;
            mHeight = 0;
            PlayerSdkLog.e("PLAY_SDK_SURFACE", TAG, "surfaceDestroyed: ");
            ISurfaceHolder surfaceHolder = new InternalSurfaceHolder(mSurfaceHolder);
            for (IQYRenderView.IRenderCallback callback : mRenderCallbackMap.keySet()) {
                callback.onSurfaceDestroyed(surfaceHolder);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // In pip mode with type 600, the default measured size is shrunk to the aspect of the
        // fixed buffer. For example, a default of 1000x1000 with a fixed size of 1920x1080 gives a
        // height of 563. Outside pip mode, or without a size, default measuring is used.
        if (mScaleType == 600) {
            if (mPipMode) {
                if (mRenderWidth > 0 && mRenderHeight > 0 && mFixedWidth > 0 && mFixedHeight > 0) {
                    int width = getDefaultSize(mRenderWidth, widthMeasureSpec);
                    int height = getDefaultSize(mRenderHeight, heightMeasureSpec);
                    if (PlayerSdkLog.isDebug()) {
                        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " mPipMode onMeasure VS_CUSTOM_LAYOUT_PARAMS getDefaultSize width = ", width, " height = ", height);
                    }
                    if(width * 1.0f / height < mFixedWidth * 1.0f / mFixedHeight){
                        height = (int) ((mFixedHeight * width * 1.0f / mFixedWidth) + 0.5f);
                    } else {
                        width = (int) ((mFixedWidth * height * 1.0f / mFixedHeight) + 0.5f);
                    }
                    if (PlayerSdkLog.isDebug()) {
                        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " mPipMode onMeasure VS_CUSTOM_LAYOUT_PARAMS setMeasuredDimension width = ", width, " height = ", height);
                    }
                    setMeasuredDimension(width, height);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (mScaleType == 3 ||
                mScaleType == 300 ||
                mScaleType == 400) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (mRenderWidth > 0 && mRenderHeight > 0) {
            int width = getDefaultSize(mRenderWidth, widthMeasureSpec);
            int height = getDefaultSize(mRenderHeight, heightMeasureSpec);
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " onMeasure VS_ORIGINAL getDefaultSize width = ", width, " height = ", height);
            }
            NumberRatio videoRatio = mVideoRatio;
            if (videoRatio != null && !videoRatio.isZero()) {
                int computedWidth = width;
                int computedHeight = height;
                if ((double) width / height < videoRatio.floatValue()) { //以宽为准计算高
                    if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                        //优先使用原始视频宽高计算
                        computedHeight = (int) (width * mOriginVideoHeight * 1.0f / mOriginVideoWidth + 0.5f);
                    } else {
                        computedHeight = (int) (computedWidth / videoRatio.floatValue());
                    }
                } else {
                    //以高为准计算宽
                    if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                        //优先使用原始视频宽高计算
                        computedWidth = (int) (height * mOriginVideoWidth * 1.0f / mOriginVideoHeight + 0.5f);
                    } else {
                        computedWidth = (int) (computedHeight * videoRatio.floatValue());
                    }
                    width = computedWidth;
                }
                height = computedHeight;
            }
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " onMeasure VS_ORIGINAL setMeasuredDimension width = ", width, " height = ", height);
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onPipModeChanged(boolean isPipMode) {
        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " onPipModeChanged isPip = ", isPipMode);
        // XOR is true only when the mode actually changes, so repeating the same mode does not
        // mark the fixed size again.
        if (mPipMode ^ isPipMode){
            needSetFixSize = true;
        }
        mPipMode = isPipMode;
    }

    /**
     * Wraps a possibly null SurfaceHolder for render callbacks. A SurfaceView has no
     * SurfaceTexture, so getSurfaceTexture always returns null.
     */
    private static final class InternalSurfaceHolder implements IQYRenderView.ISurfaceHolder {

        private final SurfaceHolder mSurfaceHolder;

        public InternalSurfaceHolder(SurfaceHolder surfaceHolder) {
            mSurfaceHolder = surfaceHolder;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return mSurfaceHolder;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return null;
        }

        @Override
        public Surface openSurface() {
            if (mSurfaceHolder == null) {
                return null;
            }
            return mSurfaceHolder.getSurface();
        }
    }
    /**
     * 全屏模式下按偏移量调整 Surface 的上下边距
     *
     * @param leftMargin left margin
     * @param topMargin top margin
     */
    @Override
    public void setVideoViewOffset(Integer leftMargin, Integer topMargin) {
        // Acts only for type 3 and needs RelativeLayout params. leftMargin is ignored. The top
        // moves by topMargin and the bottom moves by the opposite amount, each kept between 2 *
        // mMarginTopMax and 0. For example, with mMarginTopMax at -135, both margins at -135 and
        // an offset of 200, the top becomes 0 and the bottom becomes -270.
        if (mScaleType == 3) {
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) getLayoutParams();
            lParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            int topResult = lParams.topMargin + topMargin;
            // topMargin 不超过0，且不小于 mMarginTopMax 的两倍
            if (topResult > 0) {
                // Subtracting the value from itself sets it to 0, the highest margin allowed.
                topResult -= topResult;
            } else {
                if (topResult < mMarginTopMax * 2) {
                    topResult = mMarginTopMax * 2;
                }
            }
            lParams.topMargin = topResult;
            lastMarginTop = topResult;
            // bottomMargin 设置和 topMargin 参数相反
            int bottomResult = lParams.bottomMargin - topMargin;
            // bottomMargin 不超过0，且不小于 mMarginTopMax 的两倍
            if (bottomResult > 0) {
                bottomResult -= bottomResult;
            } else {
                if (bottomResult < mMarginTopMax * 2) {
                    bottomResult = mMarginTopMax * 2;
                }
            }
            lParams.bottomMargin = bottomResult;
            lastMarginBottom = bottomResult;

            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " setVideoViewOffset ", " topMargin = ", lParams.topMargin, " bottomMargin = ", lParams.bottomMargin);
            setLayoutParams(lParams);
        }
    }

    @Override
    public void setPreLogicWithVideoSizeChange(IQYRenderView.IPreLogicWithVideoSizeChange iPreLogicWithVideoSizeChange) {
        // The hook is asked both whether to skip same-ratio size changes and for new scale
        // parameters when the size changes.
        mIPreLogicWithVideoSizeChange = iPreLogicWithVideoSizeChange;
    }

    /**
     * 设置视频宽高比
     *
     * @param videoRatio 宽高比
     */
    @Deprecated
    @Override
    public void setVideoWHRatio(float videoRatio) {
        // Unlike the NumberRatio overload, this one replaces the ratio without marking the fixed
        // size as pending.
        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, "setVideoViewScale: setVideoWHRatio" + videoRatio);
        mVideoRatio = new NumberRatio(videoRatio);
    }

    @Override
    public void setVideoWHRatio(NumberRatio ratio) {
        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, "setVideoViewScale: setVideoWHRatio" + ratio);
        //换比例，需要重置
        if (mVideoRatio == null || ratio.compareTo(mVideoRatio) != 0) {
            needSetFixSize = true;
        }
        mVideoRatio = ratio;
    }

    /**
     * Returns true only when a hook and a ratio exist, the new size has the same ratio within the
     * float tolerance of FloatUtils, and the hook agrees to skip. For example, 1280x720 against a
     * stored 1920x1080 ratio counts as unchanged.
     */
    private boolean checkInterceptVideoSizeChanged(int width, int height) {
        if (mIPreLogicWithVideoSizeChange == null || mVideoRatio == null) {
            return false;
        }
        NumberRatio videoRatio = new NumberRatio(width, height);
        return FloatUtils.floatsEqual(videoRatio.floatValue(), mVideoRatio.floatValue()) && mIPreLogicWithVideoSizeChange.interceptVideoSizeChangedWhenRatioNotChange();
    }

    /**
     * Needs the hook, the core callback and non-null play data. A non-null result replaces the
     * scale type, showAspectRatio, topMarginPercentage and target layout that the next
     * setVideoSize uses. The bottom percentage is only logged.
     */
    private void doPreLogicWithVideoSize(int width, int height) {
        if (mIPreLogicWithVideoSizeChange != null && mPlayCoreCallback != null) {
            PlayData playData = mPlayCoreCallback.getNullablePlayData();
            if (playData != null) {
                VideoScaleParameter parameter = mIPreLogicWithVideoSizeChange.preLogicWithVideoSizeChanged(
                        width, height, mOriWidth, mOriHeight, playData);
                if (parameter != null) {
                    PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " PreLogicWithVideoSizeChange: showAspectRatio =", parameter.mShowAspectRatio, " mScaleType=", parameter.mScaleType,
                            " topMarginPercentage=", parameter.mMarginTopPercentage, " mMarginBottomPercentage=", parameter.mMarginBottomPercentage);
                    showAspectRatio = parameter.mShowAspectRatio;
                    mScaleType = parameter.mScaleType;
                    topMarginPercentage = parameter.mMarginTopPercentage;
                    targetLayoutParams = parameter.targetLayoutParams;
                }
            }
        }
    }

    /**
     * Returns false while no core callback is attached.
     */
    private boolean useBigCoreZoom() {
        IPlayCoreCallback playCoreCallback = mPlayCoreCallback;
        return playCoreCallback != null && playCoreCallback.useBigCoreZoom();
    }

    /**
     * 视频尺寸变化时刷新 Surface 布局
     * @param type
     * @param width
     * @param height
     */
    @Override
    public void videoSizeChanged(int type,final int width, final int height) {
        // The given width and height are used only by the intercept check and the pre-logic hook.
        // The layout is done for the stored container size, with no subtitle offset, notifyZoom
        // true and isFullScreen false. When videoSizeChangedWithoutUpdateUI has already stored the
        // same size, the ratio looks unchanged, so the hook's intercept answer decides whether a
        // relayout happens.
        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " videoSizeChanged:videoWidth=", width,
                " videoHeight=", height,
                " mVideoWHRatio=", mVideoRatio,
                " mOriWidth=", mOriWidth,
                " mOriHeight=", mOriHeight,
                " mReleased = ", mReleased);
        if (mReleased) {
            return;
        }
        if (checkInterceptVideoSizeChanged(width, height)){
            return;
        }
        // When the container size is unknown, the current view size is used. Before the first
        // layout that is 0, and then nothing is done.
        if (mOriHeight == 0 || mOriWidth == 0) {
            mOriHeight = getHeight();
            mOriWidth = getWidth();
        }
        if (mOriHeight > 1 && mOriWidth > 1) {
            if (needSetFixSize) {
                doPreLogicWithVideoSize(width, height);
            }
            setVideoSize(mOriWidth, mOriHeight, 0, mScaleType, false, -1, true, false);
            // Only type 3 keeps recorded margins through setVideoSize, so the restore runs for
            // that type.
            if (lastMarginTop != 0 || lastMarginBottom != 0) {
                setFullScreenTopBottomMargin(getFullScrrenSurfaceLayoutParameter());
            }
        }
    }

    @Override
    public void videoSizeChangedWithoutUpdateUI(int type,int videoWidth, int videoHeight) {
        // Records the video pixel size and ratio without touching the layout. When the surface
        // option is on, a repeat of the same non-zero size with a known ratio returns early. A
        // size with a zero dimension stores nothing.
        if (mReleased) {
            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG,  " videoSizeChangedWithoutUpdateUI mReleased ");
            return;
        }
        if (PlayerSwitchHelper.isSupSurfaceOpt() && mOriginVideoWidth == videoWidth && mOriginVideoHeight == videoHeight
                && mOriginVideoWidth != 0 && mOriginVideoHeight != 0 && mVideoRatio != null) {
            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG,  " videoSizeChangedWithoutUpdateUI same config type: ", type, ", videoWidth: ",videoWidth,
                    ", videoHeight: ", videoHeight, ", mVideoRatio: ", mVideoRatio);

            return;
        }

        if (checkInterceptVideoSizeChanged(videoWidth, videoHeight)){
            return;
        }
        if (videoWidth != 0 && videoHeight != 0) {
            // A new ratio or pixel size marks the fixed size as pending and runs the pre-logic
            // hook before the new values are stored.
            if (mVideoRatio == null
                    || mVideoRatio.compareTo(new NumberRatio(videoWidth, videoHeight)) != 0
                    || mOriginVideoWidth != videoWidth || mOriginVideoHeight != videoHeight) {
                needSetFixSize = true;
                doPreLogicWithVideoSize(videoWidth, videoHeight);
            }
            mVideoRatio = new NumberRatio(videoWidth, videoHeight);
            mOriginVideoWidth = videoWidth;
            mOriginVideoHeight = videoHeight;
        }

        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG,  " videoSizeChangedWithoutUpdateUI:videoWidth=", videoWidth,
                " videoHeight=", videoHeight,
                " mVideoRatio=", mVideoRatio,
                " mOriWidth=", mOriWidth,
                " mOriHeight=", mOriHeight,
                " type=", type);
    }

    @Override
    public void setZOrderTop(boolean onTop) {
        // Delegates to SurfaceView.setZOrderOnTop.
        super.setZOrderOnTop(onTop);
    }
}
