/*
 * Binds a CardSub581ViewHolder. One view is both the holder's image field and its click target,
 * and a rank text and a rank icon are bound without listeners. unbind nulls all three fields and
 * clears the one click listener.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub581ViewHolder_ViewBinding implements Unbinder {
    private CardSub581ViewHolder target;
    private View workView;

    public CardSub581ViewHolder_ViewBinding(final CardSub581ViewHolder target, View source) {
        this.target = target;

        // Looked up once and cast for image, while workView keeps the same object as a plain View
        // for unbind.
        View view = ViewFinder.findView(source, 2131363483, "field 'fv_work' and method 'onClick'");
        target.image = ViewFinder.castView(view, 2131363483, "field 'fv_work'",
                FrescoImageView.class);
        this.workView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The rank views take no input, so the binder keeps no reference to them.
        target.rankText = ViewFinder.findViewAsType(source, 2131367545, "field 'tv_rank'", FontTextView.class);
        target.rankIcon = ViewFinder.findViewAsType(source, 2131363468, "field 'fv_rank'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        CardSub581ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.image = null;
        target.rankText = null;
        target.rankIcon = null;
        this.workView.setOnClickListener(null);
        this.workView = null;
    }
}
