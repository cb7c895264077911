package baseres;

import com.velreren.video.child.R;

/**
 * Shared dimensions under the names the views use.
 */
public final class Dimens {
    /** Width of the ring drawn round a user's avatar. */
    public static final int avatar_border_width = R.dimen.avatar_border_width;

    private Dimens() {
    }
}
