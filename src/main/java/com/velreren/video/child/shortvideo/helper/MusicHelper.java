package com.velreren.video.child.shortvideo.helper;

import com.velreren.video.child.shortvideo.model.MusicModel;
import com.velreren.video.child.shortvideo.utils.ShortVideoSession;

/**
 * Choosing the recording's background music from the tools panel.
 */
public class MusicHelper {

    private MusicHelper() {
    }

    /** The user's pick: remembered as the selected key and played as the session's music. */
    public static void selectMusic(MusicModel music) {
        ShortVideoSession.selectedMusicKey = music == null ? null : music.getMusic_key();
        ShortVideoSession.play(music);
    }
}
