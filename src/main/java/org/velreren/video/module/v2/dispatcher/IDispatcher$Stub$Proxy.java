/*
 * Client-side proxy that turns each IDispatcher call into a transaction on a remote IBinder. Each
 * method writes the interface token and its arguments into a pooled Parcel, then transacts with a
 * fixed code: 1 to register, 2 to unregister, 3 to get. These codes must match the switch in
 * IDispatcher$Stub.onTransact. The reply's exception header is read before any result, and both
 * parcels are recycled in finally even when transact throws.
 */
package org.velreren.video.module.v2.dispatcher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IDispatcher$Stub$Proxy implements IDispatcher {
    private IBinder remote;

    IDispatcher$Stub$Proxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "org.velreren.video.module.v2.dispatcher.IDispatcher";
    }

    @Override
    public void registerCommBinder(String service, IBinder binder) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The receiving stub checks this token with enforceInterface before reading any
            // arguments.
            _data.writeInterfaceToken("org.velreren.video.module.v2.dispatcher.IDispatcher");
            _data.writeString(service);
            _data.writeStrongBinder(binder);
            // Flags 0 make this a blocking call that returns only after the remote side has filled
            // _reply.
            this.remote.transact(1, _data, _reply, 0);
            // Rethrows any exception the remote implementation wrote into the reply.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void unregisterCommBinder(String service) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("org.velreren.video.module.v2.dispatcher.IDispatcher");
            _data.writeString(service);
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public IBinder getCommBinder(String service) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("org.velreren.video.module.v2.dispatcher.IDispatcher");
            _data.writeString(service);
            this.remote.transact(3, _data, _reply, 0);
            _reply.readException();
            // The binder is read after the exception header because the stub writes
            // writeNoException first and the binder second.
            return _reply.readStrongBinder();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
