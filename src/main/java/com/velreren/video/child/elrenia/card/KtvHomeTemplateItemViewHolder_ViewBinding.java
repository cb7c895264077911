/*
 * Binds the home-page template card to a KtvHomeTemplateItemViewHolder. The constructor fills six
 * holder fields from source. Only the cover and the sing button get a debounced listener, and both
 * call onItemClick. Those two views are also kept here so unbind can detach the listeners. unbind
 * then nulls all six holder fields; it must run only once.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class KtvHomeTemplateItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Bound holder; null after unbind, which is how a repeated unbind is caught.
     */
    private KtvHomeTemplateItemViewHolder target;

    private View coverView;

    private View singButtonView;

    public KtvHomeTemplateItemViewHolder_ViewBinding(final KtvHomeTemplateItemViewHolder target,
        View source) {
        this.target = target;

        View view;
        // The cover is both stored as target.cover and made clickable; a missing id or a view that
        // is not a FrescoImageView throws IllegalStateException here.
        view = Utils.findRequiredView(source, R.id.ktvHomeCover, "field 'coverIv' and method 'onClickTemplate'");
        target.cover = Utils.castView(view, R.id.ktvHomeCover, "field 'coverIv'",
            FrescoImageView.class);
        coverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick();
            }
        });
        // Duration, title, the user info container and the user count are display-only: they are
        // looked up and type-checked but get no listener. A tap on them does not reach onItemClick
        // unless a parent handles it.
        target.duration = Utils.findRequiredViewAsType(source, R.id.ktvHomeDuration, "field 'durationTv'",
            TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.ktvHomeTitle, "field 'titleTv'", TextView.class);
        target.userContainer = Utils.findRequiredViewAsType(source, R.id.ktvHomeInfoRoot, "field 'infoRoot'",
            RelativeLayout.class);
        target.userCountText = Utils.findRequiredViewAsType(source, R.id.ktvHomePeopleCount, "field 'peopleCountTv'",
            TextView.class);
        // The sing button gives the same onItemClick as the cover, so a tap on either opens the
        // same item.
        view = Utils.findRequiredView(source, R.id.singButton, "field 'singBtn' and method 'onClickTemplate'");
        target.actionButton = Utils.castView(view, R.id.singButton, "field 'singBtn'", TextView.class);
        singButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick();
            }
        });
    }

    @Override
    public void unbind() {
        KtvHomeTemplateItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cover = null;
        target.duration = null;
        target.title = null;
        target.userContainer = null;
        target.userCountText = null;
        target.actionButton = null;

        // Only the two views that received listeners are kept, so only these two need their
        // listeners removed.
        coverView.setOnClickListener(null);
        coverView = null;
        singButtonView.setOnClickListener(null);
        singButtonView = null;
    }
}
