/*
 * Fills the item view's two fields from the inflated layout and clears them again on unbind.
 * Lookup fails at once when either id is missing or has the wrong view type. target doubles as the
 * bound flag: unbind nulls it, so a second unbind throws IllegalStateException instead of passing
 * silently.
 */
package com.velreren.video.child.newcomer.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class LimitFreeItemView_ViewBinding implements Unbinder {
    private LimitFreeItemView target;

    public LimitFreeItemView_ViewBinding(LimitFreeItemView limitFreeItemView, View view) {
        this.target = limitFreeItemView;
        limitFreeItemView.video_bg = Utils.findRequiredViewAsType(view, R.id.video_bg, "field 'video_bg'", FrescoImageView.class);
        limitFreeItemView.video_name = Utils.findRequiredViewAsType(view, R.id.video_name, "field 'video_name'", TextView.class);
    }

    @Override
    public void unbind() {
        LimitFreeItemView limitFreeItemView = this.target;
        if (limitFreeItemView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        limitFreeItemView.video_bg = null;
        limitFreeItemView.video_name = null;
    }
}
