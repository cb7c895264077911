/*
 * Finishes a file playback: clears playing, resets the reused MediaPlayer to idle so the next file
 * can be loaded, then calls onComplete if a callback exists.
 */
package tts2;

import android.media.MediaPlayer;

public class PlayerCompletionListener implements android.media.MediaPlayer.OnCompletionListener {

    public final TtsEngine.PlaybackCallback callback;
    public final TtsPlayerWrapper player;

    public PlayerCompletionListener(TtsPlayerWrapper player, TtsEngine.PlaybackCallback callback) {
        this.player = player;
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        player.playing = false;
        player.echoFlag(false);
        if (player.mediaPlayer != null) player.mediaPlayer.reset();
        if (callback != null) ((TtsEngine.PlaybackListener) callback).onComplete();
    }
}
