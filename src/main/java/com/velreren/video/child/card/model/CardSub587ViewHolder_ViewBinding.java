/*
 * Binds a CardSub587ViewHolder. A RelativeLayout overlay is both a field and a click target, a
 * BMaskView and a FrameLayout are bound as plain fields, and four album views are wired to onClick
 * and onLongClick and also stored on the holder as a list of BItemView. The binder saves each view
 * that has listeners so that unbind can remove them; the overlay has a click listener only, while
 * the four album views have both. unbind nulls the four holder fields, then clears the listeners,
 * and it throws if it runs twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub587ViewHolder_ViewBinding implements Unbinder {
    private CardSub587ViewHolder target;
    private View albumView1;
    private View albumView2;
    private View albumView3;
    private View albumView4;
    private View videoView;

    public CardSub587ViewHolder_ViewBinding(final CardSub587ViewHolder target, View source) {
        this.target = target;

        View view;
        // The overlay is looked up once, cast for overlayLayout and kept uncast in videoView for
        // unbind.
        view = ViewFinder.findView(source, 2131366314, "field 'rlVideo' and method 'onClick'");
        target.overlayLayout = ViewFinder.castView(view, 2131366314, "field 'rlVideo'"
                , RelativeLayout.class);
        this.videoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The mask and the frame take no input, so the binder keeps no reference to them.
        target.maskView = ViewFinder.findViewAsType(source, 2131363982, "field 'mMaskView'", BMaskView.class);
        target.itemFrame = ViewFinder.findViewAsType(source, 2131362499, "field 'card_view'", FrameLayout.class);
        // Each album view found goes into its own albumViewN field before the shared local view is
        // reused for the next lookup.
        view = ViewFinder.findView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.albumView1 = view;
        // Every album view sends its click to the same holder onClick, which receives the clicked
        // view and can tell the four apart by it.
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
        view = ViewFinder.findView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
        this.albumView2 = view;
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
        view = ViewFinder.findView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
        this.albumView3 = view;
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
        view = ViewFinder.findView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
        this.albumView4 = view;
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
        // Built after the listeners from the same four ids in the same order, so itemViews index 0
        // to 3 matches albumView1 to albumView4.
        target.itemViews = ViewFinder.listOf(new BItemView[]{ViewFinder.findViewAsType(source, 2131362001,
                "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362005,
                "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362007,
                "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362008,
                "field 'mAlbumViewList'", BItemView.class)});
    }

    @Override
    public void unbind() {
        CardSub587ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means a repeated unbind throws at the check above rather than
        // calling methods on view fields that this method has already nulled.
        this.target = null;
        target.overlayLayout = null;
        target.maskView = null;
        target.itemFrame = null;
        target.itemViews = null;
        // videoView only had a click listener, so it needs no long-click reset.
        this.videoView.setOnClickListener(null);
        this.videoView = null;
        this.albumView1.setOnClickListener(null);
        this.albumView1.setOnLongClickListener(null);
        this.albumView1 = null;
        this.albumView2.setOnClickListener(null);
        this.albumView2.setOnLongClickListener(null);
        this.albumView2 = null;
        this.albumView3.setOnClickListener(null);
        this.albumView3.setOnLongClickListener(null);
        this.albumView3 = null;
        this.albumView4.setOnClickListener(null);
        this.albumView4.setOnLongClickListener(null);
        this.albumView4 = null;
    }
}
