package com.velreren.video.child.user.view;

/**
 * Told which way of recovering a password the user picked in a PasswordFindFragment.
 */
public interface PasswordFindCallback {

    /** A recovery type was picked ("1": find it through the bound phone). */
    void onFindTypeSelected(String type);

    /** Another way was asked for; the fragment passes no detail (null). */
    void onOtherWaySelected(String way);
}
