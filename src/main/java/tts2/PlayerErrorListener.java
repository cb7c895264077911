/*
 * Reports a MediaPlayer error: clears playing, then passes i and i1, as a string, to onError.
 * Returning false makes MediaPlayer also call its completion listener, which resets the player.
 */
package tts2;

import android.media.MediaPlayer;

public class PlayerErrorListener implements android.media.MediaPlayer.OnErrorListener {
    public final TtsEngine.PlaybackCallback callback;
    public final TtsPlayerWrapper player;

    public PlayerErrorListener(TtsPlayerWrapper player, TtsEngine.PlaybackCallback callback) {
        this.player = player;
        this.callback = callback;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        player.playing = false;
        player.echoFlag(false);
        if (callback != null) {
            String what = String.valueOf(i1);
            ((TtsEngine.PlaybackListener) callback).onError(i, what);
        }
        return false;
    }
}
