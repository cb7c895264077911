package org.velreren.android.cartoon.adapter;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Row views of VipRightsApdater, kept in the row's tag.
 */
class ViewHolder {
    SimpleDraweeView icon;
}
