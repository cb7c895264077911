package org.velreren.android.video.pay.payviews;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.event.passport.UserTracker;

/** The VIP order page's passport watch: a change of user reloads the order. */
class Session extends UserTracker {

    private final OrderVipFragment page;

    Session(OrderVipFragment page) {
        this.page = page;
    }

    @Override
    protected void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser) {
        if (page.isAdded()) {
            page.refreshAfterResult(0);
        }
    }
}
