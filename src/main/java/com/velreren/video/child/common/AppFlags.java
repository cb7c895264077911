package com.velreren.video.child.common;

/**
 * App-wide switches of the child app's screens, read where the feature runs.
 */
public final class AppFlags {

    /** Whether a confirmed tap on the short-video player floats the thumb image (on unless switched off). */
    public static boolean thumbAnimationEnabled = true;

    private AppFlags() {
    }
}
