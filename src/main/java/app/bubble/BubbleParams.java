/*
 * Mutable holder for the anchor view, container and free-form tag used when showing a bubble;
 * setters return this for chaining.
 */
package app.bubble;

import android.view.View;
import android.view.ViewGroup;

public class BubbleParams {

    public View anchorView;

    public ViewGroup container;

    /**
     * Has no chained setter, so it is assigned directly.
     */
    public Object tag;

    public BubbleParams setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public BubbleParams setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }
}
