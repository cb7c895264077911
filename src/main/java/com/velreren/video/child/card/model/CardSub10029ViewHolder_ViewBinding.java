/*
 * Connects a CardSub10029ViewHolder to one clickable item view and a mask ImageView. The item view
 * is stored in the holder's itemView field and forwards taps and long presses to the holder's
 * onClick and onLongClick. The mask view is only stored. Unbind nulls both fields and removes both
 * listeners, once only.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub10029ViewHolder_ViewBinding implements Unbinder {
    private CardSub10029ViewHolder target;
    private View viewBItemView;

    public CardSub10029ViewHolder_ViewBinding(final CardSub10029ViewHolder cardSub10029ViewHolder, View view) {
        this.target = cardSub10029ViewHolder;
        // One lookup serves the field and both listeners, which is why the description lists all
        // three.
        View viewBItemView = ViewFinder.findView(view, 2131363989, "field 'mBItemView', method 'onClick', and method 'onLongClick'");
        cardSub10029ViewHolder.itemView = ViewFinder.castView(viewBItemView, 2131363989, "field 'mBItemView'", BItemView.class);
        this.viewBItemView = viewBItemView;
        viewBItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                cardSub10029ViewHolder.onClick(v);
            }
        });
        // The holder's return value decides whether the press is consumed; false lets Android
        // still deliver a click when the finger lifts.
        viewBItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return cardSub10029ViewHolder.onLongClick(v);
            }
        });
        cardSub10029ViewHolder.imageView = ViewFinder.findViewAsType(view, 2131362019, "field 'mMaskImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        CardSub10029ViewHolder cardSub10029ViewHolder = this.target;
        if (cardSub10029ViewHolder != null) {
            this.target = null;
            cardSub10029ViewHolder.itemView = null;
            cardSub10029ViewHolder.imageView = null;
            this.viewBItemView.setOnClickListener(null);
            this.viewBItemView.setOnLongClickListener(null);
            this.viewBItemView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
