/*
 * Builds a fresh MediaPlayer for the owning TextureViewSystemPlayer, running as the main-handler
 * callback that releasePlayer schedules. It attaches the view's internal listeners and hands the
 * data-source step to the player thread through runOnPlayerThread. It chains PrepareTask as that
 * step's callback, so preparation then runs back on the main thread. Failures thrown here leave
 * the view in STATE_ERROR.
 */
package org.velreren.basecore.widget.local.player;

import android.media.MediaPlayer;

import java.io.IOException;

import logging.Logger2;

class OpenVideoTask extends TextureViewSystemPlayer.ErrorRunnable {
    final TextureViewSystemPlayer player;

    OpenVideoTask(TextureViewSystemPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // This runs from mainHandler, so the player is created on the main thread, and Android
        // delivers its listener callbacks on the main looper.
        this.player.mediaPlayer = new MediaPlayer();
        try {
            this.player.mediaPlayer.setOnBufferingUpdateListener(this.player.bufferingUpdateListener);
            this.player.mediaPlayer.setOnCompletionListener(this.player.internalCompletionListener);
            this.player.mediaPlayer.setOnErrorListener(this.player.internalErrorListener);
            this.player.mediaPlayer.setOnPreparedListener(this.player.internalPreparedListener);
            this.player.mediaPlayer.setOnVideoSizeChangedListener(this.player.videoSizeChangedListener);
            this.player.runOnPlayerThread(this.player.mediaPlayer, () -> {
                try {
                    // A URI takes precedence over assetFd when both are set.
                    if (null != this.player.videoUri) {
                        this.player.mediaPlayer.setDataSource(player.context, player.videoUri);
                    } else if (null != this.player.assetFd) {
                        // A negative declared length means the length is unknown, so the whole
                        // descriptor is passed instead of an offset and length.
                        if (this.player.assetFd.getDeclaredLength() < 0) {
                            this.player.mediaPlayer.setDataSource(this.player.assetFd.getFileDescriptor());
                        } else {
                            this.player.mediaPlayer.setDataSource(this.player.assetFd.getFileDescriptor(),
                                    this.player.assetFd.getStartOffset(), this.player.assetFd.getDeclaredLength());
                        }
                    }

                } catch (IOException e) {
                    // Rethrown so that runOnPlayerThread logs it and hands it to PrepareTask.
                    throw new IllegalStateException(e);
                }
            }, new PrepareTask(this));
            if (Logger2.isDebug()) {
                Logger2.log("TextureViewSystemPlayer", "TopVideoView prepareAsync");
            }
        } catch (IllegalStateException e) {
            if (Logger2.isDebug()) {
                Logger2.log("TextureViewSystemPlayer", "TopVideoView on open video IllegalStateException error");
            }
            this.player.currentState = TextureViewSystemPlayer.STATE_ERROR;
        } catch (IllegalArgumentException e) {
            if (Logger2.isDebug()) {
                Logger2.log("TextureViewSystemPlayer", "TopVideoView on open video IllegalArgumentException error");
            }
            this.player.currentState = TextureViewSystemPlayer.STATE_ERROR;
        }
    }
}
