package org.velreren.child.datahelper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of a ReqCallbackUIThreadExchanger: message 0 hands the payload's data to
 * the callback's onSuccess, message 1 to its onFail with the payload's code.
 */
final class UiCallbackHandler extends Handler {
    private final ReqCallbackUIThreadExchanger exchanger;

    UiCallbackHandler(ReqCallbackUIThreadExchanger exchanger, Looper looper) {
        super(looper);
        this.exchanger = exchanger;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (!(msg.obj instanceof ReqCallbackUIThreadExchanger.CallbackPayload)) {
            return;
        }
        ReqCallbackUIThreadExchanger.CallbackPayload payload = (ReqCallbackUIThreadExchanger.CallbackPayload) msg.obj;
        if (payload.callback == null) {
            return;
        }
        if (msg.what == 0) {
            payload.callback.onSuccess(payload.data);
        } else if (msg.what == 1) {
            payload.callback.onFail(payload.code, payload.data);
        }
    }
}
