/*
 * Do-nothing base implementation of PtrUIHandler, so subclasses override only the callbacks they
 * need. onAttach stores the layout and indicator in protected fields, onDetach nulls them, and
 * onComplete hands just the title to onCompleteText.
 */
package org.velreren.basecore.widget.ptr.internal;

import ptrapi.UIHandlerSupport;

public abstract class BasePtrUICallback implements PtrUIHandler {
    protected PtrAbstractLayout ptrLayout;
    protected PtrIndicator indicator;

    @Override
    public void onReset() {

    }

    @Override
    public boolean canHandleTouch() {
        return UIHandlerSupport.canHandleTouch(this);
    }

    @Override
    public void onComplete(String title, int duration) {
        // The duration argument is dropped here; override onComplete itself to use it.
        onCompleteText(title);
    }

    public void onCompleteText(String msg) {

    }

    @Override
    public void onNoMoreData() {

    }

    @Override
    public void onPositionChanged(boolean authorizing, PtrAbstractLayout.PtrStatus currentStatus) {

    }

    @Override
    public void onDetach() {
        indicator = null;
        ptrLayout = null;
    }

    @Override
    public void onBeginRefresh() {

    }


    @Override
    public void onAttach(PtrAbstractLayout pointLayout, PtrIndicator indicator) {
        ptrLayout = pointLayout;
        this.indicator = indicator;

    }

    @Override
    public void onPrepare() {

    }

}
