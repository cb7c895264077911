/*
 * Finishes opening a video on the main thread after OpenVideoTask's data-source step. It checks
 * the error recorded by runOnPlayerThread, then applies the stored mute, looping and surface
 * settings and starts asynchronous preparation, which completes in internalPreparedListener. A
 * recorded error, or any throw along the way, sets STATE_ERROR instead.
 */
package org.velreren.basecore.widget.local.player;

import passport.util.ExceptionLogger;

import logging.Logger2;

class PrepareTask extends TextureViewSystemPlayer.ErrorRunnable {
    private final OpenVideoTask openTask;

    PrepareTask(OpenVideoTask openTask) {
        this.openTask = openTask;
    }

    @Override
    public void run() {
        if (!hasError()) {
            try {
                openTask.player.setMuted(openTask.player.muted);
                openTask.player.mediaPlayer.setLooping(openTask.player.looping);
                openTask.player.mediaPlayer.setSurface(openTask.player.surface);
                openTask.player.mediaPlayer.prepareAsync();
                // STATE_PREPARING keeps isInPlaybackState false until onPrepared moves it on.
                openTask.player.currentState = TextureViewSystemPlayer.STATE_PREPARING;
            } catch (Throwable e) {
                ExceptionLogger.logThrowable(e);
                openTask.player.currentState = TextureViewSystemPlayer.STATE_ERROR;
                if (Logger2.isDebug()) {
                    Logger2.log("TextureViewSystemPlayer", "TopVideoView on open video IOException error");
                }
            }
        } else {
            openTask.player.currentState = TextureViewSystemPlayer.STATE_ERROR;
            if (Logger2.isDebug()) {
                Logger2.log("TextureViewSystemPlayer", "TopVideoView on open video IOException error");
            }
        }
    }
}
