/*
 * Contract for the view that renders video. It exposes the underlying Android View, reports render
 * and fixed sizes, and reports surface lifecycle to IRenderCallback listeners. The nested
 * ISurfaceHolder gives one render target in three forms, and IPreLogicWithVideoSizeChange lets a
 * caller supply a VideoScaleParameter before a size change is applied. Ratio, margin, z-order and
 * picture-in-picture setters tune how the picture is placed.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;
import com.iqiyi.video.qyplayersdk.util.NumberRatio;

import org.teldetix.video.mode.PlayData;

public interface IQYRenderView {
    /**
     * Registered callbacks receive surface create, change and destroy events; removeRenderCallback
     * undoes the registration.
     */
    void addRenderCallback(IRenderCallback renderCallback);

    void addPlayCoreCallback(IPlayCoreCallback callback);

    void setFullScreenTopBottomMargin(Pair<Integer, Integer> margins);

    void clearFullScreenTopBottomMargin();

    int getRenderWidth();

    int getRenderHeight();

    int getOriHeight();

    int getFixedHeight();

    int getFixedWidth();

    void setFixedSize(int width, int height);

    View getView();

    int getType();

    Pair<Integer, Integer> getCurrentVideoWidthHeight();

    Pair<Integer, Integer> setVideoSize(
            int videoWidth, int videoHeight, int width, int height, boolean changeBy3DTab, int previousDefinition, boolean useMixview, boolean isSetVideoSize);

    void needReleaseSurface4TextureView(boolean useTextureView);

    void updatePlayerCtrlConfig(QYPlayerControlConfig playerControlConfig);

    ViewGroup.LayoutParams getLayoutParams();

    void videoSizeChanged(int width, int height, int sarPlaceHolder);

    void videoSizeChangedWithoutUpdateUI(int videoWidth, int videoHeight, int sarPlaceHolder);

    /**
     * 获取播放区域在View中的位置和尺寸
     * @return rect 矩形区域
     */
    Rect getVideoRealRect();

    void release();

    void setZOrderMediaOverlay(boolean isOnTopMedia);

    void setZOrderTop(boolean isOnTop);

    /**
     * 设置pip的状态
     *
     * @param isPipMode boolean
     */
    void onPipModeChanged(boolean isPipMode);

    /**
     * 获取渲染所绑定的目标布局参数
     */
    Pair<Integer, Integer> getFullScrrenSurfaceLayoutParameter();

    void setVideoWHRatio(NumberRatio ratio);

    /**
     * Float form kept beside the NumberRatio overload; new callers should use the NumberRatio one.
     */
    @Deprecated
    void setVideoWHRatio(float ratio);

    void resetRatio();

    void setPreLogicWithVideoSizeChange(IPreLogicWithVideoSizeChange preLogicWithVideoSizeChange);

    void removeRenderCallback(IRenderCallback renderCallback);

    int getScaleType();

    void setVideoViewOffset(Integer integer, Integer integer1);

    void useSameSurfaceTexture(boolean centralChanged);

    /**
     * Surface lifecycle events; each one carries the holder so the receiver can open the surface
     * in the form it needs.
     */
    interface IRenderCallback {
        void onSurfaceCreated(ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(ISurfaceHolder holder);
    }

    /**
     * Gives access to the render target as a Surface, a SurfaceHolder or a SurfaceTexture.
     */
    interface ISurfaceHolder {

        Surface openSurface();

        SurfaceHolder getSurfaceHolder();

        SurfaceTexture getSurfaceTexture();
    }

    interface IPreLogicWithVideoSizeChange {
        /**
         * Receives the player control's video and screen sizes plus the play data; the returned
         * VideoScaleParameter carries the ratio, scale type, margins and layout parameters to
         * apply.
         */
        VideoScaleParameter preLogicWithVideoSizeChanged(
                int playerControllVideoWidth,
                int playerControllVideoHeight,
                int playerControllScreenWidth,
                int playerControllScreenHeight,
                PlayData data
        );

        /**
         * Lets the implementer ask that a size change be ignored when the ratio has not changed.
         */
        boolean interceptVideoSizeChangedWhenRatioNotChange();
    }
}
