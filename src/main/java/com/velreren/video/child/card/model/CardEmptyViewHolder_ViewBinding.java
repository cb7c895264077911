/*
 * Connects a CardEmptyViewHolder to a single RelativeLayout found under the root by resource id
 * and stored in container. Unbind nulls that field and throws on a second call. No listeners are
 * set, so the holder field is the only thing unbind has to clear.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import binding.ViewFinder;

public class CardEmptyViewHolder_ViewBinding implements Unbinder {
    private CardEmptyViewHolder target;

    public CardEmptyViewHolder_ViewBinding(CardEmptyViewHolder cardEmptyViewHolder, View view) {
        this.target = cardEmptyViewHolder;
        cardEmptyViewHolder.container = ViewFinder.findViewAsType(view, 2131363206, "field 'holder'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CardEmptyViewHolder cardEmptyViewHolder = this.target;
        if (cardEmptyViewHolder != null) {
            this.target = null;
            cardEmptyViewHolder.container = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
