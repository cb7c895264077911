/*
 * Binds the two image layers of a FlopItemView: flop_item_bg becomes backImage and flop_item_album
 * becomes frontImage. No click handling is set, so unbind only nulls these two fields and the
 * target. A second unbind throws IllegalStateException.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public class FlopItemView_ViewBinding implements Unbinder {
    private FlopItemView target;

    public FlopItemView_ViewBinding(FlopItemView target, View source) {
        this.target = target;
        target.backImage = ViewFinder.findRequiredViewAsType(source, R.id.flop_item_bg, "field 'flop_item_bg'", FrescoImageView.class);
        target.frontImage = ViewFinder.findRequiredViewAsType(source, R.id.flop_item_album, "field 'flop_item_album'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        FlopItemView target = this.target;
        // The target field doubles as the flag that marks whether this binding has already been
        // unbound.
        if (target != null) {
            this.target = null;
            target.backImage = null;
            target.frontImage = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
