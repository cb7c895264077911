// Stand-in for the ad SDK's playback scenes (the ad engine is not available here): a normal start,
// a preload, and a continued (next-episode) playback, each a distinct number.
package com.norvabex.cupid.constant;

public enum CupidPlaybackScene {
    PLAYBACK_SCENE_NORMAL(0),
    PLAYBACK_SCENE_PRELOAD(1),
    PLAYBACK_SCENE_CONTINUED(2);

    private final int value;

    CupidPlaybackScene(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
