package com.velreren.video.child.shortvideo.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that InterestHeaderView_ViewBinding sets on the ll_tag4 view: passes the click on to the
 * InterestHeaderView's onClick.
 */
class TagFourClickListener extends DebouncingOnClickListener {
    final InterestHeaderView_ViewBinding binding;
    final InterestHeaderView target;

    TagFourClickListener(InterestHeaderView_ViewBinding binding, InterestHeaderView target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
