/*
 * Joins prepare events, FOV and pan gestures and gyro control with viewport, render-effect,
 * VR-toggle, release and resume calls.
 */
package vr;

import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener;

import app.player4.ViewportChangeInfo;

public interface VrPlaybackCallback extends IOnPreparedListener, VrViewListener, GyroController {
    void onStateChanged(ViewportChangeInfo newState);
    boolean isVrRenderEffect();
    void setVrEnabled(boolean enabled);
    void release();
    void resumeIfPaused();
}
