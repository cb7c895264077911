package org.velreren.android.cartoon.ui;

import com.iqiyi.passportsdk.model.UserInfo;
import org.velreren.video.module.event.passport.UserTracker;

/**
 * Follows the signed-in user while the VIP order page's view lives: a change of user reloads the order.
 */
class PassportChangeListener extends UserTracker {

    private final CartoonOrderVipFragment page;

    PassportChangeListener(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    protected void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser) {
        if (page.isAdded()) {
            page.refreshAfterReturn(0);
        }
    }
}
