package clubfile;

import com.velreren.video.child.elrenia.ugc.model.ClubMusicModel;

/**
 * The background music picked in the club recording tools, shared by the tools panel (which sets
 * it) and the music list (which marks the picked track); null until a track is picked.
 */
public final class ClubMusicSelector {

    public static volatile ClubMusicModel selectedMusic;

    private ClubMusicSelector() {
    }
}
