package com.velreren.video.child.shortvideo.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that ClassifyCard57View_ViewBinding sets on the img_top1 view: passes the click on to the
 * ClassifyCard57View's OnClick.
 */
class ImgTop1ClickListener extends DebouncingOnClickListener {
    final ClassifyCard57View_ViewBinding binding;
    final ClassifyCard57View target;

    ImgTop1ClickListener(ClassifyCard57View_ViewBinding binding, ClassifyCard57View target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.OnClick(view);
    }
}
