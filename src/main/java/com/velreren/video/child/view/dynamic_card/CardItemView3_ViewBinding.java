/*
 * Binds the single album item view of a type-3 card cell and clears it on unbind. Calling unbind
 * twice throws IllegalStateException.
 */
package com.velreren.video.child.view.dynamic_card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.widget.BItemView;

public class CardItemView3_ViewBinding implements Unbinder {
    private CardItemView3 target;

    public CardItemView3_ViewBinding(CardItemView3 cardItemView3, View view) {
        this.target = cardItemView3;
        // Throws IllegalStateException if the id is absent or the view is not a BItemView.
        cardItemView3.album_num_1 = Utils.findRequiredViewAsType(view, 2131362001, "field 'album_num_1'", BItemView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CardItemView3 cardItemView3 = this.target;
        if (cardItemView3 != null) {
            this.target = null;
            cardItemView3.album_num_1 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
