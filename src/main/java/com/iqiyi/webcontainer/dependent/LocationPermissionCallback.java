package com.iqiyi.webcontainer.dependent;

/**
 * Told when the user has answered the page's request for the location permission.
 */
public interface LocationPermissionCallback {
    void callback();
}
