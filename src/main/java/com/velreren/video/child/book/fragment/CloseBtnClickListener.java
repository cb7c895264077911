package com.velreren.video.child.book.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that BookLv2Fragment_ViewBinding sets on the closeBtn view:
 * passes the click on to the BookLv2Fragment's onClick.
 */
class CloseBtnClickListener extends DebouncingOnClickListener {
    final BookLv2Fragment_ViewBinding binding;
    final BookLv2Fragment target;

    CloseBtnClickListener(BookLv2Fragment_ViewBinding binding, BookLv2Fragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
