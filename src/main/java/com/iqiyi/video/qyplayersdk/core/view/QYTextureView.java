/*
 * Sizes and positions a TextureView that shows player video, reports where the picture actually
 * sits, and passes the SurfaceTexture lifecycle on to render callbacks.
 * videoSizeChangedWithoutUpdateUI records the video's pixel size and width/height ratio, and may
 * run pre-logic that replaces the scale type, showAspectRatio, topMarginPercentage and
 * targetLayoutParams. videoSizeChanged then calls setVideoSize with the container size.
 * setVideoSize derives the render size and margins from the scale type, applies layout params, and
 * hands the visible video rectangle to the play core callback. The overridden setLayoutParams
 * tells the core about every layout change, and for scale types 600 and 3 it also sends a zoom
 * descriptor. The inner listener caches the SurfaceTexture so it can be reused when it becomes
 * available again, and InternalSurfaceHolder wraps it for callbacks; after release() the sizing
 * and size-change calls return early.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.Pair;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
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

import app.player.util.DeviceUtils2;

public class QYTextureView extends TextureView implements IQYRenderView {
    private QYSurfaceTextureCallBack mQYSurfaceTextureCallBack;

    private IPlayCoreCallback mPlayCoreCallback;
    /**
     * Container height last passed to setVideoSize. videoSizeChanged falls back to the view's own
     * height while it is 0, and onMeasure uses it as the default size.
     */
    private int mOriHeight;
    private int mOriWidth;
    /**
     * Selects the sizing branch in setVideoSize and onMeasure. Values 3, 200, 300, 400 and 600
     * have their own handling and any other value takes the default fit branch;
     * doPreLogicWithVideoSize can overwrite it.
     */
    private int mScaleType;
    /**
     * Size the view is laid out at. It can exceed the container, in which case negative margins
     * center the overflow.
     */
    private int mRenderHeight;
    private int mRenderWidth;

    /**
     * Video width/height ratio. While it is null, setVideoSize returns its input untouched and
     * onMeasure keeps the default size.
     */
    private volatile NumberRatio mVideoRatio;

    /**
     * Zero or negative: minus half the amount by which the render height exceeds the container
     * height. setVideoViewOffset clamps both vertical margins to the range from twice this value
     * up to 0.
     */
    private int mMarginTopMax;
    /**
     * Margins remembered from full-screen offsets. videoSizeChanged reapplies them after relayout,
     * and a setVideoSize call with SurfaceType 1 resets them.
     */
    private int lastMarginTop;
    private int lastMarginBottom;
    /**
     * Pixel size of the decoded video; only positive values are stored. When known, it is
     * preferred over mVideoRatio because it gives a rounded, exact scaled dimension.
     */
    private volatile int mOriginVideoWidth;
    private volatile int mOriginVideoHeight;
    /**
     * Last non-empty visible-video rectangle that setVideoSize reported to the core.
     */
    private Rect mVideoRealRect;
    private boolean mReleased;
    private IPreLogicWithVideoSizeChange mIPreLogicWithVideoSizeChange;
    //视频中心距顶部的位置占容器高度的百分比
    private float topMarginPercentage = -1;
    /**
     * -1 disables it. When it is positive and smaller than the video ratio, scale type 400 and the
     * default branch enlarge the video so that a window of this ratio fills the width.
     */
    private float showAspectRatio = -1;
    /**
     * Layout to copy for scale type 600; it can come from pre-logic or from
     * updatePlayerCtrlConfig.
     */
    private ViewGroup.MarginLayoutParams targetLayoutParams;
    private String TAG;

    public QYTextureView(Context context, String cid) {
        super(context);
        // Log prefix that carries the caller's id; release() replaces it.
        TAG = "{Id:" + cid + "} {QYTextureView} ";
        initView();
    }

    public QYTextureView(Context context, int scaleType, String cid) {
        super(context);
        TAG = "{Id:" + cid + "} {QYTextureView} ";
        mScaleType = scaleType;
        initView();
    }

    /**
     * Registering the listener is what routes surface create, change and destroy events to render
     * callbacks; the fixed id lets the view be found in its parent.
     */
    private void initView() {
        mQYSurfaceTextureCallBack = new QYSurfaceTextureCallBack();
        setSurfaceTextureListener(mQYSurfaceTextureCallBack);

        setId(R.id.qiyi_sdk_core_textureview);
    }

    @Override
    public void setVideoWHRatio(float ratio) {
        mVideoRatio = new NumberRatio(ratio);
    }

    @Override
    public void setVideoWHRatio(NumberRatio ratio) {
        mVideoRatio = ratio;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        // A callback added after the texture exists immediately receives onSurfaceCreated, and
        // onSurfaceChanged as well if a size change was already seen.
        mQYSurfaceTextureCallBack.addRenderCallback(callback);
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        mQYSurfaceTextureCallBack.removeRenderCallback(callback);
    }

    @Override
    public void addPlayCoreCallback(IPlayCoreCallback playCoreCallback) {
        // Only one core callback is kept; a later call replaces the earlier one. setVideoSize
        // calls onSurfaceChanged on it without a null check whenever it reports a non-empty
        // rectangle, so it must be set before such a layout.
        mPlayCoreCallback = playCoreCallback;
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    @Override
    public void setZOrderTop(boolean onTop) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setPreLogicWithVideoSizeChange(IPreLogicWithVideoSizeChange iPreLogicWithVideoSizeChange) {
        mIPreLogicWithVideoSizeChange = iPreLogicWithVideoSizeChange;
    }

    /**
     * 按缩放类型计算渲染尺寸，并更新布局与视频显示区域
     */
    @Override
    public Pair<Integer, Integer> setVideoSize(int width, int height, int SurfaceType, int scaleType, boolean isLive, int marginRate, boolean notify, boolean isPip) {
        // Once released, the sizes are echoed back without touching fields or layout.
        if (mReleased) {
            return new Pair<>(width, height);
        }
        // A width or height of 0 or 1 is treated as not yet laid out.
        if (width <= 1 || height <= 1) {
            return new Pair<>(width, height);
        }
        // The container size and scale type are stored before the ratio checks below, so onMeasure
        // and videoSizeChanged see the latest values even when this call returns early.
        this.mOriWidth = width;
        this.mOriHeight = height;
        mScaleType = scaleType;
        if (mVideoRatio == null) {
            return new Pair<>(width, height);
        }

        // A zero ratio cannot be used to scale, so only type 300, which keeps the container size,
        // may go on.
        if (mVideoRatio.isZero() && mScaleType != 300) {
            return new Pair<>(width, height);
        }

        // Render size starts as the container size; each branch replaces at most one dimension,
        // except the showAspectRatio step and type 600, which replace both.
        mRenderHeight = height;
        mRenderWidth = width;
        // -1 means no subtitle adjustment. Only scale type 3 with a non-negative marginRate sets
        // it.
        int topMargin = -1;
        mMarginTopMax = 0;
        int leftMargin = 0;
        ViewGroup.MarginLayoutParams linkedSettings = targetLayoutParams;
        // A negative result means the container is narrower than the video in width/height terms,
        // that is, the video is relatively wider.
        int cmp = new NumberRatio(width, height).compareTo(mVideoRatio);
        // Fill-and-crop: a relatively wider video keeps the container height and overflows
        // sideways; otherwise it keeps the width and overflows vertically. Example: container
        // 1080x1920 with a 1920x1080 video gives width (int)(1920*1920/1080+0.5)=3413 and
        // leftMargin -(2333)/2=-1166.
        if (mScaleType == 3) {
            if (cmp == -1) {
                //以高作为缩放基准
                if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                    // Adding 0.5 before the int cast rounds to nearest for these positive values;
                    // the ratio fallback below truncates instead.
                    mRenderWidth = (int) (mOriginVideoWidth * 1.0f * mOriHeight / mOriginVideoHeight + 0.5f);
                } else {
                    mRenderWidth = (int) (mOriHeight * mVideoRatio.floatValue());
                }

            } else {
                //以宽作为缩放基准
                if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                    mRenderHeight = (int) (mOriginVideoHeight * 1.0f * mOriWidth / mOriginVideoWidth + 0.5f);
                } else {
                    mRenderHeight = (int) (mOriWidth / mVideoRatio.floatValue());
                }
            }
            if (mOriWidth < mRenderWidth) {
                leftMargin = -(mRenderWidth - mOriWidth) / 2;
            }
            if (mOriHeight < mRenderHeight) {
                mMarginTopMax = -(mRenderHeight - mOriHeight) / 2;
            }
            // marginRate is in thousandths of the render height and is rounded half away from
            // zero; for example, 100 with a render height of 1920 gives topMargin 192.
            if (marginRate >= 0) {
                double m = ((marginRate / 1000d) * mRenderHeight);
                //进行四舍五入
                topMargin = (int) ((m >= 0) ? (m + 0.5) : (m - 0.5));
            }
        } else if (mScaleType == 200) {
            if (cmp == -1) {
                //以高作为缩放基准
                if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                    mRenderWidth = (int) (mOriginVideoWidth * 1.0f * mOriHeight / mOriginVideoHeight + 0.5f);
                } else {
                    mRenderWidth = (int) (mOriHeight * mVideoRatio.floatValue());
                }

            } else {
                //以宽作为缩放基准
                if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                    mRenderHeight = (int) (mOriginVideoHeight * 1.0f * mOriWidth / mOriginVideoWidth + 0.5f);
                } else {
                    mRenderHeight = (int) (mOriWidth / mVideoRatio.floatValue());
                }
            }
            if (mOriHeight < mRenderHeight) {
                mMarginTopMax = -(mRenderHeight - mOriHeight) / 2;
            }

        } else if (mScaleType == 300) {
            //保持原始宽高
        } else if (mScaleType == 400) {
            // Fit inside: the reverse of type 3. Example: a 1920x1080 container (1.778) with a 4:3
            // video compares as larger, so the height stays 1080 and the width becomes 1080*1.333,
            // about 1440.
            if (cmp == -1) {
                //以宽作为缩放基准
                if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                    mRenderHeight = (int) (mOriginVideoHeight * 1.0f * mOriWidth / mOriginVideoWidth + 0.5f);
                } else {
                    mRenderHeight = (int) (mOriWidth / mVideoRatio.floatValue());
                }
            } else {
                //以高作为缩放基准
                if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                    mRenderWidth = (int) (mOriginVideoWidth * 1.0f * mOriHeight / mOriginVideoHeight + 0.5f);
                } else {
                    mRenderWidth = (int) (mOriHeight * mVideoRatio.floatValue());
                }
            }

            // Worked example: container 1920x1080 with video ratio 2.0 first fits to 1920x960.
            // With showAspectRatio 1.5 that becomes height 1920/1.5=1280 and width 2560, so
            // leftMargin is -320 and mMarginTopMax is -100.
            if (showAspectRatio > 0 && showAspectRatio < mVideoRatio.floatValue()) {//重新计算mRenderWidth，mRenderHeight
                float scaledHeight = mRenderWidth / showAspectRatio;
                mRenderHeight = (int) scaledHeight;
                mRenderWidth = (int) (mVideoRatio.floatValue() * scaledHeight);
                if (mOriWidth < mRenderWidth) {
                    leftMargin = -(mRenderWidth - mOriWidth) / 2;
                }
                if (mOriHeight < mRenderHeight) {
                    mMarginTopMax = -(mRenderHeight - mOriHeight) / 2;
                }
            }
            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, "update showAspectRatio  height=", height, " width=", width,
                    " marginLeft= ", leftMargin, " mRenderHeight=", mRenderHeight, " mRenderWidth=", mRenderWidth, " showAspectRatio = ", showAspectRatio);
        } else if (mScaleType == 600 && linkedSettings != null) {
            mRenderHeight = linkedSettings.height;
            mRenderWidth = linkedSettings.width;
        } else {
            // Default fit: the same math as type 400, including the showAspectRatio enlargement,
            // but without the percentage placement below.
            if (cmp == -1) {
                //以宽作为缩放基准
                if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                    mRenderHeight = (int) (mOriginVideoHeight * 1.0f * mOriWidth / mOriginVideoWidth + 0.5f);
                } else {
                    mRenderHeight = (int) (mOriWidth / mVideoRatio.floatValue());
                }
            } else {
                //以高作为缩放基准
                if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                    mRenderWidth = (int) (mOriginVideoWidth * 1.0f * mOriHeight / mOriginVideoHeight + 0.5f);
                } else {
                    mRenderWidth = (int) (mOriHeight * mVideoRatio.floatValue());
                }
            }

            if (showAspectRatio > 0 && showAspectRatio < mVideoRatio.floatValue()) {
                float scaledHeight = mRenderWidth / showAspectRatio;
                mRenderHeight = (int) scaledHeight;
                mRenderWidth = (int) (mVideoRatio.floatValue() * scaledHeight);
                if (mOriWidth < mRenderWidth) {
                    leftMargin = -(mRenderWidth - mOriWidth) / 2;
                }
                if (mOriHeight < mRenderHeight) {
                    mMarginTopMax = -(mRenderHeight - mOriHeight) / 2;
                }
            }
        }

        // Layout is applied only when the view already has layout params; otherwise just the
        // fields change and the computed size is returned.
        ViewGroup.LayoutParams vlp = getLayoutParams();
        int marginTop = mMarginTopMax;
        int marginLeft = leftMargin;
        int renderHeight = mRenderHeight, renderWidth = mRenderWidth;
        if (vlp != null) {
            if (SurfaceType == 1) {
                lastMarginTop = 0;
                lastMarginBottom = 0;
            }
            // Non-positive sizes, for example a type 600 target whose width is MATCH_PARENT (-1),
            // leave layout untouched.
            if (renderHeight <= 0 || renderWidth <= 0) {
                return new Pair<>(renderWidth, renderHeight);
            }
            Rect surfaceRect = new Rect();

            // Places the video's vertical midpoint at topMarginPercentage of the container height.
            // Example: height 1920, percentage 0.3 and render height 608 give
            // (int)(576+0.5)-304=272.
            if (mScaleType == 400 && topMarginPercentage > 0) {
                setScaleX(1);
                setScaleY(1);
                int percentMarginTop = (int) ((mOriHeight * topMarginPercentage) + 0.5f) - (mRenderHeight / 2);
                // Passing 0 to addRule clears CENTER_IN_PARENT so that the top margin takes
                // effect. Parents of other types only get the new width and height.
                if (vlp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) vlp).setMargins(marginLeft, percentMarginTop, marginLeft, 0);
                    ((RelativeLayout.LayoutParams) vlp).addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    ((RelativeLayout.LayoutParams) vlp).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    ((RelativeLayout.LayoutParams) vlp).addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else if (vlp instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) vlp).setMargins(marginLeft, percentMarginTop, marginLeft, 0);
                    ((FrameLayout.LayoutParams) vlp).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }
                vlp.width = renderWidth;
                vlp.height = renderHeight;
                setLayoutParams(vlp);
                // The rectangle is the laid-out box in parent coordinates, including any negative
                // left margin.
                surfaceRect.left = marginLeft;
                surfaceRect.top = percentMarginTop;
                surfaceRect.right = marginLeft + renderWidth;
                surfaceRect.bottom = percentMarginTop + renderHeight;
                PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, "setSurfaceLayoutParams: height=", renderHeight,
                        " width=", renderWidth, " marginLeft=", marginLeft,
                        " margintTop=", percentMarginTop, " topMarginPercentage = ", topMarginPercentage);
            } else if (mScaleType == 600 && linkedSettings instanceof RelativeLayout.LayoutParams) {
                // The copy constructor gives the view its own params, so later margin edits do not
                // alter targetLayoutParams.
                setLayoutParams(new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) linkedSettings));
                // A negative top or bottom margin means vertical overflow, and the rectangle's top
                // is taken as the status bar height. The next case handles negative side margins;
                // otherwise the video is letterboxed inside the target box.
                if (!(linkedSettings.topMargin >= 0 && linkedSettings.bottomMargin >= 0)) {
                    surfaceRect.left = linkedSettings.leftMargin;
                    surfaceRect.top = DeviceUtils2.getStatusBarHeight(getContext());
                    surfaceRect.right = linkedSettings.leftMargin + renderWidth;
                    surfaceRect.bottom = linkedSettings.topMargin + renderHeight + linkedSettings.bottomMargin;
                } else if (!(linkedSettings.leftMargin >= 0 && linkedSettings.rightMargin >= 0)) {
                    surfaceRect.left = 0;
                    surfaceRect.top = linkedSettings.topMargin;
                    if (linkedSettings.topMargin <= 0) {
                        surfaceRect.top = DeviceUtils2.getStatusBarHeight(getContext());
                    }
                    surfaceRect.right = renderWidth + linkedSettings.leftMargin + linkedSettings.rightMargin;
                    surfaceRect.bottom = linkedSettings.topMargin + renderHeight;
                } else if (cmp < 0) {
                    // A relatively wider video spans the target width and is centered vertically.
                    // Example: width 1080, ratio 1.778 and height 1920 give sh 607 and top =
                    // topMargin + 656.
                    int sw = linkedSettings.width;
                    int sh = (int) (sw / mVideoRatio.floatValue());
                    surfaceRect.left = linkedSettings.leftMargin;
                    surfaceRect.top = linkedSettings.topMargin + (linkedSettings.height - sh) / 2;
                    surfaceRect.right = surfaceRect.left + linkedSettings.width;
                    surfaceRect.bottom = surfaceRect.top + sh;
                } else {
                    int sh = linkedSettings.height;
                    int sw = (int) (sh * mVideoRatio.floatValue());
                    surfaceRect.left = linkedSettings.leftMargin + (linkedSettings.width - sw) / 2;
                    surfaceRect.top = linkedSettings.topMargin;
                    surfaceRect.right = surfaceRect.left + sw;
                    surfaceRect.bottom = surfaceRect.top + linkedSettings.height;
                }
                PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " targetLayoutParams = ", linkedSettings);
            } else {
                setScaleX(1);
                setScaleY(1);
                // Default path: shared margin layout, then a subtitle shift, which has an effect
                // only for type 3 with a non-negative topMargin.
                QYSurfaceTools.setSurfaceLayoutParams(this, vlp, renderWidth, renderHeight, marginLeft, marginTop);
                adjustHeight2AdaptSubtitle(marginTop, topMargin);
                // With horizontal overflow, the reported width is the render width minus both
                // overflows. Example: 3413 + 2*(-1166) = 1081, about the container width.
                if (marginLeft < 0) {
                    surfaceRect.left = 0;
                    surfaceRect.top = 0;
                    surfaceRect.right = marginLeft * 2 + renderWidth;
                    surfaceRect.bottom = renderHeight;
                } else if (mMarginTopMax < 0) {
                    surfaceRect.left = 0;
                    surfaceRect.top = 0;
                    surfaceRect.right = renderWidth;
                    surfaceRect.bottom = renderHeight + mMarginTopMax * 2;
                } else {
                    // In picture-in-picture the on-screen rectangle is used. If the view is not
                    // visible, it is estimated from the parent size and the view's own margins,
                    // centered vertically.
                    if (isPip) {
                        if (!getGlobalVisibleRect(surfaceRect)) {
                            ViewParent parent = getParent();
                            if (parent instanceof ViewGroup) {
                                int pipWidth = ((ViewGroup) parent).getWidth();
                                int pipHeight = ((ViewGroup) parent).getHeight();
                                if (pipWidth > 0 && pipHeight > 0) {
                                    ViewGroup.LayoutParams lp = getLayoutParams();
                                    int pipLeftMargin = 0;
                                    int pipTopMargin = 0;
                                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                                        pipLeftMargin = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
                                        pipTopMargin = ((ViewGroup.MarginLayoutParams) lp).topMargin;
                                    }
                                    surfaceRect.left = pipLeftMargin;
                                    surfaceRect.top = pipTopMargin + (pipHeight - renderHeight) / 2;
                                    surfaceRect.right = surfaceRect.left + renderWidth;
                                    surfaceRect.bottom = surfaceRect.top + renderHeight;
                                }
                            }
                        }
                    } else if (cmp < 0) {    //-1：源视频比画布宽
                        // Letterbox: the height comes from the container width and the ratio.
                        // Example: 1080 wide at 1.778 gives sh 607 and top (1920-607)/2=656.
                        int sh = (int) (width / mVideoRatio.floatValue());
                        surfaceRect.left = 0;
                        surfaceRect.top = (mOriHeight - sh) / 2;
                        surfaceRect.right = renderWidth;
                        surfaceRect.bottom = surfaceRect.top + sh;
                    } else {  //0：源视频与画布比例相同，1：源视频比画布窄
                        // Pillarbox: the width comes from the container height and the ratio,
                        // centered horizontally.
                        int sw = (int) (height * mVideoRatio.floatValue());
                        surfaceRect.left = (mOriWidth - sw) / 2;
                        surfaceRect.top = 0;
                        surfaceRect.right = surfaceRect.left + sw;
                        surfaceRect.bottom = renderHeight;
                    }
                }
            }
            // Only non-empty rectangles are stored and sent to the core.
            if (surfaceRect.width() > 0 && surfaceRect.height() > 0) {
                PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " setWaterMarkerRect rect = ", surfaceRect);
                mVideoRealRect = surfaceRect;
                mPlayCoreCallback.onSurfaceChanged(surfaceRect);
            }
            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, "setVideoViewScale: height=", height, " width=", width, " mRenderWidth=", renderWidth, " mRenderHeight=", renderHeight,
                    " mScaleType=", mScaleType, " mVideoWHRatio=", mVideoRatio.floatValue(), " topmargin=", marginTop,
                    " leftMargin=", marginLeft);
        }
        // Returns the computed render size even when no layout params existed to apply it.
        return new Pair<>(renderWidth, renderHeight);
    }


    /**
     * 调整高度去兼容字幕
     *
     * @param newHeight      新的高
     * @param subtitleHeight 如果小于0表示不适配字幕
     */
    private void adjustHeight2AdaptSubtitle(int newHeight, int subtitleHeight) {
        // -1 from setVideoSize means subtitles are not adapted.
        if (subtitleHeight < 0) {
            return;
        }
        // 低于某个高度无视适配
        if (subtitleHeight < 30) {
            subtitleHeight = 0;
        } else {
            subtitleHeight -= 30;
        }
        newHeight += subtitleHeight;
        setVideoViewOffset(0, newHeight);
    }

    @Override
    public void setFullScreenTopBottomMargin(Pair<Integer, Integer> rect) {
        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " setSurfaceLayoutParam ");
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            setScaleX(1);
            setScaleY(1);
            lastMarginTop = rect.first;
            lastMarginBottom = rect.second;
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = rect.first;
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = rect.second;
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void clearFullScreenTopBottomMargin() {
        // Only scale type 3 uses these margins; clearing them puts back centering in the parent.
        if (mScaleType == 3) {
            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " clearFullScreenTopBottomMargin ");
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                lastMarginTop = 0;
                lastMarginBottom = 0;
                ((RelativeLayout.LayoutParams) layoutParams).topMargin = 0;
                ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = 0;
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
                setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Every layout change, including those made by setVideoSize and the offset methods, passes
        // through here, so the core is notified each time.
        super.setLayoutParams(params);

        if (mPlayCoreCallback != null) {
            mPlayCoreCallback.onSurfaceLayoutParamsChanged();
        }

        if (PlayerSdkLog.isDebug() && params instanceof ViewGroup.MarginLayoutParams) {
            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " setLayoutParams ",
                    " width = ", params.width,
                    " height = ", params.height,
                    " leftMargin = ", ((ViewGroup.MarginLayoutParams) params).leftMargin,
                    " topMargin = ", ((ViewGroup.MarginLayoutParams) params).topMargin,
                    " rightMargin = ", ((ViewGroup.MarginLayoutParams) params).rightMargin,
                    " bottomMargin = ", ((ViewGroup.MarginLayoutParams) params).bottomMargin);
        }

        // Type 600 always sends an all-zero view and screen descriptor.
        if (600 == mScaleType) {
            if (mPlayCoreCallback != null) {
                String data = "{\"zoom_type\":101, \"view\":[0,0,0,0],\"screen\":[0,0,0,0]}";
                if (PlayerSdkLog.isDebug()) {
                    PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " Zoom data = ", data);
                }
                mPlayCoreCallback.Zoom(101, data);
            }
        } else if (PlayerSwitchHelper.isSupportZoom()
                && 3 == mScaleType
                && (params instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
            int width = lp.width;
            int height = lp.height;
            int leftMargin = lp.leftMargin;
            int topMargin = lp.topMargin;
            int rightMargin = lp.rightMargin;
            int bottomMargin = lp.bottomMargin;
            if (mPlayCoreCallback != null) {
                // The view is [left, top, width-|left|, height-|top|] and the screen is the width
                // and height minus both side margins. Example: width 3413, height 1920 and
                // left/right -1166 give view [-1166,0,2247,1920] and screen [0,0,1081,1920].
                String data = "{\"zoom_type\":101, \"view\":[" + leftMargin + "," + topMargin + "," + (width - Math.abs(leftMargin)) + "," + (height - Math.abs(topMargin)) + "],\"screen\":[0,0," + (width - Math.abs(leftMargin) - Math.abs(rightMargin)) + "," + (height - Math.abs(topMargin) - Math.abs(bottomMargin)) + "]}";
                if (PlayerSdkLog.isDebug()) {
                    PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " Zoom data = ", data);
                }
                mPlayCoreCallback.Zoom(101, data);
            }
        }
    }

    /**
     * 按纵向偏移量调整上下边距，并限制在允许范围内
     */
    @Override
    public void setVideoViewOffset(Integer x, Integer y) {
        // Only the fill-and-crop type scrolls vertically.
        if (mScaleType != 3) {
            return;
        }
        setScaleX(1);
        setScaleY(1);
        // The cast requires the view to sit in a RelativeLayout with layout params already set.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        // Top and bottom move in opposite directions and each is clamped to the range from twice
        // mMarginTopMax up to 0. Example: with mMarginTopMax -200, margins -200/-200 and y 50
        // become -150/-250.
        int topMargin = layoutParams.topMargin + y;
        if (topMargin > 0) {
            topMargin = 0;
        } else if (topMargin < mMarginTopMax * 2) {
            topMargin = mMarginTopMax * 2;
        }
        layoutParams.topMargin = topMargin;
        lastMarginTop = topMargin;
        int bottomMargin = layoutParams.bottomMargin - y;
        if (bottomMargin > 0) {
            bottomMargin = 0;
        } else if (bottomMargin < mMarginTopMax * 2) {
            bottomMargin = mMarginTopMax * 2;
        }
        layoutParams.bottomMargin = bottomMargin;
        lastMarginBottom = bottomMargin;
        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " setVideoViewOffset ",
                " topMargin = ", topMargin,
                " bottomMargin = ", layoutParams.bottomMargin);
        setLayoutParams(layoutParams);
    }

    @Override
    public int getFixedWidth() {
        return mRenderWidth;
    }

    @Override
    public int getFixedHeight() {
        return mRenderHeight;
    }

    @Override
    public Pair<Integer, Integer> getCurrentVideoWidthHeight() {
        return new Pair<>(mOriginVideoWidth, mOriginVideoHeight);
    }

    @Override
    public Rect getVideoRealRect() {
        return mVideoRealRect;
    }

    @Override
    public void onPipModeChanged(boolean inPip) {

    }

    @Override
    public int getScaleType() {
        return mScaleType;
    }

    @Override
    public Pair<Integer, Integer> getFullScrrenSurfaceLayoutParameter() {
        // Returns the remembered full-screen margins, or 0/0 once they are cleared.
        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " getFullScrrenSurfaceLayoutParameter lastMarginTop = ", lastMarginTop,
                " lastMarginBottom = ", lastMarginBottom);
        return new Pair<>(lastMarginTop, lastMarginBottom);
    }

    @Override
    public void videoSizeChanged(int type, int width, int height) {
        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " videoSizeChanged:videoWidth=", width,
                " videoHeight=", height, " mVideoWHRatio=", mVideoRatio,
                " mOriWidth=", mOriWidth, " mOriHeight=", mOriHeight, " mReleased = ", mReleased);
        if (mReleased) {
            return;
        }

        // The width and height here serve only for this check; the relayout below uses the
        // container size.
        if (checkInterceptVideoSizeChanged(width, height)) return;

        // Before the first setVideoSize, the view's current size stands in for the container size.
        if (mOriHeight == 0 || mOriWidth == 0) {
            mOriHeight = getHeight();
            mOriWidth = getWidth();
        }
        // Relayout with SurfaceType 0, no subtitle adjustment (-1) and no picture-in-picture.
        setVideoSize(mOriWidth, mOriHeight, 0, mScaleType, false, -1, true, false);
        // setVideoSize may have replaced the full-screen margins, so any remembered ones are
        // applied again.
        if (lastMarginTop != 0 || lastMarginBottom != 0) {
            setFullScreenTopBottomMargin(getFullScrrenSurfaceLayoutParameter());
        }
    }

    /**
     * 此方法只设置mVideo容器的mWHRatio,不涉及UI上的调整
     */
    @Override
    public void videoSizeChangedWithoutUpdateUI(int type, int width, int height) {
        if (mReleased) {
            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " videoSizeChangedWithoutUpdateUI mReleased ");
            return;
        }

        if (checkInterceptVideoSizeChanged(width, height)) return;

        // Non-positive sizes keep the previous pixel size, so the exact-rounding path stays
        // usable.
        if (height > 0 && width > 0) {
            mOriginVideoWidth = width;
            mOriginVideoHeight = height;
        }

        // Pre-logic runs only on the first ratio or a changed one, and it must run before the
        // assignment below so that the comparison sees the old ratio.
        if (width != 0 && height != 0) {
            NumberRatio newSize = new NumberRatio(width, height);
            if (mVideoRatio == null || mVideoRatio.compareTo(newSize) != 0)
                doPreLogicWithVideoSize(type, width, height);
        }

        mVideoRatio = new NumberRatio(width, height);
        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " videoSizeChangedWithoutUpdateUI:videoWidth=", width,
                " videoHeight=", height, " mVideoWHRatio=", mVideoRatio.floatValue(),
                " mOriWidth=", mOriWidth, " mOriHeight=", mOriHeight,
                " type = ", type);
    }

    private boolean checkInterceptVideoSizeChanged(int width, int height) {
        // A size change is skipped only when pre-logic exists, a ratio is known, the new ratio's
        // float value equals the current one, and the pre-logic asks for interception.
        return mIPreLogicWithVideoSizeChange != null
                && mVideoRatio != null
                && FloatUtils.floatsEqual(new NumberRatio(width, height).floatValue(), mVideoRatio.floatValue())
                && mIPreLogicWithVideoSizeChange.interceptVideoSizeChangedWhenRatioNotChange();
    }

    private void doPreLogicWithVideoSize(int type, int width, int height) {
        // This needs pre-logic, a core callback and play data; if any is missing, the current
        // settings stay.
        if (mIPreLogicWithVideoSizeChange == null || mPlayCoreCallback == null) return;

        PlayData playData = mPlayCoreCallback.getNullablePlayData();
        if (playData == null) return;

        VideoScaleParameter preLogicResult = mIPreLogicWithVideoSizeChange.preLogicWithVideoSizeChanged(width, height, mOriWidth, mOriHeight, playData);
        if (preLogicResult != null) {
            PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " PreLogicWithVideoSizeChange: showAspectRatio =", preLogicResult.mShowAspectRatio,
                    " mScaleType=", preLogicResult.mScaleType, " topMarginPercentage=", preLogicResult.mMarginTopPercentage, " mMarginBottomPercentage=", preLogicResult.mMarginBottomPercentage);
            // The result replaces the scale type and the three layout settings, which take effect
            // at the next setVideoSize; a null result keeps them as they are.
            showAspectRatio = preLogicResult.mShowAspectRatio;
            mScaleType = preLogicResult.mScaleType;
            topMarginPercentage = preLogicResult.mMarginTopPercentage;
            targetLayoutParams = preLogicResult.targetLayoutParams;
        }
    }

    @Override
    public void resetRatio() {

    }

    @Override
    public void needReleaseSurface4TextureView(boolean need) {
        mQYSurfaceTextureCallBack.setNeedReleaseSurface4TextureView(need);
    }

    @Override
    public void updatePlayerCtrlConfig(QYPlayerControlConfig controlConfig) {
        // Overwrites the same settings as pre-logic except the scale type; no relayout happens
        // here.
        topMarginPercentage = controlConfig.getTopMarginPercentage();
        showAspectRatio = controlConfig.getShowAspectRatio();
        targetLayoutParams = controlConfig.getTargetLayoutParams();
        PlayerSdkLog.d("PLAY_SDK_SURFACE", TAG, " updatePlayerCtrlConfig topMarginPercentage = ", topMarginPercentage,
                " showAspectRatio = ", showAspectRatio);
    }

    @Override
    public int getRenderHeight() {
        return mRenderHeight;
    }

    @Override
    public int getRenderWidth() {
        return mRenderWidth;
    }

    @Override
    public int getOriHeight() {
        return mOriHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the container size; the types 300, 3 and 600 keep it, and the others shrink
        // one side to fit the video.
        int width = getDefaultSize(mOriWidth, widthMeasureSpec);
        int height = getDefaultSize(mOriHeight, heightMeasureSpec);

        if (mScaleType != 300 && mScaleType != 3 && mScaleType != 600 &&
                mVideoRatio != null && !mVideoRatio.isZero() && mOriWidth > 0 && mOriHeight > 0) {
            // Example: a 1920x1080 measure with a 640x480 video is wider than the video, so the
            // width becomes (int)(1080*640/480+0.5)=1440.
            if (width / (double) height < mVideoRatio.floatValue()) {
                // 视图比例小于视频比例，以宽作为缩放基准
                if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                    height = (int) (width * 1.0f * mOriginVideoHeight / mOriginVideoWidth + 0.5f);
                } else {
                    height = (int) (width / mVideoRatio.floatValue());
                }
            } else {
                // 视图比例不小于视频比例，以高作为缩放基准
                if (mOriginVideoWidth > 0 && mOriginVideoHeight > 0) {
                    width = (int) (height * 1.0f * mOriginVideoWidth / mOriginVideoHeight + 0.5f);
                } else {
                    width = (int) (height * mVideoRatio.floatValue());
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void useSameSurfaceTexture(boolean isUseSameSurfaceTexture) {
        mQYSurfaceTextureCallBack.setUseSameSurfaceTexture(isUseSameSurfaceTexture);
    }

    /**
     * Order matters: turning off reuse and forcing release makes a later destroy callback release
     * the texture. A texture that was already destroyed and kept cached is released right away.
     */
    @Override
    public void release() {
        useSameSurfaceTexture(false);

        needReleaseSurface4TextureView(true);
        if (mQYSurfaceTextureCallBack != null) {
            mQYSurfaceTextureCallBack.release();
        }
        mReleased = true;
        TAG = "released";
    }

    /**
     * Keeps the current SurfaceTexture and passes its lifecycle to every registered render
     * callback. With reuse on, a destroyed texture stays cached and is reattached when the view
     * becomes available again.
     */
    private final class QYSurfaceTextureCallBack implements TextureView.SurfaceTextureListener {
        /**
         * Cached texture; it is null before the first availability and after
         * release(SurfaceTexture).
         */
        private SurfaceTexture mSurfaceTexture;

        // 重新可用时是否复用已缓存的 SurfaceTexture
        private boolean mIsUseSameSurfaceTexture = true;

        /**
         * Set by a size change, so late-added callbacks are also given onSurfaceChanged.
         */
        private boolean mIsFormatChanged;
        /**
         * Only ever set to 0 here; it is passed as the format in onSurfaceChanged.
         */
        private int mFormat;
        private int mWidth;
        private int mHeight;

        /**
         * Used as a concurrent set, with each callback as both key and value.
         */
        private final Map<IRenderCallback, Object> mRenderCallbackMap = new ConcurrentHashMap<IRenderCallback, Object>();

        /**
         * Returned from onSurfaceTextureDestroyed when reuse is off; true lets the TextureView
         * release the texture itself.
         */
        private boolean mNeedReleaseSurface4TextureView = true;

        /**
         * True between destroy and the next availability; release() acts only in that window.
         */
        private boolean mHasDestroyed = false;


        public QYSurfaceTextureCallBack() {
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mHasDestroyed = false;
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = width;
            mHeight = height;
            PlayerSdkLog.e("PLAY_SDK_SURFACE", TAG, "onSurfaceTextureAvailable: mIsUseSameSurfaceTexture=", mIsUseSameSurfaceTexture);
            // A first texture, or reuse turned off, adopts the new texture and reports creation.
            // Otherwise the cached texture is put back with setSurfaceTexture and callbacks only
            // get a change.
            if (mSurfaceTexture == null || !mIsUseSameSurfaceTexture) {
                mSurfaceTexture = surface;
                InternalSurfaceHolder surfaceHolder = new InternalSurfaceHolder(mSurfaceTexture);
                for (IRenderCallback renderCallback : mRenderCallbackMap.keySet()) {
                    renderCallback.onSurfaceCreated(surfaceHolder, mWidth, mHeight);
                }
            } else {
                setSurfaceTexture(mSurfaceTexture);
                InternalSurfaceHolder surfaceHolder = new InternalSurfaceHolder(mSurfaceTexture);
                for (IRenderCallback renderCallback : mRenderCallbackMap.keySet()) {
                    renderCallback.onSurfaceChanged(surfaceHolder, 0, width, height);
                }
            }

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            PlayerSdkLog.e("PLAY_SDK_SURFACE", TAG, "onSurfaceTextureDestroyed: mIsUseSameSurfaceTexture=", mIsUseSameSurfaceTexture);
            mHasDestroyed = true;
            // Returning false keeps the TextureView from releasing a cached texture so that it can
            // be reattached.
            if (mIsUseSameSurfaceTexture) {
                //cache
                return mSurfaceTexture == null;
            } else {
                // With reuse off, callbacks learn of the destruction and the cache is cleared
                // before the flag decides who releases the texture.
                release(surface);
                return mNeedReleaseSurface4TextureView;
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            mWidth = width;
            mHeight = height;
            // Remembered so that callbacks added later still get this size through
            // onSurfaceChanged.
            mIsFormatChanged = true;
            InternalSurfaceHolder surfaceHolder = new InternalSurfaceHolder(mSurfaceTexture);
            PlayerSdkLog.e("PLAY_SDK_SURFACE", TAG, "onSurfaceTextureSizeChanged: height=", mHeight, "width=", mWidth);
            for (IRenderCallback renderCallback : mRenderCallbackMap.keySet()) {
                renderCallback.onSurfaceChanged(surfaceHolder, 0, width, height);
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        public void setUseSameSurfaceTexture(boolean useSameSurfaceTexture) {
            mIsUseSameSurfaceTexture = useSameSurfaceTexture;
        }

        public void setNeedReleaseSurface4TextureView(boolean need) {
            mNeedReleaseSurface4TextureView = need;
        }

        public void addRenderCallback(IRenderCallback renderCallback) {
            mRenderCallbackMap.put(renderCallback, renderCallback);
            // Replays the current state to a late registrant: creation if a texture exists, then a
            // change if a size change was seen, with a null-texture holder when no texture exists.
            InternalSurfaceHolder surfaceHolder = null;
            if (mSurfaceTexture != null) {
                surfaceHolder = new InternalSurfaceHolder(mSurfaceTexture);
                renderCallback.onSurfaceCreated(surfaceHolder, mWidth, mHeight);
            }

            if (mIsFormatChanged) {
                if (surfaceHolder == null) {
                    surfaceHolder = new InternalSurfaceHolder(null);
                }
                renderCallback.onSurfaceChanged(surfaceHolder, mFormat, mWidth, mHeight);
            }
        }

        public void removeRenderCallback(IRenderCallback renderCallback) {
            mRenderCallbackMap.remove(renderCallback);
        }

        void release() {
            // Only a texture that was destroyed but kept cached is released here; a live texture
            // is left to the destroy callback.
            if (mHasDestroyed && mSurfaceTexture != null) {
                mSurfaceTexture.release();
                release(mSurfaceTexture);
            }
        }

        void release(SurfaceTexture surfaceTexture) {
            // Clears the size and format state, tells every callback the surface is gone, then
            // drops the cache.
            mIsFormatChanged = false;
            mFormat = 0;
            mWidth = 0;
            mHeight = 0;
            InternalSurfaceHolder surfaceHolder = new InternalSurfaceHolder(surfaceTexture);
            for (IRenderCallback renderCallback : mRenderCallbackMap.keySet()) {
                renderCallback.onSurfaceDestroyed(surfaceHolder);
            }
            mSurfaceTexture = null;
        }
    }

    /**
     * Gives callbacks access to the texture. There is no SurfaceHolder, and each openSurface call
     * creates a new Surface over the wrapped texture.
     */
    private static final class InternalSurfaceHolder implements ISurfaceHolder {
        private final SurfaceTexture mSurfaceTexture;

        public InternalSurfaceHolder(SurfaceTexture surfaceTexture) {
            mSurfaceTexture = surfaceTexture;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return null;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return mSurfaceTexture;
        }

        @Override
        public Surface openSurface() {
            return new Surface(mSurfaceTexture);
        }
    }

}
