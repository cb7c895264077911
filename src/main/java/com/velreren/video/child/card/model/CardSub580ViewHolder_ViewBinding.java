/*
 * Looks up four views under source and stores them on a CardSub580ViewHolder: a
 * CartoonRecyclerView, a RelativeLayout container, a BMaskView and a PadCardTitleView. No
 * listeners are set, so unbind only has to null these four fields and the target, and it throws if
 * called a second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.widget.BMaskView;
import com.velreren.video.child.widget.PadCardTitleView;

import binding.ViewFinder;

public class CardSub580ViewHolder_ViewBinding implements Unbinder {
    private CardSub580ViewHolder target;

    public CardSub580ViewHolder_ViewBinding(final CardSub580ViewHolder target, View source) {
        this.target = target;

        target.recyclerView = ViewFinder.findViewAsType(source, 2131362786, "field 'mRecyclerView'",
                CartoonRecyclerView.class);
        target.container = ViewFinder.findViewAsType(source, 2131364324, "field " +
                        "'layout_scrawl_view'",
                RelativeLayout.class);
        target.maskView = ViewFinder.findViewAsType(source, 2131363983, "field 'itemMask'",
                BMaskView.class);
        target.titleView = ViewFinder.findViewAsType(source, 2131362496, "field 'mCardTiTle'",
                PadCardTitleView.class);
    }

    @Override
    public void unbind() {
        CardSub580ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a repeated call fails at the null check rather
        // than rewriting the holder's fields.
        this.target = null;
        target.recyclerView = null;
        target.container = null;
        target.maskView = null;
        target.titleView = null;
    }
}
