/*
 * Plays synthesized speech in one of two ways: a file goes through a reused MediaPlayer, raw bytes
 * through a new static-mode AudioTrack set for 16 kHz mono 16-bit PCM. The playing flag and
 * current audioTrack are shared with the listener classes, which clear playing and free the player
 * when playback ends or fails. Track swaps happen under the TtsPlayerWrapper class lock, so a
 * finishing listener can tell whether its track is still current. stop tears both players down.
 */
package tts2;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.iqiyi.iig.shai.ihuman.vacommon.utils.LogUtils;

import java.io.File;
import java.io.IOException;

public class TtsPlayerWrapper {
    public final Context context;
    public MediaPlayer mediaPlayer;
    public AudioTrack audioTrack;
    /**
     * Set true at the start of play; cleared by stop, by the completion, error and marker
     * listeners, and by a failed start.
     */
    public boolean playing;
    /**
     * Callback for the AudioTrack in use; cleared when that track is released in stop or replaced
     * in play, and after a failed start has reported its error.
     */
    public TtsEngine.PlaybackCallback playbackCallback;

    // Does nothing; called by the playback listeners
    void echoFlag(boolean flag) {

    }

    public TtsPlayerWrapper(Context context) {
        // Only the application context is kept, so the wrapper holds no reference to a
        // shorter-lived context.
        this.context = context.getApplicationContext();
    }

    public void stop() {
        synchronized (TtsPlayerWrapper.class) {
            playing = false;
        }
        // Listeners are detached before stop and release, so this player's completion and error
        // listeners no longer receive its events.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (audioTrack != null) {
            // If pause throws, the track is still released in the catch; either way the field is
            // nulled below.
            try {
                audioTrack.pause();
                audioTrack.release();
                playbackCallback = null;
            } catch (Throwable t) {
                t.printStackTrace();
                audioTrack.release();
            }
        }
        audioTrack = null;
    }

    public void play(byte[] data, File file, TtsEngine.PlaybackCallback callback) throws IOException {
        if (file != null) {
            synchronized (TtsPlayerWrapper.class) {
                playing = true;
            }
            final String TAG = "TTSPlayerWrapper";
            LogUtils.d(TAG, "play file: " + file.getAbsolutePath());
            // Created once and reused; PlayerCompletionListener resets it after each file so
            // setDataSource can be called again.
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, Uri.fromFile(file));
            mediaPlayer.setOnErrorListener(new PlayerErrorListener(this, callback));
            mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this, callback));
            try {
                // prepare is synchronous, so this call blocks until the file is ready to play.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException ex) {
                try {
                    Log.e(TAG, "play exception: " + ex.getLocalizedMessage());
                    mediaPlayer.release();
                } catch (Throwable t) {
                    //ignored
                }
                mediaPlayer = null;
                playing = false;
                throw ex;
            }
        } else {
            LogUtils.d("TTSPlayerWrapper", "play data: " + data.length);
            synchronized (TtsPlayerWrapper.class) {
                playing = true;
            }
            AudioTrack track;
            synchronized (TtsPlayerWrapper.class) {
                // The previous track is released before being replaced, and its marker listener
                // then skips its own release because the field no longer points to that track.
                if (audioTrack != null) {
                    try {
                        audioTrack.pause();
                        audioTrack.release();
                        playbackCallback = null;
                    } catch (Throwable t) {
                        t.printStackTrace();
                        audioTrack.release();
                    }
                }
                // Static mode with a buffer of exactly data.length bytes: the whole clip is
                // written once, then played.
                track = audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        16000,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        data.length,
                        AudioTrack.MODE_STATIC);
            }
            try {
                // The marker is the last frame: at 2 bytes per mono 16-bit frame, 32000 bytes make
                // 16000 frames, so the marker is frame 15999, one second in at 16 kHz.
                track.setNotificationMarkerPosition(data.length / 2 - 1);
                audioTrack.write(data, 0, data.length);
                AudioTrack tmp = audioTrack;
                playbackCallback = callback;
                // The listener is given this exact track so it releases only the track it was
                // attached to.
                tmp.setPlaybackPositionUpdateListener(new PlaybackMarkerListener(this, tmp, callback));
                audioTrack.play();
            } catch (Throwable t) {
                t.printStackTrace();
                LogUtils.e("TTSPlayerWrapper", "TTS exception ", t);
                playing = false;
                if (playbackCallback != null)
                    ((TtsEngine.PlaybackListener) playbackCallback).onError(-1, "audio track failed to play");
                playbackCallback = null;
            }
            Log.e("TTSPlayerWrapper", "player audio data for offline tts: " + data.length);
        }
    }

}
