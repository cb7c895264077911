package com.velreren.video.child.book;

import com.google.android.exoplayer2.Player;

/**
 * Player events of AudioExoPlayerService: tells the bound page's PlaybackListener when the file has
 * played to its end.
 */
class AudioExoPlayerListener implements Player.EventListener {

    private final AudioExoPlayerService service;

    AudioExoPlayerListener(AudioExoPlayerService service) {
        this.service = service;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_ENDED && service.callback != null) {
            service.callback.onPlaybackEvent();
        }
    }
}
