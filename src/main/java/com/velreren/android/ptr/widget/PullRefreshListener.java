package com.velreren.android.ptr.widget;

import com.velreren.android.ptr.internal.PtrAbstractLayout;
import com.velreren.android.ptr.internal.PtrAbstractLayout$PtrStatus;
import com.velreren.android.ptr.internal.PtrIndicator;
import com.velreren.android.ptr.internal.PtrUIHandler;

/**
 * Follows the list layout's pulls: when the layout is back at rest, a load-more it started is
 * over.
 */
class PullRefreshListener implements PtrUIHandler {
    private final PtrSimpleListView layout;

    PullRefreshListener(PtrSimpleListView layout) {
        this.layout = layout;
    }

    @Override
    public void onUIReset(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
        layout.refreshStarted = false;
    }

    @Override
    public void onUIRefreshPrepare(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
    }

    @Override
    public void onUIRefreshBegin(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
    }

    @Override
    public void onUIRefreshComplete(PtrAbstractLayout ptrLayout, String semsg, PtrIndicator ptrIndicator) {
    }

    @Override
    public void onUIPositionChange(boolean isUnderTouch, PtrAbstractLayout$PtrStatus status, PtrIndicator indicator) {
    }
}
