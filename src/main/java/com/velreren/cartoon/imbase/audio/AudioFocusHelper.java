package com.velreren.cartoon.imbase.audio;

import android.content.Context;
import android.media.AudioManager;

/** Holds the audio focus while the IM voice recorder records, so other players fall silent. */
public final class AudioFocusHelper {

    private static final AudioManager.OnAudioFocusChangeListener LISTENER = focusChange -> { };

    private AudioFocusHelper() {
    }

    public static void requestFocus(Context context) {
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(LISTENER, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public static void abandonFocus(Context context) {
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(LISTENER);
        }
    }
}
