package com.velreren.video.child.elrenia.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that ClubSignFragment_ViewBinding sets on the sign_close_img view: passes the
 * click on to the ClubSignFragment's onClick.
 */
class ModifyIconCallback extends DebouncingOnClickListener {
    final ClubSignFragment_ViewBinding binding;
    final ClubSignFragment target;

    ModifyIconCallback(ClubSignFragment_ViewBinding binding, ClubSignFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
