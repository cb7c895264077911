package playerres;

import com.velreren.video.child.R;

/**
 * The player's view ids under the names its holders look them up by.
 */
public final class Ids {
    /** The user's avatar in a custom danmu row. */
    public static final int avatar_image = R.id.avatar_image;
    /** An audio episode row's title, playing mark, corner mark, duration and order number. */
    public static final int episode_title = R.id.episode_title;
    public static final int playing_icon = R.id.playing_icon;
    public static final int mark_image = R.id.mark_image;
    public static final int duration_text = R.id.duration_text;
    public static final int order_text = R.id.order_text;

    private Ids() {
    }
}
