/*
 * Stores the PhoneCardTitle of a PhoneTitlePlacedViewHolder from source and clears it in unbind.
 * unbind rejects a second call.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PhoneCardTitle;

import binding.ViewFinder;

public class PhoneTitlePlacedViewHolder_ViewBinding implements Unbinder {
    private PhoneTitlePlacedViewHolder target;

    public PhoneTitlePlacedViewHolder_ViewBinding(PhoneTitlePlacedViewHolder target, View source) {
        this.target = target;
        target.cardTitle = ViewFinder.findRequiredViewAsType(source, 2131362498, "field 'card_title'", PhoneCardTitle.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PhoneTitlePlacedViewHolder target = this.target;
        // Clearing target here is what makes a repeated unbind throw.
        if (target != null) {
            this.target = null;
            target.cardTitle = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
