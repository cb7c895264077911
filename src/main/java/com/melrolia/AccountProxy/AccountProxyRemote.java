package com.melrolia.AccountProxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy of IAccountProxy in another process: each call is one transaction with the
 * stub's numbering (1 register, 2 unregister, 3 registerCallback, 4 unregisterCallback).
 */
class AccountProxyRemote implements IAccountProxy {

    private static final String DESCRIPTOR = "com.melrolia.AccountProxy.IAccountProxy";

    private final IBinder remote;

    AccountProxyRemote(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void register() throws RemoteException {
        call(1, null);
    }

    @Override
    public void unregister() throws RemoteException {
        call(2, null);
    }

    @Override
    public void registerCallback(IAccountProxyCB callback) throws RemoteException {
        call(3, callback);
    }

    @Override
    public void unregisterCallback(IAccountProxyCB callback) throws RemoteException {
        call(4, callback);
    }

    private void call(int code, IAccountProxyCB callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (code == 3 || code == 4) {
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
