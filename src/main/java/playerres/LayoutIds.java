package playerres;

import com.velreren.video.child.R;

/** Layout resources of the player's gesture bubbles. */
public final class LayoutIds {
    /** The seek-gesture hint bubble (forward/backward swipe). */
    public static final int swipe_hint_bubble = R.layout.swipe_hint_bubble;
    /** The long-press fast-forward speed bubble. */
    public static final int fast_forward_bubble = R.layout.fast_forward_bubble;
    /** The fast-forward bubble shown as a tip panel (volume component). */
    public static final int volumeComponent = R.layout.player_volume_component;

    private LayoutIds() {
    }
}
