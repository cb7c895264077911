package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.merch.PlaybackState2;

import org.teldetix.video.cartoon.view.InventionProgressView;

/**
 * The growth-video area of the brief player: a watch-progress bar in the area's container that
 * fills up as the video plays. It is active while the controller shows it for a video of known
 * length and the end has not been reached (also while full screen hides it).
 */
public class AdPresenter {

    private final int playerId;
    private final View container;
    private InventionProgressView progressView;
    private int totalDurationMs;
    private boolean ended;
    /** Shown by the controller, and whether the player is full screen (the area hides then). */
    private boolean shown = true;
    private boolean fullScreen;

    public AdPresenter(Activity activity, int playerId, View container) {
        this.playerId = playerId;
        this.container = container;
        if (container instanceof ViewGroup) {
            progressView = new InventionProgressView(activity);
            ((ViewGroup) container).addView(progressView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The length of the video now playing, in milliseconds; the bar starts over empty. */
    public void setTotalDuration(int durationMs) {
        totalDurationMs = durationMs;
        ended = false;
        if (progressView != null) {
            progressView.setMaxSeconds(durationMs / 1000);
            progressView.setProgressSeconds(0);
        }
    }

    public void setContainerVisible(boolean visible) {
        shown = visible;
        applyVisibility();
    }

    /** The area gives way to the full-screen player and comes back with the small one. */
    public void onFullScreenChanged(boolean isFullScreen) {
        fullScreen = isFullScreen;
        applyVisibility();
    }

    private void applyVisibility() {
        if (container != null) {
            container.setVisibility(shown && !fullScreen ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isActive() {
        return !ended && totalDurationMs > 0 && shown;
    }

    /**
     * Moves the bar to the playing position, which the brief player's controller keeps in the
     * player's PlaybackState2 (its retry count) on each progress report.
     */
    public void onProgress() {
        if (progressView != null) {
            progressView.setProgressSeconds(PlaybackState2.getOrCreate(playerId).getRetryCount() / 1000);
        }
    }

    public void hide() {
        setContainerVisible(false);
    }

    /** The video was watched to its end: the bar shows full and the area is no longer active. */
    public void reportEnd() {
        ended = true;
        if (progressView != null) {
            progressView.setProgressSeconds(totalDurationMs / 1000);
        }
    }
}
