// Stand-in for the ad SDK's playback (VV) events (the ad engine is not available here): the events
// the player reports to the ad engine, each a distinct number.
package com.norvabex.cupid.constant;

public enum VVEvent {
    VV_EVENT_START(0),
    VV_EVENT_PAUSE(1),
    VV_EVENT_RESUME(2),
    VV_EVENT_INFO_UPDATE(4);

    private final int value;

    VVEvent(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
