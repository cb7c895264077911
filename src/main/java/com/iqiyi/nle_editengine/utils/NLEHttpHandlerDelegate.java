/*
 * Bridges HTTP callbacks to a native handle and tracks a small request state. SetHandler stores
 * the handle and marks LOADING; OnComplete and OnError forward to native code when a handle is set
 * and record COMPLETE or ERROR; ResetHandler clears the handle and returns to IDLE. Every state
 * change and native call holds the instance lock, so once ResetHandler returns no callback can
 * still reach the old handle.
 */
package com.iqiyi.nle_editengine.utils;

import android.util.Log;

public class NLEHttpHandlerDelegate implements NLEHttp.INLEHttpHandler {

    public enum NLEHttpHandlerStatus {
        NLE_HANDLER_IDLE,
        NLE_HANDLER_LOADING,
        NLE_HANDLER_COMPLETE,
        NLE_HANDLER_ERROR
    }

    /**
     * Zero means no native receiver; callbacks then only update status.
     */
    private long native_handler = 0;
    private NLEHttpHandlerStatus status = NLEHttpHandlerStatus.NLE_HANDLER_IDLE;

    public void SetHandler(long native_handler) {
        synchronized (this) {
            Log.d("NLEHttpHandlerDelegate", "NLEHttpHandlerDelegate, native handler =" + Long.toString(native_handler));
            this.native_handler = native_handler;
            status = NLEHttpHandlerStatus.NLE_HANDLER_LOADING;
        }
    }

    public void ResetHandler() {
        synchronized (this) {
            Log.d("NLEHttpHandlerDelegate", "ResetHandler");
            native_handler = 0;
            status = NLEHttpHandlerStatus.NLE_HANDLER_IDLE;
        }
    }

    // return true if this handler is doing a job.
    public boolean IsLoading() {
        Log.d("NLEHttpHandlerDelegate", "IsLoading");
        boolean found = false;
        synchronized (this) {
            found = (status == NLEHttpHandlerStatus.NLE_HANDLER_LOADING);
        }
        return found;
    }

    @Override
    public void OnComplete(byte[] reponse, int responseCode) {
        synchronized (this) {
            Log.d("NLEHttpHandlerDelegate", "OnComplete, code =" + Integer.toString(responseCode));
            // Status is updated even without a handle, so a callback arriving after ResetHandler
            // moves the state from IDLE to COMPLETE or ERROR.
            if (native_handler != 0) {
                native_OnComplete(native_handler, reponse, responseCode);
            }
            status = NLEHttpHandlerStatus.NLE_HANDLER_COMPLETE;
        }
    }

    @Override
    public void OnError(int errorCode) {
        synchronized (this) {
            Log.d("NLEHttpHandlerDelegate", "OnError, code =" + Integer.toString(errorCode));
            if (native_handler != 0) {
                native_OnError(native_handler, errorCode);
            }

            status = NLEHttpHandlerStatus.NLE_HANDLER_ERROR;
        }
    }

    private native void native_OnComplete(long native_handler, byte[] reponse, int responseCode);

    private native void native_OnError(long native_handler, int errorCode);
}
