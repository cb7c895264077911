/*
 * Plays synthesized speech in one of two ways: from a file through a reused MediaPlayer, or from
 * an in-memory PCM buffer through a one-shot static AudioTrack. It reports the end or an error to
 * a TtsSpeaker.TtsReadListener. playing and active are set when playback starts and cleared on
 * completion, error or release. Most of these changes hold the class-wide lock, which every
 * instance shares. play chooses the path, and a non-null file takes precedence over the data.
 */
package com.iqiyi.homeai.core.speech.tts;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import app.net3.Logger2;
import com.iqiyi.valrovia.core.speech.tts.TtsSpeaker;

import java.io.File;
import java.io.IOException;

/**
 * TTS音频播放
 *
 */

public class TtsPlayerWrapper {
    private MediaPlayer mediaPlayer;
    private AudioTrack audioTrack;
    private TtsSpeaker.TtsReadListener callback;
    private boolean playing;
    private final Context context;
    private boolean active = false;

    public TtsPlayerWrapper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The player is created once and reused. Its completion listener resets it so that the next
     * file can set a new data source.
     */
    private void playFile(File file, final TtsSpeaker.TtsReadListener listener) throws IOException {
        synchronized (TtsPlayerWrapper.class) {
            playing = true;
            active = true;
        }
        Logger2.logErrorIfEnabled("TTSPlayerWrapper", "play file: " + file.getAbsolutePath());
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // setDataSource needs the player to be idle, that is new or reset. A player that has not
        // completed or been reset since the last file throws IllegalStateException here.
        mediaPlayer.setDataSource(context, Uri.fromFile(file));
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playing = false;
                active = false;
                if (null != listener) {
                    listener.onError(what, String.valueOf(extra));
                }
                // Returning false makes MediaPlayer also call the completion listener. That
                // listener then resets the player and calls onFinished after onError.
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                active = false;
                if (null != mediaPlayer) {
                    mediaPlayer.reset();
                }
                if (null != listener) {
                    listener.onFinished();
                }
            }
        });
        try {
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // The player is released and dropped so the next call creates a fresh one. The flags
            // are cleared and the exception goes to the caller; the listener is not notified.
            try {
                Log.e("TTSPlayerWrapper", "play exception: " + e.getLocalizedMessage());
                mediaPlayer.release();
            } catch (Throwable t) {
                //ignore
            }
            mediaPlayer = null;
            playing = false;
            active = false;

            throw e;
        }
    }

    /**
     * Assumes 16 kHz mono 16-bit PCM. In MODE_STATIC the buffer size equals the data length, so
     * the whole clip is written before play.
     */
    private void playData(byte[] data, final TtsSpeaker.TtsReadListener listener) {
        Logger2.logErrorIfEnabled("TTSPlayerWrapper", "play data: " + data.length);
        synchronized (TtsPlayerWrapper.class) {
            playing = true;
            active = true;
        }
        final AudioTrack current;
        synchronized (TtsPlayerWrapper.class) {
            // Any earlier track is paused and released first, so only one clip plays at a time.
            if (audioTrack != null) {
                try {
                    audioTrack.pause();
                    audioTrack.release();
                    callback = null;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, data.length, AudioTrack.MODE_STATIC);
            // current keeps this clip's track so that the marker callback can tell whether
            // audioTrack still points to it.
            current = audioTrack;
        }
        try {
            // The marker sits on the last frame, at two bytes per mono 16-bit frame. For example,
            // 32000 bytes is 16000 frames, so the marker is at 15999.
            current.setNotificationMarkerPosition(data.length / 2 - 1);
            audioTrack.write(data, 0, data.length);

            callback = listener;
            audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack track) {
                    try {
                        Log.e("TTSPlayerWrapper", "audio track reached marker for frame: " + track.getPlaybackHeadPosition());
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    synchronized (TtsPlayerWrapper.class) {
                        // Only the track this clip created is released. If a newer clip has
                        // already replaced it, that newer track is left alone, but the flags are
                        // still cleared.
                        if (audioTrack == current) {
                            try {
                                audioTrack.release();
                                audioTrack = null;
                            } catch (Throwable t) {
                                t.printStackTrace();
                                Logger2.logErrorWithThrowable("TTSPlayerWrapper", "Player release TTS exception ", t);
                            }
                        }

                        playing = false;
                        active = false;
                    }

                    if (null != listener) {
                        listener.onFinished();
                    }
                }

                @Override
                public void onPeriodicNotification(AudioTrack track) {

                }
            });
            audioTrack.play();
        } catch (Throwable t) {
            t.printStackTrace();
            Logger2.logErrorWithThrowable("TTSPlayerWrapper", "TTS exception ", t);
            playing = false;
            active = false;
            // Errors go to callback, which holds this listener only once the write has succeeded.
            if (null != callback) {
                callback.onError(-1, "audio track failed to play");
            }
            callback = null;
        }
        Log.e("TTSPlayerWrapper", "player audio data for offline tts: " + data.length);
    }

    public void play(byte[] data, File file, final TtsSpeaker.TtsReadListener listener) throws IOException {
        // When a file is given, data is ignored. Only the file path can throw IOException.
        if (null != file) {
            playFile(file, listener);
        } else {
            playData(data, listener);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Sets both flags under the class lock without touching either player.
     */
    public void setPlaying() {
        synchronized (TtsPlayerWrapper.class) {
            playing = true;
            active = true;
        }
    }

    public void clearPlaying() {
        synchronized (TtsPlayerWrapper.class) {
            playing = false;
            active = false;
        }
    }

    /**
     * Listeners are detached before stop, so stopping triggers neither onFinished nor onError, and
     * neither path notifies the listener here. Both players are cleared to null, so the next play
     * starts with new ones.
     */
    public void release() {
        synchronized (TtsPlayerWrapper.class) {
            playing = false;
            active = false;
        }
        if (null != mediaPlayer) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (audioTrack != null) {
            try {
                audioTrack.pause();
                audioTrack.release();
                callback = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        audioTrack = null;
    }
}
