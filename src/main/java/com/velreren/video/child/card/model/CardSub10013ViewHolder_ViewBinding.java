/*
 * Connects a CardSub10013ViewHolder to a card made of a title, a tag row, an auto-play area and
 * five album item views. The auto-play area takes taps only. Each album view takes both taps and
 * long presses, which go to the holder's onClick and onLongClick with the tapped View. The five
 * album views are also gathered, in a fixed order, into the holder's bItemViews list. Unbind nulls
 * the holder's four fields and detaches every listener from the six stored views, and works once
 * only.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub10013ViewHolder_ViewBinding implements Unbinder {
    private CardSub10013ViewHolder target;
    /**
     * Six stored views, the auto-play area plus the five album views, kept only for detaching
     * listeners in unbind.
     */
    private View viewRlVideo;
    private View viewAlbum1;
    private View viewAlbum2;
    private View viewAlbum3;
    private View viewAlbum4;
    private View viewAlbum5;

    public CardSub10013ViewHolder_ViewBinding(final CardSub10013ViewHolder cardSub10013ViewHolder, View view) {
        this.target = cardSub10013ViewHolder;
        cardSub10013ViewHolder.titleView = ViewFinder.findViewAsType(view, 2131362496, "field 'mCardTitle'", PadCardTitleView.class);
        cardSub10013ViewHolder.tagContainer = ViewFinder.findViewAsType(view, 2131364503, "field 'll_label'", LinearLayout.class);
        // The auto-play area is both a holder field and a click target, so it is found as a View
        // before the typed cast.
        View viewRlVideo = ViewFinder.findView(view, 2131366314, "field 'rlVideo' and method 'onClick'");
        cardSub10013ViewHolder.autoPlayContainer = ViewFinder.castView(viewRlVideo, 2131366314, "field 'rlVideo'", RelativeLayout.class);
        this.viewRlVideo = viewRlVideo;
        viewRlVideo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10013ViewHolder.onClick(v);
            }
        });
        // The album views are looked up here only to attach listeners. The description names
        // methods, not a field, because their field binding happens later through the list.
        View viewAlbum1 = ViewFinder.findView(view, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum1 = viewAlbum1;
        viewAlbum1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10013ViewHolder.onClick(v);
            }
        });
        // A plain OnLongClickListener, not a debouncing one. The holder's boolean goes back to
        // Android, where true consumes the press and false lets the normal click still fire on
        // release.
        viewAlbum1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return cardSub10013ViewHolder.onLongClick(v);
            }
        });
        // Albums two to five repeat the same click and long-click wiring, each with the next id in
        // sequence.
        View viewAlbum2 = ViewFinder.findView(view, 2131362005, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum2 = viewAlbum2;
        viewAlbum2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10013ViewHolder.onClick(v);
            }
        });
        viewAlbum2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return cardSub10013ViewHolder.onLongClick(v);
            }
        });
        View viewAlbum3 = ViewFinder.findView(view, 2131362007, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum3 = viewAlbum3;
        viewAlbum3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10013ViewHolder.onClick(v);
            }
        });
        viewAlbum3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return cardSub10013ViewHolder.onLongClick(v);
            }
        });
        View viewAlbum4 = ViewFinder.findView(view, 2131362008, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum4 = viewAlbum4;
        viewAlbum4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10013ViewHolder.onClick(v);
            }
        });
        viewAlbum4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return cardSub10013ViewHolder.onLongClick(v);
            }
        });
        View viewAlbum5 = ViewFinder.findView(view, 2131362009, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum5 = viewAlbum5;
        viewAlbum5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10013ViewHolder.onClick(v);
            }
        });
        viewAlbum5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return cardSub10013ViewHolder.onLongClick(v);
            }
        });
        // The same five ids are looked up again, typed as BItemView, in the order used above. So
        // index 0 is the view with id 2131362001 and index 4 the one with 2131362009, and each
        // entry is a view that also carries the listeners set above.
        cardSub10013ViewHolder.bItemViews = ViewFinder.asList(new BItemView[]{ViewFinder.findViewAsType(view, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(view, 2131362005, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(view, 2131362007, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(view, 2131362008, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(view, 2131362009, "field 'mAlbumViewList'", BItemView.class)});
    }

    @Override
    public void unbind() {
        CardSub10013ViewHolder cardSub10013ViewHolder = this.target;
        if (cardSub10013ViewHolder != null) {
            this.target = null;
            cardSub10013ViewHolder.titleView = null;
            cardSub10013ViewHolder.tagContainer = null;
            cardSub10013ViewHolder.autoPlayContainer = null;
            // Only the list reference is dropped; the album views themselves still hold listeners
            // until the lines below remove them.
            cardSub10013ViewHolder.bItemViews = null;
            this.viewRlVideo.setOnClickListener(null);
            this.viewRlVideo = null;
            // Both the click and the long-click listener are removed from every album view, since
            // each listener captured the holder.
            this.viewAlbum1.setOnClickListener(null);
            this.viewAlbum1.setOnLongClickListener(null);
            this.viewAlbum1 = null;
            this.viewAlbum2.setOnClickListener(null);
            this.viewAlbum2.setOnLongClickListener(null);
            this.viewAlbum2 = null;
            this.viewAlbum3.setOnClickListener(null);
            this.viewAlbum3.setOnLongClickListener(null);
            this.viewAlbum3 = null;
            this.viewAlbum4.setOnClickListener(null);
            this.viewAlbum4.setOnLongClickListener(null);
            this.viewAlbum4 = null;
            this.viewAlbum5.setOnClickListener(null);
            this.viewAlbum5.setOnLongClickListener(null);
            this.viewAlbum5 = null;
            return;
        }
        // Reached on a second unbind, after target was already set to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
