/*
 * Combines the player UI, VR render, player state and bundle request contracts into one
 * full-screen player callback. It adds queries for touch, switching, mute, audio, pause, VR, DLNA
 * and completion state, setters for lock, audio, compact and layout state, and a raw motion event
 * hook.
 */
package app.player9;

import android.view.MotionEvent;

import vr.VrRenderListener;
import player.listener.PlayerStateListener;

public interface FullPlayerCallback extends PlayerUiCallback, VrRenderListener, PlayerStateListener, BundleRequester {

    boolean isTouchEnabled();

    boolean isSwitching();

    boolean isMuted();

    boolean isAudioMode();

    boolean isPaused();

    boolean isVrSupported();

    void setFullscreenLock(boolean isFullLocked);

    void setAudioMode(boolean audioMode);

    void setCompact(boolean compact);

    void updateControls(boolean register, boolean replay, boolean showArbitrarily, boolean showRepeatOrStop);

    void setLayoutState(boolean isPadLogic, boolean controlsVisible, boolean auto, boolean isSoundMode);

    boolean isDlnaShowing();

    boolean isCompleted();

    void onMotionEvent(MotionEvent event);
}
