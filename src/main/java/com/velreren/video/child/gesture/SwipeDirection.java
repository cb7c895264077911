package com.velreren.video.child.gesture;

import enumlist.aux;
import enumlist.con;

public enum SwipeDirection {
    UP, DOWN, LEFT, RIGHT;

    /**
     * The list is built once from values() and shared by every getEntries call.
     */
    private static final aux $ENTRIES = con.a(values());

    public static aux<SwipeDirection> getEntries() {
        return $ENTRIES;
    }
}
