package com.velreren.cartoon.imbase;

import com.velreren.video.child.passport.CartoonPassportUtils;

/**
 * The signed-in user as the IM rows show their own messages.
 */
public final class UserInfoProvider {

    public static final UserInfoProvider INSTANCE = new UserInfoProvider();

    private UserInfoProvider() {
    }

    /** The signed-in user's avatar url. */
    public String getAvatarUrl() {
        return CartoonPassportUtils.getUserIcon();
    }
}
