/*
 * Server-side base for IDispatcher: a subclass implements the three methods, and onTransact
 * unpacks incoming parcels and routes each to one of them by transaction code. asInterface turns
 * any IBinder into an IDispatcher. It returns the local object directly when the binder belongs to
 * this process, and otherwise wraps it in IDispatcher$Stub$Proxy.
 */
package org.velreren.video.module.v2.dispatcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IDispatcher$Stub extends Binder implements IDispatcher {

    public IDispatcher$Stub() {
        // Registering under the descriptor lets queryLocalInterface in asInterface find this
        // object, so in-process callers skip parceling.
        attachInterface(this, "org.velreren.video.module.v2.dispatcher.IDispatcher");
    }

    public static IDispatcher asInterface(IBinder ibinder) {
        if (ibinder == null) {
            return null;
        }
        IInterface obj = ibinder.queryLocalInterface("org.velreren.video.module.v2.dispatcher.IDispatcher");
        // A proxy is created whenever no local IDispatcher is attached to the binder, as happens
        // for a binder from another process.
        return (obj == null || !(obj instanceof IDispatcher)) ? new IDispatcher$Stub$Proxy(ibinder) : (IDispatcher) obj;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("org.velreren.video.module.v2.dispatcher.IDispatcher");
                // Arguments are read in the order the proxy wrote them: string first, then binder.
                registerCommBinder(data.readString(), data.readStrongBinder());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("org.velreren.video.module.v2.dispatcher.IDispatcher");
                unregisterCommBinder(data.readString());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("org.velreren.video.module.v2.dispatcher.IDispatcher");
                IBinder commBinder = getCommBinder(data.readString());
                reply.writeNoException();
                reply.writeStrongBinder(commBinder);
                return true;
            // Replies with the descriptor string alone, without an interface check or an exception
            // header.
            case 1598968902:
                reply.writeString("org.velreren.video.module.v2.dispatcher.IDispatcher");
                return true;
            default:
                // Codes not listed here fall back to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
