package com.velreren.video.child.book.normalpay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that QidouPayDialog_ViewBinding sets on the txt_book_suited_for_age view:
 * passes the click on to the QidouPayDialog's goSuitDetail.
 */
class SuitDetailClickListener<T extends QidouPayDialog> extends DebouncingOnClickListener {
    final QidouPayDialog_ViewBinding<T> binding;
    final T target;

    SuitDetailClickListener(QidouPayDialog_ViewBinding<T> binding, T target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.goSuitDetail(view);
    }
}
