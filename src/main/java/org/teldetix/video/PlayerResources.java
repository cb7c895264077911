package org.teldetix.video;

import com.velreren.video.child.R;

/**
 * Resource ids the player views share.
 */
public final class PlayerResources {

    /** Colour of the "more" and collapse links of an expandable text. */
    public static final int expandLinkColor = R.color.linkColor;

    private PlayerResources() {
    }
}
