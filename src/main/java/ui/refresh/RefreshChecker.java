package ui.refresh;

/**
 * Implemented by content views so a refresh container can ask whether a refresh may start or
 * scrolling can continue.
 */
public interface RefreshChecker {
    /**
     * Check whether the content view is currently ready for refresh.
     *
     * @return true if the content view is ready for refresh; otherwise false.
     */
    boolean isReady();

    /**
     * Check whether the content view can currently scroll in the given direction.
     *
     * @return true if the content view can scroll in the given direction; otherwise false.
     */
    boolean canScrollTo(int direction);
}
