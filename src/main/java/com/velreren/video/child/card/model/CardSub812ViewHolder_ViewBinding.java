/*
 * Binds a CardSub812ViewHolder. The constructor fills the holder's title, top layout and
 * background fields from source. It also attaches debounced click listeners and plain long-click
 * listeners to four album slot views, all forwarding to the holder's onClick and onLongClick. The
 * same four slot ids are looked up again as PadBItemView into padItems. unbind clears the holder's
 * fields, removes the listeners from the four stored slot views, and throws if called again.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub812ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private CardSub812ViewHolder target;
    private View albumView1;
    private View albumView2;
    private View albumView3;
    private View albumView4;

    public CardSub812ViewHolder_ViewBinding(final CardSub812ViewHolder target, View source) {
        this.target = target;
        // Title, top layout and background are lookups only, and none of them gets a listener.
        target.titleView = ViewFinder.findViewAsType(source, 2131362498, "field 'cardTitleLayout'", PadCardTitle.class);
        target.topLayout = ViewFinder.findViewAsType(source, 2131363659, "field 'container'", RelativeLayout.class);
        target.backgroundImage = ViewFinder.findViewAsType(source, R.id.card_background, "field 'backGroundImg'", FrescoImageView.class);
        // This slot view goes only into albumView1. The holder reaches the same view through
        // padItems instead.
        View view2 = ViewFinder.findView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.albumView1 = view2;
        // The debounced wrapper ignores taps that arrive before its posted re-enable runs, so a
        // double tap calls target.onClick once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Long presses are forwarded undebounced, and the holder's return value decides whether
        // the press is consumed.
        view2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view2 = ViewFinder.findView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
        this.albumView2 = view2;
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
        view2 = ViewFinder.findView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
        this.albumView3 = view2;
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
        view2 = ViewFinder.findView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
        this.albumView4 = view2;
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
        // The four lookups repeat the slot ids in albumView order, so padItems[i] is the view kept
        // in albumView(i+1). Keep the ids in step with the blocks above when editing.
        target.padItems = ViewFinder.filteringNull(new PadBItemView[]{ViewFinder.findViewAsType(source, 2131362001, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findViewAsType(source, 2131362005, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findViewAsType(source, 2131362007, "field 'mAlbumViewList'", PadBItemView.class), ViewFinder.findViewAsType(source, 2131362008, "field 'mAlbumViewList'", PadBItemView.class)});
    }

    @Override
    public void unbind() {
        CardSub812ViewHolder target = this.target;
        // A repeated unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the field writes, which go through the local copy instead.
            this.target = null;
            target.titleView = null;
            target.topLayout = null;
            target.backgroundImage = null;
            // Dropping padItems does not touch the slot views; their listeners are removed through
            // the albumView fields below.
            target.padItems = null;
            // The listeners captured target. Clearing both listeners on each slot means the views
            // no longer keep the holder reachable through them.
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
}
