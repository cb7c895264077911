/*
 * Wires a CardSub10640ViewHolder to its layout. The constructor looks up views under source by
 * resource id and assigns the holder's titleView and imageViews fields. It also sends clicks on
 * the title and on six label views to the holder's single onClick. Views that carry listeners are
 * kept in the view… fields so that unbind can detach those listeners later. Call unbind at most
 * once; a second call throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub10640ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null here is how unbind detects that
     * the bindings were already cleared.
     */
    private CardSub10640ViewHolder target;
    /**
     * Each view… field holds a view that got a click listener and exists only so unbind can remove
     * that listener again.
     */
    private View view2131362496;
    private View view2131367986;
    private View view2131367987;
    private View view2131367988;
    private View view2131367989;
    private View view2131367990;
    private View view2131367991;

    public CardSub10640ViewHolder_ViewBinding(final CardSub10640ViewHolder target, View source) {
        this.target = target;
        // The description string goes with the id to the lookup and names both bindings made on
        // this one view: the titleView field and the click handler.
        View view = ViewFinder.findRequiredView(source, 2131362496, "field 'card_title' and method 'onClick'");
        // The cast reuses the view already found instead of looking it up a second time.
        target.titleView = ViewFinder.castView(view, 2131362496, "field 'card_title'", PadCardTitleView.class);
        this.view2131362496 = view;
        // Butter Knife's DebouncingOnClickListener drops a click while an earlier debounced click
        // is still waiting for its re-enable, so a fast double tap reaches target.onClick once.
        // The handler receives the tapped view, which is how onClick can tell the title from the
        // labels.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The six label ids get the click handler here and are looked up again at the end as
        // FrescoImageView for imageViews, using the same ids.
        view = ViewFinder.findRequiredView(source, 2131367986, "method 'onClick'");
        this.view2131367986 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, 2131367987, "method 'onClick'");
        this.view2131367987 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, 2131367988, "method 'onClick'");
        this.view2131367988 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, 2131367989, "method 'onClick'");
        this.view2131367989 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, 2131367990, "method 'onClick'");
        this.view2131367990 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, 2131367991, "method 'onClick'");
        this.view2131367991 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Runs after every listener is attached. The six typed lookups, in ascending id order, are
        // passed to ViewFinder.filterNull, and the result becomes imageViews. Changing the label
        // count means editing the view… fields, the listener blocks, this call and unbind
        // together.
        target.imageViews = ViewFinder.filterNull(ViewFinder.findRequiredViewAsType(source, 2131367986, "field 'labels'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, 2131367987, "field 'labels'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, 2131367988, "field 'labels'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, 2131367989, "field 'labels'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, 2131367990, "field 'labels'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, 2131367991, "field 'labels'", FrescoImageView.class));
    }

    @Override
    public void unbind() {
        // The local copy lets unbind clear this.target first and still reach the holder to null
        // its fields.
        CardSub10640ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target before anything else is what makes a repeated call hit the exception
            // above.
            this.target = null;
            target.titleView = null;
            target.imageViews = null;
            // Each anonymous listener captured the holder through the final target parameter. If
            // the listeners were not removed, the views would keep the holder reachable after
            // unbind.
            this.view2131362496.setOnClickListener(null);
            this.view2131362496 = null;
            this.view2131367986.setOnClickListener(null);
            this.view2131367986 = null;
            this.view2131367987.setOnClickListener(null);
            this.view2131367987 = null;
            this.view2131367988.setOnClickListener(null);
            this.view2131367988 = null;
            this.view2131367989.setOnClickListener(null);
            this.view2131367989 = null;
            this.view2131367990.setOnClickListener(null);
            this.view2131367990 = null;
            this.view2131367991.setOnClickListener(null);
            this.view2131367991 = null;
        }
    }
}
