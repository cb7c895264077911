package com.velreren.video.child.book.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that PublishFinishFragment_ViewBinding sets on the btn_my_record view:
 * passes the click on to the PublishFinishFragment's onClick.
 */
class MyRecordClickListener extends DebouncingOnClickListener {
    final PublishFinishFragment_ViewBinding binding;
    final PublishFinishFragment target;

    MyRecordClickListener(PublishFinishFragment_ViewBinding binding, PublishFinishFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
