/*
 * Receives asynchronous results from the remote bridge as one shared binder callback object, and
 * forwards each result's code, value and message to CableInvocationHandler.dispatchResult.
 */
package com.iqiyi.cable;

import android.os.RemoteException;

class AsyncCallbackReceiver extends IPCCallback.Stub {
    static AsyncCallbackReceiver getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onResult(IPCCallbackResult result) throws RemoteException {
        CableInvocationHandler.dispatchResult(result.getCode(), result.getValue(), result.getMessage());
    }

    private AsyncCallbackReceiver() {
    }

    private static class InstanceHolder {
        private static AsyncCallbackReceiver instance = new AsyncCallbackReceiver();
    }
}
