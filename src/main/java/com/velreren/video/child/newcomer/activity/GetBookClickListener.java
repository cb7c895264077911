package com.velreren.video.child.newcomer.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that NewComerActivity_ViewBinding sets on the btn_get_book view: passes the click on to the
 * NewComerActivity's onClick.
 */
class GetBookClickListener extends DebouncingOnClickListener {
    final NewComerActivity_ViewBinding binding;
    final NewComerActivity target;

    GetBookClickListener(NewComerActivity_ViewBinding binding, NewComerActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
