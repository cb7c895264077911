package org.velreren.basecore.widget.ptr.internal;

/**
 * A pull-to-refresh header or footer: told when it is attached to its layout, when a pull starts,
 * moves and refreshes, when the refresh completes, and when it is reset or removed.
 */
public interface PtrUICallback {

    /** Attached to the layout; keeps the layout and its indicator. */
    void onInit(PtrAbstractLayout ptrLayout, PtrIndicator indicator);

    void onPrepare();

    void onPositionChange(boolean moving, PtrAbstractLayout.PtrStatus status);

    void onBeginRefresh();

    /** The refresh finished; msg is shown to the user (may be empty). */
    void onComplete(String msg);

    /** The refresh finished; what tells which kind of result msg describes. */
    void onComplete(String msg, int what);

    /** The refresh found nothing more to load. */
    void onNoMoreDataRefresh();

    void onReset();

    void onRemove();
}
