package com.velreren.video.child.book.viewholder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that BookReadFinishRecommandHolder_ViewBinding sets on the mBookView view:
 * passes the click on to the BookReadFinishRecommandHolder's onClick.
 */
class BookRecommendItemClickListener extends DebouncingOnClickListener {
    final BookReadFinishRecommandHolder_ViewBinding binding;
    final BookReadFinishRecommandHolder target;

    BookRecommendItemClickListener(BookReadFinishRecommandHolder_ViewBinding binding, BookReadFinishRecommandHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
