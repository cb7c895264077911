/*
 * Assigns three VIPChoosePendantView views from the source view to the holder's firstPendant,
 * secondPendant and thirdPendant fields, throwing IllegalStateException if any ID is missing or of
 * another type. unbind nulls all three and throws on a second call; with no listeners set, nothing
 * else needs detaching.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.VIPChoosePendantView;

import butterknife.internal.Utils;

public class CardSub623ViewHolder_ViewBinding implements Unbinder {
    private CardSub623ViewHolder target;

    public CardSub623ViewHolder_ViewBinding(CardSub623ViewHolder target, View source) {
        this.target = target;

        target.firstPendant = Utils.findRequiredViewAsType(source, 2131367929, "field 'vcard_1'", VIPChoosePendantView.class);
        target.secondPendant = Utils.findRequiredViewAsType(source, 2131367930, "field 'vcard_2'", VIPChoosePendantView.class);
        target.thirdPendant = Utils.findRequiredViewAsType(source, 2131367931, "field 'vcard_3'", VIPChoosePendantView.class);
    }

    @Override
    public void unbind() {
        CardSub623ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.firstPendant = null;
        target.secondPendant = null;
        target.thirdPendant = null;

    }
}
