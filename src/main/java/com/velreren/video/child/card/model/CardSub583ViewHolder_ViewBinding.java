/*
 * Stores three views found under source on a CardSub583ViewHolder: the recycler view, a BMaskView
 * and a PadCardTitleView. unbind nulls them once, and no listeners are involved.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.widget.BMaskView;
import com.velreren.video.child.widget.PadCardTitleView;

import binding.ViewFinder;

public class CardSub583ViewHolder_ViewBinding implements Unbinder {
    private CardSub583ViewHolder target;

    public CardSub583ViewHolder_ViewBinding(final CardSub583ViewHolder target, View source) {
        this.target = target;

        // Unlike the other two lookups, this one uses the symbolic id content from the imported R
        // class rather than a numeric id.
        target.recyclerView = ViewFinder.findViewAsType(source, R.id.content, "field 'mBRecyleView'"
                , CartoonRecyclerView.class);
        target.maskView = ViewFinder.findViewAsType(source, 2131363985,
                "field 'itemMask'", BMaskView.class);
        target.titleView = ViewFinder.findViewAsType(source, 2131362496, "field 'mCardTiTle'",
                PadCardTitleView.class);
    }

    @Override
    public void unbind() {
        CardSub583ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind call throw at the check above.
        this.target = null;
        target.recyclerView = null;
        target.maskView = null;
        target.titleView = null;
    }
}
