package com.velreren.video.child.newcomer.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that NewComerDialog_ViewBinding sets on the iv_close_btn view: passes the click
 * on to the NewComerDialog's onClick.
 */
class CloseClickListener extends DebouncingOnClickListener {
    final NewComerDialog_ViewBinding binding;
    final NewComerDialog target;

    CloseClickListener(NewComerDialog_ViewBinding binding, NewComerDialog target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
