/*
 * Binds a ClubWorkEmptyViewHolder's EmptyView, looked up by R.id.empty_title, into its emptyView
 * field, and clears it on the one permitted unbind().
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import binding.ViewFinder;

import org.teldetix.video.view.EmptyView;

public class ClubWorkEmptyViewHolder_ViewBinding implements Unbinder {
    private ClubWorkEmptyViewHolder target;

    public ClubWorkEmptyViewHolder_ViewBinding(ClubWorkEmptyViewHolder target, View source) {
        this.target = target;

        // The V2 binding requests the same id as an ImageView, so each holder relies on a layout
        // where empty_title has the type it asks for.
        target.emptyView = ViewFinder.findViewAsType(source, R.id.empty_title, "field 'emptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        ClubWorkEmptyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyView = null;
    }
}
