/*
 * Defines the binder interface that a requesting process hands to the host so the host can report
 * the outcome of sendDataToModule. Stub is the receiving side: its onTransact decodes a call code
 * and an optional IPCResponse and dispatches to onSuccess or onError. Proxy is the calling side:
 * it writes the interface token, a presence flag and the response into a Parcel and then
 * transacts. asInterface chooses between the local object and a Proxy, and an optional default
 * implementation takes calls that the remote side did not handle.
 */
package org.velreren.video.module.icommunication.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.velreren.video.module.icommunication.ipc.IPCResponse;

/**
 * 这个类是进程间抽象的回调IPC接口，需要发起IPC请求放置在CallbackAidl里
 */
public interface CallbackAidl extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements CallbackAidl {
        public Stub() {
            // Registering the interface under DESCRIPTOR lets queryLocalInterface find this
            // object, so asInterface in the same process returns it directly without any
            // parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl
         * interface, generating a proxy if needed.
         */
        public static CallbackAidl asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A matching local interface means the binder lives in this process; otherwise calls
            // must go through a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof CallbackAidl))) {
                return ((CallbackAidl) iin);
            }
            return new CallbackAidl.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the standard interface query with the descriptor so peers can check
                    // which interface they are talking to.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    // Rejects the call unless the caller first wrote the same interface token, as
                    // Proxy does.
                    data.enforceInterface(DESCRIPTOR);
                    IPCResponse _arg0;
                    // The leading int is a presence flag written by Proxy: 0 means null, and any
                    // other value means an IPCResponse follows.
                    if ((0 != data.readInt())) {
                        _arg0 = IPCResponse.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSuccess(_arg0);
                    // Writing no exception lets the caller's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    org.velreren.video.module.icommunication.ipc.IPCResponse _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = IPCResponse.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder, which handles the system codes and returns
            // false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements CallbackAidl {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSuccess(IPCResponse IPCResponse) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, including when
                // transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((IPCResponse != null)) {
                        _data.writeInt(1);
                        IPCResponse.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call: the thread waits until the receiver's
                    // onSuccess has run and the reply arrives.
                    boolean _status = remote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    // False means the remote side did not handle the code; the default
                    // implementation, if set, then gets the call, and no exception is read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSuccess(IPCResponse);
                        return;
                    }
                    // Rethrows an exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(IPCResponse IPCResponse) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((IPCResponse != null)) {
                        _data.writeInt(1);
                        IPCResponse.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Same layout and flow as onSuccess; only the transaction code differs.
                    boolean _status = remote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onError(IPCResponse);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shared by all proxies and set once through Stub.setDefaultImpl.
             */
            public static CallbackAidl sDefaultImpl;
        }

        /**
         * Codes are numbered by declaration order from FIRST_CALL_TRANSACTION. Both processes must
         * use the same numbering, so reordering the methods breaks calls between builds that
         * disagree.
         */
        static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Throws if a default is already set, even when impl is null; a null impl on the first
         * call sets nothing and returns false.
         */
        public static boolean setDefaultImpl(CallbackAidl impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static CallbackAidl getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    static final java.lang.String DESCRIPTOR = "org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl";

    public void onSuccess(IPCResponse IPCResponse) throws RemoteException;

    public void onError(IPCResponse IPCResponse) throws RemoteException;

    /**
     * No-op implementation: both callbacks ignore the response, and asBinder returns null, so it
     * has no binder of its own.
     */
    class Default implements CallbackAidl {
        @Override
        public void onSuccess(IPCResponse IPCResponse) throws RemoteException {

        }

        @Override
        public void onError(IPCResponse IPCResponse) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
