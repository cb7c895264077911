/*
 * Four swipe directions, with an entries list built once from values() and returned by getEntries.
 */
package com.velreren.video.child.gesture;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SwipeDirection {
    UP, DOWN, LEFT, RIGHT;

    private static final EnumEntries<SwipeDirection> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SwipeDirection> getEntries() {
        return $ENTRIES;
    }
}
