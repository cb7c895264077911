package vl0;

/**
 * Tells a pull-to-refresh layout whether its content is scrolled to the top or the bottom; set on
 * the layout, or implemented by the layout's context.
 */
public interface ScrollChecker {

    boolean isContentAtTop();

    boolean isContentAtBottom();
}
