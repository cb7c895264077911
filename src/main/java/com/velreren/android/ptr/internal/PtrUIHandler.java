package com.velreren.android.ptr.internal;

/**
 * A view that follows a pull-to-refresh layout: its reset, the start of a pull, the start and end
 * of a refresh (or load-more), and every move of the pull position.
 */
public interface PtrUIHandler {

    void onUIReset(PtrAbstractLayout ptrLayout, PtrIndicator indicator);

    void onUIRefreshPrepare(PtrAbstractLayout ptrLayout, PtrIndicator indicator);

    void onUIRefreshBegin(PtrAbstractLayout ptrLayout, PtrIndicator indicator);

    /** semsg: a message to show instead of the usual completion text, or empty. */
    void onUIRefreshComplete(PtrAbstractLayout ptrLayout, String semsg, PtrIndicator ptrIndicator);

    void onUIPositionChange(boolean isUnderTouch, PtrAbstractLayout$PtrStatus status, PtrIndicator indicator);
}
