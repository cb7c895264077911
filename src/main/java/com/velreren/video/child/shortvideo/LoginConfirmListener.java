package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

import com.velreren.video.child.passport.PassportUtils;

/** The parents log in; a like that asked for it goes on once logged in. */
class LoginConfirmListener implements DialogInterface.OnClickListener {
    private final ShortVideoFragment1 fragment;
    private final boolean fromThumbUp;

    LoginConfirmListener(ShortVideoFragment1 fragment, boolean fromThumbUp) {
        this.fragment = fragment;
        this.fromThumbUp = fromThumbUp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.mPendingLoginLike = fromThumbUp;
        dialog.dismiss();
        PassportUtils.launchLogin(fragment.getContext(), fragment.getBabelStatics());
    }
}
