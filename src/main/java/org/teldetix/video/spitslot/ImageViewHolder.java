package org.teldetix.video.spitslot;

import android.widget.ImageView;

/**
 * Views of one cell of SpitslotImageAdapter, kept in the cell's tag.
 */
class ImageViewHolder {

    ImageView imageView;
}
