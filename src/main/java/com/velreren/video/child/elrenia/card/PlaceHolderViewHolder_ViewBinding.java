/*
 * Binds a single FrameLayout from source into a PlaceHolderViewHolder's placeholder field, and
 * unbind nulls it; it has no click handling.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import butterknife.internal.Utils;

public class PlaceHolderViewHolder_ViewBinding implements Unbinder {
    private PlaceHolderViewHolder target;

    public PlaceHolderViewHolder_ViewBinding(PlaceHolderViewHolder target, View source) {
        this.target = target;

        // Throws IllegalStateException if placeHolder is missing or not a FrameLayout.
        target.placeholder = Utils.findRequiredViewAsType(source, R.id.placeHolder, "field 'placeHolder'",
            FrameLayout.class);
    }

    @Override
    public void unbind() {
        PlaceHolderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this a second unbind call throws.
        this.target = null;

        target.placeholder = null;
    }
}
