package com.velreren.cartoon.imbase.audio;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one IM voice clip at a time (a url, or the local path of a clip the user recorded).
 * Starting a clip stops the one playing; the listener of a stopped clip hears onStop.
 */
public final class AudioPlayer {

    public static final AudioPlayer INSTANCE = new AudioPlayer();

    /** Playback events of one clip; a listener overrides those it needs. */
    public interface PlayerListener {
        /** Playback began. */
        default void onStart() {
        }

        /** Playback began: time to report the play. */
        default void onPingback() {
        }

        /** The clip played to its end. */
        default void onComplete() {
        }

        /** The clip could not be played. */
        default void onError() {
        }

        /** Playback was stopped before its end. */
        default void onStop() {
        }
    }

    /** The player as the rows of one's own messages call it, by the clip's id (its source). */
    public static final class Controller {
        private Controller() {
        }

        public static boolean isPlaying(String audioId) {
            return INSTANCE.isPlaying(audioId);
        }

        public static void play(String audioId, PlayerListener listener) {
            INSTANCE.play(audioId, listener);
        }

        public static void stop() {
            INSTANCE.stop();
        }
    }

    private MediaPlayer mediaPlayer;
    private String currentSource;
    private PlayerListener currentListener;

    private AudioPlayer() {
    }

    /** Whether source is the clip now playing (or preparing to). */
    public synchronized boolean isPlaying(String source) {
        return source != null && source.equals(currentSource);
    }

    public synchronized void play(final String source, final PlayerListener listener) {
        stop();
        if (source == null || source.length() == 0) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        currentSource = source;
        currentListener = listener;
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (listener != null) {
                listener.onStart();
                listener.onPingback();
            }
        });
        player.setOnCompletionListener(mp -> finish(player, true));
        player.setOnErrorListener((mp, what, extra) -> {
            finish(player, false);
            return true;
        });
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            finish(player, false);
        }
    }

    /** Stops the clip playing, if any; its listener hears onStop. */
    public synchronized void stop() {
        MediaPlayer player = mediaPlayer;
        PlayerListener listener = currentListener;
        if (player == null) {
            return;
        }
        release();
        if (listener != null) {
            listener.onStop();
        }
    }

    private synchronized void finish(MediaPlayer player, boolean completed) {
        if (player != mediaPlayer) {
            player.release();
            return;
        }
        PlayerListener listener = currentListener;
        release();
        if (listener != null) {
            if (completed) {
                listener.onComplete();
            } else {
                listener.onError();
            }
        }
    }

    private void release() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        currentSource = null;
        currentListener = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            player.release();
        }
    }
}
