// Stand-in for the Cupid ad SDK's (the ad network's client library) ad event codes, which can't be
// had here: the SDK is native and its network is not reachable from this host. It holds only the
// events the app's callers deliver; each carries the integer code handed to Cupid.onAdEvent by value().
// No code is given anywhere in the tree, so the codes are only distinct, not the SDK's own.
package com.norvabex.cupid.constant;

/** An event in an ad's life that the app reports to the ad SDK (start, click, close ...). */
public enum AdEvent {
    AD_EVENT_START(0),
    AD_EVENT_COMPLETE(1),
    AD_EVENT_CLICK(2),
    AD_EVENT_CLOSE(3),
    AD_EVENT_SKIP(4),
    AD_EVENT_IMPRESSION(5),
    AD_EVENT_DISPLAY(6),
    AD_EVENT_UPDATE_INFO(7),
    AD_EVENT_SKIPBTN_CLICK(8),
    AD_EVENT_SKIPROLL_DETAIL_CLOSE(9),
    AD_EVENT_DEEPLINK(10),
    AD_EVENT_LOAD_BRANCH(11),
    AD_EVENT_BRANCH_SHOW(12),
    AD_EVENT_SWITCH_BRANCH(13),
    AD_EVENT_AUDIO_PLAY_START(14),
    AD_EVENT_AUDIO_PLAY_COMPLETE(15),
    AD_EVENT_ADD_OVERLAY_SHOW(16),
    AD_EVENT_ADD_OVERLAY_CLOSE(17);

    private final int value;

    AdEvent(int value) {
        this.value = value;
    }

    /** The integer code given at declaration, as the SDK's native calls take it. */
    public int value() {
        return value;
    }
}
