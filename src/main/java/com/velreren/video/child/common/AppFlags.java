package com.velreren.video.child.common;

/**
 * App-wide switches of the child app's screens, read where the feature runs.
 */
public final class AppFlags {

    /** Whether a confirmed tap on the short-video player floats the thumb image (on unless switched off). */
    public static boolean thumbAnimationEnabled = true;

    /** How many short videos the signed-in user has published (the mine tab's works count). */
    public static int ugcCount;

    private AppFlags() {
    }
}
