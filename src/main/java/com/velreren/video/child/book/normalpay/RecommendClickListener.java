package com.velreren.video.child.book.normalpay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that QidouPayDialog$RecommendStubView_ViewBinding sets on the book_recommand view:
 * passes the click on to the QidouPayDialog$RecommendStubView's onRecommandClick.
 */
class RecommendClickListener extends DebouncingOnClickListener {
    final QidouPayDialog$RecommendStubView_ViewBinding binding;
    final QidouPayDialog$RecommendStubView target;

    RecommendClickListener(QidouPayDialog$RecommendStubView_ViewBinding binding, QidouPayDialog$RecommendStubView target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onRecommandClick(view);
    }
}
