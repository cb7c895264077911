package playerres;

import com.velreren.video.child.R;

/** Animation resources of the player's gesture bubbles. */
public final class AnimIds {
    /** The blinking of a bubble's speed/hint icon. */
    public static final int high_speed_flash = R.anim.high_speed_flash;

    private AnimIds() {
    }
}
