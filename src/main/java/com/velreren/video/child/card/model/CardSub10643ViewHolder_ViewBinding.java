/*
 * Binds a CardSub10643ViewHolder. A title view and four item views all forward clicks to the
 * holder's single onClick, and the item views also forward long presses to onLongClick. A cover
 * image is assigned without listeners. The item views are then gathered into itemViews. Every view
 * that received a listener is stored in a view… field, and unbind reads those fields to detach the
 * listeners before nulling them. A second unbind throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub10643ViewHolder_ViewBinding implements Unbinder {
    private CardSub10643ViewHolder target;
    /**
     * The four item-view fields each hold a view with both a click and a long-click listener, so
     * unbind must clear two listeners on each.
     */
    private View view2131362001;
    private View view2131362005;
    private View view2131362007;
    private View view2131362008;
    private View view2131362496;

    public CardSub10643ViewHolder_ViewBinding(final CardSub10643ViewHolder target, View source) {
        this.target = target;
        View view = ViewFinder.findRequiredView(source, 2131362496, "field 'mCardTitle' and method 'onClick'");
        target.titleView = ViewFinder.castView(view, 2131362496, "field 'mCardTitle'", PadCardTitleView.class);
        this.view2131362496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // coverImage is only assigned and gets no listener, so it has no view… field and unbind
        // just nulls it on the holder.
        target.coverImage = ViewFinder.findRequiredViewAsType(source, 2131364215, "field 'jump_icon'", ImageView.class);
        // The item views go through a separate local, view2; the earlier local view still holds
        // the title but is not used again.
        View view2 = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.view2131362001 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Long presses are not debounced. The boolean from target.onLongClick goes straight back
        // to Android, where true consumes the press and false lets the tap that ends it also fire
        // onClick.
        view2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view2 = ViewFinder.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
        this.view2131362005 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view2 = ViewFinder.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
        this.view2131362007 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view2 = ViewFinder.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
        this.view2131362008 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // Built only after the listeners are attached. The four ids 2131362001, 2131362005,
        // 2131362007 and 2131362008 are the same ones given listeners above, now cast to BItemView
        // and passed to ViewFinder.filterNull to form itemViews.
        target.itemViews = ViewFinder.filterNull(ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class));
    }

    @Override
    public void unbind() {
        CardSub10643ViewHolder target = this.target;
        // A null target means unbind already ran, because the constructor always sets it and only
        // the branch below clears it.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleView = null;
            target.coverImage = null;
            target.itemViews = null;
            // Each item view below needs both setOnClickListener(null) and
            // setOnLongClickListener(null). Clearing only one would leave a listener that still
            // holds the holder through its captured target.
            this.view2131362496.setOnClickListener(null);
            this.view2131362496 = null;
            this.view2131362001.setOnClickListener(null);
            this.view2131362001.setOnLongClickListener(null);
            this.view2131362001 = null;
            this.view2131362005.setOnClickListener(null);
            this.view2131362005.setOnLongClickListener(null);
            this.view2131362005 = null;
            this.view2131362007.setOnClickListener(null);
            this.view2131362007.setOnLongClickListener(null);
            this.view2131362007 = null;
            this.view2131362008.setOnClickListener(null);
            this.view2131362008.setOnLongClickListener(null);
            this.view2131362008 = null;
        }
    }
}
