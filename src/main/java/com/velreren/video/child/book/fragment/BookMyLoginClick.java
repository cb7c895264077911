package com.velreren.video.child.book.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that BookMyFragment_ViewBinding sets on the btn_login view:
 * passes the click on to the BookMyFragment's onClick.
 */
class BookMyLoginClick extends DebouncingOnClickListener {
    final BookMyFragment_ViewBinding binding;
    final BookMyFragment target;

    BookMyLoginClick(BookMyFragment_ViewBinding binding, BookMyFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
