/*
 * Binds a CardSub10646ViewHolder. A background image and an overlay button are assigned to fields
 * and forward clicks to onClick. A title text and a mask view are assigned without listeners. Four
 * item views forward both clicks and long presses and are then gathered into itemViews. Because
 * every listener shares onClick and onLongClick, the holder tells the sources apart by the view it
 * receives. unbind nulls the five holder fields, detaches each listener through the stored view…
 * fields, and throws if the bindings were already cleared.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.BItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub10646ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and the null check in unbind depends on that.
     */
    private CardSub10646ViewHolder target;
    private View view2131362001;
    private View view2131362005;
    private View view2131362007;
    private View view2131362008;
    /**
     * Only views that got listeners are stored. titleText and overlayView have no stored reference
     * because unbind has nothing to detach from them.
     */
    private View view2131364218;
    private View view2131366023;

    public CardSub10646ViewHolder_ViewBinding(final CardSub10646ViewHolder target, View source) {
        this.target = target;
        // One lookup of id 2131366023 serves two bindings: backgroundImage as a FrescoImageView,
        // and a click source.
        View view = ViewFinder.findRequiredView(source, 2131366023, "field 'rank_card_bg' and method 'onClick'");
        target.backgroundImage = ViewFinder.castView(view, 2131366023, "field 'rank_card_bg'", FrescoImageView.class);
        this.view2131366023 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The local view is reused for the overlay button. Its previous value is already saved in
        // view2131366023, so that reference is not lost.
        view = ViewFinder.findRequiredView(source, 2131364218, "field 'jump_sec_page_bt' and method 'onClick'");
        target.overlayImage = ViewFinder.castView(view, 2131364218, "field 'jump_sec_page_bt'", ImageView.class);
        this.view2131364218 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Here the title is a FontTextView under id 2131362496 with no click listener, unlike the
        // holders in this package that bind a clickable PadCardTitleView at that id.
        target.titleText = ViewFinder.findRequiredViewAsType(source, 2131362496, "field 'card_title'", FontTextView.class);
        // overlayView is fetched as a plain View with no class to cast to, so the field accepts
        // whatever view carries that id.
        target.overlayView = ViewFinder.findRequiredView(source, 2131366024, "field 'rank_card_bg_mask'");
        view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.view2131362001 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The long-click result passes straight through. True from target.onLongClick consumes the
        // press, and false lets the releasing tap also reach onClick.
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
        // Typed lookups of the four item ids, in the same order as the listener blocks above, go
        // to ViewFinder.filterNull, and the result is stored as itemViews.
        target.itemViews = ViewFinder.filterNull(ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class));
    }

    @Override
    public void unbind() {
        CardSub10646ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Holder fields are nulled before the listeners are removed. Both happen in this
            // single call, so nothing observes a half-cleared state from here.
            target.backgroundImage = null;
            target.overlayImage = null;
            target.titleText = null;
            target.overlayView = null;
            target.itemViews = null;
            // Each stored view is used before it is nulled. Swapping any such pair would make its
            // setOnClickListener call throw NullPointerException.
            this.view2131366023.setOnClickListener(null);
            this.view2131366023 = null;
            this.view2131364218.setOnClickListener(null);
            this.view2131364218 = null;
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
