// Stand-in for the Cupid ad SDK's (the ad network's client library) creative event codes, which
// can't be had here: the SDK is native and its network is not reachable from this host. It holds
// only the events the app's callers deliver about loading an ad's creative (image, video ...); each
// carries the integer code handed to Cupid.onCreativeEvent by value(). No code is given anywhere in
// the tree, so the codes are only distinct, not the SDK's own.
package com.norvabex.cupid.constant;

/** How the loading of an ad's creative went. */
public enum CreativeEvent {
    CREATIVE_LOADING(0),
    CREATIVE_SUCCESS(1),
    CREATIVE_FAILURE_HTTP_ERROR(2),
    CREATIVE_FAILURE_DATA_ERROR(3);

    private final int value;

    CreativeEvent(int value) {
        this.value = value;
    }

    /** The integer code given at declaration, as the SDK's native calls take it. */
    public int value() {
        return value;
    }
}
