/*
 * Finds empty_view as an EmptyView and stores it in the holder's emptyView field; unbind clears it
 * once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.EmptyView;

public class ClubWorkEmptyViewHolder_ViewBinding implements Unbinder {
    private ClubWorkEmptyViewHolder target;

    public ClubWorkEmptyViewHolder_ViewBinding(ClubWorkEmptyViewHolder target, View source) {
        // Throws an IllegalStateException if the layout has no empty_view or that view is not an
        // EmptyView.
        this.target = target;
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        ClubWorkEmptyViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyView = null;
    }
}
