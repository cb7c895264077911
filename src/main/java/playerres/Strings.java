package playerres;

import com.velreren.video.child.R;

/**
 * The player's string resources under the names its adapters use.
 */
public final class Strings {
    /** "%1$s episodes": an album's episode count. */
    public static final int episode_count = R.string.episode_count;
    /** The toast for tapping the episode that is already playing. */
    public static final int already_playing = R.string.already_playing;

    private Strings() {
    }
}
