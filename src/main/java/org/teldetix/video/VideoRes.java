package org.teldetix.video;

import com.velreren.video.child.R;

/**
 * Resource ids of the video module, grouped by type and read through the app's R.
 */
public final class VideoRes {

    public static final class DimenIds {
        public static final int bgm_item_spacing = R.dimen.bgm_item_spacing;

        private DimenIds() {
        }
    }

    private VideoRes() {
    }
}
