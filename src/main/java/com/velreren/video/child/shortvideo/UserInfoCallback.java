package com.velreren.video.child.shortvideo;

import com.velreren.video.child.data.UserManager;
import com.velreren.video.child.model.UsercontrolDataNew;

/**
 * The mine tab's listener of the family's data: a change shows the current child's name and
 * avatar again.
 */
class UserInfoCallback implements UserManager.UserInfoListener {
    final ShortVideoFragment3 fragment;

    UserInfoCallback(ShortVideoFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfoChanged(UsercontrolDataNew userData) {
        if (fragment.shortvTitle != null) {
            fragment.updateChildInfo(UserManager.getInstance().getChildData());
        }
    }
}
