package app.media;

import android.media.AudioFocusRequest;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Entry point for building a framework audio focus request (API 26 and up).
 */
public final class AudioFocusRequestCompat {

    private AudioFocusRequestCompat() {
    }

    /** A builder for a request of the given focus gain (AudioManager.AUDIOFOCUS_GAIN ...). */
    @RequiresApi(Build.VERSION_CODES.O)
    public static AudioFocusRequest.Builder createBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
