/*
 * Static helpers that mirror four of the five AdEventListener callbacks; each takes the listener
 * plus that callback's own arguments.
 */
package ad.click;

public final class AdEventNotifier {

    public static void onRangeChanged(AdEventListener listener, int fromRow, int rowCount) {
    }

    public static void onIndexChanged(AdEventListener listener, int index) {
    }

    public static void onCountChanged(AdEventListener listener, int itemCount) {
    }

    public static void onVisibilityChanged(AdEventListener listener, boolean visible) {
    }
}
