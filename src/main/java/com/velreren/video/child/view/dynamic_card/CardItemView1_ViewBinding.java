/*
 * Binds the single album item view of a type-1 card cell and clears it on unbind. A second unbind
 * throws IllegalStateException.
 */
package com.velreren.video.child.view.dynamic_card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.widget.BItemView;

public class CardItemView1_ViewBinding implements Unbinder {
    private CardItemView1 target;

    public CardItemView1_ViewBinding(CardItemView1 cardItemView1, View view) {
        this.target = cardItemView1;
        // Throws IllegalStateException if the layout lacks this id or the view is not a BItemView.
        cardItemView1.album_num_1 = Utils.findRequiredViewAsType(view, 2131362001, "field 'album_num_1'", BItemView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CardItemView1 cardItemView1 = this.target;
        if (cardItemView1 != null) {
            this.target = null;
            cardItemView1.album_num_1 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
