/*
 * Assigns the merchandise holder's title view and card container by id from the item view. No
 * listeners are set here, because the cards get theirs in bindView. unbind clears both fields and
 * throws if it is called twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class ClubMerchItemViewHolder_ViewBinding implements Unbinder {
    private ClubMerchItemViewHolder target;

    public ClubMerchItemViewHolder_ViewBinding(ClubMerchItemViewHolder target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.merchLayout = Utils.findRequiredViewAsType(source, R.id.merch_layout, "field 'merchLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ClubMerchItemViewHolder target = this.target;
        // A null target means bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.merchLayout = null;
    }
}
