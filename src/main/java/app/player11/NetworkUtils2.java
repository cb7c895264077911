package app.player11;

import android.content.Context;

import app.utils.SharedPrefs;

/**
 * The saved Dolby audio mode that the audio-track panel records when the user switches tracks:
 * 0 off, 1 on, 2 on while connected without mobile traffic; -1 when nothing was saved yet.
 * PlayTools reads it to decide whether Dolby is turned on by itself.
 */
public class NetworkUtils2 {
    private static final String KEY_AUDIO_MODE = "player_saved_dolby_audio_mode";

    public static int getNetworkType(Context context) {
        return SharedPrefs.getDefaultInt(context, KEY_AUDIO_MODE, -1);
    }

    public static void saveAudioMode(Context context, int mode) {
        SharedPrefs.putDefaultIntCommit(context, KEY_AUDIO_MODE, mode, true);
    }

    public static void saveState(Context context, int mode) {
        saveAudioMode(context, mode);
    }
}
