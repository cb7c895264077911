package com.velreren.video.child.book.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that BookActivity_ViewBinding sets on the btn_my_book view:
 * passes the click on to the BookActivity's onClick.
 */
class LoginClickListener extends DebouncingOnClickListener {
    final BookActivity_ViewBinding binding;
    final BookActivity target;

    LoginClickListener(BookActivity_ViewBinding binding, BookActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
