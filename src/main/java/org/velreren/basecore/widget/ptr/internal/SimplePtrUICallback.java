/*
 * Base PtrUICallback whose event hooks do nothing, so subclasses override only what they need. It
 * keeps the layout and indicator given to onInit until onRemove clears them.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.support.annotation.CallSuper;

public abstract class SimplePtrUICallback implements PtrUICallback {
    protected PtrIndicator mIndicator;
    public PtrAbstractLayout mPtrLayout;

    
    @Override
    @CallSuper
    public void onInit(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
        mPtrLayout = ptrLayout;
        mIndicator = indicator;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onBeginRefresh() {

    }

    @Override
    public void onComplete(String msg) {
        
    }
    
    @Override
    public void onComplete(String msg, int what) {
        // Forwards to onComplete(msg) and drops what, so a subclass may override either form.
        onComplete(msg);
        
    }

    @Override
    public void onPositionChange(boolean moving, PtrAbstractLayout.PtrStatus status) {

    }

    @Override
    public void onRemove() {
        mIndicator = null;
        mPtrLayout = null;
    }


    @Override
    public void onNoMoreDataRefresh() {

    }
}
