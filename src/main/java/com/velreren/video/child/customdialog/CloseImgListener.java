package com.velreren.video.child.customdialog;

import android.media.MediaPlayer;

/**
 * Completion listener of SoundTools' voice player: when a clip ends, the next queued voice URL
 * (queued while the clip was playing) is played on the same player.
 */
class CloseImgListener implements MediaPlayer.OnCompletionListener {
    final SoundTools soundTools;

    CloseImgListener(SoundTools soundTools) {
        this.soundTools = soundTools;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        String next = soundTools.voiceQueue.poll();
        if (next != null) {
            mp.reset();
            soundTools.startPlayback(next);
        }
    }
}
