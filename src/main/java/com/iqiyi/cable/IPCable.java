/*
 * A hand-written Binder interface for calling module methods in another process, using three
 * transaction codes. Codes 1 (invoke) and 2 (invokeAndReturn) block and reply with an
 * IPCInvokeResult, and code 3 (invokeOneway) sends no reply. Stub is the serving side: it
 * registers under its descriptor, unpacks an IPCInvocation from the incoming parcel and dispatches
 * it to the abstract methods. asInterface gives callers the local Stub in the same process, or a
 * CableProxy around a remote binder. Each request parcel carries the interface token and then a 1
 * or 0 flag telling whether an invocation follows. Replies use the same flag for the result.
 */
package com.iqiyi.cable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 本包内 IPC 通讯用的 binder
 */
public interface IPCable extends IInterface {
    /**
     * Blocking call. The result may be null, which is sent as flag 0.
     */
    IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException;

    IPCInvokeResult invokeAndReturn(IPCInvocation invocation) throws RemoteException;

    /**
     * 异步调用
     */
    void invokeOneway(IPCInvocation invocation) throws RemoteException;

    abstract class Stub extends Binder implements IPCable {

        public Stub() {
            this.attachInterface(this, "com.iqiyi.cable.IPCable");
        }

        public static IPCable asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.iqiyi.cable.IPCable");
                // A binder from this process resolves to the Stub itself, so calls skip parceling.
                // Any other binder gets a proxy that marshals the calls.
                return iin != null && iin instanceof IPCable ? (IPCable) iin : new CableProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Codes 1 to 3 must match the values that CableProxy passes to transact.
                case 1: {
                    data.enforceInterface("com.iqiyi.cable.IPCable");
                    IPCInvokeResult result;
                    IPCInvocation _arg0;
                    // Flag 0 means the caller sent a null invocation, which is passed on as null.
                    if (0 != data.readInt()) {
                        _arg0 = IPCInvocation.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    result = this.invoke(_arg0);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, and
                        // IPCInvokeResult.writeToParcel does not read its flags.
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same wire format as code 1; only the handler that gets called differs.
                case 2: {
                    IPCInvokeResult result;
                    data.enforceInterface("com.iqiyi.cable.IPCable");
                    IPCInvocation _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = IPCInvocation.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    result = this.invokeAndReturn(_arg0);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.iqiyi.cable.IPCable");
                    IPCInvocation _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = IPCInvocation.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // No reply is written, because the proxy sends this code with FLAG_ONEWAY and
                    // no reply parcel.
                    this.invokeOneway(_arg0);
                    return true;
                }
                // 1598968902 is IBinder.INTERFACE_TRANSACTION, which asks for the descriptor.
                case 1598968902:
                    reply.writeString("com.iqiyi.cable.IPCable");
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class CableProxy implements IPCable {
            private IBinder binder;

            CableProxy(IBinder remote) {
                this.binder = remote;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IPCInvokeResult result;
                try {
                    _data.writeInterfaceToken("com.iqiyi.cable.IPCable");
                    if (invocation != null) {
                        _data.writeInt(1);
                        // The invocation writes itself with flags 0. The Stub rebuilds it in the
                        // same order through IPCInvocation.CREATOR.
                        invocation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Blocks until the remote side replies. readException rethrows a remote
                    // failure before the result flag is read.
                    binder.transact(1, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        result = IPCInvokeResult.CREATOR.createFromParcel(_reply);
                    } else {
                        result = null;
                    }
                } finally {
                    // Both parcels are recycled even if transact or a read throws. The result has
                    // already been read in full by this point.
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public IPCInvokeResult invokeAndReturn(IPCInvocation invocation) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IPCInvokeResult result;
                try {
                    _data.writeInterfaceToken("com.iqiyi.cable.IPCable");
                    if (invocation != null) {
                        _data.writeInt(1);
                        invocation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Same as invoke except for code 2, which the Stub routes to invokeAndReturn.
                    binder.transact(2, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        result = IPCInvokeResult.CREATOR.createFromParcel(_reply);
                    } else {
                        result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public void invokeOneway(IPCInvocation invocation) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.iqiyi.cable.IPCable");
                    if (invocation != null) {
                        _data.writeInt(1);
                        invocation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting, so there is no reply parcel and no
                    // remote exception reaches the caller.
                    binder.transact(3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
