package com.velreren.video.child.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that GuideFragment_ViewBinding sets on the guide_enter view: passes the click on
 * to the GuideFragment's onClick.
 */
class GuideEnterClickListener extends DebouncingOnClickListener {
    final GuideFragment_ViewBinding binding;
    final GuideFragment target;

    GuideEnterClickListener(GuideFragment_ViewBinding binding, GuideFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
