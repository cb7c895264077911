/*
 * Binds a CardSub563ViewHolder to its layout. One view is looked up once and serves both as the
 * holder's mainImage and as the only click target, while three more views are bound as plain
 * fields with no listeners. unbind nulls the four fields and removes the click listener, and it
 * throws if it runs twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub563ViewHolder_ViewBinding implements Unbinder {
    private CardSub563ViewHolder target;
    private View imgView;

    public CardSub563ViewHolder_ViewBinding(final CardSub563ViewHolder target, View source) {
        this.target = target;

        // Found once, then cast to FrescoImageView for the field and kept as a plain View in
        // imgView so unbind can clear its listener.
        View view = ViewFinder.findView(source, 2131364088, "field 'iv_img' and method 'onClick'");
        target.mainImage = ViewFinder.castView(view, 2131364088, "field 'iv_img'", FrescoImageView.class);
        this.imgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ipImage = ViewFinder.findViewAsType(source, 2131364072, "field 'iv_gif'", FrescoImageView.class);
        target.clubPostImage = ViewFinder.findViewAsType(source, 2131364037, "field 'iv_club_img'"
                , FrescoImageView.class);
        target.imageContainer = ViewFinder.findViewAsType(source, 2131366240, "field 'rl_img'"
                , RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CardSub563ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mainImage = null;
        target.ipImage = null;
        target.clubPostImage = null;
        target.imageContainer = null;
        // Only this view had a listener set, so it is the only one cleared.
        this.imgView.setOnClickListener(null);
        this.imgView = null;
    }
}
