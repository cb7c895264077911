/*
 * Receives refresh start and completion, each with the ViewLayouter involved.
 */
package ui.refresh;

import org.velreren.basecore.widget.ptr.internal.ViewLayouter;

public interface ViewAttachListener {
    void onRefreshStart(ViewLayouter viewLayouter);

    void onRefreshComplete(ViewLayouter viewLayouter);
}
