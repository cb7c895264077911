package com.velreren.video.child.book.pageflip;

import android.media.AudioManager;

/** Pauses the reading when another app takes the audio focus. */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final BookReadingActivity activity;

    AudioFocusListener(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            activity.hasAudioFocus = false;
            activity.pauseReading();
        }
    }
}
