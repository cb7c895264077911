package com.velreren.video.child.book.pageflip;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that BookReadFinishActivity_ViewBinding sets on the txt_set_detail view:
 * passes the click on to the BookReadFinishActivity's onClick.
 */
class BookReadFinishDetailClickListener extends DebouncingOnClickListener {
    final BookReadFinishActivity_ViewBinding binding;
    final BookReadFinishActivity target;

    BookReadFinishDetailClickListener(BookReadFinishActivity_ViewBinding binding, BookReadFinishActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
