/*
 * Connects a CardSub10020ViewHolder to a title view, an auto-play area and five album item views.
 * The auto-play area forwards taps to the holder's onClick. Each album view forwards taps, through
 * a debouncing listener, and long presses, directly, to onClick and onLongClick. The five album
 * views are then collected in id order into itemViews. Unbind drops the three holder fields and
 * removes all eleven listeners, and may run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub10020ViewHolder_ViewBinding implements Unbinder {
    private CardSub10020ViewHolder target;
    /**
     * References to the six views that carry listeners, held so unbind can reach them after the
     * holder's fields are nulled.
     */
    private View viewRlVideo;
    private View viewAlbum1;
    private View viewAlbum2;
    private View viewAlbum3;
    private View viewAlbum4;
    private View viewAlbum5;

    public CardSub10020ViewHolder_ViewBinding(final CardSub10020ViewHolder cardSub10020ViewHolder, View view) {
        this.target = cardSub10020ViewHolder;
        // The title is bound by the same id that the other card holders in this package use for
        // their title view.
        cardSub10020ViewHolder.titleView = ViewFinder.findViewAsType(view, 2131362496, "field 'cardTitlePad'", PadCardTitleView.class);
        // Looked up untyped first, since the view both becomes autoPlayContainer and receives its
        // own click listener.
        View viewRlVideo = ViewFinder.findView(view, 2131366314, "field 'rlVideo' and method 'onClick'");
        cardSub10020ViewHolder.autoPlayContainer = ViewFinder.castView(viewRlVideo, 2131366314, "field 'rlVideo'", RelativeLayout.class);
        this.viewRlVideo = viewRlVideo;
        viewRlVideo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10020ViewHolder.onClick(v);
            }
        });
        // Album lookups attach listeners only; the typed BItemView binding comes from the list at
        // the end.
        View viewAlbum1 = ViewFinder.findView(view, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum1 = viewAlbum1;
        // Debouncing applies to taps only. The long-press listener below has no such filter, so
        // long presses reach onLongClick without that check.
        viewAlbum1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10020ViewHolder.onClick(v);
            }
        });
        viewAlbum1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return cardSub10020ViewHolder.onLongClick(v);
            }
        });
        // Albums two to five follow the same pattern, each with the next id in the sequence.
        View viewAlbum2 = ViewFinder.findView(view, 2131362005, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum2 = viewAlbum2;
        viewAlbum2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10020ViewHolder.onClick(v);
            }
        });
        viewAlbum2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return cardSub10020ViewHolder.onLongClick(v);
            }
        });
        View viewAlbum3 = ViewFinder.findView(view, 2131362007, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum3 = viewAlbum3;
        viewAlbum3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10020ViewHolder.onClick(v);
            }
        });
        viewAlbum3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return cardSub10020ViewHolder.onLongClick(v);
            }
        });
        View viewAlbum4 = ViewFinder.findView(view, 2131362008, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum4 = viewAlbum4;
        viewAlbum4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10020ViewHolder.onClick(v);
            }
        });
        viewAlbum4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return cardSub10020ViewHolder.onLongClick(v);
            }
        });
        View viewAlbum5 = ViewFinder.findView(view, 2131362009, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum5 = viewAlbum5;
        viewAlbum5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10020ViewHolder.onClick(v);
            }
        });
        viewAlbum5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return cardSub10020ViewHolder.onLongClick(v);
            }
        });
        // The five ids are fetched again in listener order, so itemViews.get(2) is the view with
        // id 2131362007, the third one wired above.
        cardSub10020ViewHolder.itemViews = ViewFinder.asList(new BItemView[]{ViewFinder.findViewAsType(view, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(view, 2131362005, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(view, 2131362007, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(view, 2131362008, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(view, 2131362009, "field 'mAlbumViewList'", BItemView.class)});
    }

    @Override
    public void unbind() {
        CardSub10020ViewHolder cardSub10020ViewHolder = this.target;
        if (cardSub10020ViewHolder != null) {
            this.target = null;
            cardSub10020ViewHolder.titleView = null;
            cardSub10020ViewHolder.autoPlayContainer = null;
            // Clearing this list does not release the album views' listeners; that happens in the
            // steps below.
            cardSub10020ViewHolder.itemViews = null;
            // Each stored view loses every listener set in the constructor: one for the auto-play
            // area and two for each album view.
            this.viewRlVideo.setOnClickListener(null);
            this.viewRlVideo = null;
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
        // Second and later calls end here because target is already null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
