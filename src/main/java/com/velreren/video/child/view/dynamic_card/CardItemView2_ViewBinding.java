/*
 * Binds the album item view and the label of a type-2 card cell and clears both on unbind. Both
 * views are required, so the layout must contain both ids, and a second unbind throws.
 */
package com.velreren.video.child.view.dynamic_card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.widget.BItemView;

public class CardItemView2_ViewBinding implements Unbinder {
    private CardItemView2 target;

    public CardItemView2_ViewBinding(CardItemView2 cardItemView2, View view) {
        this.target = cardItemView2;
        cardItemView2.album_num_1 = Utils.findRequiredViewAsType(view, 2131362001, "field 'album_num_1'", BItemView.class);
        // The label must be a TextView or a subclass, or the lookup throws IllegalStateException.
        cardItemView2.mTv = Utils.findRequiredViewAsType(view, 2131364939, "field 'mTv'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CardItemView2 cardItemView2 = this.target;
        if (cardItemView2 != null) {
            this.target = null;
            cardItemView2.album_num_1 = null;
            cardItemView2.mTv = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
