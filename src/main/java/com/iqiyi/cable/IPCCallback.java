/*
 * A hand-written Binder interface through which a remote process sends an IPCCallbackResult back
 * to the caller. Stub is the receiving side: it registers under the descriptor and unpacks
 * FIRST_CALL_TRANSACTION into onResult. asInterface returns the local Stub when the binder lives
 * in this process, and otherwise a CallbackProxy that marshals the result and calls transact. Both
 * sides write a 1 or 0 flag before the result so that null can cross the process boundary.
 */
package com.iqiyi.cable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*
 * 跨进程回调接口。
 */
public interface IPCCallback extends IInterface {

    void onResult(IPCCallbackResult result) throws RemoteException;

    abstract class Stub extends Binder implements IPCCallback {
        public Stub() {
            // Registering under the descriptor lets queryLocalInterface on this binder return this
            // object within the same process.
            this.attachInterface(this, "com.iqiyi.cable.IPCCallback");
        }

        public static IPCCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.iqiyi.cable.IPCCallback");
                // Callers in the same process get the Stub directly and skip parceling. Remote
                // binders are wrapped in a proxy.
                return iin != null && iin instanceof IPCCallback ? (IPCCallback)iin : new CallbackProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case IBinder.FIRST_CALL_TRANSACTION:
                    // Rejects a parcel whose interface token differs from the one CallbackProxy
                    // writes.
                    data.enforceInterface("com.iqiyi.cable.IPCCallback");
                    IPCCallbackResult _arg0;
                    // Flag 1 means a result follows and 0 means null, matching the order in which
                    // the proxy writes.
                    if (0 != data.readInt()) {
                        _arg0 = IPCCallbackResult.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.onResult(_arg0);
                    reply.writeNoException();
                    return true;
                // Answers a descriptor query with the interface name.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.iqiyi.cable.IPCCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class CallbackProxy implements IPCCallback {
            private IBinder binder;

            CallbackProxy(IBinder remote) {
                this.binder = remote;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void onResult(IPCCallbackResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.iqiyi.cable.IPCCallback");
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Flags 0 make this a blocking call. readException rethrows an exception that
                    // the Stub side reported.
                    binder.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
