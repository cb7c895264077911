package com.velreren.video.child.book.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that BookNewActivity_ViewBinding sets on the btn_back view:
 * passes the click on to the BookNewActivity's onClick.
 */
class BtnBackClickListener extends DebouncingOnClickListener {
    final BookNewActivity_ViewBinding binding;
    final BookNewActivity target;

    BtnBackClickListener(BookNewActivity_ViewBinding binding, BookNewActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
