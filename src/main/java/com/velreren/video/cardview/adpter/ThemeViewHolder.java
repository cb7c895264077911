package com.velreren.video.cardview.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of EventThemeCardAdapter, kept in the row's tag.
 */
class ThemeViewHolder {

    final EventThemeCardAdapter adapter;
    TextView titleView;
    ImageView iconView;
    TextView subtitleView;
    View bottomDivider;
    View topDivider;

    ThemeViewHolder(EventThemeCardAdapter adapter) {
        this.adapter = adapter;
    }
}
