package com.velreren.video.child.book.normalpay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that QidouPayDialog_ViewBinding sets on the rl_book_default view:
 * passes the click on to the QidouPayDialog's onDefaultBookItemClick.
 */
class DefaultBookClickListener<T extends QidouPayDialog> extends DebouncingOnClickListener {
    final QidouPayDialog_ViewBinding<T> binding;
    final T target;

    DefaultBookClickListener(QidouPayDialog_ViewBinding<T> binding, T target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onDefaultBookItemClick(view);
    }
}
