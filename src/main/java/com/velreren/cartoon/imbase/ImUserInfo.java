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
}
