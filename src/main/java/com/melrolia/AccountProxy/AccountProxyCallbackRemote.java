package com.melrolia.AccountProxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy of an IAccountProxyCB living in another process: each callback is one transaction with
 * the stub's numbering (1 onMessage, 2 onCodeChanged).
 */
class AccountProxyCallbackRemote implements IAccountProxyCB {

    private static final String DESCRIPTOR = "com.melrolia.AccountProxy.IAccountProxyCB";

    private final IBinder remote;

    AccountProxyCallbackRemote(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onMessage(String message) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(message);
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onCodeChanged(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(code);
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
