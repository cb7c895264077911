/*
 * Binds a CardSub10652ViewHolder. The title view becomes titleView and forwards clicks. Six item
 * views forward clicks to onClick and long presses to onLongClick, and are then gathered into
 * itemViews. The lookups and listener setup in the constructor must match unbind field for field,
 * since unbind detaches listeners only from the views stored in the view… fields. After unbind,
 * titleView and itemViews are null, and a further unbind throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub10652ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder between construction and unbind. It is the only state unbind checks before
     * clearing.
     */
    private CardSub10652ViewHolder target;
    /**
     * The six item-view fields run in ascending id order, matching the order of the listener
     * blocks and of the filterNull arguments.
     */
    private View view2131362001;
    private View view2131362005;
    private View view2131362007;
    private View view2131362008;
    private View view2131362009;
    private View view2131362011;
    private View view2131362496;

    public CardSub10652ViewHolder_ViewBinding(final CardSub10652ViewHolder target, View source) {
        this.target = target;
        // The title is the only view bound as a field and a click source at once. The item views
        // are click sources first and become fields later through itemViews.
        View view = ViewFinder.findRequiredView(source, 2131362496, "field 'mCardTitle' and method 'onClick'");
        target.titleView = ViewFinder.castView(view, 2131362496, "field 'mCardTitle'", PadCardTitleView.class);
        this.view2131362496 = view;
        // Title and items share Butter Knife's debouncing. A tap on an item right after a tap on
        // the title can be dropped until the re-enable posted by the first click runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.view2131362001 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Long presses bypass debouncing. Whatever target.onLongClick returns decides whether
        // Android treats the press as consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
        this.view2131362005 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
        this.view2131362007 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
        this.view2131362008 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // The fifth item view; like the others, its pair of listeners must be cleared in unbind.
        view = ViewFinder.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
        this.view2131362009 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // The sixth and last item view, and the last one given listeners before itemViews is
        // built.
        view = ViewFinder.findRequiredView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
        this.view2131362011 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // The ids and their order mirror the six listener blocks above. Adding an item means
        // adding its view… field, its listener block, its entry here and its cleanup in unbind.
        target.itemViews = ViewFinder.filterNull(ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", BItemView.class));
    }

    @Override
    public void unbind() {
        // Read into a local so target can be cleared up front and still be used to null titleView
        // and itemViews.
        CardSub10652ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleView = null;
            target.itemViews = null;
            // All seven stored views are non-null here, because the constructor set each one and
            // only this branch clears them.
            this.view2131362496.setOnClickListener(null);
            this.view2131362496 = null;
            // Item views carry two listeners each, so both setters are called with null before the
            // reference is dropped.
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
            this.view2131362009.setOnClickListener(null);
            this.view2131362009.setOnLongClickListener(null);
            this.view2131362009 = null;
            this.view2131362011.setOnClickListener(null);
            this.view2131362011.setOnLongClickListener(null);
            this.view2131362011 = null;
        }
    }
}
