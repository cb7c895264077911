/*
 * View-based counterpart of BasePtrUICallback: a RelativeLayout that is also a PtrUIHandler, so a
 * header or footer view can take the callbacks itself. Its callbacks behave as in that class:
 * empty defaults, attach and detach set and clear ptrLayout and indicator, and onComplete passes
 * only the title to onCompleteText.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ptrapi.UIHandlerSupport;

public abstract class SimplePtrUICallbackView extends RelativeLayout implements PtrUIHandler {
    protected PtrAbstractLayout ptrLayout;
    protected PtrIndicator indicator;

    public SimplePtrUICallbackView(Context context) {
        super(context);
    }

    public SimplePtrUICallbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimplePtrUICallbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onReset() {

    }

    @Override
    public boolean canHandleTouch() {
        return UIHandlerSupport.canHandleTouch(this);
    }

    @Override
    public void onComplete(String title, int duration) {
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
        // After detach both references are null, so subclass code running later must not assume
        // the layout or indicator is still there.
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
