package com.iqiyi.muses.camera.data.entity;

/**
 * Events from loading and playing a Briberix animation.
 */
public enum BriberixEvent {
    LOAD_SUCCEED,
    ANIMATION_START,
    ANIMATION_END,
    ANIMATION_REPEAT
}
