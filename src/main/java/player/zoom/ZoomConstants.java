package player.zoom;

/**
 * Timings in milliseconds for the zoom haptic pulse and the delayed overlay clear.
 */
public final class ZoomConstants {
    public static final int VIBRATE_DURATION_MS = 5;
    public static final int CLEAR_LAYER_DELAY_MS = 1000;
}
