/*
 * Wires a ClubSignViewHolder's three image views and its day label to views found in source by id,
 * and clears those four holder fields again in unbind(). No click handlers are attached, so
 * unbind() has only fields to reset.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubSignViewHolder_ViewBinding implements Unbinder {
    private ClubSignViewHolder target;

    public ClubSignViewHolder_ViewBinding(ClubSignViewHolder target, View source) {
        this.target = target;

        target.signIcon1 = ViewFinder.findViewAsType(source, R.id.iv_bg_left, "field 'mLeftImg'", ImageView.class);
        target.signIcon2 = ViewFinder.findViewAsType(source, R.id.iv_bg_right, "field 'mRightImg'", ImageView.class);
        target.signIcon3 = ViewFinder.findViewAsType(source, R.id.iv_state, "field 'mStateImg'", ImageView.class);
        target.dayLabel = ViewFinder.findViewAsType(source, R.id.tv_day, "field 'mDaysTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        ClubSignViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the holder fields so that a repeat call trips the null check above and
        // throws.
        this.target = null;

        target.signIcon1 = null;
        target.signIcon2 = null;
        target.signIcon3 = null;
        target.dayLabel = null;
    }
}
