/*
 * Callbacks the pull-to-refresh layout sends to a UI handler, from attach through prepare,
 * movement, refresh, completion and reset.
 */
package org.velreren.basecore.widget.ptr.internal;

public interface PtrUIHandler {
    void onReset();

    boolean canHandleTouch();

    void onComplete(String text, int duration);

    void onNoMoreData();

    void onPositionChanged(boolean authorizing, PtrAbstractLayout.PtrStatus currentStatus);

    void onDetach();

    void onBeginRefresh();

    void onAttach(PtrAbstractLayout pointLayout, PtrIndicator indicator);

    void onPrepare();

}
