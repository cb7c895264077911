package playerres;

import com.velreren.video.child.R;

/**
 * The player's drawables under the names its holders use.
 */
public final class Drawables {
    /** Shown in place of a user's avatar that has no picture. */
    public static final int default_avatar = R.drawable.default_avatar;
    /** Marks the audio episode that is playing now. */
    public static final int audio_playing = R.drawable.audio_playing_indicator;

    private Drawables() {
    }
}
