package playerres;

import com.velreren.video.child.R;

/** Layout resources of the player's gesture bubbles. */
public final class LayoutIds {
    /** The seek-gesture hint bubble (forward/backward swipe). */
    public static final int swipe_hint_bubble = R.layout.swipe_hint_bubble;

    private LayoutIds() {
    }
}
