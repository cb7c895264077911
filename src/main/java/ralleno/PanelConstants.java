/*
 * Item view type for option rows, and the click debounce interval in milliseconds.
 */
package ralleno;

public final class PanelConstants {

    // item type
    public static final int OPTION = 1;

    public static final long CLICK_INTERVAL = 1500L;
}
