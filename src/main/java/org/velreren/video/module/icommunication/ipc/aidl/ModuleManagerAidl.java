/*
 * Defines the binder interface that HostService serves and HostServiceManager calls.
 * sendDataToModule delivers an IPCRequest one-way, while getDataFromModule sends one and waits for
 * an IPCResponse. Stub decodes incoming transactions by code and dispatches them to the
 * implementation. Proxy encodes the request as an interface token, a presence flag and the parcel,
 * then transacts on the remote binder. asInterface returns the object itself in the same process
 * and a Proxy otherwise, and a static default implementation, when set, receives calls whose
 * transaction the remote side did not handle.
 */
package org.velreren.video.module.icommunication.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import org.velreren.video.module.icommunication.ipc.IPCRequest;
import org.velreren.video.module.icommunication.ipc.IPCResponse;

/**
 * 进程间IPC调用的核心实现
 */

public interface ModuleManagerAidl extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ModuleManagerAidl {
        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface hand this object itself back to callers
            // in the same process, so local calls skip parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl
         * interface, generating a proxy if needed.
         */
        public static ModuleManagerAidl asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A matching local interface means the binder lives in this process; otherwise calls
            // are wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ModuleManagerAidl))) {
                return ((ModuleManagerAidl) iin);
            }
            return new ModuleManagerAidl.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the standard interface query with the descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendDataToModule: {
                    // Fails unless the caller first wrote the same token, as Proxy does.
                    data.enforceInterface(DESCRIPTOR);
                    IPCRequest _arg0;
                    // Presence flag: 0 decodes as a null request, which HostService logs and
                    // ignores.
                    if ((0 != data.readInt())) {
                        _arg0 = IPCRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // No reply is written, because the caller sends this one-way and passes no
                    // reply parcel.
                    this.sendDataToModule(_arg0);
                    return true;
                }
                case TRANSACTION_getDataFromModule: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCRequest _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = IPCRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // A RuntimeException from the implementation propagates out of this method;
                    // HostService overrides onTransact to catch it around this dispatch.
                    IPCResponse _result = this.getDataFromModule(_arg0);
                    // The reply order is fixed and must match Proxy.getDataFromModule: exception
                    // header, then presence flag, then the response.
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells IPCResponse it is being written as a
                        // return value, which a Parcelable may use to release resources after
                        // writing.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ModuleManagerAidl {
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
            public void sendDataToModule(IPCRequest request) throws RemoteException {
                // Only a request parcel is obtained, because a one-way call has no reply.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((request != null)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the host, and
                    // exceptions thrown on the host side are not sent back.
                    boolean _status = remote.transact(Stub.TRANSACTION_sendDataToModule, _data, null, IBinder.FLAG_ONEWAY);
                    // False means the remote side did not take the code; the default
                    // implementation, if set, then gets the request.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().sendDataToModule(request);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public IPCResponse getDataFromModule(IPCRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                org.velreren.video.module.icommunication.ipc.IPCResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((request != null)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Two-way call: the calling thread blocks until the host has computed the
                    // response and written the reply. HostServiceManager makes this call inside a
                    // synchronized method, so its other synchronized calls wait as well.
                    boolean _status = remote.transact(Stub.TRANSACTION_getDataFromModule, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        _result = getDefaultImpl().getDataFromModule(request);
                        return _result;
                    }
                    // Rethrows any exception the host wrote; the presence flag then decides
                    // between null and a decoded IPCResponse.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = IPCResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both parcels are recycled even when transact or decoding throws; _result is
                    // returned only after this cleanup.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Shared by all proxies and set once through Stub.setDefaultImpl.
             */
            public static ModuleManagerAidl sDefaultImpl;
        }

        /**
         * Numbered by declaration order from FIRST_CALL_TRANSACTION; Stub and Proxy in both
         * processes must agree, so reordering the methods breaks calls between builds that differ.
         */
        static final int TRANSACTION_sendDataToModule = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getDataFromModule = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Throws if a default is already set, even for a null impl; a null impl on the first call
         * sets nothing and returns false.
         */
        public static boolean setDefaultImpl(ModuleManagerAidl impl) {
            if (ModuleManagerAidl.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                ModuleManagerAidl.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ModuleManagerAidl getDefaultImpl() {
            return ModuleManagerAidl.Stub.Proxy.sDefaultImpl;
        }
    }

    static final java.lang.String DESCRIPTOR = "org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl";

    public void sendDataToModule(IPCRequest request) throws RemoteException;

    public IPCResponse getDataFromModule(IPCRequest request) throws RemoteException;

    /**
     * No-op implementation: sendDataToModule ignores the request, and getDataFromModule and
     * asBinder both return null.
     */
    class Default implements ModuleManagerAidl {
        @Override
        public void sendDataToModule(IPCRequest request) throws RemoteException {

        }

        @Override
        public IPCResponse getDataFromModule(IPCRequest request) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
