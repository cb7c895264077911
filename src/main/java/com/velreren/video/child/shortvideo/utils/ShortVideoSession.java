package com.velreren.video.child.shortvideo.utils;

import android.text.TextUtils;

import com.velreren.video.child.shortvideo.model.MusicModel;

import app.security.HashUtils;

import ugcrecord.ClubMusicPlayer;

/**
 * The background music of one recording session: the track chosen last (currentMusic, which the
 * recording mixes in) and the key the user picked (selectedMusicKey). The track plays in a loop
 * on the app's recording music player while the page is in front.
 */
public class ShortVideoSession {
    public static MusicModel currentMusic;
    public static String selectedMusicKey;

    private ShortVideoSession() {
    }

    /** The downloaded file of a track: the md5 of its url in the music folder. */
    public static String getMusicPath(MusicModel music) {
        return ShortVideoFiles.getMusicDirectory() + "/" + HashUtils.md5Hex(music.getMusic_url()) + ".mp4";
    }

    /** Plays the track's downloaded file and makes it the session's music; no url stops the music. */
    public static void play(MusicModel music) {
        if (music == null || TextUtils.isEmpty(music.getMusic_url())) {
            ClubMusicPlayer.stopMusic();
            currentMusic = null;
            return;
        }
        currentMusic = music;
        ClubMusicPlayer.playMusic(getMusicPath(music));
    }

    public static void pause() {
        ClubMusicPlayer.pauseMusic();
    }

    public static void resume() {
        ClubMusicPlayer.resumeMusic();
    }

    /** Ends the session: the music stops and nothing stays chosen. */
    public static void release() {
        ClubMusicPlayer.stopMusic();
        currentMusic = null;
        selectedMusicKey = null;
    }
}
