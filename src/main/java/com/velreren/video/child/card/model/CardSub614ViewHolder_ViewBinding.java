/*
 * Binds a CardSub614ViewHolder to views under a source view. The constructor assigns the video
 * container, mask, title and card frame to holder fields, and gives the video container a
 * debounced click listener. It gives two album views both click and long-click listeners, then
 * collects those two views into the holder's itemViews list. unbind can run only once: it clears
 * the fields, then strips the listeners from the three views kept here.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub614ViewHolder_ViewBinding implements Unbinder {
    private CardSub614ViewHolder target;
    private View viewRlVideo;
    private View viewAlbum0;
    private View viewAlbum1;

    public CardSub614ViewHolder_ViewBinding(final CardSub614ViewHolder target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, 2131366314, "field 'rlVideo' and method 'onClick'");
        target.itemContainer = Utils.castView(view, 2131366314, "field 'rlVideo'", RelativeLayout.class);
        this.viewRlVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.maskView = Utils.findRequiredViewAsType(source, 2131363982, "field 'mMaskView'", BMaskView.class);
        target.titleView = Utils.findRequiredViewAsType(source, 2131362496, "field 'mCardTiTle'", PadCardTitleView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, 2131362499, "field 'card_view'", FrameLayout.class);
        // These album views have listeners but no field of their own, so the holder reaches them
        // only through itemViews.
        view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The holder's onLongClick result is returned unchanged; true tells Android the long press
        // was consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // The two IDs are looked up again to build itemViews in array order, so itemViews.get(0)
        // is viewAlbum0's view and get(1) is viewAlbum1's. listFilteringNull skips nulls, but
        // findRequiredViewAsType throws instead of returning null, so both entries are always
        // present.
        target.itemViews = Utils.listFilteringNull(new BItemView[] {Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class)});
    }

    @Override
    public void unbind() {
        CardSub614ViewHolder target = this.target;
        // this.target is cleared just below, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemContainer = null;
        target.maskView = null;
        target.titleView = null;
        target.contentLayout = null;
        target.itemViews = null;


        viewRlVideo.setOnClickListener(null);
        viewRlVideo = null;
        // The album views had both kinds of listener, so both are removed; viewRlVideo only ever
        // had a click listener.
        viewAlbum0.setOnClickListener(null);
        viewAlbum0.setOnLongClickListener(null);
        viewAlbum0 = null;
        viewAlbum1.setOnClickListener(null);
        viewAlbum1.setOnLongClickListener(null);
        viewAlbum1 = null;
    }
}
