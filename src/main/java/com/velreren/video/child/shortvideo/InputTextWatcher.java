package com.velreren.video.child.shortvideo;

import com.velreren.video.child.passport.IUserStateChangeListener;

/** A login or a change of the user's data: the title's hint names the current child again. */
class InputTextWatcher implements IUserStateChangeListener {
    private final ShortVideoPublishActivity activity;

    InputTextWatcher(ShortVideoPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void login() {
        activity.mEtTitle.setHint(activity.defaultTitle());
    }

    @Override
    public void logout() {
        activity.mEtTitle.setHint(activity.defaultTitle());
    }

    @Override
    public void onLoginUserInfoChanged() {
        activity.mEtTitle.setHint(activity.defaultTitle());
    }
}
