package com.velreren.cartoon.imbase;

/**
 * A chat participant as the IM rows show it.
 */
public class ImUserInfo {

    private final String avatar;

    public ImUserInfo(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    /** The signed-in user. */
    public static final class Current {
        private Current() {
        }

        public static String getAvatarUrl() {
            return UserInfoProvider.INSTANCE.getAvatarUrl();
        }
    }
}
