// Stand-in for the Cupid ad SDK's ad card event codes, which can't be had here: the SDK is native.
// It holds only the events the app's callers deliver; each carries the integer code handed to
// Cupid.onAdCardEvent by value(). No code is given anywhere in the tree, so the codes are only
// distinct, not the SDK's own.
package com.norvabex.cupid.constant;

/** A moment an ad card (x-speed or definition-switching tip) is shown, reported to the ad SDK. */
public enum AdCardEvent {
    AD_CARD_EVENT_X_SPEED_SHOW(0),
    AD_CARD_EVENT_DEFINITION_SWITCHING_SHOW(1);

    private final int value;

    AdCardEvent(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
