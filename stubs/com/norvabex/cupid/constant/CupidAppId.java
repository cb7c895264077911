// Stand-in for the ad SDK's application ids (the ad engine is not available here): only the
// "unknown" id, which a fresh init parameter carries until the host sets its own.
package com.norvabex.cupid.constant;

public enum CupidAppId {
    APP_ID_UNKNOWN(-1);

    private final int value;

    CupidAppId(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
