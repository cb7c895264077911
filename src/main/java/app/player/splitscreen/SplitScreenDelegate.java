/*
 * Supplies the right-hand pane of split-screen mode, with its background and cover URLs, titles,
 * event ID and display flags. It also receives the presenter's open, close, animation and
 * play-state callbacks.
 */
package app.player.splitscreen;

import android.view.View;

public interface SplitScreenDelegate {

    void onSplitScreenModeCloseAnimationEnd();

    String getBackgroundUrl();

    String getCoverUrl();

    String getSubtitle();

    String getTitle();

    String getEid();

    View getRightAreaView();

    boolean isOverlayEnabled();

    boolean isMuted();

    boolean isBackgroundBlurred();

    boolean isSplitOpen();

    void onSplitOpened();

    void onPlayStateChanged(int state);

    void onAnimationUpdate(boolean opening, int left, int top);

    void onSplitScreenAnimationStart(boolean isOpen);

    boolean isRightPlaying();
}
