package com.velreren.android.ptr.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the layout's UI events to every added handler (header, footer, listeners), in the order
 * they were added.
 */
public class PtrUIHandlerHolder implements PtrUIHandler {
    private final PtrIndicator indicator;
    private final List<PtrUIHandler> handlers = new ArrayList<>();

    public PtrUIHandlerHolder(PtrIndicator indicator) {
        this.indicator = indicator;
    }

    /** A handler is added once; null is ignored. */
    public void addHandler(PtrUIHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    @Override
    public void onUIReset(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
        for (PtrUIHandler h : new ArrayList<>(handlers)) {
            h.onUIReset(ptrLayout, indicator);
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
        for (PtrUIHandler h : new ArrayList<>(handlers)) {
            h.onUIRefreshPrepare(ptrLayout, indicator);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
        for (PtrUIHandler h : new ArrayList<>(handlers)) {
            h.onUIRefreshBegin(ptrLayout, indicator);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrAbstractLayout ptrLayout, String semsg, PtrIndicator ptrIndicator) {
        for (PtrUIHandler h : new ArrayList<>(handlers)) {
            h.onUIRefreshComplete(ptrLayout, semsg, ptrIndicator);
        }
    }

    @Override
    public void onUIPositionChange(boolean isUnderTouch, PtrAbstractLayout$PtrStatus status, PtrIndicator indicator) {
        for (PtrUIHandler h : new ArrayList<>(handlers)) {
            h.onUIPositionChange(isUnderTouch, status, indicator);
        }
    }
}
