// Stand-in for the ad SDK's page types (the ad engine is not available here): only the play page,
// the page that ad requests for playback name.
package com.norvabex.cupid.constant;

public enum CupidPageType {
    PAGE_TYPE_PLAY(1);

    private final int value;

    CupidPageType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
