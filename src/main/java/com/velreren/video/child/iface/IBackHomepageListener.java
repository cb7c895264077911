package com.velreren.video.child.iface;

/**
 * back to homepage
 */

public interface IBackHomepageListener {
    /**
     * onlyLogin is passed through to the listener as is.
     */
    void dismissInfoView(boolean onlyLogin);
}
