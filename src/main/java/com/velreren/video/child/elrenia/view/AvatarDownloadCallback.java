package com.velreren.video.child.elrenia.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that ClubSignEntryFragment_ViewBinding sets on the club_sign_view view: passes
 * the click on to the ClubSignEntryFragment's onClick.
 */
class AvatarDownloadCallback extends DebouncingOnClickListener {
    final ClubSignEntryFragment_ViewBinding binding;
    final ClubSignEntryFragment target;

    AvatarDownloadCallback(ClubSignEntryFragment_ViewBinding binding, ClubSignEntryFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
