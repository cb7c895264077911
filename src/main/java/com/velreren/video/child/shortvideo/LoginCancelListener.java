package com.velreren.video.child.shortvideo;

import android.content.DialogInterface;

/** No login: a like that asked for it is dropped. */
class LoginCancelListener implements DialogInterface.OnClickListener {
    private final ShortVideoFragment1 fragment;
    private final boolean fromThumbUp;

    LoginCancelListener(ShortVideoFragment1 fragment, boolean fromThumbUp) {
        this.fragment = fragment;
        this.fromThumbUp = fromThumbUp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fromThumbUp) {
            fragment.mPendingLoginLike = false;
        }
        dialog.dismiss();
    }
}
