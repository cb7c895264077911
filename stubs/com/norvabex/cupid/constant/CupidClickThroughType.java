// Stand-in for the Cupid ad SDK's (the ad network's client library) click-through types, which
// can't be had here: the SDK is native and its network is not reachable from this host. It holds
// the types the app's callers compare ads' click types with. The codes are those the tree gives in
// com.velreren.cupid.constant.CupidClickThroughType; DEEPLINK, which that one lacks, gets a code of
// its own that no other type uses.
package com.norvabex.cupid.constant;

/** What clicking an ad does: open a web page, download an app, open a deep link ... */
public enum CupidClickThroughType {
    CLICK_THROUGH_TYPE_UNKNOWN(-1),
    CLICK_THROUGH_TYPE_DEFAULT(0),
    CLICK_THROUGH_TYPE_WEBVIEW(1),
    CLICK_THROUGH_TYPE_BROWSER(2),
    CLICK_THROUGH_TYPE_VIP(3),
    CLICK_THROUGH_TYPE_DOWNLOAD(4),
    CLICK_THROUGH_TYPE_VIDEO(5),
    CLICK_THROUGH_TYPE_PREDOWNLOAD(6),
    CLICK_THROUGH_TYPE_APP_CENTER(7),
    CLICK_THROUGH_TYPE_MOVIE_TICKET(8),
    CLICK_THROUGH_TYPE_QIXIU(9),
    CLICK_THROUGH_TYPE_INNER_START(10),
    CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD(11),
    CLICK_THROUGH_TYPE_IMAGE(12),
    CLICK_THROUGH_TYPE_DEEPLINK(13),
    CLICK_THROUGH_TYPE_REGISTRATION(67);

    private final int value;

    CupidClickThroughType(int value) {
        this.value = value;
    }

    /** The integer code given at declaration, not the ordinal. */
    public int value() {
        return value;
    }
}
