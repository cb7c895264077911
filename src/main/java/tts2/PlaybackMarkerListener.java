/*
 * Ends an AudioTrack playback when its notification marker, the last frame, is reached. Under the
 * TtsPlayerWrapper class lock it releases and clears the player's track only if it is still the
 * track this listener was made for, since a newer play may have replaced it. The playing flag is
 * cleared in either case. The completion callback runs after the lock is left.
 */
package tts2;

import android.media.AudioTrack;
import android.util.Log;

import com.iqiyi.iig.shai.ihuman.vacommon.utils.LogUtils;

public class PlaybackMarkerListener implements android.media.AudioTrack.OnPlaybackPositionUpdateListener {

    public final TtsEngine.PlaybackCallback callback;
    public final android.media.AudioTrack track;
    public final TtsPlayerWrapper player;

    public PlaybackMarkerListener(TtsPlayerWrapper player, android.media.AudioTrack audioTrack, TtsEngine.PlaybackCallback callback) {
        this.player = player;
        track = audioTrack;
        this.callback = callback;
    }

    @Override
    public void onMarkerReached(android.media.AudioTrack audioTrack) {
        try {
            Log.e("TTSPlayerWrapper", "audio track reached marker for frame: " + audioTrack.getPlaybackHeadPosition());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        synchronized (TtsPlayerWrapper.class) {
            if (player.audioTrack == track) {
                try {
                    player.audioTrack.release();
                    player.audioTrack = null;
                } catch (Throwable t) {
                    t.printStackTrace();
                    LogUtils.e("TTSPlayerWrapper", "Player release TTS exception ", t);
                }
            }
            player.playing = false;
            player.echoFlag(false);
        }
        // onComplete fires even when the track had already been replaced, so it can arrive after a
        // newer play has begun.
        if (callback != null) ((TtsEngine.PlaybackListener) callback).onComplete();
    }

    @Override
    public void onPeriodicNotification(android.media.AudioTrack audioTrack) {
    }
}
