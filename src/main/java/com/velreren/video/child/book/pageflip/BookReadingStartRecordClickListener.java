package com.velreren.video.child.book.pageflip;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that BookReadingActivity_ViewBinding sets on the anim_record view:
 * passes the click on to the BookReadingActivity's onViewClicked.
 */
class BookReadingStartRecordClickListener extends DebouncingOnClickListener {
    final BookReadingActivity_ViewBinding binding;
    final BookReadingActivity target;

    BookReadingStartRecordClickListener(BookReadingActivity_ViewBinding binding, BookReadingActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
