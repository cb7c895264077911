/*
 * Binds the background image and the main album image of a type-4 card cell to its fields and
 * clears both on unbind. Both views are required image views, and unbind may run only once.
 */
package com.velreren.video.child.view.dynamic_card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

public class CardItemView4_ViewBinding implements Unbinder {
    private CardItemView4 target;

    public CardItemView4_ViewBinding(CardItemView4 cardItemView4, View view) {
        this.target = cardItemView4;
        cardItemView4.albumBg1 = Utils.findRequiredViewAsType(view, 2131361974, "field 'albumBg1'", FrescoImageView.class);
        // This id is bound as a BItemView in the other card cells but as an image view here, so
        // each layout decides the widget type behind it.
        cardItemView4.albumNum1 = Utils.findRequiredViewAsType(view, 2131362001, "field 'albumNum1'", FrescoImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CardItemView4 cardItemView4 = this.target;
        if (cardItemView4 != null) {
            this.target = null;
            cardItemView4.albumBg1 = null;
            cardItemView4.albumNum1 = null;
            return;
        }
        // Reached only when unbind is called again after the fields were already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
