/*
 * Offers a static dispatchScrollState hook whose body takes no action.
 */
package ui.refresh;

public final class ScrollDispatcher {

    public static void dispatchScrollState(ListScrollCallback callback, int scrollState) {
    }
}
