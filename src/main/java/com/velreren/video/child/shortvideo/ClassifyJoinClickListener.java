package com.velreren.video.child.shortvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that ShortVideoClassifyActivity_ViewBinding sets on the img_join_activity view:
 * passes the click on to the ShortVideoClassifyActivity's onClick.
 */
class ClassifyJoinClickListener extends DebouncingOnClickListener {
    final ShortVideoClassifyActivity_ViewBinding binding;
    final ShortVideoClassifyActivity target;

    ClassifyJoinClickListener(ShortVideoClassifyActivity_ViewBinding binding, ShortVideoClassifyActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
