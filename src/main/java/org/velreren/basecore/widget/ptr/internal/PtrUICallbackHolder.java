/*
 * Sends each pull-to-refresh UI event to at most one of the header or footer callback, then to
 * every extra callback in the order added. For reset, prepare and position changes, the indicator
 * picks the side: above start means header, below start means footer. For begin-refresh and
 * complete, the layout's status picks it: REFRESHING means header, LOADING means footer. The
 * holder needs its own onInit first, since each callback it takes is initialised with the holder's
 * layout and indicator.
 */
package org.velreren.basecore.widget.ptr.internal;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;

public class PtrUICallbackHolder extends SimplePtrUICallback {

    public static final String TAG = "PtrAbstract_Holder";
    private PtrUICallback headerCallback;
    private PtrUICallback footerCallback;
    private List<PtrUICallback> callbacks;
    /**
     * Set by the first onComplete and cleared by onReset, so repeated completes between resets
     * reach the callbacks only once.
     */
    private boolean hasCompleted = false;


    /**
     * Unlike setFooter, this takes no null, because onInit is called on the header directly.
     */
    public void setHeader(PtrUICallback headerCallback) {
        this.headerCallback = headerCallback;
        this.headerCallback.onInit(mPtrLayout, mIndicator);
    }

    public void setFooter(PtrUICallback footerCallback) {
        this.footerCallback = footerCallback;
        if(this.footerCallback != null)
            this.footerCallback.onInit(mPtrLayout, mIndicator);
    }


    /**
     * Duplicates are kept, so a callback added twice gets each event twice.
     */
    public void addPtrCallback(PtrUICallback callback){
        if(callbacks == null)
            callbacks = new ArrayList<>();
        callbacks.add(callback);
        callback.onInit(mPtrLayout, mIndicator);
    }


    /**
     * For a SimplePtrUICallback, onRemove clears its layout and indicator before it leaves the
     * list.
     */
    public void removePtrCallback(PtrUICallback callback){
        if(callbacks != null && callback != null){
            callback.onRemove();
            callbacks.remove(callback);
        }
    }

    @Override
    public void onReset() {
        // Without an indicator no callback is told, and hasCompleted keeps its value.
        if (mIndicator == null )
            return;
        DebugLog.d(TAG, "onReset");
        hasCompleted = false;
        if(mIndicator.isAboveStart() && headerCallback != null) {
            headerCallback.onReset();
        }else if((mIndicator.isBelowStart() || mPtrLayout.mIsAutoRefreshing) && footerCallback != null){
            footerCallback.onReset();
        }

        if (callbacks != null) {
            for (PtrUICallback i : callbacks) {
                i.onReset();
            }
        }
    }

    @Override
    public void onPrepare() {
        if (mIndicator == null )
            return;
        DebugLog.d(TAG, "onPrepare");
        if (mIndicator.isAboveStart() && headerCallback != null) {
            headerCallback.onPrepare();
        }
        else if((mIndicator.isBelowStart() || mPtrLayout.mIsAutoRefreshing) && footerCallback != null){
            footerCallback.onPrepare();
        }


        if (callbacks != null) {
            for (PtrUICallback i : callbacks) {
                i.onPrepare();
            }
        }
    }

    @Override
    public void onBeginRefresh() {
        if (mIndicator == null )
            return;
        DebugLog.d(TAG, "onBeginRefresh");
        // In any status other than REFRESHING or LOADING, neither header nor footer hears it, but
        // the extra callbacks still do.
        if(mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING) {
            if(headerCallback != null) {
                headerCallback.onBeginRefresh();
            }

        }
        else if(mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING){
            if(footerCallback != null){
                footerCallback.onBeginRefresh();
            }
        }


        if (callbacks != null) {
            for (PtrUICallback i : callbacks) {
                i.onBeginRefresh();
            }
        }
    }

    @Override
    public void onComplete(String msg, int what) {
        super.onComplete(msg, what);
        // For example, the sequence complete, complete, reset, complete delivers two completes to
        // the callbacks.
        if (mIndicator == null ||  hasCompleted )
            return;
        DebugLog.d(TAG, "onComplete");
        hasCompleted = true;
        if(mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING) {
            if(headerCallback != null) {
                headerCallback.onComplete(msg, what);
            }

        }
        else if(mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING){
            if(footerCallback != null){
                footerCallback.onComplete(msg, what);
            }
        }


        if (callbacks != null) {
            for (PtrUICallback i : callbacks) {
                i.onComplete(msg, what);
            }
        }
    }

    @Override
    public void onPositionChange(boolean moving, PtrAbstractLayout.PtrStatus status) {
        if (mIndicator == null )
            return;
        // Auto-refresh does not pick the footer here, so at the start position only the extra
        // callbacks hear the change.
        if(mIndicator.isAboveStart()) {
            if (headerCallback != null) {
                headerCallback.onPositionChange(moving, status);
            }
        }else if(mIndicator.isBelowStart()){
            if (footerCallback != null) {
                footerCallback.onPositionChange(moving, status);
            }
        }

        if (callbacks != null) {
            for (PtrUICallback i : callbacks) {
                i.onPositionChange(moving, status);
            }
        }
    }

    @Override
    public void onNoMoreDataRefresh() {
        if (mIndicator == null )
            return;
        if(mIndicator.isAboveStart()) {
            // The footer never gets this event. The header gets it only when above start with
            // status NO_MORE_DATA, while the extra callbacks always get it.
            if (headerCallback != null && mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_NO_MORE_DATA) {
                headerCallback.onNoMoreDataRefresh();
            }
        }

        if (callbacks != null) {
            for (PtrUICallback i : callbacks) {
                i.onNoMoreDataRefresh();
            }
        }
    }



}
