/*
 * Wires a SlidePanel's card list and tag row to views found under a source view, and releases both
 * references on unbind. A binding can be unbound only once.
 */
package com.velreren.video.child.mvp.search;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import binding.ViewFinder;

public class SlidePanel_ViewBinding implements Unbinder {
    private SlidePanel target;

    public SlidePanel_ViewBinding(SlidePanel target, View source) {
        this.target = target;

        target.cardRecyclerView = ViewFinder.findViewAsType(source, 2131366139, "field 'mRecyclerView'", RecyclerView.class);
        target.tagsRow = ViewFinder.findViewAsType(source, 2131365228, "field 'pad_tag_content'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SlidePanel target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields means a second unbind call fails the null check
        // above and throws.
        this.target = null;

        target.cardRecyclerView = null;
        target.tagsRow = null;
    }
}
