/*
 * Stores three image views of a PaintToolView in its fields and clears them on unbind, with no
 * listeners attached.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import binding.ViewFinder;

public class PaintToolView_ViewBinding implements Unbinder {
    private PaintToolView target;

    public PaintToolView_ViewBinding(PaintToolView target, View source) {
        this.target = target;
        // The mapping crosses names: the pattern-fill image becomes secondaryIcon, the solid-fill
        // image becomes primaryIcon, and the pattern mask becomes toolIcon.
        target.secondaryIcon = ViewFinder.findRequiredViewAsType(source, R.id.paint_pail_pattern_fill_image, "field 'paint_pail_pattern_fill_image'", ImageView.class);
        target.primaryIcon = ViewFinder.findRequiredViewAsType(source, R.id.paint_pail_solid_fill_image, "field 'paint_pail_solid_fill_image'", ImageView.class);
        target.toolIcon = ViewFinder.findRequiredViewAsType(source, R.id.paint_pail_pattern_mask, "field 'paint_pail_pattern_mask'", ImageView.class);
    }

    @Override
    public void unbind() {
        PaintToolView target = this.target;
        // A second unbind finds target null and throws IllegalStateException instead of clearing
        // the fields again.
        if (target != null) {
            this.target = null;
            target.secondaryIcon = null;
            target.primaryIcon = null;
            target.toolIcon = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
