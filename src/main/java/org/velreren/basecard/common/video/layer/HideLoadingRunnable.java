package org.velreren.basecard.common.video.layer;

import android.view.View;

import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;

/**
 * Posted by the loading bar a moment after loading starts: hides the loading once the player
 * plays and no longer buffers.
 */
class HideLoadingRunnable implements Runnable {
    private final CardVideoLoadingBar loadingBar;

    HideLoadingRunnable(CardVideoLoadingBar loadingBar) {
        this.loadingBar = loadingBar;
    }

    @Override
    public void run() {
        ICardVideoPlayer player = loadingBar.getPlayer();
        if (player != null && player.isPlaying() && !player.isBuffering()) {
            loadingBar.loadingActive = false;
            loadingBar.setLayerVisibility(View.GONE);
        }
    }
}
