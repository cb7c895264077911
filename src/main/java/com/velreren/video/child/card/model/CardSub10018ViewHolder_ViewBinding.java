/*
 * Connects a CardSub10018ViewHolder to a title view, a LinearLayout stored as tagContainer, a root
 * RelativeLayout and two album item views. Both album views forward taps and long presses to the
 * holder. They are also gathered into the itemViews list in id order. Unbind nulls the four holder
 * fields and strips both listeners from each album view, once only.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub10018ViewHolder_ViewBinding implements Unbinder {
    private CardSub10018ViewHolder target;
    private View viewAlbum1;
    private View viewAlbum2;

    public CardSub10018ViewHolder_ViewBinding(final CardSub10018ViewHolder cardSub10018ViewHolder, View view) {
        this.target = cardSub10018ViewHolder;
        cardSub10018ViewHolder.titleView = ViewFinder.findViewAsType(view, 2131362496, "field 'mCardTitle'", PadCardTitleView.class);
        cardSub10018ViewHolder.tagContainer = ViewFinder.findViewAsType(view, 2131367952, "field 'videoContent'", LinearLayout.class);
        // Unlike the other lookups, this one uses the R.id.root constant from the imported R class
        // rather than a literal id.
        cardSub10018ViewHolder.root = ViewFinder.findViewAsType(view, R.id.root, "field 'root'", RelativeLayout.class);
        // The album views get only listeners here; their typed binding is done later by the list
        // lookup.
        View viewAlbum1 = ViewFinder.findView(view, 2131362001, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum1 = viewAlbum1;
        viewAlbum1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10018ViewHolder.onClick(v);
            }
        });
        // The long-click result comes straight from the holder; returning false leaves Android
        // free to deliver the click as well.
        viewAlbum1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return cardSub10018ViewHolder.onLongClick(v);
            }
        });
        View viewAlbum2 = ViewFinder.findView(view, 2131362005, "method 'onClick' and method 'onLongClick'");
        this.viewAlbum2 = viewAlbum2;
        viewAlbum2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10018ViewHolder.onClick(v);
            }
        });
        viewAlbum2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return cardSub10018ViewHolder.onLongClick(v);
            }
        });
        // Two entries, with the same ids and order as the listener wiring above: index 0 is id
        // 2131362001 and index 1 is id 2131362005.
        cardSub10018ViewHolder.itemViews = ViewFinder.asList(new BItemView[]{ViewFinder.findViewAsType(view, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(view, 2131362005, "field 'mAlbumViewList'", BItemView.class)});
    }

    @Override
    public void unbind() {
        CardSub10018ViewHolder cardSub10018ViewHolder = this.target;
        if (cardSub10018ViewHolder != null) {
            this.target = null;
            cardSub10018ViewHolder.titleView = null;
            cardSub10018ViewHolder.tagContainer = null;
            cardSub10018ViewHolder.root = null;
            cardSub10018ViewHolder.itemViews = null;
            this.viewAlbum1.setOnClickListener(null);
            this.viewAlbum1.setOnLongClickListener(null);
            this.viewAlbum1 = null;
            this.viewAlbum2.setOnClickListener(null);
            this.viewAlbum2.setOnLongClickListener(null);
            this.viewAlbum2 = null;
            return;
        }
        // A repeat unbind ends here, since target was nulled by the first call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
