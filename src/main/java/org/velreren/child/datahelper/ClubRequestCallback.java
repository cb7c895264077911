package org.velreren.child.datahelper;

/**
 * A request result posted to the front of a ReqCallbackUIThreadExchanger's main-thread queue:
 * SUCCESS goes to the callback's onSuccess, any other code to its onFail.
 */
final class ClubRequestCallback implements Runnable {
    private final ReqCallbackUIThreadExchanger exchanger;
    private final INetReqCallback.ResultCode code;
    private final INetReqCallback callback;
    private final Object data;

    ClubRequestCallback(ReqCallbackUIThreadExchanger exchanger, INetReqCallback.ResultCode code,
            INetReqCallback callback, Object data) {
        this.exchanger = exchanger;
        this.code = code;
        this.callback = callback;
        this.data = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (callback == null) {
            return;
        }
        if (code == INetReqCallback.ResultCode.SUCCESS) {
            callback.onSuccess(data);
        } else {
            callback.onFail(code, data);
        }
    }
}
