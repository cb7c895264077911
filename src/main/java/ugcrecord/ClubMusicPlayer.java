package ugcrecord;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.velreren.video.child.elrenia.ugc.model.ClubMusicModel;

import logging.Logger2;

/**
 * Plays the background music of the club recording page: one track at a time, looping, from a
 * local file. {@link #playingMusic} and {@link #playingMusicKey} name the track last started
 * through a model, until it is stopped.
 */
public final class ClubMusicPlayer {

    private static final String TAG = "ClubMusicPlayer";

    public static ClubMusicModel playingMusic;
    public static String playingMusicKey;

    private static MediaPlayer player;

    private ClubMusicPlayer() {
    }

    /** Plays the model's track from path, remembering the model as the playing one. */
    public static synchronized void playMusic(ClubMusicModel music, String path) {
        playMusic(path);
        if (player != null) {
            playingMusic = music;
            playingMusicKey = music == null ? null : music.getMusic_key();
        }
    }

    /** Plays the file at path in a loop, replacing any track playing; an empty path only stops. */
    public static synchronized void playMusic(String path) {
        stopMusic();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.setLooping(true);
            mp.prepare();
            mp.start();
            player = mp;
        } catch (Exception e) {
            Logger2.d(TAG, "play failed: ", path, e);
            mp.release();
        }
    }

    public static synchronized void pauseMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public static synchronized void resumeMusic() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    /** Stops and releases the track and forgets the playing model. */
    public static synchronized void stopMusic() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            player.release();
            player = null;
        }
        playingMusic = null;
        playingMusicKey = null;
    }
}
