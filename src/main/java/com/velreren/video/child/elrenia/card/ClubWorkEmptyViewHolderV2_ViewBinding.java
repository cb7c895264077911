/*
 * Binds the single ImageView of a ClubWorkEmptyViewHolderV2, found under R.id.empty_title, and
 * clears it in unbind(), which throws if called a second time.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubWorkEmptyViewHolderV2_ViewBinding implements Unbinder {
    private ClubWorkEmptyViewHolderV2 target;

    public ClubWorkEmptyViewHolderV2_ViewBinding(ClubWorkEmptyViewHolderV2 target, View source) {
        this.target = target;

        // R.id.empty_title is requested as an ImageView here, while ClubWorkEmptyViewHolder
        // requests an EmptyView under the same id.
        target.imageView = ViewFinder.findViewAsType(source, R.id.empty_title, "field 'emptyView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ClubWorkEmptyViewHolderV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
