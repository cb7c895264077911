package vl0;

import org.velreren.basecore.widget.ptr.internal.ViewLayouter;

/**
 * A pull-to-refresh handler that is told when the layout it belongs to is attached to and
 * detached from the window.
 */
public interface ViewAttachListener {

    void onAttachLayout(ViewLayouter layout);

    void onDetachLayout(ViewLayouter layout);
}
