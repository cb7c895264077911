package app.utils;

/**
 * Stand-in for the third-party ad exposure tracking SDK that the player's ad cards start before
 * they show an ad. The SDK can't be had here; preparing it does nothing.
 */
public final class TrackingHelper {

    private TrackingHelper() {
    }

    public static void prepare() {
    }
}
