package com.velreren.video.child.common;

/**
 * App-wide switches of the child app's screens, read where the feature runs.
 */
public final class AppFlags {

    /** Whether a confirmed tap on the short-video player floats the thumb image (on unless switched off). */
    public static boolean thumbAnimationEnabled = true;

    /** How many short videos the signed-in user has published (the mine tab's works count). */
    public static int ugcCount;

    /**
     * How many times the recording page's spoken prompts have been played (they are spoken while
     * fewer than five).
     */
    public static int promptCount;

    /** How far the AR engine's data has loaded; 5 and up means loaded. */
    public static int arEngineState;

    private AppFlags() {
    }
}
