/*
 * View side of split-screen mode, built around the video container and the right-hand view. It
 * opens and closes with animation, toggles right-pane and control visibility, shows progress,
 * suspends playback and relayouts.
 */
package app.player.splitscreen;

import android.view.View;
import android.widget.RelativeLayout;

public interface SplitScreenLayout {

    RelativeLayout getContainer();

    /**
     * The presenter passes isBackgroundBlurred as curtainMask, isMuted as slientBackground and
     * isOverlayEnabled as progressShadow.
     */
    void openLayout(View videoContainer,
                          View rightAreaView,
                          String backgroundUrl,
                          String title,
                          String subTitle,
                          boolean curtainMask,
                          boolean slientBackground,
                          boolean progressShadow);

    void close(SplitScreenAnimationListener splitScreenAnimationListener);

    /**
     * While this returns true, the presenter refuses to close.
     */
    boolean isRightAnimationStarted();

    void setRightVisible(boolean visible);

    void setControlsVisible(boolean isControlsVisible);

    void release();

    void onProgressChanged(long progress);

    void setPlaybackSuspended(boolean suspended);

    void relayout(int orientation, int w, int h);

    void attachRightView(View view);
}
