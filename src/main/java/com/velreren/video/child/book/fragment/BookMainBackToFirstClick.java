package com.velreren.video.child.book.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that BookMainFragment_ViewBinding sets on the img_back_to_first view:
 * passes the click on to the BookMainFragment's onViewClicked.
 */
class BookMainBackToFirstClick extends DebouncingOnClickListener {
    final BookMainFragment_ViewBinding binding;
    final BookMainFragment target;

    BookMainBackToFirstClick(BookMainFragment_ViewBinding binding, BookMainFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
