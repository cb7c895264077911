package com.velreren.video.child.adapter;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The view tag of one VipFocusAdapter row: the row's image.
 */
class VipFocusViewHolder {
    SimpleDraweeView image;
}
