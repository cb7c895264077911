package ui.refresh;

/**
 * Reports whether the content view sits at its top or bottom edge.
 */
public interface ScrollChecker {
    /**
     * Check whether the content view has scrolled to the top.
     *
     * @return true if the content view is at the top; otherwise false.
     */
    boolean isAtTop();

    /**
     * Check whether the content view has scrolled to the bottom.
     *
     * @return true if the content view is at the bottom; otherwise false.
     */
    boolean isAtBottom();
}
