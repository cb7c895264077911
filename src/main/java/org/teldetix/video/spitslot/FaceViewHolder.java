package org.teldetix.video.spitslot;

import android.widget.TextView;

/**
 * Views of one row of SpitslotFaceTabAdapter, kept in the row's tag.
 */
class FaceViewHolder {

    TextView textView;

    FaceViewHolder(SpitslotFaceTabAdapter adapter) {
    }
}
