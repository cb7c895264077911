/*
 * Binder callback stub given to the remote wallet route. It forwards each onPayEnd status and
 * result to the owning RemotePayHelp, always answers false to isHideLoading, and ignores
 * startActivity requests.
 */
package com.sylara.dxmpay.remotepay;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.wallet.remotepay.IRemoteServiceCallback;

class RemoteCallback extends IRemoteServiceCallback.Stub
    {

        /**
         * Singleton helper whose notifyPayResult receives every result.
         */
        final RemotePayHelp helper;

        @Override
        public boolean isHideLoading()
        {
            return false;
        }

        @Override
        public void onPayEnd(int statusCode, String result)
            throws RemoteException
        {
            helper.notifyPayResult(statusCode, result);
        }

        @Override
        public void startActivity(String packageName, String className, int requestCode, Bundle bundle)
            throws RemoteException
        {
        }

        RemoteCallback(RemotePayHelp remotepayhelp)
        {
            helper = remotepayhelp;
        }
    }
