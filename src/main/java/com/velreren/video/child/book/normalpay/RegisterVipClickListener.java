package com.velreren.video.child.book.normalpay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that QidouPayDialog_ViewBinding sets on the txt_qidou_save view:
 * passes the click on to the QidouPayDialog's goRegisterVip.
 */
class RegisterVipClickListener<T extends QidouPayDialog> extends DebouncingOnClickListener {
    final QidouPayDialog_ViewBinding<T> binding;
    final T target;

    RegisterVipClickListener(QidouPayDialog_ViewBinding<T> binding, T target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.goRegisterVip();
    }
}
