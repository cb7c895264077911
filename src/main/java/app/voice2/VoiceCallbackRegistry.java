package app.voice2;

import android.content.Context;
import android.media.AudioManager;

import app.globals.AppContext;

/**
 * Plays the short voice prompts (a raw resource id or an audio url) with the callback that waits on
 * each; a new prompt or release() cancels the one before.
 */
public class VoiceCallbackRegistry {
    private static final ClipPlayer CLIPS = new ClipPlayer();

    private VoiceCallbackRegistry() {
    }

    /** Plays the raw resource, taking audio focus so other playback pauses meanwhile. */
    public static void register(int rawResId, TtsCallback2 callback) {
        registerWithFlag(rawResId, callback, false);
    }

    /** As register; with mix true the prompt plays over the current audio without taking focus. */
    public static void registerWithFlag(int rawResId, TtsCallback2 callback, boolean mix) {
        Context context = AppContext.get();
        if (!mix) {
            requestFocus(context);
        }
        CLIPS.playResource(context, rawResId, callback);
    }

    /** Plays the audio at url; mix as in registerWithFlag. */
    public static void speakWithFlag(String url, TtsCallback2 callback, boolean mix) {
        if (!mix) {
            requestFocus(AppContext.get());
        }
        CLIPS.playUrl(url, callback);
    }

    /** Stops the current prompt; its callback hears onCanceled. */
    public static void release() {
        CLIPS.cancel();
    }

    @SuppressWarnings("deprecation")
    private static void requestFocus(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }
}
