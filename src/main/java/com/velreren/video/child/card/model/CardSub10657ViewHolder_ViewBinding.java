/*
 * Binds a CardSub10657ViewHolder. A card background image is assigned without listeners. An album
 * title, an album count and a corner image are assigned to fields and also forward clicks to
 * onClick. Six item views forward clicks to onClick and long presses to onLongClick, and are then
 * gathered into itemViews. Nine views get listeners, and each is stored in a view… field so unbind
 * can detach it. unbind nulls the holder's five view fields, removes all listeners, and throws if
 * the bindings were already cleared.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.BItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub10657ViewHolder_ViewBinding implements Unbinder {
    /**
     * Acts as the bound flag: set in the constructor and cleared first in unbind.
     */
    private CardSub10657ViewHolder target;
    /**
     * The nine stored views are the three field-and-click views, with ids 2131362026, 2131361982
     * and 2131363954, plus the six item views. coverImage is not among them because it has no
     * listener.
     */
    private View view2131361982;
    private View view2131362001;
    private View view2131362005;
    private View view2131362007;
    private View view2131362008;
    private View view2131362009;
    private View view2131362011;
    private View view2131362026;
    private View view2131363954;

    public CardSub10657ViewHolder_ViewBinding(final CardSub10657ViewHolder target, View source) {
        this.target = target;
        // Bound first and only as a field. With no listener set, unbind needs no stored reference
        // to it and just nulls the holder field.
        target.coverImage = ViewFinder.findRequiredViewAsType(source, 2131362488, "field 'card_bg'", FrescoImageView.class);
        // A single lookup of the album title serves as both titleText and a click source; the cast
        // to TextView uses the view already found.
        View view = ViewFinder.findRequiredView(source, 2131362026, "field 'album_title' and method 'onClick'");
        target.titleText = ViewFinder.castView(view, 2131362026, "field 'album_title'", TextView.class);
        this.view2131362026 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // album_count follows the same pattern. Because one onClick handles title, count, corner
        // image and items, it must tell them apart by the view passed in.
        view = ViewFinder.findRequiredView(source, 2131361982, "field 'album_count' and method 'onClick'");
        target.countText = ViewFinder.castView(view, 2131361982, "field 'album_count'", TextView.class);
        this.view2131361982 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The corner image is a FrescoImageView and, like the two texts, sends clicks through to
        // onClick.
        view = ViewFinder.findRequiredView(source, 2131363954, "field 'ip_img' and method 'onClick'");
        target.cornerImage = ViewFinder.castView(view, 2131363954, "field 'ip_img'", FrescoImageView.class);
        this.view2131363954 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on, each of the six item views gets both listeners. The ids match the ones
        // typed as BItemView at the end.
        view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.view2131362001 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Long presses skip debouncing and return target.onLongClick's value to Android. Returning
        // false lets the tap that ends the press also trigger onClick.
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
        // The fifth and sixth item ids, 2131362009 and 2131362011, follow the four shared with the
        // smaller item grids in this package.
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
        // Built only after the listeners are attached. Typed lookups of the six item ids, in
        // listener order, feed ViewFinder.filterNull, and the result is stored as itemViews.
        target.itemViews = ViewFinder.filterNull(ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", BItemView.class));
    }

    @Override
    public void unbind() {
        // The local copy keeps the holder reachable for the field clears after this.target is set
        // to null.
        CardSub10657ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target before anything else makes a second call throw instead of repeating
            // the clears.
            this.target = null;
            // All five holder view fields are nulled, including coverImage, which has no listener
            // to remove.
            target.coverImage = null;
            target.titleText = null;
            target.countText = null;
            target.cornerImage = null;
            target.itemViews = null;
            // The three field-and-click views drop only their click listener. The item views below
            // have two listeners each, and both must be cleared, or the remaining one keeps the
            // holder reachable through its captured target.
            this.view2131362026.setOnClickListener(null);
            this.view2131362026 = null;
            this.view2131361982.setOnClickListener(null);
            this.view2131361982 = null;
            this.view2131363954.setOnClickListener(null);
            this.view2131363954 = null;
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
            // The last item view is detached and released like the rest, so the binding object no
            // longer refers to any view.
            this.view2131362011.setOnClickListener(null);
            this.view2131362011.setOnLongClickListener(null);
            this.view2131362011 = null;
        }
    }
}
