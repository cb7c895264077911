package com.velreren.brivolio.widget.base;

import android.view.View;

/**
 * A mix layout as the adapters attached to it see it: the width it lays its items out in, and
 * the size it gives each item view (set on the view's layout params).
 */
public interface MixLayoutCallback {

    int getContainerWidth();

    void setItemViewBound(View itemView);
}
