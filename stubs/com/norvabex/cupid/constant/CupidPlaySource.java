// Stand-in for the ad SDK's play sources (the ad engine is not available here): where a playback
// was started from, as the player tells the ad engine; each a distinct number.
package com.norvabex.cupid.constant;

public enum CupidPlaySource {
    PLAY_SOURCE_HOT_CHANNEL(1),
    PLAY_SOURCE_NATIVE_VIDEO(2),
    PLAY_SOURCE_UGC_LIVE(3),
    PLAY_SOURCE_QISHOW_INDIVIDUAL_APP(4),
    PLAY_SOURCE_MOVIE_TICKET(5);

    private final int value;

    CupidPlaySource(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
