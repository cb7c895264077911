package com.velreren.video.child.book.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that BookSingleInfoFragment_ViewBinding sets on the book_only_one view:
 * passes the click on to the BookSingleInfoFragment's onViewClicked.
 */
class BookOnlyOneClickListener extends DebouncingOnClickListener {
    final BookSingleInfoFragment_ViewBinding binding;
    final BookSingleInfoFragment target;

    BookOnlyOneClickListener(BookSingleInfoFragment_ViewBinding binding, BookSingleInfoFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
