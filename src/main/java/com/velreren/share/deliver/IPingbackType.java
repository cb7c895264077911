/*
 * Integer codes for pingback events: panel shown, item clicked, three dismissal causes, and share
 * success.
 */
package com.velreren.share.deliver;

public interface IPingbackType {
    int PINGBACK_SHOW = 0;
    int PINGBACK_CLICK = 1;
    int PINGBACK_DISMISS_BUTTON = 2;
    int PINGBACK_DISMISS_BACK_KEY = 3;
    int PINGBACK_DISMISS_OUTSIDE = 4;
    int PINGBACK_SHARE_SUCCESS = 5;
}
