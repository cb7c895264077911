package player.aifastforward;

/**
 * Holds the hook the presenter calls before each typeface span it creates on API 28 and later.
 */
public final class SpanCompat {

    // Called right before a typeface span is created on API 28+.
    public static void warmUp() {
    }
}
