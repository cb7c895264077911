/*
 * Defines a one-method callback interface that carries path events as a single string, and gives
 * it both sides of the Binder plumbing. The Stub receives transaction code 1 and calls onPathEvent
 * on the local implementation. The Proxy does the reverse: it packs the string with the interface
 * token and sends it synchronously. asInterface chooses between them. It returns the local object
 * when the binder lives in the same process, and otherwise wraps the binder in a Proxy.
 */
package com.huawei.systemserver.networkengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMultiPathCallbackMP extends IInterface {
    void onPathEvent(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements IMultiPathCallbackMP {

        public Stub() {
            attachInterface(this, "com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
        }

        /**
         * Returns null for a null binder. This lets callers pass an optional callback through
         * without a separate check.
         */
        public static IMultiPathCallbackMP asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
            // queryLocalInterface returns the object only when the binder belongs to this process;
            // a remote binder gives null, so a Proxy is made for it.
            if (iin == null || !(iin instanceof IMultiPathCallbackMP)) {
                return new Proxy(obj);
            }
            return (IMultiPathCallbackMP) iin;
        }

        @Override // android.os.IInterface, android.os.Binder
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        data.enforceInterface("com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
                        // The single string argument is read right after the token, which mirrors
                        // the Proxy's write order.
                        onPathEvent(data.readString());
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
                return true;
            }
        }

        /**
         * The client side holds the remote binder and turns each call into a parcel transaction.
         */
        private static class Proxy implements IMultiPathCallbackMP {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.huawei.systemserver.networkengine.IMultiPathCallbackMP
            public void onPathEvent(String jsonMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
                    _data.writeString(jsonMsg);
                    // Flag 0 makes the call synchronous: transact blocks until the other side has
                    // run onPathEvent and written its reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // readException rethrows on this side any exception that the receiving Stub
                    // recorded in the reply.
                    _reply.readException();
                } finally {
                    // The finally block recycles both parcels even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
