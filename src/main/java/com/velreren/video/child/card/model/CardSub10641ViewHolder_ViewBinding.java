/*
 * Binds a CardSub10641ViewHolder. The title view gets a debounced click handler that forwards to
 * onClick, and six VipMerchandiseView views are collected into vipViews without listeners. unbind
 * clears both fields and the title listener, and it throws if the bindings were already cleared.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.VipMerchandiseView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub10641ViewHolder_ViewBinding implements Unbinder {
    private CardSub10641ViewHolder target;
    /**
     * Only the title view is stored, because it is the one view here with a listener to remove.
     */
    private View view2131362496;

    public CardSub10641ViewHolder_ViewBinding(final CardSub10641ViewHolder target, View source) {
        this.target = target;
        View view = ViewFinder.findRequiredView(source, 2131362496, "field 'card_title' and method 'onClick'");
        target.titleView = ViewFinder.castView(view, 2131362496, "field 'card_title'", PadCardTitleView.class);
        this.view2131362496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The merchandise views are looked up by the six consecutive ids 2131368109 to 2131368114,
        // and each is cast to VipMerchandiseView. No listener is attached, so clicks on them do
        // not pass through this class.
        target.vipViews = ViewFinder.filterNull(ViewFinder.findRequiredViewAsType(source, 2131368109, "field 'merchandiseViews'", VipMerchandiseView.class), ViewFinder.findRequiredViewAsType(source, 2131368110, "field 'merchandiseViews'", VipMerchandiseView.class), ViewFinder.findRequiredViewAsType(source, 2131368111, "field 'merchandiseViews'", VipMerchandiseView.class), ViewFinder.findRequiredViewAsType(source, 2131368112, "field 'merchandiseViews'", VipMerchandiseView.class), ViewFinder.findRequiredViewAsType(source, 2131368113, "field 'merchandiseViews'", VipMerchandiseView.class), ViewFinder.findRequiredViewAsType(source, 2131368114, "field 'merchandiseViews'", VipMerchandiseView.class));
    }

    @Override
    public void unbind() {
        CardSub10641ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleView = null;
            target.vipViews = null;
            // Detaching the listener drops the anonymous class that captured the holder, so the
            // title view no longer keeps it reachable.
            this.view2131362496.setOnClickListener(null);
            this.view2131362496 = null;
        }
    }
}
