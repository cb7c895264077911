package org.velreren.android.video.pay.order.views;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.event.passport.UserTracker;

/** The VIP order page's passport watch: a change of user reloads the order. */
class HideAnimationListener extends UserTracker {

    private final VipOrderFragment page;

    HideAnimationListener(VipOrderFragment page) {
        this.page = page;
    }

    @Override
    protected void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser) {
        if (page.isAdded()) {
            page.refreshOnResult(0);
        }
    }
}
