package com.velreren.video.child.newcomer.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that NewComerActivity_ViewBinding sets on the back_btn view: passes the click on to the
 * NewComerActivity's onClick.
 */
class BackClickListener extends DebouncingOnClickListener {
    final NewComerActivity_ViewBinding binding;
    final NewComerActivity target;

    BackClickListener(NewComerActivity_ViewBinding binding, NewComerActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
