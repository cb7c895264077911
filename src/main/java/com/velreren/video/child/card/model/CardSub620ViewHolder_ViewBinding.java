/*
 * Binds a CardSub620ViewHolder to views under a source view. The video container gets a holder
 * field and a debounced click listener, while the mask and card frame are plain lookups. Six album
 * views get click and long-click listeners and are gathered into the holder's itemViews list.
 * Every listener forwards to the holder's onClick or onLongClick. unbind runs once, clearing the
 * holder fields before detaching listeners from the seven views kept here.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub620ViewHolder_ViewBinding implements Unbinder {
    private CardSub620ViewHolder target;
    private View viewRlVideo;
    private View viewAlbum0;
    private View viewAlbum1;
    private View viewAlbum2;
    private View viewAlbum3;
    private View viewAlbum4;
    private View viewAlbum5;

    public CardSub620ViewHolder_ViewBinding(final CardSub620ViewHolder target, View source) {
        this.target = target;

        // The view is kept separately from target.playerContainer so its listener can still be removed
        // once the holder's fields are nulled.
        View view = Utils.findRequiredView(source, 2131366314, "field 'rlVideo' and method 'onClick'");
        target.playerContainer = Utils.castView(view, 2131366314, "field 'rlVideo'", RelativeLayout.class);
        this.viewRlVideo = view;
        // Clicks on the video container and on every album go to the same onClick, so the holder
        // must branch on the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // maskView and frameContainer have no listeners, so no view is kept for them.
        target.maskView = Utils.findRequiredViewAsType(source, 2131363982, "field 'mMaskView'", BMaskView.class);
        target.frameContainer = Utils.findRequiredViewAsType(source, 2131362499, "field 'card_view'", FrameLayout.class);
        // The six album views have no holder field of their own; the holder reaches them only
        // through itemViews.
        view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The holder's onLongClick result is passed back to Android, where true means the long
        // press was consumed.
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
        view = Utils.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum2 = view;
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
        view = Utils.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum3 = view;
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
        view = Utils.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum4 = view;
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
        view = Utils.findRequiredView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum5 = view;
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
        // The list is built from the same six IDs, in the order viewAlbum0 to viewAlbum5, so
        // itemViews.get(4), for instance, is the view kept in viewAlbum4. Each lookup throws on a
        // missing or mistyped view, so the list always has six entries.
        target.itemViews = Utils.listFilteringNull(new BItemView[] {Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", BItemView.class)});
    }

    @Override
    public void unbind() {
        CardSub620ViewHolder target = this.target;
        // Nulling this.target right after this check means a repeated unbind throws instead of
        // touching already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerContainer = null;
        target.maskView = null;
        target.frameContainer = null;
        target.itemViews = null;


        // viewRlVideo had only a click listener, so only that one is removed; each album view
        // loses both.
        viewRlVideo.setOnClickListener(null);
        viewRlVideo = null;
        // Removing the listeners drops the anonymous objects that hold the holder through the
        // captured target parameter.
        viewAlbum0.setOnClickListener(null);
        viewAlbum0.setOnLongClickListener(null);
        viewAlbum0 = null;
        viewAlbum1.setOnClickListener(null);
        viewAlbum1.setOnLongClickListener(null);
        viewAlbum1 = null;
        viewAlbum2.setOnClickListener(null);
        viewAlbum2.setOnLongClickListener(null);
        viewAlbum2 = null;
        viewAlbum3.setOnClickListener(null);
        viewAlbum3.setOnLongClickListener(null);
        viewAlbum3 = null;
        viewAlbum4.setOnClickListener(null);
        viewAlbum4.setOnLongClickListener(null);
        viewAlbum4 = null;
        viewAlbum5.setOnClickListener(null);
        viewAlbum5.setOnLongClickListener(null);
        viewAlbum5 = null;
    }
}
