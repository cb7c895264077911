package com.velreren.video.child.shortvideo;

import com.velreren.video.child.passport.IUserStateChangeListener;

/** A login asked for by a like goes on to like the current video. */
class LoginStateListener implements IUserStateChangeListener {
    private final ShortVideoFragment1 fragment;

    LoginStateListener(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void login() {
        if (fragment.mPendingLoginLike && fragment.mThumbEyeAnim != null) {
            fragment.mPendingLoginLike = false;
            fragment.onClick(fragment.mThumbEyeAnim);
        }
    }

    @Override
    public void logout() {
    }

    @Override
    public void onLoginUserInfoChanged() {
    }
}
