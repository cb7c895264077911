package org.velreren.child.datahelper;

import android.os.Handler;
import android.os.Looper;

import org.velreren.android.coreplayer.utils.TraceUtils;

/**
 * Moves request callbacks onto the main thread through a handler bound to the main looper.
 * callBack queues message 0 for SUCCESS and message 1 for any other code. callBackAtMostFront
 * posts a runnable ahead of everything already queued. release drops queued messages 0 and 1, so
 * their callbacks do not fire after it is called.
 */
public class ReqCallbackUIThreadExchanger {
    static class CallbackPayload {
        INetReqCallback.ResultCode code;
        final INetReqCallback callback;
        final Object data;

        public CallbackPayload(INetReqCallback callback, INetReqCallback.ResultCode code, Object data) {
            this.callback = callback;
            this.data = data;
        }
    }

    final Handler uiHandler = new UiCallbackHandler(this, Looper.getMainLooper());

    public void callBack(INetReqCallback callback, INetReqCallback.ResultCode code, Object data) {
        // A null code sends nothing here, whereas callBackAtMostFront still queues message 1 for a
        // null code.
        if (code != null) {
            switch (code) {
                case SUCCESS:
                    this.uiHandler.obtainMessage(0, new CallbackPayload(callback, code, data)).sendToTarget();
                    return;
                default:
                    this.uiHandler.obtainMessage(1, new CallbackPayload(callback, code, data)).sendToTarget();
                    return;
            }
        }
    }

    public void callBackAtMostFront(INetReqCallback callback, INetReqCallback.ResultCode rc, Object obj) {
        TraceUtils.beginSection("ReqCallbackUIThreadExchanger.callBackAtMostFront");
        if (rc != null) {
            // postAtFrontOfQueue makes this result run before callbacks already waiting on the
            // main thread.
            this.uiHandler.postAtFrontOfQueue(new ClubRequestCallback(this, rc, callback, obj));
        } else {
            this.uiHandler.obtainMessage(1, new CallbackPayload(callback, null, obj)).sendToTarget();
        }
        TraceUtils.endSection();
    }

    public void release() {
        if (this.uiHandler != null) {
            this.uiHandler.removeMessages(0);
            this.uiHandler.removeMessages(1);
        }
    }

}
