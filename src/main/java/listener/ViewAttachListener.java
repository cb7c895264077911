package listener;

import org.velreren.basecore.widget.ptr.internal.ViewLayouter;

/**
 * A pull-to-refresh header that puts its own views into the layout: it is handed the layouter
 * when it is added, when the header is laid out, and when it is taken away. Headers override only
 * the steps they take part in.
 */
public interface ViewAttachListener {

    /**
     * The header was added to the layout; add its views through the layouter.
     */
    default void onAddHeader(ViewLayouter viewLayouter) {
        addToLayout(viewLayouter);
    }

    /**
     * The layout lays out its header views.
     */
    default void onLayoutHeader(ViewLayouter viewLayouter) {
    }

    /**
     * Adds the header's own views to the layout.
     */
    default void addToLayout(ViewLayouter viewLayouter) {
    }

    /**
     * Removes the header's own views from the layout.
     */
    default void removeFromLayout(ViewLayouter viewLayouter) {
    }
}
