/*
 * Binds the two poster images of a CardSub552ViewHolder to its fields and routes clicks on both to
 * target.onClick. unbind clears the fields and listeners and works once per binding.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

public class CardSub552ViewHolder_ViewBinding implements Unbinder {
    private CardSub552ViewHolder target;

    private View mPosterBgImg;
    private View mPosterImg;

    public CardSub552ViewHolder_ViewBinding(final CardSub552ViewHolder target, View source) {
        this.target = target;
        View view;
        // The background image is both a field and a click source. The missing-view message names
        // both uses.
        view = Utils.findRequiredView(source, 2131364615, "field 'mPosterBgImg' and method 'onClick'");
        target.mPosterBgImg = Utils.castView(view, 2131364615, "field 'mPosterBgImg'", FrescoImageView.class);
        mPosterBgImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, 2131364613, "field 'mPosterImg' and method 'onClick'");
        target.mPosterImg = Utils.castView(view, 2131364613, "field 'mPosterImg'", FrescoImageView.class);
        mPosterImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CardSub552ViewHolder target = this.target;
        // A repeated unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mPosterBgImg = null;
        target.mPosterImg = null;
        // Listeners are detached before the references are dropped, so later clicks do not reach
        // the holder.
        mPosterBgImg.setOnClickListener(null);
        mPosterBgImg = null;
        mPosterImg.setOnClickListener(null);
        mPosterImg = null;
    }
}
