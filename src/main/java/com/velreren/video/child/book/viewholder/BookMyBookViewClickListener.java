package com.velreren.video.child.book.viewholder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that BookMyViewHolder_ViewBinding sets on the mBookView view:
 * passes the click on to the BookMyViewHolder's onClick.
 */
class BookMyBookViewClickListener extends DebouncingOnClickListener {
    final BookMyViewHolder_ViewBinding binding;
    final BookMyViewHolder target;

    BookMyBookViewClickListener(BookMyViewHolder_ViewBinding binding, BookMyViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
