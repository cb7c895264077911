package com.velreren.video.child.book.normalpay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that QidouPayDialog_ViewBinding sets on the btn_book_pay_back view:
 * passes the click on to the QidouPayDialog's onBindBackClick.
 */
class BackClickListener<T extends QidouPayDialog> extends DebouncingOnClickListener {
    final QidouPayDialog_ViewBinding<T> binding;
    final T target;

    BackClickListener(QidouPayDialog_ViewBinding<T> binding, T target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onBindBackClick();
    }
}
