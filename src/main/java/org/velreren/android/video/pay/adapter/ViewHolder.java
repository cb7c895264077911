package org.velreren.android.video.pay.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Row views of VipRightsApdater, kept in the row's tag.
 */
class ViewHolder {
    SimpleDraweeView icon;
    TextView title;
}
